// Stand-in for TitleBar 6.5 (com.hjq.bar, not served here), written from the app's callers.
package com.hjq.bar;

import android.view.View;

/**
 * 标题栏点击监听
 */
public interface OnTitleBarListener {

    /**
     * 左项被点击
     */
    void onLeftClick(View v);

    /**
     * 标题被点击
     */
    void onTitleClick(View v);

    /**
     * 右项被点击
     */
    void onRightClick(View v);
}
