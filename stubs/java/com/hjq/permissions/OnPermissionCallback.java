// Stand-in for XXPermissions 10.x (com.hjq.permissions, not served here), written from the app's callers.
package com.hjq.permissions;

import java.util.List;

/**
 * 权限请求结果回调
 */
public interface OnPermissionCallback {

    /**
     * 有权限被授予
     *
     * @param all 是否全部授予了
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * 有权限被拒绝
     *
     * @param never 是否有某个权限被永久拒绝了
     */
    default void onDenied(List<String> permissions, boolean never) {}
}
