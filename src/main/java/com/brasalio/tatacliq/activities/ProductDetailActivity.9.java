package com.brasalio.tatacliq.activities;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.productdetail.ProductDetailAdapter;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.fragments.ProductDetailFragment;
import com.brasalio.tatacliq.fragments.RatingReviewFragment;
import com.brasalio.tatacliq.checkout.ExchangeInfoSheet;
import com.brasalio.tatacliq.checkout.OfferCalloutFragment;
import com.brasalio.tatacliq.checkout.ProductVariantDialog;
import com.brasalio.tatacliq.listeners.CartCountListener;
import com.brasalio.tatacliq.model.ApplianceExchange;
import com.brasalio.tatacliq.model.ApplianceExchangePincodeResponse;
import com.brasalio.tatacliq.model.CustomerWishLists;
import com.brasalio.tatacliq.model.MsdFilter;
import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.PinCodeResponseListOfDataList;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.Sizelink;
import com.brasalio.tatacliq.model.msd.MsdDataNew;
import com.brasalio.tatacliq.model.msd.MsdRecommendationResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.tracking.AnalyticsTracker;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends LocationActivity implements
        AppBarLayout.OnOffsetChangedListener, CartCountListener,
        DisplayUnitListener {

	/**
	 * This static is shared by every instance. shareProduct reads it, not the product field.
	 */
	public static ProductDetail productDetail = new ProductDetail();
	public AppCompatTextView addToBagButton;
	public ProductDetail product;
	public ArrayList<Sizelink> sizeLinks = null;
	public HashMap<String, Sizelink> sizeLinkMap = null;
	public int bundleCount2 = 0;
	public String category = "";
    public ProductVariantDialog detailFragment;
	public boolean isClickAndCollect = false;
	public boolean isAvailable = false;
	String listingSource;
	String pageSource;
	ArrayList<ProductDetail> bundleList = new ArrayList<ProductDetail>();
	HashMap<String, ProductDetail> productCache = new HashMap<String, ProductDetail>();
	TextView bundleSavingsText;
    double lastScrollRatio;
	public boolean buyNowMode;
	public int selectedIndex;
	String customerId;
	private ApplianceExchangePincodeResponse applianceExchangePincode;
	private Boolean isApplianceExchangeAvailable;
	private Boolean isFreeShipping;
	private Boolean isExpressDelivery;
	private Boolean isExchangeable;
	private boolean isSwatchesVisible;
	private boolean isRecommendationsReady;
	private boolean deliverable;
	private Integer discountAmount;
	private int bundleMin;
    private boolean isWishListed;
	private boolean isFirstShown;
	private TextView emptyMessage;
	private RelativeLayout emptyLayout;
	private RelativeLayout contentLayout;
    public boolean hasMoreRecommendations;
	private ProductDetailAdapter componentAdapter;
	private AppCompatTextView addToBagText;
	private ProductDetailFragment pdpFragment;
	private int defaultItemCount;
	private ImageView wishListIcon;
	private PinCodeResponseListOfDataList pinCodeData;
	public OfferCalloutFragment dataListener;
	public ExchangeInfoSheet actionListener;
	private BroadcastReceiver ratingReceiver;
	public boolean isLoading;

	/**
	 * Adds the product to bundleList when a serviceable response for its seller appears in the
	 * first entry of the pincode data. count is only logged.
	 */
	public void addServiceableSeller(ProductDetail product,
                                     PinCodeResponseListOfDataList pinCodeData, String UssID, String pinCode, String name, String addx1, int count, int pos, boolean isFinal) {
        // Gives up and hides the progress HUD when the product has neither other sellers nor a
        // winning seller name, or the pincode data has no response list.
        if (product == null || (GeneralUtils.isNullOrEmpty(product.getOtherSellers()) && TextUtils.isEmpty(product.getWinningSellerName()))|| pinCodeData == null || pinCodeData.getListOfDataList() == null || pinCodeData.getListOfDataList().get(0).getValue().getPincodeListResponse() == null) {
            hideProgressHUD();
            return;
        }
        // the product is added once for the first serviceable response of the given seller
        for (PinCodeResponse response : pinCodeData.getListOfDataList().get(0).getValue().getPincodeListResponse()) {
            if (response.getUssid().contains(UssID)
                    && response.getIsServicable()
                        .equalsIgnoreCase("Y")) {
                Logger.logWarning("Products", product.getProductName() + "Count -----" + count);
                bundleList.add(product);
                break;
            }

        }
    }

	/**
	 * Returns isFreeShipping. It is boxed, so it is null until set, and callers that unbox it must
	 * allow for that.
	 */
	public Boolean getPinCodeVerified() {
		return isFreeShipping;
	}

	public void setPageVisible(boolean newValue) {
		isFirstShown = newValue;
	}

	public boolean isRecommendationsReady() {
		return isRecommendationsReady;
	}

	public void styleSpinner(boolean enable, Spinner spinner) {
		if (spinner != null) {
            // color holds a drawable resource id: a green border when enabled, a plain border
            // otherwise.
            int color = enable ? R.drawable.color_green_border_18_no_tint : R.drawable.color_border_18_no_tint;
			spinner.setBackgroundResource(color);
			spinner.setPadding(0, 4, 0, 4);
		}
	}

    /**
     * Returns isExpressDelivery. It is boxed and null until set, and it is unboxed in
     * fetchBrandInfoAndSimilar.
     */
    public Boolean getSimilarProductsMode() {
        return isExpressDelivery;
    }

    public void updateActionButtons(boolean enable) {
		setButtonsEnabled(enable);
		// Disabled buttons are dimmed to 40% opacity; enabled ones are fully opaque.
		addToBagButton.setAlpha(enable ? 1f : 0.4f);
		addToBagText.setAlpha(!enable ? 0.4f : 1f);
	}

	/**
	 * The offer needs both the cached config and the pincode result, and either request may finish
	 * first. Whichever finishes second shows the offer. The config is fetched only when the cached
	 * string does not parse to a config.
	 */
	public void fetchApplianceExchangeDetails() {
		Gson gson = new Gson();
		ApplianceExchange config = gson.fromJson(
                AppPreferences.getInstance(this).getString2("APPLIANCE_EXCHANGE_API", ""), ApplianceExchange.class);
		if (config == null) {
			// Errors are ignored and nothing is stored, so the next call fetches the config again.
			final CompositeDisposable disposable = new CompositeDisposable();
			HttpService.getInstance()
					.getApplianceExchangeDetails(
							"https://assets.example/adminstatic/js/appliance_exchange_v1.json")
					.z(Schedulers.b()).p(AndroidSchedulers.mainThread())
					.a(new Observer<ApplianceExchange>() {

						@Override
						public void onNext(ApplianceExchange config) {
							AppPreferences.getInstance(
                                    getApplicationContext()).putString2("APPLIANCE_EXCHANGE_API", new Gson().toJson(config));
							if (applianceExchangePincode != null) {
								showApplianceExchangeOffer();
							}
						}

						@Override
						public void onError(Throwable e) {
						}

						@Override
						public void onComplete() {
							if (!disposable.isDisposed()) {
								disposable.dispose();
							}
						}

						@Override
						public void onSubscribe(Disposable d) {
							disposable.b(d);
						}
					});
		}
	}

	public boolean isPincodeLoaded() {
		return deliverable;
	}

	public void shareProduct() {
		if (productDetail != null) {
			GeneralUtils
                    .shareContent(this, productDetail.getSharedText());

            com.brasalio.tatacliq.analytics3.AnalyticsEvents
					.logSocialShare(productDetail.getProductListingId(),
							listingSource);
			com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackShare(
					this, productDetail.getProductListingId(),
					productDetail.getProductName());
			com.brasalio.tatacliq.analytics2.CleverTapEvents
					.trackProductShared(productDetail);
			com.brasalio.tatacliq.analytics2.AnalyticsEvents
					.logProductShared(this, productDetail);
		}

	}

	/**
	 * The pincode result is stored before the cache is checked, so a config fetch that lands later
	 * can still show the offer. The product must be non-null here.
	 */
	public void checkApplianceExchangePincode() {

		final CompositeDisposable disposable = new CompositeDisposable();
		HttpService.getInstance()
				.checkAppliancePincode(
						getProductCode(), product.getProductListingId())
				.z(Schedulers.b()).p(AndroidSchedulers.mainThread())
				.a(new Observer<ApplianceExchangePincodeResponse>() {

					@Override
					public void onNext(ApplianceExchangePincodeResponse config) {
						applianceExchangePincode = config;
						Gson gson = new Gson();
						ApplianceExchange exchange = gson.fromJson(
                                AppPreferences.getInstance(getApplicationContext()).getString2("APPLIANCE_EXCHANGE_API", ""), ApplianceExchange.class);
						if (exchange != null) {
							showApplianceExchangeOffer();
						}
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onComplete() {
						if (!disposable.isDisposed()) {
							disposable.dispose();
						}
					}

					@Override
					public void onSubscribe(Disposable d) {
						disposable.b(d);
					}
				});
	}

	public boolean isSwatchesVisible() {
		return isSwatchesVisible;
	}

	/**
	 * Product and category ids are attached only when non-empty. The search flag is always false
	 * and the profile id is always empty.
	 */
	public void openMsdPlp(String prodId, String catId, String tag) {
		Intent intent = new Intent(ProductDetailActivity.this,
                MSDDrivenPLPActivity.class);
		if (!TextUtils.isEmpty(prodId)) {
			intent.putExtra("INTENT_MSD_PLP_PRODID", prodId);
		}
		if (!TextUtils.isEmpty(catId)) {
			intent.putExtra("INTENT_MSD_PLP_CATID", catId);
		}
		intent.putExtra("INTENT_PARAM_IS_FROM_SEARCH_VIEW", false);
		intent.putExtra("INTENT_PARAM_MSD_WIDGET_ID", tag);
		intent.putExtra("INTENT_PARAM_MSD_PROFILE_ID", "");
		startActivity(intent);
	}

	public void refreshDetailView() {
		if (componentAdapter != null) {
			componentAdapter.refreshViews();
		}
	}

	/**
	 * Boxed and null until set; fetchSizeRecommendations unboxes it.
	 */
	public Boolean isApplianceExchangeAvailable() {
		return isApplianceExchangeAvailable;
	}

	/**
	 * An attached dialog is rebound with the current product and pincode responses instead of a
	 * second instance being shown.
	 */
	public void showPincodeSheet() {
		if (isFinishing() || componentAdapter == null) {
			return;
        }
        if (detailFragment != null && detailFragment.isAdded()) {
			detailFragment.bindProduct(product, getPinCodeResponses(), isAvailable);
			return;
		}
		detailFragment = ProductVariantDialog.newInstance(product, getPinCodeResponses(), isAvailable);
        if (!getSupportFragmentManager().N0()) {
			FragmentTransaction transaction = getSupportFragmentManager().m();
            detailFragment.show(transaction, detailFragment.getTag());
		}
	}

	/**
	 * Does nothing unless the variant dialog is attached.
	 */
	public void updatePincodeSheet(boolean enable) {
		if (isFinishing() || componentAdapter == null) {
			return;
		}
        if (detailFragment != null && detailFragment.isAdded()) {
			detailFragment.setBagButtonEnabled(enable);
		}
	}

    /**
     * The item count used when appliance exchange is available.
     */
    public int getRecommendationLimit() {
        return defaultItemCount;
    }

	/**
	 * ratingReceiver is registered on every call. A failure to register is only printed and does
	 * not stop the fragment from being added.
	 */
	public void showRatingFragment(ProductDetail detail) {
		if (detail == null) {
			return;
		}
		try {
			LocalBroadcastManager.getInstance(this).registerReceiver(ratingReceiver,
					new IntentFilter("rating-review"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Fragment ratingFragment = new RatingReviewFragment();
		Bundle bundle = new Bundle();
		bundle.putString("BrandName", detail.getBrandName());
		bundle.putString("ProductDescription",
				detail.getProductName());
		// The image URL key is added only when the first gallery has a first image with a value;
		// otherwise the fragment gets no ImageUrl.
		if (detail.getGalleryImagesList() != null
				&& detail.getGalleryImagesList().size() > 0
				&& detail.getGalleryImagesList().get(0)
						.getGalleryImages() != null
				&& detail.getGalleryImagesList().get(0)
						.getGalleryImages().size() > 0
				&& detail.getGalleryImagesList().get(0)
						.getGalleryImages().get(0).getValue() != null) {
			bundle.putString("ImageUrl", detail
					.getGalleryImagesList().get(0).getGalleryImages().get(0)
					.getValue());
		}
		bundle.putString("productCode",
				detail.getProductListingId());
		bundle.putFloat("Rating", detail.getAverageRating());
		bundle.putInt("RatingCount", detail.getRatingCount());

		// The container is made visible before the fragment is added into it.
		findViewById(R.id.rating_layout).setVisibility(View.VISIBLE);
		ratingFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager()
				.m();
		transaction.b(R.id.rating_layout,
				ratingFragment);
		transaction.i();
	}

	/**
	 * Returns isExchangeable, which is boxed and null until set.
	 */
	public Boolean isMsdRecommendationsEnabled() {
		return isExchangeable;
	}

	public void setPinCodeList(PinCodeResponseListOfDataList pinCodeData) {
		this.pinCodeData = pinCodeData;

	}

	public void fetchBrandInfoAndSimilar(final ProductDetail product) {
		// The brand request always asks for 10 items; the bracketed value becomes "[10]".
		RequestBody countBody = RequestBody.create(
                "[" + 10 + "]",
				MediaType.g("multipart/form-data"));
		RequestBody sloBody = RequestBody.create(
                "[" + com.brasalio.tatacliq.analytics3.AnalyticsKeys.BRAND_WIDGET_ID + "]",
				MediaType.g("multipart/form-data"));
		RequestBody userIdBody = RequestBody.create(customerId,
				MediaType.g("multipart/form-data"));
		HttpService
				.getInstance()
				.getMSDBrandInfoAndSimilarData(userIdBody, countBody,
						sloBody, null, false, true)
				.z(Schedulers.b()).p(AndroidSchedulers.mainThread())
				.a(new Observer<MsdRecommendationResponse>() {

					@Override
					public void onNext(MsdRecommendationResponse response) {
						if (product == null || isFinishing()) {
							return;
                        }
                        if (response == null) {
							setFragmentLoading(false);
							findViewById(R.id.temp_hide)
									.setVisibility(View.GONE);
							return;
						}
                        // Any failure while converting or binding stops loading and hides
                        // temp_hide, the same as a null response.
                        try {
                            for (Object item : response.getData()) {
                                // Each item is serialised and parsed again with Gson to turn the
                                // generic map into MsdDataNew.
                                MsdDataNew msdData = new Gson()
                                        .fromJson(
                                                new Gson()
                                                        .toJson(item),
                                                MsdDataNew.class);
                                // Which section is bound follows getSimilarProductsMode(), which
                                // returns isExpressDelivery. In both branches nothing is bound
                                // until recommendations are ready.
                                if (getSimilarProductsMode()) {
                                    if(isRecommendationsReady())
                                        bindMoreFromBrandSection(msdData, product,
                                                10);
                                }else {
                                    if(isRecommendationsReady())
                                        bindBrandStoreSection(msdData, product,
                                                10);
                                }
                            }
                        } catch (Exception e) {
                            GeneralUtils.logError(ProductDetailActivity.this, e);
                            setFragmentLoading(false);
                            findViewById(R.id.temp_hide)
									.setVisibility(View.GONE);
						}
					}

					@Override
					public void onError(Throwable e) {
						if (isFinishing()) {
							return;
						}
						setFragmentLoading(false);
						findViewById(R.id.temp_hide).setVisibility(
								View.GONE);
					}

					@Override
					public void onComplete() {

					}

					@Override
					public void onSubscribe(Disposable d) {
					}
				});
	}

	/**
	 * trackVal decides whether cancel and go-to-bag taps are tracked. When they are, the product
	 * must be non-null for the stock check.
	 */
	public void showPinCodeOptions(String message, boolean trackVal) {
		final BottomSheetDialog sheetDialog = new BottomSheetDialog(this,
				R.style.MaterialDialogSheet);
		sheetDialog.setContentView(R.layout.bag_option);
        TextView pincodeText = sheetDialog.findViewById(R.id.text);
        TextView cancelText = sheetDialog.findViewById(R.id.cancel_text);
        TextView goToBag = sheetDialog.findViewById(R.id.goto_mybag);

        cancelText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (trackVal)
					AnalyticsTracker.trackPacCancel(
							ProductDetailActivity.this, getScreenName(),
							"PDP", AppPreferences
									.getInstance(ProductDetailActivity.this)
                                    .getString2(
											"saved_pin_code", "110001"),
							!product.isAllOOStock());
				sheetDialog.dismiss();
			}
		});
		goToBag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (trackVal)
					AnalyticsTracker.trackPacGoToBag(
							ProductDetailActivity.this, getScreenName(),
							"PDP", AppPreferences
									.getInstance(ProductDetailActivity.this)
                                    .getString2(
											"saved_pin_code", "110001"),
							!product.isAllOOStock());
				sheetDialog.dismiss();
				// The appliance exchange payload is updated before the bag screen opens.
				updateApplianceExchangePayload();
				Intent intent = new Intent(ProductDetailActivity.this,
						MyBagActivity.class);
				intent.putExtra("INTENT_SOURCE_TO_MY_BAG", "PDP");
				startActivity(intent);
			}
		});
		pincodeText.setText(message);
		sheetDialog.show();
	}

	/**
	 * Count example: with a size, count is getRecommendationLimit() when appliance exchange is
	 * available, else 20. Without a size, the complete look always asks for 20, and otherwise the
	 * limit or 10 is used. Each part is sent as a bracketed list, e.g. "[20]".
	 */
	public void fetchSizeRecommendations(final boolean isCompleteLook,
                                         String size, final View container, final ProductDetail product) {
		RequestBody countBody = null;
		RequestBody sloBody = null;
		RequestBody filterBody = null;
        final int count;
        if(size != null){
			MsdFilter filter = new MsdFilter();
			filter.setField("size");
			filter.setType("exact");
			filter.setValue(size);
			count = isApplianceExchangeAvailable()
					? getRecommendationLimit()
                    : 20;
			countBody = RequestBody.create("[" + count + "]",
					MediaType.g("multipart/form-data"));
			String filterJson = new Gson().toJson(filter);
			filterBody = RequestBody.create("[" + filterJson + "]",
					MediaType.g("multipart/form-data"));
			sloBody = RequestBody.create(
                    "[" + com.brasalio.tatacliq.analytics3.AnalyticsKeys.SIMILAR_WIDGET_ID + "]",
					MediaType.g("multipart/form-data"));
        }else {
            if(!isCompleteLook){
                count = isApplianceExchangeAvailable()
                        ? getRecommendationLimit()
                        : 10;
            }else
                count = 20;
            // The complete look asks only for the similar widget. The plain case asks for similar
            // and secondary together, and their results come back as separate data entries.
            String slo = isCompleteLook ? "[" + com.brasalio.tatacliq.analytics3.AnalyticsKeys.SIMILAR_WIDGET_ID + "]"
                    : "[" + com.brasalio.tatacliq.analytics3.AnalyticsKeys.SIMILAR_WIDGET_ID + "," + com.brasalio.tatacliq.analytics3.AnalyticsKeys.SECONDARY_WIDGET_ID + "]";
            sloBody = RequestBody.create(slo, MediaType.g("multipart/form-data"));
            countBody = RequestBody.create("[" + count + "]", MediaType.g("multipart/form-data"));
        }
		RequestBody userIdBody = RequestBody.create(customerId,
				MediaType.g("multipart/form-data"));
		HttpService
				.getInstance()
				.getMSDBrandInfoAndSimilarData(userIdBody, countBody,
						sloBody, filterBody, false, true)
				.z(Schedulers.b()).p(AndroidSchedulers.mainThread())
				.a(new Observer<MsdRecommendationResponse>() {

					@Override
					public void onNext(MsdRecommendationResponse recommendations) {
						if (isFinishing()) {
							return;
						}
						// A null response switches to the empty layout only when a container was
						// given.
						if (recommendations == null) {
							if (null == container || isFinishing()) {
								return;
							}
                            contentLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
						} else {
							try {
								// i is the 1-based position of each data entry. It advances even
								// for entries that are not lists or are empty, so the second entry
								// is still rendered at position 2 when the first is skipped.
								// Size-filtered results always use position 3, and the complete
								// look always uses 1.
								int i = 1;
								Iterator<Object> it = recommendations
										.getData().iterator();
                                List<JSONObject> list1;
                                while (it.hasNext()) {
                                    Object data = it.next();
									if (data instanceof List
											&& !GeneralUtils
                                            .isNullOrEmpty((List<?>) data)) {
										Gson gsonUtil = new Gson();
										String json = gsonUtil.toJson(
												data,
												new TypeToken<ArrayList<Object>>() {
												}.getType());
										JSONArray recomArray = new JSONArray(
												json);
										list1 = new ArrayList<JSONObject>();
										for (int j = 0; j < recomArray
												.length(); j++) {
											// Elements that are not JSON objects are skipped
											// silently and do not shift later entries.
											try {
												JSONObject productData = recomArray
														.getJSONObject(j);
												list1.add(productData);
											} catch (JSONException e) {
											}
                                        }
                                        if (isApplianceExchangeAvailable()) {
                                            if (size != null) {
                                                renderRecommendations(list1, 3, null, false, container, product, null, count);
                                            }else {
                                                if (isCompleteLook) {
                                                    renderRecommendations(list1, 1, null, true, container, product, null, count);
                                                    // For the complete look only the first non-empty
                                                    // list is rendered; the loop stops here.
                                                    break;
                                                } else {
                                                    renderRecommendations(list1, i, null, false, container, product, null, count);
                                                }
                                            }
                                        } else {
                                            if (size != null)
                                                updateProductLists(list1, 3, null, false, container, product, count);
                                            else {
                                                if (isCompleteLook) {
                                                    updateProductLists(list1, 1, null, true, container, product, count);
                                                    break;
                                                } else
                                                    updateProductLists(list1, i, null, false, container, product, count);
                                            }
                                        }
                                    }
									i++;
								}
                                // Only an empty second entry clears hasMoreRecommendations;
                                // nothing in this method sets it back to true.
                                if (!GeneralUtils.isNullOrEmpty(recommendations.getData())
                                        && recommendations.getData().size() > 1
										&& recommendations.getData().get(1) instanceof List) {
									List<?> recommendationList = (List<?>) recommendations
											.getData().get(1);
									if (GeneralUtils
											.isNullOrEmpty(recommendationList)) {
										hasMoreRecommendations = false;
									}

								}
							} catch (Exception e) {
                                GeneralUtils.logError(ProductDetailActivity.this, e);
                                if (null == container || isFinishing()) {
									return;
								}
                                ProductDetailActivity.this.contentLayout.setVisibility(View.GONE);
                                ProductDetailActivity.this.emptyLayout.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						if (isFinishing()) {
							return;
						}
						// On error, hasMoreRecommendations is cleared even when there is no
						// container to update.
						hasMoreRecommendations = false;
						if (null == container) {
							return;
						}
                        ProductDetailActivity.this.contentLayout.setVisibility(View.GONE);
                        ProductDetailActivity.this.emptyLayout.setVisibility(View.VISIBLE);
                        ProductDetailActivity.this.emptyMessage.setText(getString(R.string.similar_product_msg));
					}

					@Override
					public void onComplete() {

					}

					@Override
					public void onSubscribe(Disposable d) {
					}
				});
	}

	/**
	 * On a successful response the icon and wishlist fragment are reset. The snackbar is anchored
	 * to the variant dialog's view when it has one, otherwise to the toolbar. An unsuccessful
	 * response changes nothing, and the HUD is hidden in onComplete.
	 */
	public void removeFromWishList(final ProductDetail product) {
		bundleMin = 2;
		showProgressHUD(true);
		HttpService.getInstance()
				.removeProductFromWishList(product.getWinningUssID())
				.z(Schedulers.b()).p(AndroidSchedulers.mainThread())
				.a(new Observer<CustomerWishLists>() {

					@Override
					public void onNext(CustomerWishLists response) {
						if (response.isSuccess()) {
							if (isFinishing()) {
								return;
							}
							isWishListed = false;
							wishListIcon.setImageDrawable(
                                    androidx.core.content.ContextCompat
											.f(ProductDetailActivity.this,
                                                    R.drawable.ic_favorite_border_black_24dp));
                            updateWishListFragment(false);
                            Fragment fragment = detailFragment;
                            if(fragment != null && fragment.getView() != null) {
                                Snackbar.make(detailFragment.getView(),
                                        getString(R.string.wishlist_removed_mobile),
                                        Snackbar.LENGTH_LONG).show();
                            }
                            else {
                                Snackbar.make(mToolbar,
                                        getString(R.string.wishlist_removed_mobile),
                                        Snackbar.LENGTH_LONG).show();
                            }
						}
					}

					@Override
					public void onError(Throwable e) {
						if (isFinishing()) {
							return;
						}
						hideProgressHUD();
						handleRetrofitError(e, pageSource, "PDP");
					}

					@Override
					public void onComplete() {
						if (isFinishing()) {
							return;
						}
						hideProgressHUD();
					}

					@Override
					public void onSubscribe(Disposable d) {
					}
				});
	}

	/**
	 * Shows the size chart sheet with its notes text hidden and chips built from values.
	 */
	public void showSizeDetailsSheet(ArrayList<String> values, ProductDetail product) {
		ViewGroup viewGroup = findViewById(android.R.id.content);
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.size_details_data, viewGroup, false);
		LinearLayout headersLayout = dialogView
				.findViewById(R.id.headers);
        ((TextView) dialogView.findViewById(R.id.header_text)).setText(getString(R.string.size_chart));
		(dialogView.findViewById(R.id.size_notes_text))
				.setVisibility(View.GONE);

		addSizeChips(values,headersLayout, product);
		showBottomSheet(dialogView);
	}

}
