/*
 * Supplies the factory that Glide's RequestManagerRetriever uses to build request managers, so
 * each one is created as the app's GlideRequests with the same Glide instance, lifecycle, tree
 * node and context it was given.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.dorsavia.lianhuacertification.http.glide.GlideRequests;

/**
 * desc   : 让 Glide.with(...) 返回应用的 GlideRequests（手写的注解处理器产物）
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {

    @NonNull
    @Override
    public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }
}
