/*
 * Request builder subclass whose overrides call the superclass and return GlideRequest rather than
 * the superclass type, so chained calls keep this type. Most overrides cast the superclass result,
 * while o0, D0, F0 and G0 discard it and return this. autoClone and addListener add readable names
 * that forward to n and B0. Instances come only through the package-private constructor, as
 * GlideRequests.h uses it.
 */
package com.brasalio.tatacliq.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.c;
import com.bumptech.glide.f_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.a;
import com.bumptech.glide.request.d;

import java.io.File;

public class GlideRequest<TranscodeType> extends f_2<TranscodeType> implements Cloneable {
    /**
     * Package-private, so only code in this package can construct it; arguments pass straight to
     * the superclass.
     */
    GlideRequest(c glide, g_2 requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    @Override
    public GlideRequest<TranscodeType> o0(d<TranscodeType> requestListener) {
        // The superclass return value is ignored, so the chain continues on this object even if
        // the superclass returned another one.
        super.o0(requestListener);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> c(a<?> o) {
        // The cast holds only while the superclass returns a GlideRequest; otherwise it throws
        // ClassCastException at this point.
        return (GlideRequest<TranscodeType>) super.c(o);
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        // Overridden only to narrow the return type for callers that keep chaining after cloning.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequest<TranscodeType> h(Class<?> clazz) {
        return (GlideRequest<TranscodeType>) super.h(clazz);
    }

    @Override
    public GlideRequest<TranscodeType> i(com.bumptech.glide.load.engine.i_2 diskCacheStrategy) {
        return (GlideRequest<TranscodeType>) super.i(diskCacheStrategy);
    }

    @Override
    public GlideRequest<TranscodeType> k() {
        return (GlideRequest<TranscodeType>) super.k();
    }

    @Override
    public GlideRequest<TranscodeType> l(DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.l(strategy);
    }

    @Override
    public GlideRequest<TranscodeType> m(int resourceId) {
        return (GlideRequest<TranscodeType>) super.m(resourceId);
    }

    public GlideRequest<TranscodeType> autoClone() {
        // Has no @Override: it is a public name for the superclass's n, with the same cast as the
        // overrides.
        return (GlideRequest<TranscodeType>) super.n();
    }

    public GlideRequest<TranscodeType> addListener(d<TranscodeType> requestListener) {
        // Public name for B0; unlike o0, it returns the superclass result cast rather than this.
        return (GlideRequest<TranscodeType>) super.B0(requestListener);
    }

    @Override
    public GlideRequest<TranscodeType> C0(Bitmap resource) {
        return (GlideRequest<TranscodeType>) super.C0(resource);
    }

    @Override
    public GlideRequest<TranscodeType> D0(File model) {
        // Like o0, returns this after the superclass call. The Object and String overloads follow
        // this pattern, while the Integer and Bitmap ones cast the result.
        super.D0(model);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> E0(Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.E0(resourceId);
    }

    @Override
    public GlideRequest<TranscodeType> F0(Object model) {
        super.F0(model);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> G0(String string) {
        super.G0(string);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> T() {
        return (GlideRequest<TranscodeType>) super.T();
    }

    @Override
    public GlideRequest<TranscodeType> U() {
        return (GlideRequest<TranscodeType>) super.U();
    }

    @Override
    public GlideRequest<TranscodeType> V() {
        return (GlideRequest<TranscodeType>) super.V();
    }

    @Override
    public GlideRequest<TranscodeType> Y(int width, int height) {
        // Parameters are passed through unchanged; no width or height checks happen at this level.
        return (GlideRequest<TranscodeType>) super.Y(width, height);
    }

    @Override
    public GlideRequest<TranscodeType> Z(int resourceId) {
        return (GlideRequest<TranscodeType>) super.Z(resourceId);
    }

    @Override
    public GlideRequest<TranscodeType> a0(Priority priority) {
        return (GlideRequest<TranscodeType>) super.a0(priority);
    }

    @Override
    public <Y> GlideRequest<TranscodeType> f0(com.bumptech.glide.load.d<Y> option, Y value) {
        return (GlideRequest<TranscodeType>) super.f0(option, value);
    }

    @Override
    public GlideRequest<TranscodeType> g0(com.bumptech.glide.load.c key) {
        return (GlideRequest<TranscodeType>) super.g0(key);
    }

    @Override
    public GlideRequest<TranscodeType> h0(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.h0(sizeMultiplier);
    }

    @Override
    public GlideRequest<TranscodeType> i0(boolean useAnimationPool) {
        return (GlideRequest<TranscodeType>) super.i0(useAnimationPool);
    }

    @Override
    public GlideRequest<TranscodeType> j0(h_2<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.j0(transformation);
    }

    @Override
    public GlideRequest<TranscodeType> n0(boolean skipMemoryCache) {
        return (GlideRequest<TranscodeType>) super.n0(skipMemoryCache);
    }
}
