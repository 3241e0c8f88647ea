// Stand-in for SmartSwipe (com.billy.android.swipe, not served here), written from MyApplication:
// asks the filter for each created activity; the sliding gesture itself is not reproduced.
package com.billy.android.swipe;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class SmartSwipeBack {

    /**
     * 返回 true 的 Activity 启用侧滑返回
     */
    public interface ActivitySwipeBackFilter {
        boolean onFilter(Activity activity);
    }

    public static void activitySlidingBack(Application application, ActivitySwipeBackFilter filter) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // 侧滑手势不做，只询问过滤器
                if (filter != null) {
                    filter.onFilter(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }
}
