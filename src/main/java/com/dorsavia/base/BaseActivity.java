/*
 * Base activity that runs layout, view setup and data setup in that order on creation, and offers
 * click, main-thread posting and intent-extra helpers. A callback-based startActivityForResult
 * takes a request code from a rolling counter and stores the callback under it. onActivityResult
 * takes that callback back out and calls it once, and passes unknown codes on to the framework.
 * Pending posted tasks are dropped in onDestroy.
 */
package com.dorsavia.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * desc   : Activity 基类
 * 布局、初始化控件、初始化数据依次在 onCreate 中执行
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /** 回调请求码的起始值，避开子类自己使用的请求码 */
    private static final int CALLBACK_CODE_START = 0x7000;

    /** Activity 回调集合（按请求码） */
    private final SparseArray<OnActivityCallback> mActivityCallbacks = new SparseArray<>();
    /**
     * Counter shared by every callback-based launch; each launch takes the current value and then
     * advances it.
     */
    private int mNextCallbackCode = CALLBACK_CODE_START;

    /** 主线程 Handler */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLayout runs before initView so that subclasses can find their views in the content
        // view set there.
        initLayout();
        initView();
        initData();
    }

    /**
     * 设置布局
     */
    protected void initLayout() {
        // A layout id of 0 or below skips setContentView, so no content view is set here.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
    }

    /**
     * 获取布局 ID
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 获取当前 Activity 对象
     */
    public Context getContext() {
        return this;
    }

    /**
     * 点击事件，子类重写
     */
    @Override
    public void onClick(View v) {}

    /**
     * 设置点击事件（按 id）
     */
    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            // findViewById returns null for an id not in the layout, which makes this line throw a
            // NullPointerException.
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * 设置点击事件
     */
    public void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * 在主线程中执行
     */
    public boolean post(Runnable r) {
        return mHandler.post(r);
    }

    /**
     * 延迟执行
     */
    public boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    @Override
    protected void onDestroy() {
        // Clears every runnable still pending from post or postDelayed, so none of them runs after
        // the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 获取 Intent 中的参数
     */
    public String getString(String name) {
        return getIntent().getStringExtra(name);
    }

    public int getInt(String name) {
        return getInt(name, 0);
    }

    public int getInt(String name, int defaultValue) {
        return getIntent().getIntExtra(name, defaultValue);
    }

    public boolean getBoolean(String name) {
        return getIntent().getBooleanExtra(name, false);
    }

    /**
     * 跳转 Activity
     */
    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * startActivityForResult 方法优化，结果交给回调
     */
    public void startActivityForResult(Class<? extends Activity> clazz, OnActivityCallback callback) {
        startActivityForResult(new Intent(this, clazz), callback);
    }

    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        // Trace of the counter: 0xFFFE is handed out and the counter becomes 0xFFFF. Then 0xFFFF
        // is handed out and the counter wraps back to 0x7000, so codes always stay within
        // 0x7000..0xFFFF.
        int requestCode = mNextCallbackCode;
        // 请求码只能用低 16 位
        mNextCallbackCode = mNextCallbackCode < 0xFFFF ? mNextCallbackCode + 1 : CALLBACK_CODE_START;
        // If a code comes round again after wrapping while an older launch with that code is still
        // pending, put replaces the older callback.
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        OnActivityCallback callback = mActivityCallbacks.get(requestCode);
        if (callback != null) {
            // The callback is removed before it is called, so each callback fires at most once per
            // launch.
            mActivityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        // Codes that are not registered here, such as ones a subclass passes to the framework
        // startActivityForResult directly, get the framework's normal handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Activity 回调接口
     */
    public interface OnActivityCallback {

        /**
         * 结果回调
         *
         * @param resultCode 结果码
         * @param data       数据
         */
        void onActivityResult(int resultCode, @Nullable Intent data);
    }
}
