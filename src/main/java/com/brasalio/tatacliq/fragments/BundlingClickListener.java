/*
 * Click handler for the bundle total bar. It holds the TotalBundlingObserver that created it and
 * the total that observer received, and a tap asks the observer's ProductDetailFragment2 to show
 * the bundle price sheet with the observer's items and flag.
 */
package com.brasalio.tatacliq.fragments;

import android.view.View;

import com.brasalio.tatacliq.model.TotalBundlingAmount;

class BundlingClickListener implements View.OnClickListener {
    final TotalBundlingObserver observer;

    final TotalBundlingAmount.TotalBundling bundling;

    BundlingClickListener(TotalBundlingObserver totalBundlingObserver, TotalBundlingAmount.TotalBundling bundling) {
        this.observer = totalBundlingObserver;
        this.bundling = bundling;
    }

    @Override
    public void onClick(View view) {
        this.observer.productDetailFragment.showBundlePriceSheet(this.observer.items, this.bundling, this.observer.flag);
    }
}
