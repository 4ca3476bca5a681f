package com.brasalio.tatacliq.fragments;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.adapters.AddressAdapter;
import com.brasalio.tatacliq.checkout.PriceBreakupDialog;
import com.brasalio.tatacliq.model.KnowMoreItem;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.VariantOption;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.CliqSpinner;
import com.brasalio.tatacliq.views.SafeClickListener;

public class ProductDetailFragment2 extends Fragment implements AddressAdapter.AddressSelectionListener {
    static ProductDetailActivity productDetailActivity;
    private AppCompatTextView quantityText;
    private TextView mrpText;
    private TextView packageText;
    private TextView priceText;
    private TextView buyNowText;
    private TextView cartText;
    private TextView codLabel;
    private TextView priceBreakUpLink;
    private AppCompatImageView applianceExchangeIcon;
    private TextView sellerLabel;
    Gson gson = new Gson();
    private LinearLayout colorSwatchContainer;
    private TextView deliveryNote;
    private TextView applianceExchangeInfo;
    private LinearLayout bundleLayout;
    private TextView brandNameView;
    private View bundleDivider;
    TextView discountView;
    private CliqSpinner sizeSpinner;
    private TextView contentView;
    boolean knowMoreExpanded = false;
    private RecyclerView classificationRecycler;
    private String selectedSellerId = "";
    private RelativeLayout bankOfferRow;
    private RelativeLayout deliveryInfoLayout;
    private LinearLayout priceLayout;
    private LinearLayout classificationLayout;
    private AppCompatImageView shareIcon;
    private LinearLayout certificationContainer;
    private LinearLayout highlightsLayout;
    private LinearLayout bundleRowSix;
    private TextView addressText;
    private TextView brandText;
    private RelativeLayout infoContainer;
    private TextView couponText;
    private TextView deliveryText2;
    private TextView deliveryText;
    private TextView assuranceText;
    private TextView deliveryTextSecondary;
    private EditText imeiInput;
    private TextView bundleDiscountLabel;
    private TextView codText2;
    private PriceBreakupDialog priceBreakUpDialog;
    private String pinCode = "";
    private String brandLabel = "";
    FrameLayout container;
    private boolean showLargeLayout;
    private AppCompatImageView offerImage1;

    boolean hasLoaded;
    TextView mrpView;
    TextView offerView;

    /**
     * Reveals the detail containers, takes the size and colour from the variant matching the
     * listing id, and binds the rest without click, edit or loading state.
     */
    private void selectVariantAndShow(ProductDetail body) {
        productDetailActivity.findViewById(com.visa.R.id.scrollView).setVisibility(View.VISIBLE);
        productDetailActivity.findViewById(R.id.detail_container_layout).setVisibility(View.VISIBLE);
        for (VariantOption vo : body.getVariantOptions()) {
            if (vo.getSizelink() != null && vo.getColorlink() != null) {
                // Only the colour URL is upper-cased, so the listing id must already be upper case
                // to match. If several variants match, the last one wins.
                if (vo.getColorlink().getColorurl().toUpperCase().endsWith(body.getProductListingId())) {
                    // The matching variant's size goes into selectedSellerId and its colour into
                    // pinCode.
                    selectedSellerId = vo.getSizelink().getSize();
                    pinCode = vo.getColorlink().getColor();
                }
            }
        }
        // Quick buy is enabled only when the product has at least one variant option.
        productDetailActivity.isQuickBuy = !GeneralUtils.isNullOrEmpty(body.getVariantOptions());
        bindProductDetail(body, false, false, false);
    }

    /**
     * Binds the product detail to the views and triggers the related fetches.
     */
    private void bindProductDetail(ProductDetail body, boolean isClicked, boolean isEditing, boolean isLoading) {

        brandText.setText(body.getBrandName());
        bindPriceAndEmi(body);

        // Jewellery may show a price breakup and a style note
        if ("FineJewellery".equalsIgnoreCase(body.getRootCategory()) || "FashionJewellery".equalsIgnoreCase(body.getRootCategory())) {

            // The link is shown only when the flag is "Yes" and there are breakup entries to show.
            if ("Yes".equalsIgnoreCase(body.getShowPriceBrkUpPDP()) && !GeneralUtils.isNullOrEmpty(body.getPriceBreakUpDetailsMap())) {

                priceBreakUpLink.setVisibility(View.VISIBLE);
                priceBreakUpLink.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // A transaction committed after the fragment manager has saved its state
                        // throws IllegalStateException, so clicks in that window are ignored.
                        if(!productDetailActivity.getSupportFragmentManager().isStateSaved()){
                            // Close any dialog already shown
                            if (priceBreakUpDialog != null && priceBreakUpDialog.isAdded()) {
                                priceBreakUpDialog.dismiss();
                            }
                            priceBreakUpDialog = PriceBreakupDialog.newInstance(body.getPriceBreakUpDetailsMap());
                            // A finishing activity gets no dialog, but priceBreakUpDialog still
                            // holds the new instance for the next click to dismiss.
                            if (!productDetailActivity.isFinishing()) {
                                FragmentTransaction transaction = productDetailActivity.getSupportFragmentManager().beginTransaction();
                                priceBreakUpDialog.show(transaction, priceBreakUpDialog.getTag());
                            }
                        }
                    }
                });
            }
            // The style note takes precedence, and the product description is the fallback.
            if (body.getStyleNote() != null || body.getProductDescription() != null) {
                if (body.getStyleNote() != null) {
                    setTruncatedText(false, body.getStyleNote(), codText2);
                } else {
                    setTruncatedText(false, body.getProductDescription(), codText2);
                }
            }
        }
        brandText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                GeneralUtils.showNotificationSimple(productDetailActivity,body.getBrandURL(),"",productDetailActivity.getScreenName(),false,"","","");
            }
        });


        productDetailActivity.updateRatingView(brandNameView, infoContainer, body, buyNowText, mrpView, discountView, offerView);

        if (body.isShowSizeGuide()) {
            packageText.setVisibility(View.VISIBLE);
            packageText.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                   showSizeGuide();
                }
            });
        } else {
            packageText.setVisibility(View.GONE);
        }

        // Cleared before every bind so that swatches do not pile up when the same fragment is
        // rebound.
        colorSwatchContainer.removeAllViews();

        if (body.getVariantOptions() != null) {
            bindVariantOptions(body);
        } else {

            bundleLayout.setVisibility(View.GONE);
            highlightsLayout.setVisibility(View.GONE);
        }
        if (!GeneralUtils.isNullOrEmpty(body.getCertificationMapFrJwlry())) {
            certificationContainer.setVisibility(View.VISIBLE);
            // Cleared for the same reason, so rebinding does not duplicate certification rows.
            certificationContainer.removeAllViews();

            for (String s : body.getCertificationMapFrJwlry()) {
                View certificationView = LayoutInflater.from(productDetailActivity)
                        .inflate(R.layout.item_certification_code, certificationContainer, false);

                TextView certificationText = certificationView.findViewById(R.id.certificationText);
                certificationText.setText(s);

                ImageView certificationImage = certificationView.findViewById(R.id.certificationImage);
                Drawable drawable = GeneralUtils.getBrandDrawable(productDetailActivity, s);

                // When a drawable exists for the code, the image replaces the text label.
                // Otherwise the text alone stays visible.
                if (drawable != null) {
                    certificationImage.setVisibility(View.VISIBLE);
                    certificationImage.setScaleType(ImageView.ScaleType.FIT_START);
                    certificationImage.setImageDrawable(drawable);
                    certificationView.findViewById(R.id.certificationText).setVisibility(View.GONE);
                }

                certificationContainer.addView(certificationView);
            }
            if(certificationContainer.getChildCount() <1){
                bundleRowSix.setVisibility(View.GONE);
            }else{
                bundleRowSix.setVisibility(View.VISIBLE);
            }
        }

        bindClassificationList(body);

        populateSpecifications(body);
        // If the host is not a ProductDetailActivity, the previous showLargeLayout value is kept.
        if (getActivity() != null && getActivity() instanceof ProductDetailActivity) {
            showLargeLayout = ((ProductDetailActivity) getActivity()).isExpanded();
        }
        if (!GeneralUtils.isNullOrEmpty(body.getKnowMoreV2())) {
            StringBuilder knowMoreBuilder = new StringBuilder();
            for (int i = 0; i < body.getKnowMoreV2().size(); i++) {
                KnowMoreItem knowMoreItem = body.getKnowMoreV2().get(i);
                if (!TextUtils.isEmpty(knowMoreItem.getKnowMoreItem())) {
                    knowMoreBuilder.append(knowMoreItem.getKnowMoreItem()).append("\n");
                }
            }

            // The builder is empty only when every know-more item is empty, and then the offer and
            // delivery rows are hidden.
            if (!TextUtils.isEmpty(knowMoreBuilder)) {
                applyLargeLayout(showLargeLayout);
                // Each non-empty know-more item was appended with a trailing newline, and split
                // drops the trailing empty string, so split[0] is the first non-empty item. For
                // example, items "A", "" and "B" build "A\nB\n", which splits to ["A", "B"].
                String[] split = knowMoreBuilder.toString().split("\\n");

                // A return policy of "0 Days Easy Return" is shown as "Non-returnable" in both
                // views.
                if ("0 Days Easy Return".equalsIgnoreCase(split[0])) {
                    addressText.setText("Non-returnable");
                    assuranceText.setText("Non-returnable");
                } else {
                    addressText.setText(split[0]);
                    assuranceText.setText(split[0]);
                }
                deliveryText2.setText(split[1]);
                deliveryTextSecondary.setText(split[1]);
                deliveryTextSecondary.setVisibility(View.VISIBLE);
            } else {
                bankOfferRow.setVisibility(View.GONE);
                deliveryInfoLayout.setVisibility(View.GONE);
            }
        }

        bundleDivider.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                loadAddressesIfLoggedIn();
            }
        });

        imeiInput.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                loadAddressesIfLoggedIn();
            }
        });

        bindBundleInfo(body);

        updateDeliveryAndPinCode(isClicked, isEditing, isLoading, false, false, false);
        // Brand, similar-item and size-recommendation fetches run only for a product with a
        // listing id, while the activity is alive and this fragment is attached.
        if (body.getProductListingId() != null) {
            if (!productDetailActivity.isFinishing() && isAdded()) {

                productDetailActivity.fetchBrandInfoAndSimilar(body);
                productDetailActivity.hasMoreRecommendations=true;
                productDetailActivity.fetchSizeRecommendations(false, null, null, body);
            }
        }

        contentView.setVisibility(View.VISIBLE);
        loadAPlusContent(body);
    }
}
