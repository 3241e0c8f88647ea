/*
 * Typed entry points that return Glide's request manager as GlideRequests.
 */
package com.dorsavia.lianhuacertification.http.glide;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * desc   : Glide 入口，返回 GlideRequests（由 GlideConfig 和 com.bumptech.glide.GeneratedRequestManagerFactory 生成）
 */
public final class GlideApp {

    private GlideApp() {}

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // The cast holds only when Glide's generated factory creates GlideRequests; otherwise it
        // throws ClassCastException.
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }
}
