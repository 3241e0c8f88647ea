// Stand-in for ToastUtils 8.x (com.hjq.toast, not served here), written from the app's callers:
// shows Android's own Toast on the main thread, after the interceptor.
package com.hjq.toast;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 吐司工具类
 */
public final class ToastUtils {

    private static Application sApplication;
    private static IToastInterceptor sInterceptor = new ToastInterceptor();
    private static Toast sToast;

    private ToastUtils() {}

    public static void init(Application application) {
        sApplication = application;
    }

    public static void setToastInterceptor(IToastInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    /**
     * 显示字符串资源，不是资源 id 时显示数字本身
     */
    public static void show(int id) {
        checkInit();
        try {
            show(sApplication.getResources().getText(id));
        } catch (Resources.NotFoundException e) {
            show(String.valueOf(id));
        }
    }

    public static synchronized void show(CharSequence text) {
        checkInit();
        if (sInterceptor.intercept(sToast, text)) {
            return;
        }
        Runnable task = () -> {
            if (sToast != null) {
                sToast.cancel();
            }
            // This is Android's plain Toast.makeText with no style or custom view, while
            // ToastUtils lays its toasts out from the style it has been given.
            sToast = Toast.makeText(sApplication, text, text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            sToast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    private static void checkInit() {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils has not been initialized");
        }
    }
}
