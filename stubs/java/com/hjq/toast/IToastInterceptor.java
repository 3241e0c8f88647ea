// Stand-in for ToastUtils 8.x (com.hjq.toast, not served here), written from the app's callers.
package com.hjq.toast;

import android.widget.Toast;

/**
 * Toast 拦截器
 */
public interface IToastInterceptor {

    /**
     * 返回 true 表示拦截这个 Toast
     */
    boolean intercept(Toast toast, CharSequence text);
}
