// Stand-in for EasyHttp (com.hjq.http, 8.x line): only what the app calls, written from the app's callers.
package com.hjq.http;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.listener.OnHttpListener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * desc   : 线程切换和泛型解析
 */
public final class EasyUtils {

    /** 网络请求在这几条子线程中执行 */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "EasyHttp");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * 在子线程中执行
     */
    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /**
     * 在主线程中执行，宿主已销毁时不再回调
     */
    public static void post(LifecycleOwner lifecycle, Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (lifecycle != null && lifecycle.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            runnable.run();
        });
    }

    /**
     * 获取监听器的泛型类型：匿名 OnHttpListener<X> 取接口的泛型，HttpCallback<X> 子类取父类的泛型
     */
    public static Type getGenericType(Object listener) {
        Class<?> clazz = listener.getClass();
        for (Type type : clazz.getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == OnHttpListener.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        Type superType = clazz.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return Object.class;
    }
}
