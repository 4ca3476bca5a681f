/*
 * Click handler for the pin code button. It clears the adapter's sellerDataLoaded flag, then calls
 * ensureAddresses for the observer's shipping holder.
 */
package com.brasalio.tatacliq.productdetail;

import android.view.View;

import com.brasalio.tatacliq.views.SafeClickListener;

class PinCodeClickListener extends SafeClickListener {

	final PinCodeObserver observer;

	PinCodeClickListener(PinCodeObserver observer) {
		this.observer = observer;
	}

	@Override
	public void onSafeClick(View v) {
		observer.adapter.sellerDataLoaded = false;
		observer.adapter.ensureAddresses(observer.holder);
	}
}
