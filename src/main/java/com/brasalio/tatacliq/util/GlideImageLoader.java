package com.brasalio.tatacliq.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads the shop's images through Glide. In every call fitCenter scales the whole image into the
 * view (product shots) instead of Glide's default, and placeholder (0 for none) shows while the
 * image loads and when it fails.
 */
public final class GlideImageLoader {

    private GlideImageLoader() {
    }

    /** Null when the screen is already gone: Glide refuses to load for a destroyed activity. */
    @Nullable
    private static RequestManager with(Context context) {
        if (context == null || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return null;
        }
        return Glide.with(context);
    }

    private static <T> RequestBuilder<T> options(RequestBuilder<T> request, boolean fitCenter, int placeholder) {
        if (fitCenter) {
            request = request.fitCenter();
        }
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        return request;
    }

    public static void loadIntoView(Context context, ImageView imageView, String url, boolean fitCenter, int placeholder) {
        RequestManager glide = with(context);
        if (glide == null || imageView == null) {
            return;
        }
        options(glide.load(url), fitCenter, placeholder).into(imageView);
    }

    /** Any other view takes the image as its background. */
    public static void loadIntoView(Context context, View view, String url, boolean fitCenter, int placeholder) {
        if (view instanceof ImageView) {
            loadIntoView(context, (ImageView) view, url, fitCenter, placeholder);
            return;
        }
        RequestManager glide = with(context);
        if (glide == null || view == null) {
            return;
        }
        options(glide.load(url), fitCenter, placeholder).into(new CustomViewTarget<View, Drawable>(view) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                view.setBackground(errorDrawable);
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholderDrawable) {
                view.setBackground(placeholderDrawable);
            }
        });
    }

    public static void loadImage(Context context, ImageView imageView, String url, boolean fitCenter, int placeholder) {
        loadIntoView(context, imageView, url, fitCenter, placeholder);
    }

    public static void loadImageIntoView(Context context, ImageView imageView, String url, boolean fitCenter, int placeholder) {
        loadIntoView(context, imageView, url, fitCenter, placeholder);
    }

    /** The image fades in over the placeholder. */
    public static void loadIntoViewWithFade(Context context, ImageView imageView, String url, boolean fitCenter, int placeholder) {
        RequestManager glide = with(context);
        if (glide == null || imageView == null) {
            return;
        }
        options(glide.load(url), fitCenter, placeholder).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    /** The listener hears of the bitmap (or the failure) before the view shows it. */
    public static void loadIntoViewWithListener(Context context, ImageView imageView, String url, boolean fitCenter, int placeholder,
                                                RequestListener<Bitmap> listener) {
        RequestManager glide = with(context);
        if (glide == null || imageView == null) {
            return;
        }
        options(glide.asBitmap().load(url), fitCenter, placeholder).listener(listener).into(imageView);
    }

    /** The drawable goes to the caller's target instead of a view. */
    public static void loadIntoViewWithListener(Context context, String url, boolean fitCenter, int placeholder,
                                                CustomTarget<Drawable> target) {
        loadDrawable(context, url, fitCenter, placeholder, target);
    }

    public static void loadDrawable(Context context, String url, boolean fitCenter, int placeholder, CustomTarget<Drawable> target) {
        RequestManager glide = with(context);
        if (glide == null) {
            return;
        }
        options(glide.load(url), fitCenter, placeholder).into(target);
    }

    /** The bitmap fades in when the target shows it through the transition. */
    public static void loadBitmap(Context context, String url, boolean fitCenter, CustomTarget<Bitmap> target) {
        RequestManager glide = with(context);
        if (glide == null) {
            return;
        }
        options(glide.asBitmap().load(url), fitCenter, 0).transition(BitmapTransitionOptions.withCrossFade()).into(target);
    }

    public static void loadBitmapWithoutAnimation(Context context, String url, boolean fitCenter, CustomTarget<Bitmap> target) {
        RequestManager glide = with(context);
        if (glide == null) {
            return;
        }
        options(glide.asBitmap().load(url), fitCenter, 0).dontAnimate().into(target);
    }
}
