/*
 * Reads app-wide settings from the application context: whether the installed build is debuggable,
 * and the server base address from a string resource, from which the report page address is built.
 * Each call reads the context again, and nothing is cached.
 */
package com.dorsavia.lianhuacertification.other;

import android.content.pm.ApplicationInfo;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyApplication;

/**
 * desc   : App 配置管理类
 */
public final class AppConfig {

    /**
     * 当前是否为调试模式（应用可调试时）
     */
    public static boolean isDebug() {
        return (MyApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 服务器地址（以 / 结尾），取自 config.xml 的 server_url
     */
    public static String getIp() {
        return MyApplication.getContext().getString(R.string.server_url);
    }

    /**
     * 履约报告 H5 页面地址（调用处再拼 ?id=..&type=..&isShowTitle=1）
     */
    public static String getReportUrl() {
        // Relies on server_url ending with a slash, since the path is appended directly.
        return getIp() + "report/h5";
    }
}
