// Stand-in for EasyHttp (com.hjq.http, 8.x line): only what the app calls, written from the app's callers.
package com.hjq.http.request;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyUtils;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.BodyType;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * desc   : 请求基类：URL = host + path + api，请求对象的字段作为参数
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseRequest<T extends BaseRequest<?>> {

    private final LifecycleOwner mLifecycle;
    /** 请求对象（api(String) 时为空，没有参数） */
    private IRequestApi mRequestApi;
    /** 请求接口 */
    private String mApi = "";

    BaseRequest(LifecycleOwner lifecycle) {
        mLifecycle = lifecycle;
    }

    public T api(IRequestApi api) {
        mRequestApi = api;
        mApi = api.getApi();
        return (T) this;
    }

    public T api(String api) {
        mRequestApi = null;
        mApi = api;
        return (T) this;
    }

    /**
     * 发起请求，回调都在主线程
     */
    public T request(OnHttpListener listener) {
        EasyConfig config = EasyConfig.getInstance();
        // 请求对象自带服务器配置时以它为准
        IRequestServer server = mRequestApi instanceof IRequestServer ? (IRequestServer) mRequestApi : config.getServer();
        String url = server.getHost() + server.getPath() + mApi;

        Map<String, Object> params = new LinkedHashMap<>();
        boolean multipart = mRequestApi != null && collectParams(mRequestApi, params);

        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> entry : config.getHeaders().entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        Request request = createRequest(builder, url, params, server.getType(), multipart);
        if (config.isLogEnabled()) {
            Log.d("EasyHttp", request.method() + " " + request.url() + " " + params.keySet());
        }

        Call call = config.getClient().newCall(request);
        Type type = EasyUtils.getGenericType(listener);
        IRequestHandler handler = config.getHandler();
        EasyUtils.post(mLifecycle, () -> listener.onStart(call));
        EasyUtils.execute(() -> {
            Object result;
            try (Response response = call.execute()) {
                result = handler.requestSucceed(mLifecycle, response, type);
            } catch (Exception e) {
                Exception exception = handler.requestFail(mLifecycle, e);
                EasyUtils.post(mLifecycle, () -> {
                    listener.onFail(exception);
                    listener.onEnd(call);
                });
                return;
            }
            EasyUtils.post(mLifecycle, () -> {
                listener.onSucceed(result);
                listener.onEnd(call);
            });
        });
        return (T) this;
    }

    /**
     * 创建请求
     *
     * @param multipart 请求对象有 File 或 List<File> 字段
     */
    abstract Request createRequest(Request.Builder builder, String url, Map<String, Object> params, BodyType type, boolean multipart);

    /**
     * 收集请求对象（及其父类）的字段：空值和空集合不传，基本类型总是传
     *
     * @return 是否有文件字段
     */
    private static boolean collectParams(Object api, Map<String, Object> params) {
        boolean multipart = false;
        for (Class<?> clazz = api.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Every non-static, non-transient field becomes a parameter under its own field
                // name and no field annotations are read, unlike EasyHttp, where @HttpIgnore
                // leaves a field out and @HttpRename changes its key.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                if (isFileType(field)) {
                    multipart = true;
                }
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(api);
                } catch (Exception e) {
                    continue;
                }
                if (value == null || (value instanceof List && ((List) value).isEmpty())
                        || (value instanceof Map && ((Map) value).isEmpty()) || params.containsKey(field.getName())) {
                    continue;
                }
                params.put(field.getName(), value);
            }
        }
        return multipart;
    }

    /**
     * 字段类型是 File 或 List<File>
     */
    private static boolean isFileType(Field field) {
        if (field.getType() == File.class) {
            return true;
        }
        Type type = field.getGenericType();
        return List.class.isAssignableFrom(field.getType()) && type instanceof ParameterizedType
                && ((ParameterizedType) type).getActualTypeArguments()[0] == File.class;
    }
}
