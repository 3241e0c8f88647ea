// Stand-in for XXPermissions 10.x (com.hjq.permissions, not served here), written from the app's callers:
// a headless fragment that asks Android for the permissions and reports the result.
package com.hjq.permissions;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限请求 Fragment：添加后申请一次，收到结果就移除自己
 */
public final class PermissionFragment extends Fragment {

    private static int sRequestCode = 1;

    private List<String> mPermissions;
    private OnPermissionCallback mCallback;
    private int mRequestCode;
    private boolean mRequested;

    static void beginRequest(FragmentActivity activity, List<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        fragment.mRequestCode = sRequestCode++ & 0xFF;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, fragment.toString()).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 页面重建后没有回调了，直接移除
        if (mCallback == null) {
            detach();
            return;
        }
        if (!mRequested) {
            mRequested = true;
            // Special permissions such as overlay or all-files access go to requestPermissions
            // like any other here, while XXPermissions sends those to their own settings pages
            // instead.
            requestPermissions(mPermissions.toArray(new String[0]), mRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != mRequestCode || mCallback == null) {
            return;
        }
        FragmentActivity activity = requireActivity();
        OnPermissionCallback callback = mCallback;
        mCallback = null;
        detach();

        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        // 不再显示申请理由的被拒绝权限算作永久拒绝
        boolean never = false;
        for (String permission : denied) {
            never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        callback.onDenied(denied, never);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
    }

    private void detach() {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
