// Stand-in for TitleBar 6.5 (com.hjq.bar, not served here), written from the app's callers.
package com.hjq.bar;

import android.graphics.drawable.Drawable;

/**
 * 标题栏样式：新建的标题栏从这里取背景、返回图标和文字颜色
 */
public interface ITitleBarStyle {

    Drawable getBackground();

    Drawable getBackIcon();

    int getLeftColor();

    int getTitleColor();

    int getRightColor();

    Drawable getLineDrawable();
}
