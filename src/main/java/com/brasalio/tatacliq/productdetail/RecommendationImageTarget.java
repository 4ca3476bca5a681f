package com.brasalio.tatacliq.productdetail;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.h.c;
import com.bumptech.glide.request.i.b;

/**
 * Puts the loaded bitmap into the holder's similar-brands logo. The other override leaves the view
 * unchanged.
 */
class RecommendationImageTarget extends c<Bitmap> {

	final RecommendationObserver observer;

	RecommendationImageTarget(RecommendationObserver observer) {
		this.observer = observer;
	}

	@Override
	public void d(Bitmap resource, b<? super Bitmap> transition) {
		observer.holder.similarBrandsLogo.setImageBitmap(resource);

	}

	@Override
	public void c(Drawable placeholder) {

	}
}
