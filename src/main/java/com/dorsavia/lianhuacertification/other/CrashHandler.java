/*
 * Installs a process-wide uncaught-exception handler that logs the crashing thread and throwable.
 * It then forwards to the handler installed before it, so the previous crash behaviour still runs.
 * register can be called more than once without building a chain of loggers.
 */
package com.dorsavia.lianhuacertification.other;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

/**
 * desc   : 崩溃捕捉：记录日志后交给原来的处理器
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    /** 原来的处理器 */
    private final Thread.UncaughtExceptionHandler mNextHandler;

    /**
     * 注册崩溃捕捉
     */
    public static void register(Application application) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // 重复注册时沿用原来的处理器，不叠加
        if (current instanceof CrashHandler) {
            // Unwraps an existing instance to its saved successor, so the new handler replaces it
            // instead of logging each crash twice.
            current = ((CrashHandler) current).mNextHandler;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(current));
    }

    private CrashHandler(Thread.UncaughtExceptionHandler nextHandler) {
        mNextHandler = nextHandler;
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        Log.e(TAG, "崩溃线程：" + thread.getName(), throwable);
        // With no previous handler, the crash is only logged.
        if (mNextHandler != null) {
            mNextHandler.uncaughtException(thread, throwable);
        }
    }
}
