/*
 * Request options subclass whose apply keeps the GlideOptions type for chained calls.
 */
package com.dorsavia.lianhuacertification.http.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * desc   : GlideRequests 默认使用的请求选项
 */
public final class GlideOptions extends RequestOptions {

    @NonNull
    @Override
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        // super.apply returns this object or a clone of it, so the runtime type is still
        // GlideOptions.
        return (GlideOptions) super.apply(options);
    }
}
