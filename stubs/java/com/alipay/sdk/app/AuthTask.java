// Stand-in for AuthTask of the Alipay SDK (com.alipay.sdk.app), not served here; the real one
// needs the Alipay app. Written from LoginActivity's Alipay sign-in: it answers as a user who
// cancelled (resultStatus 6001), without any screen.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
