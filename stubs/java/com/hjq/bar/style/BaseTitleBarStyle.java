// Stand-in for TitleBar 6.5 (com.hjq.bar, not served here), written from the app's callers.
package com.hjq.bar.style;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.hjq.bar.ITitleBarStyle;

/**
 * 样式基类
 */
public abstract class BaseTitleBarStyle implements ITitleBarStyle {

    private final Context mContext;

    public BaseTitleBarStyle(Context context) {
        mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }

    protected Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(mContext, id);
    }
}
