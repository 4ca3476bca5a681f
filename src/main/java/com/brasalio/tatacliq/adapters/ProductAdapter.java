/*
 * Binds a horizontal list of product JSON objects to cards showing image, brand, title and price,
 * and opens the product detail screen on tap. The row count is taken once, in the constructor. On
 * click, listingType picks which carousel and tracking events fire and how the ctaIcid string is
 * built. That string, the screen name and the page type are packed into a JSON map that travels as
 * an intent extra together with the product id. Each image view is tagged with its image link so
 * that a late Glide load for a recycled row is discarded.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.activities.ProductListingActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics3.AnalyticsEvents;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

  private Context context;
  /**
   * Fixed when the adapter is built: five products give five rows, and a null or empty list gives
   * zero.
   */
  private int count = 0;
  private List<JSONObject> products;
  private String screenName = "";
  private String pageType = "";
  /**
   * Selects the click-tracking branch. Only 2, 1, 4, 10 and -1 are handled; any other value leaves
   * ctaIcid empty.
   */
  private int listingType;
  /**
   * The page's own product, read for carousel fields and the brand name in ctaIcid. Only the
   * case-10 branch tolerates it being null.
   */
  private ProductDetail product;
  private String productId;
  private String source;

  public ProductAdapter(final Context context, List<JSONObject> products, final int listingType, final ProductDetail product,
                        final String screen, final String source, String pageType) {
    this.context = context;
    this.products = products;
    this.product = product;
    this.screenName = screen;
    this.listingType = listingType;
    this.source = source;
    this.pageType = pageType;
    count = !GeneralUtils.isNullOrEmpty(products) ? products.size() : 0;


    if (context instanceof ProductDetailActivity) {

    } else if (context instanceof ProductListingActivity) {


    } else if ("home".equals(screen)) {

    }
  }


  @Override public int getItemCount() {
    return count;
  }

  @Override public void onBindViewHolder(@NonNull final ProductViewHolder holder, final int position) {
    holder.bind(position);
  }

  @NonNull @Override public ProductViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
    View itemView =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_product_horizontal_item_copy, parent, false);
    return new ProductViewHolder(itemView);
  }

  public class ProductViewHolder extends RecyclerView.ViewHolder {
    AppCompatImageView     productImage;
    AppCompatTextView      mopText;
    AppCompatTextView      priceText;
    AppCompatTextView      titleText;
    AppCompatTextView      brandText;
    RelativeLayout cardLayout;

    public ProductViewHolder(@NonNull final View itemView) {
      super(itemView);
      productImage = itemView.findViewById(R.id.product_img);
      cardLayout = itemView.findViewById(R.id.no_product_img_card);
      AppCompatTextView noData = itemView.findViewById(R.id.no_data_tv);
      AppCompatTextView loading = itemView.findViewById(R.id.loading_tv);
      brandText = itemView.findViewById(R.id.brand_txt);
      titleText = itemView.findViewById(R.id.name_txt);
      LinearLayout progressBar = itemView.findViewById(R.id.progress_bar);
      mopText = itemView.findViewById(R.id.rs_price_txt);
      priceText = itemView.findViewById(R.id.rs_orgprice_txt);
    }

    public void bind(final int position) {
      if (!GeneralUtils.isNullOrEmpty(products)) {
        try {
          // The position is checked against the list size before any field is read, so a row past
          // the end shows no data.
          if (products != null && !GeneralUtils.isNullOrEmpty(products) && GeneralUtils.isLessThan(position,
                  products.size())) {
            JSONObject productObj = products.get(position);
            // The old image is cleared first so a recycled row never shows the previous product's
            // picture while the new one loads.
            productImage.setImageDrawable(null);
            final String imageLink = productObj.has("image_link") ? productObj.getString("image_link") : null;
            // The link stored here is compared in onResourceReady. A bitmap that arrives after the
            // holder was rebound to another product is dropped.
            productImage.setTag(R.id.product_img, imageLink);
            if (imageLink != null)
              GlideImageLoader.loadBitmapWithoutAnimation(context, imageLink, true,
                      new CustomTarget<Bitmap>() {
                        @Override public void onLoadCleared(final Drawable placeholder) {

                        }

                        @Override public void onResourceReady(final Bitmap resource, final Transition<? super Bitmap> transition) {
                          if (imageLink.equals(productImage.getTag(R.id.product_img))) {
                            productImage.setImageBitmap(resource);
                          }
                        }
                      });
            // Hides the no-image card once product data is being shown.
            cardLayout.setVisibility(View.GONE);
            brandText.setText((productObj.has("brand") && !TextUtils
                    .isEmpty(productObj.getString("brand"))) ? productObj.getString("brand") : "");
            titleText.setText((productObj.has("title") && !TextUtils
                    .isEmpty(productObj.getString("title"))) ? productObj.getString("title") : "");
            // Keeps only the part before the decimal point, so "1999.00" becomes "1999".
            String[] mops = productObj.getString("price").split("\\.");

            // The selling price is shown with the original price struck through only when mop
            // exists and differs from price. For example, price "1999.00" and mop "1299.00" give
            // "1299" as the main text and a struck-out "1999".
            if (productObj.has("mop") && !TextUtils.isEmpty(productObj.getString("mop"))
                    && (!productObj.getString("price").equals(productObj.getString("mop")))) {
              String[] parts = productObj.getString("mop").split("\\.");
              mopText.setText(context.getResources().getString(R.string.rupee_symbol) + (productObj.getString(
                      "mop").contains(".") ? parts[0] : productObj.getString("mop")));
              priceText.setText(context.getResources().getString(R.string.rupee_symbol) + (productObj.getString(
                      "price").contains(".") ? mops[0] : productObj.getString("price")));
              priceText.setVisibility(View.VISIBLE);
              priceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
              mopText.setText(context.getResources().getString(R.string.rupee_symbol) + (productObj.getString("price").contains(".") ? mops[0] : productObj.getString("price")));
              priceText.setVisibility(View.GONE);
            }
          }

          // The listener is set on every bound row. The product id is read from the list when the
          // click happens, not when the row is bound.
          itemView.setOnClickListener(new SafeClickListener() {
            @Override public void onSafeClick(final View v) {
              try {
                // getString throws JSONException if "product_id" is missing; the catch below then
                // skips navigation.
                productId = products.get(position).getString("product_id");

                String ctaIcid = "";
                HashMap<String, Object> additionalParams = new HashMap<>();
                // Case 2 requires the context to be a ProductDetailActivity, and case 1 requires a
                // BaseActivity; otherwise the casts throw. Every case except 10 builds ctaIcid from
                // product.getBrandName(), so product must be non-null, even though the carousel
                // event guards against null.
                switch (listingType) {
                  case 2:
                    AnalyticsEvents.logCarouselClick(product != null ? product.getProductListingId() : "",
                        product != null ? product.getProductCategoryId() : "", productId, "", product != null && product.getMrpPrice() != null ? product.getMrpPrice().getFormattedValue() : "", String.valueOf(position), (context instanceof ProductDetailActivity) ? AnalyticsKeys.pageTypePdp : AnalyticsKeys.pageTypePlp, source);


                    AnalyticsTracker.trackProductFrequentlyBought(context, ((ProductDetailActivity) context).getScreenName(), "PDP", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), !((ProductDetailActivity) context).isAllOutOfStock(), ((ProductDetailActivity) context).getSelectedProductUrl(), ((ProductDetailActivity) context).getSelectedSize(), productId, "");
                    // With listingType 2 and position 3 this gives the PDP page type, the
                    // frequently-bought label, ":2:3: : :", then the brand and the product id.
                    ctaIcid = AnalyticsKeys.pageTypePdp + ":" + context.getString(R.string.tiling_type_frequentlybought) + ":" + listingType + ":" + position + ": : :" + product.getBrandName() + ":" + productId;
                    break;
                  case 1:
                    AnalyticsEvents.logCarouselClick(product != null ? product.getProductListingId() : "",
                        product != null ? product.getProductCategoryId() : "", productId, "", product != null && product.getMrpPrice() != null ? product.getMrpPrice().getFormattedValue() : "", String.valueOf(position), (context instanceof ProductDetailActivity) ? AnalyticsKeys.pageTypePdp : AnalyticsKeys.pageTypePlp, source);


                    // TextUtils.isEmpty("product") is false, so the fourth field is always
                    // "product", and a missing brand becomes "X". The last field is position + 1,
                    // so the first card reports 1, while ctaIcid below uses the 0-based position.
                    String productCTAFrameId = productId + ":" + context.getString(R.string.feature_similar) + ":" + "mad street den" + ":" + (TextUtils.isEmpty("product") ? "X" : "product") + ":" + (!TextUtils
                        .isEmpty(product.getBrandName()) ? product.getBrandName() : "X") + ":" + "X" + ":" + screenName + ":" + (position + 1);


                    // The frame id is lowercased before it is tracked.
                    AnalyticsTracker.trackViewSimilarProductsClick(context instanceof ProductListingActivity,
                        productCTAFrameId.toLowerCase(), context, screenName, (context instanceof ProductDetailActivity)
                            ? AnalyticsKeys.pageTypePdp : AnalyticsKeys.pageTypePlp, AppPreferences.getInstance(context)
                            .getString("saved_pin_code", "110001"), false);


                    //Hide the bottom sheet
                    ((BaseActivity) context).dismissBottomSheet();
                    ctaIcid = ((context instanceof ProductDetailActivity) ?
                        AnalyticsKeys.pageTypePdp : AnalyticsKeys.pageTypePlp) + ":" + context.getString
                        (R.string.feature_similar) + ":" + listingType + ":" + position + ": :LayoutA:" +
                        product.getBrandName() + ":" + productId;

                    break;
                  case 4:
                    AnalyticsEvents.logCarouselClick(product != null ? product.getProductListingId() : "",
                        product != null ? product.getProductCategoryId() : "", productId, "", product != null && product.getMrpPrice() != null ? product.getMrpPrice().getFormattedValue() : "", String.valueOf(position), AnalyticsKeys.pageTypePdp, source);


                    productCTAFrameId = productId + ":" + context.getString(R.string.layout_similar_b) + ":" + "mad street den" + ":" + (TextUtils.isEmpty("product") ? "X"
                        : "product") + ":" + (!TextUtils.isEmpty(product.getBrandName()) ? product.getBrandName() : "X") + ":" + "X" + ":" + screenName + ":" + (position + 1);
                    // Unlike case 1, the prefix here is always the PDP page type, whatever
                    // activity hosts the list.
                    ctaIcid = AnalyticsKeys.pageTypePdp + ":" + context.getString(R.string.layout_similar_b) + ":" + listingType + ":" + position + ": :LayoutA:" + product.getBrandName() + ":" + productId;
                    break;
                  case 10:
                    AnalyticsEvents.logCarouselClick(product != null ? product.getProductListingId() : "",
                        product != null ? product.getProductCategoryId() : "", productId, "", product != null && product.getMrpPrice() != null ? product.getMrpPrice().getFormattedValue() : "", String.valueOf(position), AnalyticsKeys.pageTypeCarousel, source);
                    // Case 10 alone prefixes ctaIcid with pageType and substitutes an empty brand
                    // when product is null.
                    ctaIcid = pageType + ":" + context.getString(R.string.text_automated_brand_product_items) + ":" + listingType + ":" + position + ": : :" + (product != null ? product.getBrandName() : "") + ":" + productId;
                    break;
                  case -1:
                    AnalyticsEvents.logCarouselClick(product != null ? product.getProductListingId() : "",
                        product != null ? product.getProductCategoryId() : "", productId, "", product != null && product.getMrpPrice() != null ? product.getMrpPrice().getFormattedValue() : "", String.valueOf(position), AnalyticsKeys.pageTypePdp, source);
                    // Writes a literal 0 in place of listingType, so this field reads 0 rather
                    // than -1.
                    ctaIcid = AnalyticsKeys.pageTypePdp + ":" + context.getString(R.string.pdp_about_the_brand) + ":0:" + position + ": : :" + product.getBrandName() + ":" + productId;
                    break;


                }

                // The CTA fields are added only when a handled listingType produced a ctaIcid.
                // Otherwise the map stays empty.
                if (!ctaIcid.isEmpty()) {

                  additionalParams.put("tul.variable.previousScreenName", screenName);
                  additionalParams.put("previouspageType", pageType);
                  additionalParams.put("tul.cta.ctaICID2", ctaIcid);
                  additionalParams.put("tul.cta.ctaClicks", "1");
                  additionalParams.put("tul.cta.ctaFrameID", "");
                  additionalParams.put("tul.cta.ctaName", "");
                }


                // Gson turns the map into a JSON object string. An empty map becomes "{}", which
                // is not empty text, so the extra below is still attached.
                String ctaParamsString = new Gson().toJsonTree(additionalParams).getAsJsonObject().toString();
                final Intent intent = new Intent(context, ProductDetailActivity.class);
                if (!TextUtils.isEmpty(ctaParamsString)) {
                  intent.putExtra("ADDITIONAL_CTA_MAP_JSON", ctaParamsString);
                }
                intent.putExtra("INTENT_PARAM_PRODUCT_ID", productId);
                //Saving Product Discover Orientation
                intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", screenName);
                context.startActivity(intent);
              } catch (JSONException e) {
                e.printStackTrace();
              }

            }
          });
        } catch (JSONException e) {
          // A JSON failure during binding is reported through logCrash with the page type. Views
          // set before the failure keep their new values.
          GeneralUtils.logCrash(context, e, e.getMessage(), pageType);
        }
      }
    }
  }

}
