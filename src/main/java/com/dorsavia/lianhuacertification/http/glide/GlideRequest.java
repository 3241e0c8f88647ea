/*
 * Typed Glide request builder that re-declares the chainable options of RequestBuilder so each
 * returns GlideRequest<T> instead of the base type, letting callers keep chaining without casts of
 * their own. Every override delegates to the superclass and casts the result back. GlideRequests
 * creates instances through as(), and getDownloadOnlyRequest creates File-typed copies. A chain
 * started from GlideRequests therefore keeps this type through its options, load, thumbnail and
 * clone calls.
 */
package com.dorsavia.lianhuacertification.http.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

public class GlideRequest<T> extends RequestBuilder<T> implements Cloneable {
    /**
     * Copy constructor: builds a request for a new transcode class that takes over the settings of
     * an existing builder; getDownloadOnlyRequest uses it. Both constructors are package-private,
     * so only code in this package, such as GlideRequests, creates instances.
     */
    GlideRequest(Class<T> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Fresh-builder constructor called by GlideRequests.as, binding the request to that manager
     * and its context.
     */
    GlideRequest(Glide glide, RequestManager requestManager,
                 Class<T> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    protected GlideRequest<File> getDownloadOnlyRequest() {
        // Copies this builder's settings into a File-typed request, then applies the download-only
        // options, so downloads started from a configured builder still come back as GlideRequest.
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    @Override
    public GlideRequest<T> sizeMultiplier(float sizeMultiplier) {
        // The cast relies on the superclass returning either this builder or a clone of it, and a
        // clone keeps the runtime subclass; every override below follows the same pattern.
        return (GlideRequest<T>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequest<T> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequest<T>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    public GlideRequest<T> useAnimationPool(boolean flag) {
        return (GlideRequest<T>) super.useAnimationPool(flag);
    }

    @Override
    public GlideRequest<T> onlyRetrieveFromCache(boolean flag) {
        // With the flag set, the request is served only from the caches and fails instead of
        // fetching the source.
        return (GlideRequest<T>) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public GlideRequest<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequest<T>) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequest<T> priority(Priority priority) {
        return (GlideRequest<T>) super.priority(priority);
    }

    @Override
    public GlideRequest<T> placeholder(Drawable drawable) {
        return (GlideRequest<T>) super.placeholder(drawable);
    }

    @Override
    public GlideRequest<T> placeholder(int resourceId) {
        return (GlideRequest<T>) super.placeholder(resourceId);
    }

    @Override
    public GlideRequest<T> fallback(Drawable drawable) {
        return (GlideRequest<T>) super.fallback(drawable);
    }

    @Override
    public GlideRequest<T> fallback(int resourceId) {
        return (GlideRequest<T>) super.fallback(resourceId);
    }

    @Override
    public GlideRequest<T> error(Drawable drawable) {
        return (GlideRequest<T>) super.error(drawable);
    }

    @Override
    public GlideRequest<T> error(int resourceId) {
        return (GlideRequest<T>) super.error(resourceId);
    }

    @Override
    public GlideRequest<T> theme(Resources.Theme theme) {
        return (GlideRequest<T>) super.theme(theme);
    }

    @Override
    public GlideRequest<T> skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequest<T>) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public GlideRequest<T> override(int width, int height) {
        // Fixes the target size in pixels instead of measuring the view; override(size) uses the
        // one value for both width and height.
        return (GlideRequest<T>) super.override(width, height);
    }

    @Override
    public GlideRequest<T> override(int size) {
        return (GlideRequest<T>) super.override(size);
    }

    @Override
    public GlideRequest<T> signature(Key signature) {
        return (GlideRequest<T>) super.signature(signature);
    }

    @Override
    public <Y> GlideRequest<T> set(Option<Y> option, Y value) {
        // The shared type parameter Y ties the value's type to the option's type, so a mismatched
        // pair doesn't compile.
        return (GlideRequest<T>) super.set(option, value);
    }

    @Override
    public GlideRequest<T> decode(Class<?> resourceClass) {
        return (GlideRequest<T>) super.decode(resourceClass);
    }

    @Override
    public GlideRequest<T> encodeFormat(Bitmap.CompressFormat format) {
        return (GlideRequest<T>) super.encodeFormat(format);
    }

    @Override
    public GlideRequest<T> encodeQuality(int quality) {
        return (GlideRequest<T>) super.encodeQuality(quality);
    }

    @Override
    public GlideRequest<T> frame(long frameTimeMicros) {
        return (GlideRequest<T>) super.frame(frameTimeMicros);
    }

    @Override
    public GlideRequest<T> format(DecodeFormat format) {
        return (GlideRequest<T>) super.format(format);
    }

    @Override
    public GlideRequest<T> disallowHardwareConfig() {
        return (GlideRequest<T>) super.disallowHardwareConfig();
    }

    @Override
    public GlideRequest<T> downsample(DownsampleStrategy strategy) {
        return (GlideRequest<T>) super.downsample(strategy);
    }

    @Override
    public GlideRequest<T> timeout(int timeoutMs) {
        return (GlideRequest<T>) super.timeout(timeoutMs);
    }

    @Override
    public GlideRequest<T> optionalCenterCrop() {
        return (GlideRequest<T>) super.optionalCenterCrop();
    }

    @Override
    public GlideRequest<T> centerCrop() {
        return (GlideRequest<T>) super.centerCrop();
    }

    @Override
    public GlideRequest<T> optionalFitCenter() {
        return (GlideRequest<T>) super.optionalFitCenter();
    }

    @Override
    public GlideRequest<T> fitCenter() {
        return (GlideRequest<T>) super.fitCenter();
    }

    @Override
    public GlideRequest<T> optionalCenterInside() {
        return (GlideRequest<T>) super.optionalCenterInside();
    }

    @Override
    public GlideRequest<T> centerInside() {
        return (GlideRequest<T>) super.centerInside();
    }

    @Override
    public GlideRequest<T> optionalCircleCrop() {
        return (GlideRequest<T>) super.optionalCircleCrop();
    }

    @Override
    public GlideRequest<T> circleCrop() {
        return (GlideRequest<T>) super.circleCrop();
    }

    @Override
    public GlideRequest<T> transform(Transformation<Bitmap> transformation) {
        return (GlideRequest<T>) super.transform(transformation);
    }

    @SuppressWarnings({"unchecked", "varargs"})
    @Override
    public GlideRequest<T> transform(Transformation<Bitmap>... transformations) {
        // A varargs parameter of a generic type causes unchecked-creation warnings, which the
        // annotation silences; the array is passed straight through to the superclass.
        return (GlideRequest<T>) super.transform(transformations);
    }

    @SuppressWarnings({"unchecked", "varargs"})
    @Override
    @Deprecated
    public GlideRequest<T> transforms(Transformation<Bitmap>... transformations) {
        // Kept only to mirror the deprecated superclass method with the typed return.
        return (GlideRequest<T>) super.transforms(transformations);
    }

    @Override
    public GlideRequest<T> optionalTransform(
            Transformation<Bitmap> transformation) {
        return (GlideRequest<T>) super.optionalTransform(transformation);
    }

    @Override
    public <Y> GlideRequest<T> optionalTransform(Class<Y> resourceClass,
                                                 Transformation<Y> transformation) {
        return (GlideRequest<T>) super.optionalTransform(resourceClass, transformation);
    }

    @Override
    public <Y> GlideRequest<T> transform(Class<Y> resourceClass,
                                         Transformation<Y> transformation) {
        return (GlideRequest<T>) super.transform(resourceClass, transformation);
    }

    @Override
    public GlideRequest<T> dontTransform() {
        return (GlideRequest<T>) super.dontTransform();
    }

    @Override
    public GlideRequest<T> dontAnimate() {
        return (GlideRequest<T>) super.dontAnimate();
    }

    @Override
    public GlideRequest<T> lock() {
        // lock freezes the options: a later option call on a locked builder throws unless
        // autoClone was called first.
        return (GlideRequest<T>) super.lock();
    }

    @Override
    public GlideRequest<T> autoClone() {
        // Marks the builder as auto-cloning and locks it, so each later option call returns a
        // modified copy and this builder stays unchanged as a reusable template.
        return (GlideRequest<T>) super.autoClone();
    }

    @Override
    public GlideRequest<T> apply(BaseRequestOptions<?> options) {
        // The given options are merged over the ones already set on this builder.
        return (GlideRequest<T>) super.apply(options);
    }

    @Override
    public GlideRequest<T> transition(
            TransitionOptions<?, ? super T> transitionOptions) {
        return (GlideRequest<T>) super.transition(transitionOptions);
    }

    @Override
    public GlideRequest<T> listener(RequestListener<T> requestListener) {
        // listener replaces any listeners already set, while addListener appends to them.
        return (GlideRequest<T>) super.listener(requestListener);
    }

    @Override
    public GlideRequest<T> addListener(RequestListener<T> requestListener) {
        return (GlideRequest<T>) super.addListener(requestListener);
    }

    @Override
    public GlideRequest<T> error(RequestBuilder<T> builder) {
        return (GlideRequest<T>) super.error(builder);
    }

    @Override
    public GlideRequest<T> error(Object placeholder) {
        return (GlideRequest<T>) super.error(placeholder);
    }

    @Override
    public GlideRequest<T> thumbnail(RequestBuilder<T> builder) {
        return (GlideRequest<T>) super.thumbnail(builder);
    }

    @Override
    @SafeVarargs
    public final GlideRequest<T> thumbnail(RequestBuilder<T>... builders) {
        // Declared final because @SafeVarargs is only allowed on methods that can't be overridden.
        return (GlideRequest<T>) super.thumbnail(builders);
    }

    @Override
    public GlideRequest<T> thumbnail(List<RequestBuilder<T>> builders) {
        return (GlideRequest<T>) super.thumbnail(builders);
    }

    @Override
    public GlideRequest<T> thumbnail(float sizeMultiplier) {
        // Loads the same model at that fraction of the target size first; for example 0.25 on a
        // 400x400 target loads a 100x100 thumbnail.
        return (GlideRequest<T>) super.thumbnail(sizeMultiplier);
    }

    @Override
    public GlideRequest<T> load(Object model) {
        // load only records the model; nothing is fetched until the request is started with into
        // or submit.
        return (GlideRequest<T>) super.load(model);
    }

    @Override
    public GlideRequest<T> load(Bitmap bitmap) {
        return (GlideRequest<T>) super.load(bitmap);
    }

    @Override
    public GlideRequest<T> load(Drawable drawable) {
        return (GlideRequest<T>) super.load(drawable);
    }

    @Override
    public GlideRequest<T> load(String string) {
        return (GlideRequest<T>) super.load(string);
    }

    @Override
    public GlideRequest<T> load(Uri uri) {
        return (GlideRequest<T>) super.load(uri);
    }

    @Override
    public GlideRequest<T> load(File file) {
        return (GlideRequest<T>) super.load(file);
    }

    @Override
    public GlideRequest<T> load(Integer resourceId) {
        return (GlideRequest<T>) super.load(resourceId);
    }

    @Override
    @Deprecated
    public GlideRequest<T> load(URL url) {
        return (GlideRequest<T>) super.load(url);
    }

    @Override
    public GlideRequest<T> load(byte[] model) {
        return (GlideRequest<T>) super.load(model);
    }

    @Override
    public GlideRequest<T> clone() {
        // The copy carries the same options and can be changed without affecting this builder; the
        // cast holds for the same reason as the other overrides.
        return (GlideRequest<T>) super.clone();
    }
}
