// Stand-in for SHARE_MEDIA of the Umeng share SDK (com.umeng.socialize.bean), not served here.
// The app signs in with WeChat only.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
