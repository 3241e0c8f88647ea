/*
 * Wraps UMShareAPI: init obtains its instance early, and wxAuth requests WEIXIN user info, with
 * results or errors delivered to the given UMAuthListener.
 */
package com.dorsavia.lianhuacertification.util;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * desc   : 友盟第三方登录
 */
public class UMengUtil {

    /**
     * 初始化分享 / 授权接口
     */
    public static void init(Context context) {
        UMShareAPI.get(context);
    }

    /**
     * 微信授权，结果（openid、accessToken 等）在 listener 中返回
     */
    public static void wxAuth(Activity activity, UMAuthListener listener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, listener);
    }
}
