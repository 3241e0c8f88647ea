// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout, not served here), written from the app's callers.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 经典上拉尾部：进度圈和状态文字
 */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    private final ProgressBar mProgressView;
    private final TextView mTitleText;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = dp(15);
        setPadding(0, padding, 0, padding);

        mProgressView = new ProgressBar(context);
        addView(mProgressView, new LayoutParams(dp(20), dp(20)));
        mProgressView.setVisibility(GONE);

        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleText.setTextColor(0xFF666666);
        mTitleText.setPadding(padding, 0, 0, 0);
        mTitleText.setText("上拉加载更多");
        addView(mTitleText);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 设置进度图标大小（dp）
     */
    public ClassicsFooter setDrawableSize(float size) {
        LayoutParams params = (LayoutParams) mProgressView.getLayoutParams();
        params.width = params.height = dp(size);
        mProgressView.setLayoutParams(params);
        return this;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only a progress circle is drawn, shown only while Loading. The library's ClassicsFooter
        // also has an arrow that turns as the list is pulled up, which this stub leaves out.
        mProgressView.setVisibility(newState == RefreshState.Loading ? VISIBLE : GONE);
        if (newState == RefreshState.ReleaseToLoad) {
            mTitleText.setText("释放立即加载");
        } else if (newState == RefreshState.Loading) {
            mTitleText.setText("正在加载...");
        } else {
            mTitleText.setText("上拉加载更多");
        }
    }
}
