// Stand-in for ToastUtils 8.x (com.hjq.toast, not served here), written from the app's callers.
package com.hjq.toast;

import android.widget.Toast;

/**
 * 默认拦截器：拦截空文本
 */
public class ToastInterceptor implements IToastInterceptor {

    @Override
    public boolean intercept(Toast toast, CharSequence text) {
        return text == null || "".equals(text.toString());
    }
}
