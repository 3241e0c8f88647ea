// Stand-in for UMShareAPI of the Umeng share SDK (com.umeng.socialize), not served here; the real
// one needs the WeChat app and a registered app id. Written for util.UMengUtil's WeChat sign-in
// (LoginActivity): the sign-in answers as a user who cancelled it.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** The action code the SDK passes with a user-info request. */
    private static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * 授权并获取用户信息: answers onStart, then onCancel.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        listener.onCancel(platform, ACTION_GET_PROFILE);
    }
}
