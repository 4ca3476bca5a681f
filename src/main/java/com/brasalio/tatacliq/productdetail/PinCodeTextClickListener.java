/*
 * Same action as PinCodeClickListener, attached to the pin code text instead. It clears
 * sellerDataLoaded, then calls ensureAddresses for the shipping holder.
 */
package com.brasalio.tatacliq.productdetail;

import android.view.View;

import com.brasalio.tatacliq.views.SafeClickListener;

class PinCodeTextClickListener extends SafeClickListener {

	final PinCodeObserver observer;

	PinCodeTextClickListener(PinCodeObserver observer) {
		this.observer = observer;
	}

	@Override
	public void onSafeClick(final View v) {
		observer.adapter.sellerDataLoaded = false;
		observer.adapter.ensureAddresses(observer.holder);
	}
}
