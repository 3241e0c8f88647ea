// Stand-in for UMConfigure of the Umeng common SDK (com.umeng.commonsdk), not served here.
// Written for util.UMengUtil.init; it starts nothing (no statistics, no network).
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
