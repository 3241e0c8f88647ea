/*
 * Base fragment that inflates its layout in onCreateView, then runs view setup before data setup
 * from onViewCreated through initFragment, which subclasses can extend. It keeps the host
 * activity, cast to A, from attach to detach. Callback-based launches are forwarded to that
 * activity, so results arrive through its request-code registry.
 */
package com.dorsavia.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * desc   : Fragment 基类
 * 布局在 onCreateView 中加载，控件和数据在 onViewCreated 中初始化
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment
        implements ViewAction, View.OnClickListener {

    /** Activity 对象 */
    private A mActivity;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // 获得全局的 Activity
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so getAttachActivity returns null before attach and after detach.
        mActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 or below produces no view, so onViewCreated, and with it initFragment,
        // is not called.
        if (getLayoutId() > 0) {
            return inflater.inflate(getLayoutId(), container, false);
        }
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragment();
    }

    /**
     * 初始化 Fragment
     */
    protected void initFragment() {
        initView();
        initData();
    }

    /**
     * 获取绑定的 Activity
     */
    public A getAttachActivity() {
        return mActivity;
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
     * 点击事件，子类重写
     */
    @Override
    public void onClick(View v) {}

    /**
     * 设置点击事件（按 id）
     */
    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            // getView() is null outside the view's lifetime, and findViewById returns null for an
            // unknown id; either case throws here.
            getView().findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * 获取颜色
     */
    public int getColor(@ColorRes int id) {
        return ContextCompat.getColor(requireContext(), id);
    }

    /**
     * 跳转 Activity
     */
    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    /**
     * 跳转 Activity，结果交给回调
     */
    public void startActivityForResult(Class<? extends Activity> clazz, BaseActivity.OnActivityCallback callback) {
        // Results come back through BaseActivity's callback registry, not this fragment's
        // onActivityResult. Calling this while detached throws, because getAttachActivity returns
        // null.
        getAttachActivity().startActivityForResult(clazz, callback);
    }
}
