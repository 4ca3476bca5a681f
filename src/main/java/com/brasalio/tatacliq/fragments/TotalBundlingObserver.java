/*
 * Receives the bundle total for ProductDetailFragment2 and shows it in the product detail
 * activity's total bar. onNext hides the HUD, writes the item count and payable amount, shows the
 * bar only while at least one of the fragment's four bundle item views is visible, and attaches a
 * BundlingClickListener that holds this observer and the total. The activity is read from the
 * static ProductDetailFragment2.productDetailActivity. onNext does nothing when that activity is
 * null or finishing, and onError and onComplete only hide the HUD.
 */
package com.brasalio.tatacliq.fragments;

import android.view.View;
import android.widget.TextView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.TotalBundlingAmount;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

class TotalBundlingObserver implements Observer<TotalBundlingAmount.TotalBundling> {
    final ProductDetailFragment2 productDetailFragment;

    /**
     * items and flag are not used here; BundlingClickListener reads them and passes them to
     * showBundlePriceSheet.
     */
    final ArrayList items;

    final boolean flag;

    TotalBundlingObserver(ProductDetailFragment2 productDetailFragment, ArrayList items, boolean flag) {
        this.productDetailFragment = productDetailFragment;
        this.items = items;
        this.flag = flag;
    }

    @Override
    public void onSubscribe(Disposable bVar) {
    }

    @Override
    public void onNext(final TotalBundlingAmount.TotalBundling totalBundling) {
        if (ProductDetailFragment2.productDetailActivity == null || ProductDetailFragment2.productDetailActivity.isFinishing()) {
            return;
        }
        // A count of 3 gives "Total Payable (3 items):   ", and the amount view shows the payable
        // amount formatted without decimals.
        ProductDetailFragment2.productDetailActivity.hideProgressHUD();
        ((TextView) ProductDetailFragment2.productDetailActivity.findViewById(R.id.tv_total_bundle)).setText("Total Payable (" + totalBundling.getBundlingItemcount() + " items):   ");
        ((TextView) ProductDetailFragment2.productDetailActivity.findViewById(R.id.tv_bundle_total_amount)).setText(totalBundling.getPaybleAmount().getFormattedValueNoDecimal());
        if (this.productDetailFragment.bundleItemOneTitle.getVisibility() == View.VISIBLE || this.productDetailFragment.bundleItemTwoLabel.getVisibility() == View.VISIBLE || this.productDetailFragment.bundleItemThreeLabel.getVisibility() == View.VISIBLE || this.productDetailFragment.bundleItemFourTitle.getVisibility() == View.VISIBLE) {
            ProductDetailFragment2.productDetailActivity.findViewById(R.id.bundle_total_amount_container).setVisibility(View.VISIBLE);
        } else {
            ProductDetailFragment2.productDetailActivity.findViewById(R.id.bundle_total_amount_container).setVisibility(View.GONE);
        }

        // Replaces the listener on every emission, so a tap always opens the sheet for the latest
        // total.
        ProductDetailFragment2.productDetailActivity.findViewById(R.id.bundle_total_amount_container).setOnClickListener(
                new BundlingClickListener(this, totalBundling));
    }

    @Override
    public void onError(Throwable th) {
        // Hides the HUD on failure; the total bar keeps whatever it showed before.
        if (ProductDetailFragment2.productDetailActivity != null) {
            ProductDetailFragment2.productDetailActivity.hideProgressHUD();
        }
    }

    @Override
    public void onComplete() {
        if (ProductDetailFragment2.productDetailActivity != null) {
            ProductDetailFragment2.productDetailActivity.hideProgressHUD();
        }
    }
}
