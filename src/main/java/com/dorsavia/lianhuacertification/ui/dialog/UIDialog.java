/*
 * Provides the shared dialog frame: a title, a slot for custom content, and a cancel/confirm pair
 * with a divider between them. The Builder inflates the frame once. Subclasses add content through
 * setCustomView, handle both buttons in their own onClick, and call autoDismiss to close when
 * mAutoDismiss allows. The B type parameter lets every setter return the concrete subclass builder
 * for chaining.
 */
package com.dorsavia.lianhuacertification.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;

/**
 * desc   : 项目通用 Dialog 布局封装（标题 + 自定义内容 + 取消/确定按钮）
 */
public final class UIDialog {

    @SuppressWarnings("unchecked")
    public static class Builder<B extends UIDialog.Builder<?>>
            extends BaseDialog.Builder<B> {

        /** 点击按钮后是否自动销毁 */
        private boolean mAutoDismiss = true;

        private final ViewGroup mContainerLayout;
        private final TextView mTitleView;
        private final TextView mCancelView;
        private final View mLineView;
        private final TextView mConfirmView;

        public Builder(Context context) {
            super(context);
            // The content view must be set before the findViewById calls below, since they look up
            // views inside it.
            setContentView(R.layout.ui_dialog);

            mContainerLayout = findViewById(R.id.ll_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mLineView = findViewById(R.id.v_ui_line);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            // 两个按钮的点击都交给子类的 onClick
            setOnClickListener(mCancelView, mConfirmView);
        }

        /**
         * 设置自定义内容布局，放在标题和按钮之间
         */
        public B setCustomView(@LayoutRes int id) {
            // Inserted at index 1, right after the container's first child; each call uses that
            // same index, so a later custom view sits above an earlier one.
            mContainerLayout.addView(LayoutInflater.from(getContext()).inflate(id, mContainerLayout, false), 1);
            return (B) this;
        }

        /**
         * 设置标题，为空时不显示
         */
        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            // Null and empty text both hide the title.
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        /**
         * 设置取消按钮文本，设置 null 表示不显示取消按钮
         */
        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            mCancelView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            updateLine();
            return (B) this;
        }

        /**
         * 设置确定按钮文本，设置 null 表示不显示确定按钮
         */
        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            mConfirmView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            updateLine();
            return (B) this;
        }

        /**
         * 点击按钮后是否自动销毁
         */
        public B setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return (B) this;
        }

        /**
         * 按钮点击后按设置决定是否销毁
         */
        public void autoDismiss() {
            // Subclasses call this before notifying their listener; with setAutoDismiss(false),
            // the dialog stays open and the subclass decides when to close it.
            if (mAutoDismiss) {
                dismiss();
            }
        }

        /** 两个按钮都显示时才显示中间的分割线 */
        private void updateLine() {
            // Runs after each button text change, so hiding either button with null text also
            // hides the divider.
            boolean both = mCancelView.getVisibility() == View.VISIBLE && mConfirmView.getVisibility() == View.VISIBLE;
            mLineView.setVisibility(both ? View.VISIBLE : View.GONE);
        }
    }
}
