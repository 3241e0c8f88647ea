/*
 * Glide app module that sends network image loads through OkHttp.
 */
package com.dorsavia.lianhuacertification.http.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * desc   : Glide 全局配置（由 com.bumptech.glide.GeneratedAppGlideModuleImpl 加载）
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {

    /**
     * replace removes the default GlideUrl-to-InputStream loaders, so every GlideUrl load goes
     * through OkHttpLoader.Factory with one default-configured OkHttpClient.
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Glide 默认用 HttpURLConnection 加载网络图片，这里换成 OkHttp
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpLoader.Factory(new OkHttpClient()));
    }

    /**
     * Returning false skips scanning manifest meta-data for modules, so only annotated modules
     * apply.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        // 不再解析清单文件中的旧版模块
        return false;
    }
}
