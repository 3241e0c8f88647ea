/*
 * Bridges Glide's startup to the app's GlideConfig. The constructor creates one GlideConfig, and
 * the option, component and manifest-parsing hooks each forward to it. The request manager factory
 * makes Glide.with(...) hand back the app's GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorsavia.lianhuacertification.http.glide.GlideConfig;

import java.util.Collections;
import java.util.Set;

/**
 * desc   : 应用自己的 Glide 注解处理器产物（手写，不运行 Glide compiler）
 * Glide 4.12 通过反射按这个类名查找，构造参数为 Context，把配置交给 GlideConfig
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final GlideConfig appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        // The Context argument is unused: GlideConfig is built with no arguments and kept for the
        // lifetime of this module.
        appGlideModule = new GlideConfig();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no other module class is excluded from Glide's setup.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
