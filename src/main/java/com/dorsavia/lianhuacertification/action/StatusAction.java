/*
 * Default methods that drive a HintLayout supplied by the implementer: the loading and error
 * states show it with a hint text, and completion hides it.
 */
package com.dorsavia.lianhuacertification.action;

import android.view.View;

import com.dorsavia.lianhuacertification.widget.HintLayout;

/**
 * desc   : 状态布局意图（加载中、加载完成、加载出错）
 */
public interface StatusAction {

    /**
     * 获取提示布局
     */
    HintLayout getHintLayout();

    /**
     * 显示加载中
     */
    default void showLoading() {
        HintLayout layout = getHintLayout();
        layout.show();
        layout.setHint("加载中...");
    }

    /**
     * 显示加载完成（隐藏提示）
     */
    default void showComplete() {
        getHintLayout().hide();
    }

    /**
     * 显示加载出错，点击重试
     */
    default void showError(View.OnClickListener listener) {
        HintLayout layout = getHintLayout();
        layout.show();
        layout.setHint("加载失败，请检查网络后点击重试");
        // The retry listener is set on the whole hint layout, so a tap anywhere on it runs the
        // listener; showLoading does not clear it.
        layout.setOnClickListener(listener);
    }
}
