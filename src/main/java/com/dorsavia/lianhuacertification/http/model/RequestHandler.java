/*
 * Turns HTTP responses into the type a request callback asks for, and turns failures into readable
 * Chinese messages. The Gson built once in the constructor is shared by every requestSucceed call;
 * the Application is kept so requestFail can ask whether a network is up. requestSucceed checks
 * the status, returns String bodies untouched, parses the rest and rejects HttpData envelopes
 * whose success is false. requestFail maps network exceptions to IOExceptions and passes other
 * exceptions through.
 */
package com.dorsavia.lianhuacertification.http.model;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.LifecycleOwner;

import com.dorsavia.lianhuacertification.http.json.BooleanTypeAdapter;
import com.dorsavia.lianhuacertification.http.json.DoubleTypeAdapter;
import com.dorsavia.lianhuacertification.http.json.FloatTypeAdapter;
import com.dorsavia.lianhuacertification.http.json.IntegerTypeAdapter;
import com.dorsavia.lianhuacertification.http.json.ListTypeAdapter;
import com.dorsavia.lianhuacertification.http.json.LongTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.hjq.http.config.IRequestHandler;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * desc   : 请求处理类：把响应解析成回调的类型，把失败转成可读的提示
 */
public final class RequestHandler implements IRequestHandler {

    private final Application mApplication;
    private final Gson mGson;

    public RequestHandler(Application application) {
        mApplication = application;
        // Each adapter is registered for both the boxed and the primitive class because Gson looks
        // adapters up by exact type, so Integer.class alone would not cover an int field such as
        // PromiseData.xfType.
        mGson = new GsonBuilder()
                .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
                .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
                .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(Float.class, new FloatTypeAdapter())
                .registerTypeAdapter(float.class, new FloatTypeAdapter())
                .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                .registerTypeAdapter(int.class, new IntegerTypeAdapter())
                .registerTypeAdapter(Long.class, new LongTypeAdapter())
                .registerTypeAdapter(long.class, new LongTypeAdapter())
                .registerTypeAdapter(List.class, new ListTypeAdapter())
                // HttpData<Void> 的 body 不管是什么都当作 null
                .registerTypeAdapter(Void.class, new TypeAdapter<Void>() {

                    @Override
                    public void write(JsonWriter writer, Void value) throws IOException {
                        writer.nullValue();
                    }

                    @Override
                    public Void read(JsonReader reader) throws IOException {
                        // skipValue consumes the whole body value, whether object, array or
                        // scalar, so the reader stays in step for the fields after it; returning
                        // null without consuming would leave the reader inside the value.
                        reader.skipValue();
                        return null;
                    }
                })
                .create();
    }

    @Override
    public Object requestSucceed(LifecycleOwner lifecycle, Response response, Type type) throws Exception {
        // isSuccessful is true only for codes 200 to 299; a 500 reply becomes the message with
        // "（500）" in it, and its body is never read.
        if (!response.isSuccessful()) {
            throw new IllegalStateException("服务器响应异常（" + response.code() + "），请稍后再试");
        }
        ResponseBody body = response.body();
        // string() reads the whole body into memory and can be called once per response; a missing
        // body is treated as empty text.
        String text = body != null ? body.string() : "";
        // 原样返回文本
        if (String.class.equals(type)) {
            return text;
        }

        Object result;
        try {
            result = mGson.fromJson(text, type);
        } catch (JsonParseException e) {
            throw new IllegalStateException("数据解析异常，请稍后再试", e);
        }
        // 接口返回失败时交给 onFail
        if (result instanceof HttpData && !((HttpData<?>) result).isSuccess()) {
            // Reached only when the parsed object is an HttpData with success false; replies
            // parsed into any other type skip this check.
            String msg = ((HttpData<?>) result).getMsg();
            throw new IllegalStateException(msg != null ? msg : "操作失败");
        }
        return result;
    }

    @Override
    public Exception requestFail(LifecycleOwner lifecycle, Exception e) {
        // SocketTimeoutException is itself an IOException, so this test must come before the
        // generic IOException branch, or timeouts would get the generic text.
        if (e instanceof SocketTimeoutException) {
            return new IOException("服务器请求超时，请稍后再试", e);
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            // For unknown-host and connect failures the device's network state decides the text:
            // no connected network points the user at the settings, otherwise the server is
            // blamed.
            ConnectivityManager manager = (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            if (info == null || !info.isConnected()) {
                return new IOException("请求失败，请检查网络设置", e);
            }
            return new IOException("服务器连接失败，请稍后再试", e);
        }
        if (e instanceof IOException) {
            return new IOException("网络请求失败，请稍后再试", e);
        }
        return e;
    }
}
