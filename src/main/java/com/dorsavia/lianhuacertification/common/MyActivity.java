/*
 * App-level activity base that, after the content view is set, binds ButterKnife, wires the first
 * TitleBar in the content tree and applies the immersive status bar. It owns one lazily built,
 * non-cancelable wait dialog, which showDialog reuses and onDestroy dismisses. As the default HTTP
 * listener, it shows that dialog when a call starts, toasts the server message or the failure
 * text, and hides the dialog when the call ends.
 */
package com.dorsavia.lianhuacertification.common;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.dorsavia.base.BaseActivity;
import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.action.SwipeAction;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import butterknife.ButterKnife;
import okhttp3.Call;

/**
 * desc   : 项目中的 Activity 基类
 * 绑定 ButterKnife、标题栏点击、沉浸式状态栏、吐司、等待对话框、网络请求默认回调
 */
public abstract class MyActivity extends BaseActivity
        implements SwipeAction, OnTitleBarListener, OnHttpListener<Object> {

    /** 当前 Activity 对象 */
    protected MyActivity mInstance = this;

    /** 标题栏对象 */
    private TitleBar mTitleBar;

    /** 等待对话框 */
    private BaseDialog mDialog;

    @Override
    protected void initLayout() {
        super.initLayout();
        // 绑定注解的控件和点击事件（子类再绑定一次也无妨）
        ButterKnife.bind(this);

        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }

        // 初始化沉浸式状态栏
        createStatusBarConfig().init();
        if (titleBar != null) {
            // 标题栏留出状态栏的高度
            ImmersionBar.setTitleBar(this, titleBar);
        }
    }

    /**
     * 状态栏配置，子类可重写
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 状态栏字体深色
                .statusBarDarkFont(true);
    }

    /**
     * 获取布局中的标题栏
     */
    public TitleBar getTitleBar() {
        if (mTitleBar == null) {
            // A found TitleBar is cached, but a null result is not, so later calls search again
            // until a TitleBar is present.
            mTitleBar = findTitleBar(findViewById(Window.ID_ANDROID_CONTENT));
        }
        return mTitleBar;
    }

    /**
     * 在布局中查找标题栏
     */
    static TitleBar findTitleBar(View view) {
        // Depth-first search in child order: returns the first TitleBar found, including the view
        // itself, or null if there is none.
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar titleBar = findTitleBar(group.getChildAt(i));
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    /**
     * 设置标题，同时设置到标题栏
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    /**
     * {@link OnTitleBarListener}
     */

    /**
     * 标题栏左边的 View 被点击了
     */
    @Override
    public void onLeftClick(View v) {
        // The left title bar view acts as back by going through onBackPressed.
        onBackPressed();
    }

    /**
     * 标题栏中间的 View 被点击了
     */
    @Override
    public void onTitleClick(View v) {}

    /**
     * 标题栏右边的 View 被点击了
     */
    @Override
    public void onRightClick(View v) {}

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
     * 显示等待对话框
     */
    public void showDialog() {
        showDialog(getString(R.string.base_wait_loading));
    }

    public void showDialog(String message) {
        // Skips a finishing or destroyed activity, where a dialog window cannot be shown.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mDialog == null) {
            // Built once and reused. setCancelable(false) stops back presses and outside touches
            // from dismissing it.
            mDialog = new BaseDialog.Builder<>(this)
                    .setContentView(R.layout.base_wait_dialog)
                    .setCancelable(false)
                    .create();
        }
        // The text is updated on every call, so calling showDialog with a new message while the
        // dialog is visible only changes the text.
        TextView messageView = mDialog.findViewById(R.id.tv_base_wait_message);
        messageView.setText(message);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 隐藏等待对话框
     */
    public void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideDialog();
        // Dropped on destroy; a later showDialog returns early anyway because isDestroyed() is
        // then true.
        mDialog = null;
        super.onDestroy();
    }

    /**
     * {@link OnHttpListener}：请求的默认处理
     */

    @Override
    public void onStart(Call call) {
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {
        // Only HttpData results produce a toast; any other result type is ignored.
        if (result instanceof HttpData) {
            toast(((HttpData<?>) result).getMsg());
        }
    }

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        // Hides the same single dialog that onStart showed, so with several calls in flight, the
        // first one to end hides it for all of them.
        hideDialog();
    }
}
