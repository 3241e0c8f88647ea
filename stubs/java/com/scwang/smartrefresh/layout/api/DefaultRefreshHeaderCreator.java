// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout, not served here), written from the app's callers.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 默认 Header 创建器
 */
public interface DefaultRefreshHeaderCreator {

    @NonNull
    RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
