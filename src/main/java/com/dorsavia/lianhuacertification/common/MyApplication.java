/*
 * Application subclass that stores itself and its application context in static fields when
 * created. It acts as its own LifecycleOwner by sending ON_CREATE to its own registry. It then
 * runs initSdk and initializes MMKV. initSdk sets up global library singletons in a fixed order:
 * toast utility and interceptor, title bar style, crash handler, refresh header and footer,
 * activity stack, the HTTP client with a debug or release server, the stored token header, and
 * swipe-back. The static getters return null until onCreate has run.
 */
package com.dorsavia.lianhuacertification.common;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.billy.android.swipe.SmartSwipeBack;
import com.hjq.bar.TitleBar;
import com.hjq.bar.style.TitleBarLightStyle;
import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastInterceptor;
import com.hjq.toast.ToastUtils;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.action.SwipeAction;
import com.dorsavia.lianhuacertification.helper.ActivityStackManager;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.RequestHandler;
import com.dorsavia.lianhuacertification.http.server.ReleaseServer;
import com.dorsavia.lianhuacertification.http.server.TestServer;
import com.dorsavia.lianhuacertification.other.AppConfig;
import com.dorsavia.lianhuacertification.other.CrashHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class MyApplication extends Application implements LifecycleOwner {

    /**
     * Both statics are assigned only in onCreate, so getInstance and getContext return null before
     * then.
     */
    private static MyApplication instance;
    private static Context sContext;//处理获取不到getApplication的问题

    /**
     * Only ON_CREATE is sent to this registry here, so observers of this class never see later
     * lifecycle states.
     */
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    @Override
    public void onCreate() {
        super.onCreate();
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        instance = this;
        sContext = getApplicationContext();

        // The statics are assigned before initSdk, so anything it triggers that calls getInstance
        // or getContext already sees them set.
        initSdk( this);
        //初始化MMKV
        MMKV.initialize(this);
    }

    /**
     * 获取全局Context
     */
    public static Context getContext() {
        return sContext;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    public static void initSdk(Application application) {
        // 吐司工具类
        ToastUtils.init(application);
        // 设置 Toast 拦截器
        ToastUtils.setToastInterceptor(new ToastInterceptor() {
            @Override
            public boolean intercept(Toast toast, CharSequence text) {
                // The base interceptor decides whether the toast is blocked. The result is only
                // logged and returned unchanged: blocked toasts are logged as errors, and shown
                // ones have their text logged at info level.
                boolean intercept = super.intercept(toast, text);
                if (intercept) {
                    Log.e("Toast", "空 Toast");
                } else {
                    Log.i("Toast", text.toString());
                }
                return intercept;
            }
        });

        // 标题栏工具类
        TitleBar.initStyle(new TitleBarLightStyle(application) {

            @Override
            public Drawable getBackground() {
                return new ColorDrawable(ContextCompat.getColor(application, R.color.colorPrimary));
            }

            @Override
            public Drawable getBackIcon() {
                return getDrawable(R.drawable.arrows_left_ic);
            }
        });

        // 本地异常捕捉
        CrashHandler.register(application);

        // 设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // The pull-to-refresh header hides its last-updated time, and the footer's icon size
            // is set to 20.
            return new ClassicsHeader(context).setEnableLastTime(false);
        });
        // 设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            // 指定为经典Footer
            return new ClassicsFooter(context).setDrawableSize(20);
        });

        // Activity 栈管理初始化
        ActivityStackManager.getInstance().init(application);

        // TestServer is assignable to ReleaseServer, so one variable holds the test endpoint in
        // debug builds and the release endpoint otherwise.
        ReleaseServer server;
        if (AppConfig.isDebug()) {
            // 设置网络请求地址
            server = new TestServer();//开发环境
        } else {
            // 设置网络请求地址
            server = new ReleaseServer();//线上环境
        }

        // 网络请求框架初始化
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Read, write and connect timeouts are each 50 * 1000 ms, which is 50 seconds.
        builder.readTimeout(50 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(50 * 1000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(50 * 1000, TimeUnit.MILLISECONDS);
        // Request logging follows the debug flag, RequestHandler is installed as the request
        // handler, and the retry count is set to 2.
        EasyConfig.with(builder.build())
                .setLogEnabled(AppConfig.isDebug())
                .setServer(server)
                // 设置请求代理
                .setHandler(new RequestHandler(application))
                .setRetryCount(2)
                .into();

        // A non-empty stored token is added as a global Cookie header for later requests. An empty
        // or null token adds no header.
        if (!TextUtils.isEmpty(UserInfoUtils.getToken(application))) {
            EasyConfig.getInstance().addHeader("Cookie", UserInfoUtils.getToken(application));
        }

        // 侧滑返回
        SmartSwipeBack.activitySlidingBack(application, activity ->
        {
            // Swipe-back is enabled by default, and activities implementing SwipeAction decide for
            // themselves through isSwipeEnable.
            if (activity instanceof SwipeAction) {
                return ((SwipeAction) activity).isSwipeEnable();
            }
            return true;
        });
    }

}
