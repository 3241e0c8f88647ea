// Stand-in for MMKV (com.tencent.mmkv): the served MMKV needs its native library, which cannot load
// on the JVM. Only initialize(Context), the one member the app calls, written from MyApplication.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {

    /**
     * 创建根目录并返回其路径
     */
    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        return root.getAbsolutePath();
    }
}
