/*
 * Shows a bottom sheet for a product's variants: an image strip, rating, brand and title, price
 * with an optional struck-through MRP and discount, a list of variant themes, a wishlist icon and
 * an add-to-bag or go-to-bag button. onCreate restores the product, the pin-code responses and the
 * availability flag from the arguments newInstance stored. onCreateView looks up the views and
 * calls bindProduct, which runs the bind steps in order and wires the click handlers. The host is
 * cast to ProductDetailActivity throughout, so the sheet must be shown from that activity;
 * onResume reports a page view with the time elapsed since onCreate.
 */
package com.brasalio.tatacliq.checkout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MyBagActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.productdetail.VariantSizeAdapter;
import com.brasalio.tatacliq.productdetail.VideoThumbnailAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.model.Colorlink;
import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.ProductPrice;
import com.brasalio.tatacliq.model.VariantTheme;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProductVariantDialog extends BaseBottomSheet {

    private RecyclerView thumbnailList;
    private View rootView;
    private AppCompatTextView ratingText;
    private AppCompatTextView brandText;
    private AppCompatTextView titleText;
    private AppCompatTextView priceText, mrpText, discountText, closeButton, bagButton;
    private RecyclerView variantList;
    /**
     * Null until onCreate reads the arguments or bindProduct sets it. bindProductInfo and
     * getStockCount dereference it without a check, so they rely on bindProduct returning early on
     * null.
     */
    private ProductDetail productDetail = null;
    private List<PinCodeResponse> pincodeResponses = null;
    private AppCompatImageView wishlistIcon, expandIcon;
    private AppCompatImageView scrollLeftArrow;
    private AppCompatImageView scrollRightArrow;
    /**
     * Decides whether the bag button starts enabled. It is false when the argument is missing,
     * because Bundle.getBoolean defaults to false.
     */
    private boolean availableAtPincode;

    /**
     * Builds the horizontal thumbnail strip from the host's gallery URLs and keeps the scroll
     * arrows in step with the visible range. It does nothing unless the product is set and the
     * host is not finishing.
     */
    private void setupThumbnailList() {
        if ((productDetail != null)
                && ((ProductDetailActivity) context != null)
                && !((ProductDetailActivity) context).isFinishing()) {

            final ArrayList<String> images = ((ProductDetailActivity) context)
                    .getGalleryImageUrls(productDetail);

            final RecyclerView.Adapter<VideoThumbnailAdapter.VideoViewHolder> adapter =
                    new VideoThumbnailAdapter(context, images);
            thumbnailList.setAdapter(adapter);
            thumbnailList.setHasFixedSize(true);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false);
            thumbnailList.setLayoutManager(linearLayoutManager);

            // A non-negative selected size index from the host becomes the position the strip
            // scrolls to; -1 leaves the strip at its start.
            final int sizeInd = ((ProductDetailActivity) context).getSelectedSizeIndex();
            if (sizeInd > -1) {
                try {
                    adapter.notifyItemInserted(sizeInd);
                    thumbnailList.smoothScrollToPosition(sizeInd);
                    adapter.notifyDataSetChanged();
                } catch (final Exception ex) {
                    GeneralUtils.logError(context, ex);
                }
            }

            thumbnailList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    final int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // The left arrow shows once the first visible item is past index 0.
                    if (firstVisibleItemPosition > 0) {
                        scrollLeftArrow.setVisibility(View.VISIBLE);
                    } else {
                        scrollLeftArrow.setVisibility(View.GONE);
                    }
                    final int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    // The right arrow hides once the last fully visible item reaches the end, e.g.
                    // 6 images with position 5 fully visible. With no images, the arrow always
                    // stays visible.
                    if (!GeneralUtils.isNullOrEmpty(images)
                            && (lastVisibleItemPosition >= images.size()
                            - 1)) {
                        scrollRightArrow.setVisibility(View.GONE);
                    } else {
                        scrollRightArrow.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pdp_variants_modal_layout;
    }

    /**
     * Packs the three values into arguments so onCreate can read them back, including after the
     * fragment is recreated.
     */
    public static ProductVariantDialog newInstance(ProductDetail productDetail, List<PinCodeResponse> pinCodeResponseList, boolean availableAtPincode) {

        final Bundle argss = new Bundle();
        argss.putSerializable("PDP_MODAL_PROD_DETAILS", productDetail);
        // The cast requires the list's runtime class to be Serializable, such as ArrayList, or it
        // throws ClassCastException.
        argss.putSerializable("PDP_MODAL_PINCODE_RESPONSE", (Serializable) pinCodeResponseList);
        argss.putBoolean("PDP_IS_AVAILABLE_AT_PINCODE", availableAtPincode);

        final ProductVariantDialog dialog = new ProductVariantDialog();
        dialog.setArguments(argss);
        return dialog;
    }

    private void onPdpClick() {
        ((ProductDetailActivity) context).shareProduct();

    }

    /**
     * Fills the brand, title and price block. It is called only from bindProduct, after its null
     * check on productDetail.
     */
    private void bindProductInfo() {
        // Set the Brand name

        brandText.setText(!TextUtils.isEmpty(productDetail.getBrandName()) ? productDetail.getBrandName() : "");
        titleText.setText(!TextUtils.isEmpty(productDetail.getProductTitle()) ? productDetail.getProductTitle() : "");

        // The brand name becomes clickable only when a brand URL exists. A click passes the URL
        // and the host's screen name to GeneralUtils.
        if (!TextUtils.isEmpty(productDetail.getBrandURL())) {
            brandText.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {

                    GeneralUtils.showNotificationSimple(context, productDetail.getBrandURL(), "",
                            ((ProductDetailActivity) context).getScreenName(),
                            false, "", "", "");
                }
            });
        }

        final ProductPrice winningPrice = productDetail.getWinningSellerPrice();
        final ProductPrice mrpPrice = productDetail.getMrpPrice();

        // The winning seller price is preferred and the MRP is the fallback. If neither has
        // formatted text, the price view is hidden.
        if ((winningPrice == null) || TextUtils.isEmpty(winningPrice.getCommaFormattedValueNoDecimal())) {
            if ((mrpPrice != null) && !TextUtils.isEmpty(mrpPrice.getCommaFormattedValueNoDecimal())) {
                // Whichever price is shown is also written to the host's category field as its
                // double value, e.g. 1299.0 becomes "1299.0".
                priceText.setVisibility(View.VISIBLE);
                priceText.setText(mrpPrice.getCommaFormattedValueNoDecimal());

                ((ProductDetailActivity) context).category = String
                        .valueOf(mrpPrice.getDoubleValue());
            } else {
                priceText.setVisibility(View.GONE);
            }
        } else {
            priceText.setVisibility(View.VISIBLE);
            priceText.setText(winningPrice.getCommaFormattedValueNoDecimal());

            ((ProductDetailActivity) context).category = String
                    .valueOf(winningPrice.getDoubleValue());
        }

        // Last line - check if we need to show MRP and discount or not?
        if (mrpPrice == null
                || winningPrice == null
                || mrpPrice.getDoubleValue()
                .equals(winningPrice.getDoubleValue())) {

            // MRP and discount are hidden when either price is missing or the two double values
            // are equal.
            mrpText.setVisibility(View.GONE);
            discountText.setVisibility(View.GONE);

        } else {

            // The discount badge needs a discount above 1: a discount of 25 shows "(25% OFF)",
            // while 1 hides the badge.
            if (productDetail.getDiscount() > 1) {
                discountText.setVisibility(View.VISIBLE);
                discountText.setText("("
                        + productDetail.getDiscount()
                        + "% OFF)");
            } else {
                discountText.setVisibility(View.GONE);
            }

            mrpText.setText(mrpPrice.getCommaFormattedValueNoDecimal());
            // ORing in the strike-through flag keeps the view's other paint flags.
            mrpText.setPaintFlags(mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mrpText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no product or a rating of 0 or below, the badge is set INVISIBLE so its space in the
     * layout is kept.
     */
    private void bindRating() {
        // Set the Rating
        if ((productDetail == null) || (productDetail.getAverageRating() <= 0f)) {
            ratingText.setVisibility(View.INVISIBLE);
        } else {
            ratingText.setVisibility(View.VISIBLE);
            ratingText.setText(String.valueOf(productDetail.getAverageRating()));
            // Ratings below 3 get the red tint and background, so 2.9 is red and 3.0 is green.
            GeneralUtils.tintCompoundDrawables(ratingText, productDetail.getAverageRating() < 3 ?
                    R.color.red_ratings_cirlce : R.color.ratings_cirlce);
            ratingText.setBackgroundDrawable(productDetail.getAverageRating() < 3 ?
                    ContextCompat.getDrawable(context, R.drawable.bg_red_curve) : ContextCompat.getDrawable(context, R.drawable.bg_green_curve));

        }
    }



    /**
     * Sorts the variant themes, binds them to a vertical list and scrolls the list by an amount
     * derived from the index of the first theme's selected colour.
     */
    private void bindVariantThemes() {
        int scrollBy = 0;
        int selectedColorIndex = -1;
        int indexTillScroll = 0;

        if ((productDetail != null)
                && !GeneralUtils.isNullOrEmpty(productDetail.getVariantTheme())) {


            // Comparing with the arguments reversed puts themes whose size link is selected first.
            // Collections.sort is stable, so the other themes keep their order.
            Collections.sort(productDetail.getVariantTheme(), new Comparator<VariantTheme>() {

                @Override
                public int compare(final VariantTheme varianttheme1, final VariantTheme varianttheme2) {
                    if (varianttheme1.getSizelink() != null && varianttheme2.getSizelink() != null) {
                        return Boolean.compare(varianttheme2.getSizelink().isSelected(), varianttheme1.getSizelink().isSelected());
                    }
                    // A theme without a size link compares equal to any other theme.
                    return 0;
                }
            });

            final VariantSizeAdapter adapter = new VariantSizeAdapter(context, productDetail.getVariantTheme());
            variantList.setAdapter(adapter);
            variantList.setHasFixedSize(true);

            variantList.setNestedScrollingEnabled(true);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                    LinearLayoutManager.VERTICAL, false);
            variantList.setLayoutManager(linearLayoutManager);

            // Check if any color option has more than 15 range colours
            boolean hasHeavyColorRange = false;
            // Any theme with more than 15 colour options switches the multiplier below from 3 to
            // 4.
            for (final VariantTheme variantTheme : productDetail.getVariantTheme()) {
                if (!GeneralUtils.isNullOrEmpty(variantTheme.getColorOptions()) && (variantTheme.getColorOptions().size() > 15)) {
                    hasHeavyColorRange = true;
                    break;
                }
            }

            // Set colour option list scroll position
            int indexTillCheck = 0;
            // Only the first theme's colour options are searched, and indexOf returns the first
            // equal element.
            for (Colorlink color : productDetail.getVariantTheme().get(0).getColorOptions()) {
                if (color.isSelected()) {
                    selectedColorIndex = productDetail.getVariantTheme().get(0).getColorOptions().indexOf(color);

                    break;
                }
                // Runs for each unselected option before a match, so no selected colour gives 0,
                // while an empty option list leaves -1.
                selectedColorIndex = 0;
            }
            Logger.logVerbose("TAG", "Colour index selected : " + selectedColorIndex);
            int multiplier = 3;

            if (hasHeavyColorRange) {
                multiplier = 4;
            }
            // For index 7 and multiplier 3, the remainder 1 is non-negative, so the value becomes
            // 7 / 3 + 1 = 3. Index -1 gives a remainder of -1 and stays -1.
            indexTillCheck = selectedColorIndex % multiplier;
            // A negative remainder is kept as the row value
            indexTillScroll = indexTillCheck;

            if ((indexTillCheck >= 0)) {
                indexTillScroll = (selectedColorIndex / multiplier) + 1;
            }
            Logger.logVerbose("TAG", "Colour index selected 1-indexTillScroll : " + indexTillScroll);
            // Values under 3 scroll a fixed 90 pixels; otherwise the scroll is 290 pixels per
            // step, so 3 gives 870 and -1 gives 90.
            if (indexTillScroll < 3) {
                scrollBy = 90;
            } else {
                scrollBy = indexTillScroll * 290;
            }

            // Scrolls vertically only, matching the layout manager's orientation.
            variantList.smoothScrollBy(0, scrollBy);
        }
    }

    /**
     * wishlistIcon is assigned in onCreateView, so call this only after the view exists.
     */
    public void setWishlisted(final boolean wishlisted) {
        if (wishlisted) {
            wishlistIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_wishlist_added));
        } else {
            wishlistIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_wishlist_not_added));
        }
    }

    /**
     * Returns the stock of the first host pin-code response whose USS id matches the product's
     * winning USS id, ignoring case and skipping counts of 0 or less. Returns 0 when the host is
     * finishing, has no responses or none match. It reads the host's responses, not the
     * pincodeResponses field.
     */
    public int getStockCount() {
        int STOCKCOUNT = 0;
        if ((((ProductDetailActivity) context != null) && !((ProductDetailActivity) context).isFinishing()) &&
                !GeneralUtils.isNullOrEmpty(((ProductDetailActivity) context).getPinCodeResponses())) {
            // Get the stock count of the winning seller
            for (final PinCodeResponse pinCodeDetail : ((ProductDetailActivity) context)
                    .getPinCodeResponses()) {

                if (TextUtils.isEmpty(productDetail.getWinningUssID())
                        || TextUtils.isEmpty(pinCodeDetail.getUssid())
                        || !productDetail.getWinningUssID().equalsIgnoreCase(pinCodeDetail.getUssid())
                        || pinCodeDetail.getStockCount() <= 0) {
                    continue;
                }

                STOCKCOUNT = pinCodeDetail.getStockCount();
                break;
            }
        }
        return STOCKCOUNT;
    }

    /**
     * Stores the values first so the bind steps read them, then binds the sections in order and
     * wires the click handlers. With a null product it returns before touching any view.
     */
    public void bindProduct(ProductDetail productDetail, List<PinCodeResponse> pinCodeResponseList, boolean availableAtPincode) {
        this.productDetail = productDetail;
        this.pincodeResponses = pinCodeResponseList;
        this.availableAtPincode = availableAtPincode;
        if (productDetail == null) {
            return;
        }
        setupThumbnailList();
        bindRating();
        bindProductInfo();
        bindVariantThemes();
        // The expand icon calls onPdpClick, which asks the host to share the product.
        expandIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onPdpClick();
            }
        });
        // Wishlist taps are handed to the host's refreshDetailView.
        wishlistIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

                ((ProductDetailActivity) context).refreshDetailView();
            }
        });
        closeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

                dismiss();
            }
        });



        // When the product is unavailable at the pin code, the bag button is disabled and dimmed
        // to 0.36 alpha. setBagButtonEnabled applies the same two states later.
        if (!availableAtPincode) {
            bagButton.setEnabled(false);
            bagButton.setClickable(false);
            bagButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.red_edittext_background));
            bagButton.setAlpha(0.36f);
        } else {
            bagButton.setEnabled(true);
            bagButton.setClickable(true);
            bagButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.red_edittext_background));
            bagButton.setAlpha(1.0f);
        }


        // The action depends on the button's current text. If it differs from the go-to-bag label
        // (the remote-config text once fetched, else the string resource), the host adds the
        // product to the bag; otherwise MyBagActivity opens with source "PDP".
        bagButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (((ProductDetailActivity) context).isFinishing() || !(ProductVariantDialog.this.context instanceof ProductDetailActivity)) {
                    return;
                }
                // Nothing happens while ProductDetailActivity.currentProduct is null.
                if (null != ProductDetailActivity.currentProduct) {
                    if (!(bagButton.getText().toString().equalsIgnoreCase(AnalyticsEvents.remoteConfigFetched ? AnalyticsEvents.goToBagPdpText() : context.getResources().getString(R.string.go_to_bag)))) {
                        ((ProductDetailActivity) ProductVariantDialog.this.context).addToBag(false, true);
                    } else {
                        final Intent myBagIntent = new Intent(ProductVariantDialog.this.context, MyBagActivity.class);
                        myBagIntent.putExtra("INTENT_SOURCE_TO_MY_BAG", "PDP");
                        ((ProductDetailActivity) ProductVariantDialog.this.context).startActivity(myBagIntent);
                    }
                }

            }
        });
    }

    /**
     * Lets the host toggle the bag button after binding, with the same look as bindProduct's
     * availability branch.
     */
    public void setBagButtonEnabled(boolean enabled) {
        if (!enabled) {
            bagButton.setEnabled(false);
            bagButton.setClickable(false);
            bagButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.red_edittext_background));
            bagButton.setAlpha(0.36f);
        } else {
            bagButton.setEnabled(true);
            bagButton.setClickable(true);
            bagButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.red_edittext_background));
            bagButton.setAlpha(1.0f);
        }
    }

    @Override
    public int getThemeResId() {
        return R.style.NoBackgroundDialogTheme;
    }

    /**
     * Holds the creation timestamp until onResume replaces it with the milliseconds elapsed since
     * onCreate.
     */
    public long viewTime = 0;

    /**
     * Kept separately so each onResume measures from onCreate rather than from the previous
     * resume.
     */
    private long createTime = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores what newInstance stored. Without arguments the fields keep their defaults, and
        // bindProduct then returns early.
        if (getArguments() != null) {
            productDetail = (ProductDetail) getArguments().getSerializable("PDP_MODAL_PROD_DETAILS");
            pincodeResponses = (List<PinCodeResponse>) getArguments().getSerializable("PDP_MODAL_PINCODE_RESPONSE");
            availableAtPincode = getArguments().getBoolean("PDP_IS_AVAILABLE_AT_PINCODE");
        }
        viewTime = System.currentTimeMillis();
        createTime = viewTime;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity)context).setToolbar();
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Each field is looked up here, before bindProduct, because the bind steps and
        // setWishlisted use these fields.
        thumbnailList = rootView.findViewById(R.id.thumbnail_list);
        ratingText = rootView.findViewById(R.id.rating_text);
        brandText = rootView.findViewById(R.id.brand_name_text);
        titleText = rootView.findViewById(R.id.product_name_text);
        priceText = rootView.findViewById(R.id.price_text);
        mrpText = rootView.findViewById(R.id.mrp_text);
        discountText = rootView.findViewById(R.id.percent_discount_text);
        LinearLayout goToBagContainer = rootView.findViewById(R.id.go_to_bag_container);
        LinearLayout closeContainer = rootView.findViewById(R.id.close_modal_container);
        LinearLayout bagContainer = rootView.findViewById(R.id.bag_container);
        wishlistIcon = rootView.findViewById(R.id.wishlist_icon);
        expandIcon = rootView.findViewById(R.id.expand_icon);
        scrollLeftArrow = rootView.findViewById(R.id.scroll_left_arrow);
        scrollRightArrow = rootView.findViewById(R.id.scroll_right_arrow);
        closeButton = rootView.findViewById(R.id.close_modal_text);
        bagButton = rootView.findViewById(R.id.go_to_bag_text);
        variantList = rootView.findViewById(R.id.variant_list);

        // Binds with the values restored in onCreate, then asks the host to update the wishlist
        // icon.
        bindProduct(productDetail, pincodeResponses, availableAtPincode);
        ((ProductDetailActivity) context).updateWishlistIcon();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Time elapsed since onCreate: resuming 1500 ms after creation sends "1500" in the event
        // below.
        viewTime = (System.currentTimeMillis() - createTime);
        if (productDetail != null) {
            // The event carries four category-hierarchy names, each sent as an empty string when
            // its GeneralUtils guard fails or the name is blank. It also carries the saved pin
            // code, with the same "110001" fallback.
            AnalyticsTracker.trackPlpPageView(
                    context,
                    "ModalProductVariantBeauty",
                    "ModalProductVariantBeauty",
                    "PDP",
                    (!GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, productDetail.getCategoryHierarchy().size()) && !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(0).getCategoryName()) ? productDetail.getCategoryHierarchy().get(0).getCategoryName() : ""),
                    (!GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(1, productDetail.getCategoryHierarchy().size()) && !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(1).getCategoryName()) ? productDetail.getCategoryHierarchy().get(1).getCategoryName() : ""),
                    (!GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(2, productDetail.getCategoryHierarchy().size()) && !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(2).getCategoryName()) ? productDetail.getCategoryHierarchy().get(2).getCategoryName() : ""),
                    (!GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(3, productDetail.getCategoryHierarchy().size()) && !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(3).getCategoryName()) ? productDetail.getCategoryHierarchy().get(3).getCategoryName() : ""),
                    String.valueOf(viewTime),
                    AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false, null, "", Boolean.FALSE);

        }
    }
}
