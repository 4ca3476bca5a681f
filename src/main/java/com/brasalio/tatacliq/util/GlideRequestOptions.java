/*
 * Narrows the return type of inherited Glide request-option builder methods. Each override passes
 * its arguments unchanged to the superclass method and casts the result to GlideRequestOptions, so
 * callers can chain calls on this type without casting at each step. No override adds state or
 * behaviour of its own, and only S discards the superclass result and returns this. The casts hold
 * only while the superclass returns this object or another object whose runtime class is
 * GlideRequestOptions.
 */
package com.brasalio.tatacliq.util;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.c;
import com.bumptech.glide.load.d;
import com.bumptech.glide.load.engine.i_2;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.a;
import com.bumptech.glide.request.e_2;

/**
 * Being final, every instance has exactly this runtime class, which is the class each cast below
 * targets. Implementing Cloneable lets the Object.clone copy proceed instead of throwing
 * CloneNotSupportedException.
 */
public final class GlideRequestOptions extends e_2 implements Cloneable {
    @Override
    public GlideRequestOptions m(int errorDrawable) {
        return (GlideRequestOptions) super.m(errorDrawable);
    }

    @Override
    public GlideRequestOptions o(DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.o(decodeFormat);
    }

    @Override
    public GlideRequestOptions S() {
        // Unlike the other overrides, the superclass return value is ignored and this instance is
        // returned, so the chain always continues on the same object.
        super.S();
        return this;
    }

    @Override
    public GlideRequestOptions T() {
        return (GlideRequestOptions) super.T();
    }

    @Override
    public GlideRequestOptions U() {
        return (GlideRequestOptions) super.U();
    }

    @Override
    public GlideRequestOptions V() {
        return (GlideRequestOptions) super.V();
    }

    @Override
    public GlideRequestOptions Y(int overrideWidth, int overrideHeight) {
        return (GlideRequestOptions) super.Y(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequestOptions Z(int drawable) {
        return (GlideRequestOptions) super.Z(drawable);
    }

    @Override
    public GlideRequestOptions a0(Priority priority) {
        return (GlideRequestOptions) super.a0(priority);
    }

    @Override
    public <Y> GlideRequestOptions f0(d<Y> option, Y value) {
        return (GlideRequestOptions) super.f0(option, value);
    }

    @Override
    public GlideRequestOptions g0(c key) {
        return (GlideRequestOptions) super.g0(key);
    }

    @Override
    public GlideRequestOptions h0(float sizeMultiplier) {
        return (GlideRequestOptions) super.h0(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions i0(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.i0(skipMemoryCache);
    }

    @Override
    public GlideRequestOptions j0(h_2<Bitmap> transformation) {
        return (GlideRequestOptions) super.j0(transformation);
    }

    @Override
    public GlideRequestOptions n0(boolean isTransformationRequired) {
        return (GlideRequestOptions) super.n0(isTransformationRequired);
    }

    @Override
    public GlideRequestOptions c(a<?> other) {
        return (GlideRequestOptions) super.c(other);
    }

    @Override
    public GlideRequestOptions d() {
        return (GlideRequestOptions) super.d();
    }

    @Override
    public GlideRequestOptions e() {
        return (GlideRequestOptions) super.e();
    }

    @Override
    public GlideRequestOptions f() {
        return (GlideRequestOptions) super.f();
    }

    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions h(Class<?> resourceClass) {
        return (GlideRequestOptions) super.h(resourceClass);
    }

    @Override
    public GlideRequestOptions i(i_2 diskCacheStrategy) {
        return (GlideRequestOptions) super.i(diskCacheStrategy);
    }

    @Override
    public GlideRequestOptions k() {
        return (GlideRequestOptions) super.k();
    }

    @Override
    public GlideRequestOptions l(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.l(strategy);
    }
}
