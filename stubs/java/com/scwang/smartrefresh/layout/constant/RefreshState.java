// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout, not served here), written from the app's callers.
package com.scwang.smartrefresh.layout.constant;

/**
 * 刷新状态
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    PullUpToLoad,
    ReleaseToLoad,
    Loading
}
