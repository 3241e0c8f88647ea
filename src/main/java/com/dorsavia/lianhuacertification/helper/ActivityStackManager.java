/*
 * Tracks the app's live activities through lifecycle callbacks, ordered so the most recently
 * created or resumed one is last. init registers the singleton with an Application. From then on
 * onActivityCreated appends, onActivityResumed moves an already tracked activity to the end, and
 * onActivityDestroyed removes it. finishAllActivities walks that list to close every page except
 * the chosen classes.
 */
package com.dorsavia.lianhuacertification.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * desc   : Activity 栈管理（按打开顺序记录存活的 Activity）
 */
public final class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Created lazily by getInstance with double-checked locking; volatile keeps another thread
     * from seeing a half-built instance.
     */
    private static volatile ActivityStackManager sInstance;

    /** 存活的 Activity，最后一个在栈顶 */
    private final List<Activity> mActivityList = new ArrayList<>();

    private Application mApplication;

    private ActivityStackManager() {}

    public static ActivityStackManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivityStackManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivityStackManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Application application) {
        // Calling init again with the same Application does nothing; a different one first
        // unregisters the old callbacks and forgets their activities, so no page is tracked twice.
        if (mApplication == application) {
            return;
        }
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
        }
        mActivityList.clear();
        mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 销毁所有的 Activity，除了这些 Class 之外的（不传时全部销毁）
     */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... classArray) {
        // Classes must match exactly, so a subclass of a kept class is still finished; with no
        // arguments the list is empty and every page is finished.
        List<Class<? extends Activity>> keep = Arrays.asList(classArray);
        // Iterates a copy so callbacks that change mActivityList during the loop cannot break the
        // iteration; pages already finishing are skipped.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            if (!keep.contains(activity.getClass()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        mActivityList.add(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {}

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // 回到前台的页面移到栈顶
        if (mActivityList.remove(activity)) {
            // Only activities already tracked are moved; one created before init is not added
            // here.
            mActivityList.add(activity);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        mActivityList.remove(activity);
    }
}
