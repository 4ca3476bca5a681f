/*
 * Fills the similar brands row of a product detail page from a recommendation response. onNext
 * clears the adapter's similarItems and takes the first non-empty list in the response data. It
 * converts that list through Gson into JSONObjects, sets the title and header, and starts the logo
 * load. The objects then go to a two-column RecommendationAdapter3. A null response, a null
 * product, an exception while parsing or binding, and onError all remove the row from the
 * adapter's components.
 */
package com.brasalio.tatacliq.productdetail;

import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.adapters.RecommendationAdapter3;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.msd.MsdRecommendationResponse;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class RecommendationObserver
		implements Observer<MsdRecommendationResponse> {

	final ProductDetailAdapter adapter;
	final ProductDetailAdapter.SimilarBrandsViewHolder holder;
	final ProductDetail product;

	RecommendationObserver(ProductDetailAdapter adapter, ProductDetailAdapter.SimilarBrandsViewHolder holder,
	                       ProductDetail product) {
		this.adapter = adapter;
		this.holder = holder;
		this.product = product;
	}

	@Override
	public void onSubscribe(Disposable d) {

	}

	@Override
	public void onNext(MsdRecommendationResponse msdRecommendationResponse) {
		if (msdRecommendationResponse != null) {
			try {
				// The shared similarItems list is emptied before any parsing starts.
				adapter.similarItems.clear();
				for (Object object : msdRecommendationResponse.getData()) {
					// Entries that are not non-empty lists are skipped. The first list that passes
					// ends onNext through one of the returns below.
					if (object instanceof List && !GeneralUtils.isNullOrEmpty((List) object)) {
						// Gson writes the raw list back to JSON text so that org.json can read
						// each element as a JSONObject. An element that is not an object throws
						// and falls to the outer catch.
						String json = new Gson().toJson(object, new TypeToken<ArrayList<Object>>() {}.getType());
						JSONArray jsonArray = new JSONArray(json);
						List<JSONObject> responses = new ArrayList<>();
						for (int i = 0; i < jsonArray.length(); i++) {
							responses.add(jsonArray.getJSONObject(i));
						}
						holder.similarBrandsTitle.setText(adapter.context.getResources()
								.getString(R.string.similar_brands));
						holder.similarBrandsTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
						// With extra sections off, the header stays hidden, and so does its link
						// to the listing.
						if (adapter.isExtraSectionsEnabled()) {
							holder.similarBrandsHeader.setVisibility(View.VISIBLE);
							holder.similarBrandsHeader.setOnClickListener(new RecommendationClickListener(this));
						} else {
							holder.similarBrandsHeader.setVisibility(View.GONE);
						}
						try {
							// The logo uses the first image of the first gallery group. Any
							// exception in this block, including one from an empty inner list, is
							// swallowed by the catch below.
							if (product != null && product.getGalleryImagesList() != null
									&& !GeneralUtils.isNullOrEmpty(product.getGalleryImagesList())
									&& product.getGalleryImagesList()
									.get(0)
									.getGalleryImages() != null) {
								GlideImageLoader.loadBitmapWithoutAnimation(adapter.context,
										product.getGalleryImagesList()
												.get(0)
												.getGalleryImages()
												.get(0)
												.getValue(), false,
										new RecommendationImageTarget(this));
							}
						} catch (Exception e) {
							// the logo is optional, a failure here must not hide the recommendations
						}
						// A list that reaches this point has at least one element, so only a null
						// product takes the else branch.
						if (product != null && responses.size() > 0) {
							holder.similarBrandsRecycler.setVisibility(View.VISIBLE);
							holder.similarBrandsContainer.setVisibility(View.VISIBLE);
							adapter.attachSimilarBrandsScrollTracker(holder);
							// This local name shadows the field, which is why the outer adapter is
							// reached through this.adapter here.
							RecommendationAdapter3 adapter = new RecommendationAdapter3(this.adapter.context,
									responses, null, 1, ((ProductDetailActivity) this.adapter.context).getScreenName(),
									AnalyticsKeys.valueZero, product.getBrandName(), product, "PDP", this.adapter.initialized,
									false, null, "NA", product.getProductListingId());
							// Two-column grid. setHasFixedSize(false) lets the row resize as its
							// cards bind.
							holder.similarBrandsRecycler.setLayoutManager(
									new GridLayoutManager(this.adapter.context,
											2));
							holder.similarBrandsRecycler.setHasFixedSize(false);
							holder.similarBrandsRecycler.setAdapter(adapter);
							// only the first non-empty list is shown
							return;
						} else {
							// A null product drops this row from components, guarded by the same
							// position check as the error paths.
							if (holder.getAdapterPosition() > -1 && GeneralUtils
									.isLessThan(holder.getAdapterPosition(), this.adapter.components.size())) {
								this.adapter.components.remove(holder.getAdapterPosition());
							}
							return;
						}
					}
				}

			} catch (Exception e) {
				// Any parsing or binding failure is logged, and the row is dropped from
				// components.
				GeneralUtils.logError(adapter.context, e);
				if (holder.getAdapterPosition() > -1 && GeneralUtils
						.isLessThan(holder.getAdapterPosition(), adapter.components.size())) {
					adapter.components.remove(holder.getAdapterPosition());
				}
			}
		} else {
			if (holder.getAdapterPosition() > -1 && GeneralUtils
					.isLessThan(holder.getAdapterPosition(), adapter.components.size())) {
				adapter.components.remove(holder.getAdapterPosition());
			}
		}
	}

	@Override
	public void onError(Throwable e) {
		// A failed request drops the row the same way, but only if the holder still has a valid
		// position.
		if (holder.getAdapterPosition() > -1 && GeneralUtils
				.isLessThan(holder.getAdapterPosition(), adapter.components.size())) {
			adapter.components.remove(holder.getAdapterPosition());
		}
	}

	@Override
	public void onComplete() {

	}
}
