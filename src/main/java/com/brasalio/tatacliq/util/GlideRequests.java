/*
 * Request manager subclass that hands out GlideRequest builders instead of the superclass type. h
 * constructs one directly, passing this manager and the inherited fields a and b, while the other
 * overrides cast whatever the superclass returns. z passes the superclass only GlideRequestOptions
 * instances.
 */
package com.brasalio.tatacliq.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.g_2;
import com.bumptech.glide.k.h_2;
import com.bumptech.glide.request.e_2;

import java.io.File;

public class GlideRequests extends g_2 {
    public GlideRequests(
            com.bumptech.glide.c glide,
            h_2 lifecycle,
            com.bumptech.glide.k.m_2 requestTracker,
            Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> h(Class<ResourceType> modelClass) {
        // Each call returns a new builder, never a cached one; the requested class becomes the
        // builder's transcode class.
        return new GlideRequest<>(a, this, modelClass, b);
    }

    @Override
    public GlideRequest<Bitmap> i() {
        return (GlideRequest<Bitmap>) super.i();
    }

    @Override
    public GlideRequest<Drawable> j() {
        return (GlideRequest<Drawable>) super.j();
    }

    @Override
    public GlideRequest<com.bumptech.glide.load.k.g.c> k() {
        return (GlideRequest<com.bumptech.glide.load.k.g.c>) super.k();
    }

    @Override
    public GlideRequest<Drawable> q(Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.q(bitmap);
    }

    @Override
    public GlideRequest<Drawable> r(File file) {
        return (GlideRequest<Drawable>) super.r(file);
    }

    @Override
    public GlideRequest<Drawable> s(Integer integer) {
        return (GlideRequest<Drawable>) super.s(integer);
    }

    public GlideRequest<Drawable> load(Object model) {
        // Public name for t, with the same Drawable cast as the typed overloads.
        return (GlideRequest<Drawable>) super.t(model);
    }

    @Override
    public GlideRequest<Drawable> u(String string) {
        return (GlideRequest<Drawable>) super.u(string);
    }

    @Override
    protected void z(e_2 options) {
        // Options that are already of the app type pass through as they are.
        if (options instanceof GlideRequestOptions) {
            super.z(options);
        } else {
            // Wrap plain options in the app's own options type
            super.z(new GlideRequestOptions().c(options));
        }
    }
}
