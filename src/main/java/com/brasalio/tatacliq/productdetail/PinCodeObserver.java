/*
 * Receives the pin code serviceability response for the shipping row of a product detail page and
 * updates that row, the activity and analytics from it. onNext hides the progress overlay and
 * writes a label into the pin code field. It wires the field and its button to re-run address
 * loading, passes the seller list to the adapter's bindSellers, and sets page visibility from the
 * winning seller's serviceability. A finishing activity, a null response or an error removes the
 * shipping row from the adapter's components. onComplete enables analytics and tracks the product
 * view.
 */
package com.brasalio.tatacliq.productdetail;

import android.text.TextUtils;

import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.PinCodeResponseListOfDataList;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class PinCodeObserver
		implements Observer<PinCodeResponseListOfDataList> {

	final ProductDetailAdapter adapter;
	final ProductDetailAdapter.ShippingViewHolder holder;
	final ProductDetail product;
	/**
	 * When true, each handled response also records a pin code change event.
	 */
	final boolean trackChange;
	/**
	 * Passed through to the pin code change event only.
	 */
	final boolean expressFlag;

	PinCodeObserver(ProductDetailAdapter adapter, ProductDetailAdapter.ShippingViewHolder holder,
	                ProductDetail product, boolean trackChange, boolean expressFlag) {
		this.adapter = adapter;
		this.holder = holder;
		this.product = product;
		this.trackChange = trackChange;
		this.expressFlag = expressFlag;
	}

	@Override
	public void onSubscribe(Disposable d) {

	}

	@Override
	public void onNext(PinCodeResponseListOfDataList pinCodeResponse) {
		((ProductDetailActivity) adapter.context).hideProgressHUD();
		if ((ProductDetailActivity) adapter.context != null && (
				!((ProductDetailActivity) adapter.context).isFinishing() && pinCodeResponse != null)) {
			// With a city and a product code C, the label reads "city, C". Without a city it is C
			// alone.
			String pincode = !TextUtils.isEmpty(pinCodeResponse.getCity())
					? String.format("%s, %s",
					pinCodeResponse.getCity(), ((ProductDetailActivity) adapter.context).getProductCode())
					: ((ProductDetailActivity) adapter.context).getProductCode();
			holder.pinCodeInput.setText(pincode);
			// Both listeners keep this observer, so a later click reaches the same adapter and
			// holder.
			holder.pinCodeButton.setOnClickListener(new PinCodeClickListener(this));
			holder.pinCodeInput.setOnClickListener(new PinCodeTextClickListener(this));
			// A non-serviceability message, when present, is handed to setPendingSizeCode.
			if (!TextUtils.isEmpty(pinCodeResponse.getProductNotServiceabilityMessage())) {
				((ProductDetailActivity) adapter.context)
						.setPendingSizeCode(pinCodeResponse.getProductNotServiceabilityMessage());
			}
			if (!GeneralUtils.isNullOrEmpty(pinCodeResponse.getListOfDataList())) {
				// Only the first data list entry is read. Its seller list goes to the activity,
				// and the pin code sheet is shown only while the detail fragment has a view; then
				// sellers are bound. With no seller list, bindSellers receives null.
				if (GeneralUtils.isLessThan(0, pinCodeResponse.getListOfDataList().size()) && !GeneralUtils
						.isNullOrEmpty(pinCodeResponse.getListOfDataList().get(0).getValue().getPincodeListResponse())) {
					((ProductDetailActivity) adapter.context)
							.setPinCodeResponses(pinCodeResponse.getListOfDataList().get(0).getValue()
									.getPincodeListResponse());
					if (!((ProductDetailActivity) adapter.context).isFinishing()
							&& ((ProductDetailActivity) adapter.context).detailFragment != null
							&& ((ProductDetailActivity) adapter.context).detailFragment.getView() != null) {
						((ProductDetailActivity) adapter.context).showPincodeSheet();
					}
					adapter.bindSellers(pinCodeResponse, holder, false, product);
				} else {
					adapter.bindSellers(null, holder, false, product);
				}
				if (pinCodeResponse.getListOfDataList().get(0).getValue() != null
						&& pinCodeResponse.getListOfDataList()
						.get(0).getValue().getPincodeListResponse() != null) {
					for (PinCodeResponse response : pinCodeResponse.getListOfDataList().get(0).getValue()
							.getPincodeListResponse()) {
						// Each seller whose USSID matches the product's winning USSID sets page
						// visibility: true for "Y" in any case, false for any other value. A null
						// flag leaves it unchanged.
						if (response.getUssid().equals(product.getWinningUssID())) {
							if (response.getIsServicable() != null) {
								((ProductDetailActivity) adapter.context).setPageVisible(response
										.getIsServicable().equalsIgnoreCase("Y"));
							}
						}
					}
				}
			} else {
				adapter.bindSellers(null, holder, false, product);
			}
			if (trackChange) {
				// The saved pin code falls back to a fixed default when none is stored. The bundle
				// flag is true only when the product is not all out of stock and the activity is
				// showing a bundle.
				AnalyticsTracker.trackPinCodeChangeCompleted(adapter.context,
						((ProductDetailActivity) adapter.context).getScreenName(), "PDP", AppPreferences.getInstance(
								((ProductDetailActivity) adapter.context)).getString("saved_pin_code", "110001"),
						!product.isAllOOStock() && ((ProductDetailActivity) adapter.context).isShowingBundle(),
						((ProductDetailActivity) adapter.context).getCategoryName2(), product.getProductCategoryName(),
						product.getProductCategoryId(), product.getProductListingId(), null,
						expressFlag, ProductDetailActivity.deliveryErrorMessage);
			}
		} else {
			// The position is checked before removal because a detached holder reports -1 and the
			// components list may have shrunk since bind.
			if (holder.getAdapterPosition() > -1 && GeneralUtils
					.isLessThan(holder.getAdapterPosition(), adapter.components.size())) {
				adapter.components.remove(holder.getAdapterPosition());
				adapter.notifyItemRemovedSafely(holder.getAdapterPosition());
			}
		}
	}

	@Override
	public void onError(Throwable e) {
		if (holder.getAdapterPosition() > -1 && GeneralUtils
				.isLessThan(holder.getAdapterPosition(), adapter.components.size())) {
			adapter.components.remove(holder.getAdapterPosition());
			adapter.notifyItemRemovedSafely(holder.getAdapterPosition());
		}
		((ProductDetailActivity) adapter.context).hideProgressHUD();
		// Sellers are bound with null, so the holder is refreshed with no seller data before the
		// error is passed to the activity.
		adapter.bindSellers(null, holder, false, product);
		((ProductDetailActivity) adapter.context)
				.handleRetrofitError(e,
						((ProductDetailActivity) adapter.context).getScreenName(), "PDP");
	}

	@Override
	public void onComplete() {
		((ProductDetailActivity) adapter.context).hideProgressHUD();
		// Analytics are enabled only once the pin code stream completes, and the product view is
		// tracked right after.
		adapter.analyticsEnabled = true;
		adapter.trackProductView();
	}
}
