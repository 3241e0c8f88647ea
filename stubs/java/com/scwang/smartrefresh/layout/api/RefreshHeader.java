// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout, not served here), written from the app's callers.
package com.scwang.smartrefresh.layout.api;

/**
 * 刷新头部
 */
public interface RefreshHeader extends RefreshInternal {
}
