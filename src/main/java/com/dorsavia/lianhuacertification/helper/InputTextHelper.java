/*
 * Enables a main button only while every watched text field is non-empty. The Builder collects the
 * fields and the button, and build hands them to the constructor. The constructor registers the
 * helper as a TextWatcher on each field and computes the initial state. After that, every text
 * change recomputes it through notifyChanged.
 */
package com.dorsavia.lianhuacertification.helper;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 输入框监听，所有输入框都有内容时主按钮才可点击
 */
public final class InputTextHelper implements TextWatcher {

    /** 主按钮（如提交、登录） */
    private final View mMainView;
    /** 监听的输入框 */
    private final List<TextView> mViewSet;

    private InputTextHelper(View mainView, List<TextView> viewSet) {
        mMainView = mainView;
        mViewSet = viewSet;
        for (TextView view : mViewSet) {
            view.addTextChangedListener(this);
        }
        // Sets the button state right away so it is correct before the first edit.
        notifyChanged();
    }

    /**
     * 在页面中使用（按钮状态只跟输入框内容有关，页面本身不保存）
     */
    public static Builder with(Activity activity) {
        return new Builder();
    }

    /**
     * 按输入框内容刷新主按钮状态
     */
    public void notifyChanged() {
        if (mMainView == null) {
            return;
        }
        for (TextView view : mViewSet) {
            // Text is not trimmed here, so a field holding only spaces counts as filled; with no
            // fields at all the button is enabled.
            if (view.getText().toString().isEmpty()) {
                mMainView.setEnabled(false);
                return;
            }
        }
        mMainView.setEnabled(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        notifyChanged();
    }

    public static final class Builder {

        private final List<TextView> mViewSet = new ArrayList<>();
        private View mMainView;

        private Builder() {
        }

        public Builder addView(TextView view) {
            mViewSet.add(view);
            return this;
        }

        public Builder setMain(View view) {
            mMainView = view;
            return this;
        }

        public InputTextHelper build() {
            // The builder's list is passed on, not copied, so views must be added before build to
            // get a watcher.
            return new InputTextHelper(mMainView, mViewSet);
        }
    }
}
