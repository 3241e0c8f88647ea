// Stand-in for RxPermissions 0.12 (com.tbruyelle.rxpermissions3, not served here), written from the app's callers:
// request(...) as an rxjava3 Observable<Boolean>, asking Android through the XXPermissions stand-in.
package com.tbruyelle.rxpermissions3;

import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

public class RxPermissions {

    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * 发出一次结果：全部授予为 true，否则为 false
     */
    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> XXPermissions.with(mActivity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // 部分授予时 onDenied 已经发出 false
                if (all) {
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                emitter.onNext(false);
                emitter.onComplete();
            }
        }));
    }
}
