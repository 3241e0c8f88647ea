/*
 * App-level fragment base that wires the first TitleBar in its view to its own click handlers.
 * When isStatusBarEnabled is overridden to return true, it also pads the title bar and reapplies
 * the immersive status bar on each resume. HTTP listener calls are forwarded to the host
 * MyActivity, which owns the wait dialog and the toasts.
 */
package com.dorsavia.lianhuacertification.common;

import android.view.View;

import androidx.annotation.StringRes;

import com.dorsavia.base.BaseFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import okhttp3.Call;

/**
 * desc   : 项目中的 Fragment 基类
 */
public abstract class MyFragment<A extends MyActivity> extends BaseFragment<A>
        implements OnTitleBarListener, OnHttpListener<Object> {

    @Override
    protected void initFragment() {
        // This runs before super.initFragment(), so the title bar is wired before initView.
        // getView() is non-null here because initFragment is called from onViewCreated.
        TitleBar titleBar = MyActivity.findTitleBar(getView());
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
            if (isStatusBarEnabled()) {
                // 标题栏留出状态栏的高度
                ImmersionBar.setTitleBar(this, titleBar);
            }
        }
        super.initFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isStatusBarEnabled()) {
            // 沉浸式状态栏
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
    }

    /**
     * 是否在 Fragment 中使用沉浸式状态栏
     */
    public boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * 显示吐司
     */
    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void toast(@StringRes int id) {
        ToastUtils.show(id);
    }

    /**
     * {@link OnTitleBarListener}
     */

    @Override
    public void onLeftClick(View v) {}

    @Override
    public void onTitleClick(View v) {}

    @Override
    public void onRightClick(View v) {}

    /**
     * {@link OnHttpListener}：交给 Activity 处理
     */

    @Override
    public void onStart(Call call) {
        // The host is null before attach and after detach, so a callback that arrives then is
        // dropped instead of throwing.
        if (getAttachActivity() != null) {
            getAttachActivity().onStart(call);
        }
    }

    @Override
    public void onSucceed(Object result) {
        if (getAttachActivity() != null) {
            getAttachActivity().onSucceed(result);
        }
    }

    @Override
    public void onFail(Exception e) {
        if (getAttachActivity() != null) {
            getAttachActivity().onFail(e);
        }
    }

    @Override
    public void onEnd(Call call) {
        if (getAttachActivity() != null) {
            getAttachActivity().onEnd(call);
        }
    }
}
