// Stand-in for PlatformConfig of the Umeng share SDK (com.umeng.socialize), not served here.
// Written for util.UMengUtil, which registers the WeChat app id; nothing is kept.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }
}
