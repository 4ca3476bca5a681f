/*
 * Click handler for the similar brands header. It opens the listing screen for the observer
 * product's listing id, and does nothing when that product is null.
 */
package com.brasalio.tatacliq.productdetail;

import android.view.View;

import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.views.SafeClickListener;

class RecommendationClickListener extends SafeClickListener {

	final RecommendationObserver observer;

	RecommendationClickListener(RecommendationObserver observer) {
		this.observer = observer;
	}

	@Override
	public void onSafeClick(View v) {
		if (observer.product != null) {
			((ProductDetailActivity) observer.adapter.context)
					.openMsdPlp(observer.product.getProductListingId(), "", "0");
		}
	}
}
