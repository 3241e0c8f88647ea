package com.dorsavia.base;

import android.view.View;

import androidx.annotation.IdRes;

/**
 * desc   : 根布局查找控件（Fragment 使用）
 * 必须是非泛型接口：原始类型的子类（例如 extends MyFragment）也能直接把 findViewById 的结果赋给具体控件类型
 */
public interface ViewAction {

    /**
     * 获取根布局
     */
    View getView();

    /**
     * 根据 id 查找控件
     */
    default <V extends View> V findViewById(@IdRes int id) {
        return getView().findViewById(id);
    }
}
