/*
 * Glide target that puts a loaded bitmap into the similar brands logo of the observer's holder.
 * Clearing does nothing, so the view keeps the last bitmap it was given.
 */
package com.brasalio.tatacliq.productdetail;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class RecommendationImageTarget extends CustomTarget<Bitmap> {

	final RecommendationObserver observer;

	RecommendationImageTarget(RecommendationObserver observer) {
		this.observer = observer;
	}

	@Override
	public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
		observer.holder.similarBrandsLogo.setImageBitmap(resource);

	}

	@Override
	public void onLoadCleared(Drawable placeholder) {

	}
}
