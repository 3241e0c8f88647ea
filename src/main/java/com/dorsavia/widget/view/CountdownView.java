/*
 * Counts down from 60 by posting itself once a second, keeps the view disabled while counting, and
 * restores the text it had before the first start. start() cancels any pending tick, saves the
 * text only if none is saved yet, and runs the first tick at once. stop() puts the saved text
 * back, clears it and re-enables the view.
 */
package com.dorsavia.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * desc   : 验证码倒计时：倒计时期间显示剩余秒数且不可点击，结束后恢复原文本
 */
public final class CountdownView extends AppCompatTextView implements Runnable {

    /** 倒计时秒数 */
    private static final int TOTAL_SECOND = 60;
    /** 秒数单位 */
    private static final String TIME_UNIT = " 秒";

    /** 当前秒数 */
    private int mCurrentSecond;
    /** 倒计时之前的文本 */
    private CharSequence mRecordText;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始倒计时
     */
    public void start() {
        removeCallbacks(this);
        // Saving only when nothing is saved means a restart during a countdown keeps the original
        // text rather than the countdown text.
        if (mRecordText == null) {
            mRecordText = getText();
        }
        setEnabled(false);
        mCurrentSecond = TOTAL_SECOND;
        run();
    }

    /**
     * 结束倒计时
     */
    private void stop() {
        removeCallbacks(this);
        mCurrentSecond = 0;
        setText(mRecordText);
        mRecordText = null;
        setEnabled(true);
    }

    @Override
    public void run() {
        // Ticks display 60 down to 1, one per second; the tick after 1 sees 0 and restores the
        // text about 60 seconds after start.
        if (mCurrentSecond == 0) {
            stop();
        } else {
            setText(mCurrentSecond + TIME_UNIT);
            mCurrentSecond--;
            postDelayed(this, 1000);
        }
    }

    /**
     * Only the pending tick is removed, so the view stays disabled with the countdown text until
     * start is called again.
     */
    @Override
    protected void onDetachedFromWindow() {
        // 防止内存泄露
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
