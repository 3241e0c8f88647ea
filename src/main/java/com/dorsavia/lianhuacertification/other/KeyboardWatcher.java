/*
 * Detects soft-keyboard show and hide by listening to the global layout passes of the activity's
 * content view. It compares the visible window frame with the root view height. The last state is
 * kept, and the listener is told only of a change, so repeated layouts with the keyboard still
 * open give no extra callbacks.
 */
package com.dorsavia.lianhuacertification.other;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * desc   : 软键盘弹出、收起监听
 */
public final class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mContentView;
    private SoftKeyboardStateListener mListener;
    private boolean mSoftKeyboardOpened;

    public static KeyboardWatcher with(Activity activity) {
        return new KeyboardWatcher(activity);
    }

    private KeyboardWatcher(Activity activity) {
        mContentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        // 可见区域
        mContentView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = mContentView.getRootView().getHeight();
        // 被遮住的高度超过屏幕四分之一时认为软键盘已弹出
        int keyboardHeight = screenHeight - rect.bottom;
        // Example: a root height of 2000 and a visible bottom of 1300 give 700 covered pixels,
        // above 500, so the keyboard counts as open. A 150-pixel strip stays under the quarter and
        // counts as closed. A zero height during early layout counts as closed.
        boolean opened = screenHeight > 0 && keyboardHeight > screenHeight / 4;
        if (opened == mSoftKeyboardOpened) {
            return;
        }
        mSoftKeyboardOpened = opened;
        // State is updated even without a listener, so a listener set later hears only the next
        // change, not the current state.
        if (mListener == null) {
            return;
        }
        if (opened) {
            mListener.onSoftKeyboardOpened(keyboardHeight);
        } else {
            mListener.onSoftKeyboardClosed();
        }
    }

    /**
     * 设置软键盘弹出监听
     */
    public void setListener(SoftKeyboardStateListener listener) {
        mListener = listener;
    }

    /**
     * 软键盘状态监听器
     */
    public interface SoftKeyboardStateListener {

        /**
         * 软键盘弹出了
         *
         * @param keyboardHeight 软键盘高度
         */
        void onSoftKeyboardOpened(int keyboardHeight);

        /**
         * 软键盘收起了
         */
        void onSoftKeyboardClosed();
    }
}
