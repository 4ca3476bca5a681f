/*
 * Lists products that can be bought together with the product on the detail screen and lets the
 * user add or remove each one from a bundle. Each row's selection lives in the shared
 * BundleProducts objects. Every add or remove rebuilds the request from all selected items, with
 * the current product as base item, and asks HttpService for the total payable amount. A
 * successful reply goes out as a local "bundling" broadcast carrying the price, the full list and
 * the item count, while a failed one reverts the clicked row. When binding, rows whose USSID
 * matches the cart are marked selected before the buttons are drawn.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.model.BundleProducts;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.MaxExchangeAmount;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.RequestBundleAmount;
import com.brasalio.tatacliq.model.TotalBundlingAmount;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import io.reactivex.schedulers.Schedulers;

public class BundleProductsAdapter extends RecyclerView.Adapter<BundleProductsAdapter.BundleViewHolder>{
    private Context context;
    /**
     * Shared by every holder: each BundleProducts carries its own selected flag, and the request
     * and broadcast are built from these flags. The constructor replaces this empty default with
     * the caller's list.
     */
    private ArrayList<BundleProducts> bundleProducts = new ArrayList<>(0);
    /**
     * May be null or hold no products; then bind skips cart sync and shows each item by its own
     * flag.
     */
    CartCount cartCount;
    ProductDetail currentProduct;
    /**
     * Adapter-wide scratch flag for the cart match, reset at the start of each cart sync in bind.
     */
    boolean hasSelectedProduct= false;
    /**
     * Used only as the host for the terms-and-conditions popup opened from the tips text.
     */
    ProductDetailActivity productDetailActivity;

    public BundleProductsAdapter(Context context, ArrayList<BundleProducts> bundleProducts, CartCount cartCount, ProductDetail currentProduct, ProductDetailActivity productDetailActivity) {
        this.context = context;
        this.bundleProducts = bundleProducts;
        this.cartCount = cartCount;
        this.currentProduct = currentProduct;
        this.productDetailActivity = productDetailActivity;
    }

    @Override
    public void onBindViewHolder(BundleViewHolder holder, int position) {
            holder.bind(position);
    }

    @Override
    public BundleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bundle_product_ll, parent, false);
        return new BundleViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return bundleProducts.size();
    }

    public class BundleViewHolder extends RecyclerView.ViewHolder {
        private ImageView productImage;
        private TextView productNameText;
        private TextView ratingText, ratingCountText;
        private TextView priceText;
        private TextView strikePriceText;
        private TextView discountText;
        private TextView removeFromBundleButton, addToBundleButton;
        /**
         * Both are refreshed on every bind from the bound item; either may be null, which decides
         * the price and strike-through display.
         */
        MaxExchangeAmount winningPrice,mrpPrice;
        LinearLayout tipsLayout,ratingLayout;
        private TextView tipsText;
        /**
         * Set to true in onNext when any item in the shared list is selected, and read when
         * choosing the items extra.
         */
        boolean isSelectedInBundle = false;
        private TextView savingText;
        /**
         * The item this holder last bound; the image callback compares against it so a late bitmap
         * for an earlier item is not drawn into a recycled row.
         */
        private BundleProducts boundProduct;

        BundleViewHolder(View view) {
            super(view);
            productImage = view.findViewById(R.id.shippingImage);
            productNameText = view.findViewById(R.id.exchangeProdName);
            ratingText = view.findViewById(R.id.product_rating);
            ratingCountText = view.findViewById(R.id.product_rating_counts);
            priceText = view.findViewById(R.id.exchangeProdShipping);
            strikePriceText = view.findViewById(R.id.exchangeProdMrp);
            discountText = view.findViewById(R.id.product_discount);
            addToBundleButton = view.findViewById(R.id.add_to_bundle);
            removeFromBundleButton = view.findViewById(R.id.remove_to_bundle);
            tipsLayout = view.findViewById(R.id.offer_tips_layout);
            tipsText = view.findViewById(R.id.offer_tips_text);
            ratingLayout = view.findViewById(R.id.rating_layout);
            savingText = view.findViewById(R.id.savingText);
        }

        /**
         * A successful response builds the broadcast. A failed request sends no broadcast and
         * restores the clicked item's previous selection and buttons.
         */
        private void fetchBundleAmount(RequestBundleAmount bundleAmount) {
            // Captured before the request because the holder may be recycled or moved by the time
            // the reply arrives; a NO_POSITION value, meaning the holder is detached, skips the
            // rollback.
            final int toggledPosition = getAdapterPosition();
            // The request runs on the io scheduler and its callbacks on the main thread, which
            // lets onNext and onError touch the adapter and views.
            HttpService.getInstance().fetchTotalPayableAmount(bundleAmount, "modal")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TotalBundlingAmount.TotalBundling>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(TotalBundlingAmount.TotalBundling totalBundling) {
                            // Without a context no LocalBroadcastManager can be obtained, so the
                            // reply is dropped.
                            if(context!= null) {
                                String totalPrice = totalBundling.getPaybleAmount().getFormattedValueNoDecimal();
                                String totalItems = totalBundling.getBundlingItemcount();
                                Intent intent = new Intent("bundling");
                                intent.putExtra("price", totalPrice);
                                // The whole list goes out, selected and unselected, each item
                                // carrying its current flag.
                                intent.putExtra("bundled_items", bundleProducts);
                                for (BundleProducts product : bundleProducts){
                                    if (product.getSelected()) {
                                        isSelectedInBundle = true;
                                        break;
                                    }
                                }
                                // The count is parsed from the reply's string; a non-numeric value
                                // makes parseInt throw NumberFormatException. Example: a reply
                                // count of "2" sends items = 2.
                                if (Integer.parseInt(totalItems) == 0 && isSelectedInBundle) {
                                    intent.putExtra("items", 0);
                                } else {
                                    intent.putExtra("items", Integer.parseInt(totalItems));
                                }
                                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.getLocalizedMessage();
                            if (toggledPosition != RecyclerView.NO_POSITION) {
                                BundleProducts toggled = bundleProducts.get(toggledPosition);
                                // Flipping the flag undoes the click, since both click handlers
                                // change the flag before calling here; notifyItemChanged rebinds
                                // the row so its buttons match the restored flag.
                                toggled.setSelected(!toggled.getSelected());
                                BundleProductsAdapter.this.notifyItemChanged(toggledPosition);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        public void bind(final int position) {
            final BundleProducts bundleProduct = bundleProducts.get(position);
            boundProduct = bundleProduct;
            // Cart sync runs only when the cart has products and only marks an item selected; the
            // button visibility then follows the item's flag. A match needs a cart USSID equal to
            // currentProduct's winning USSID (ignoring case) and to this item's USSID
            // (case-sensitive).
            if (cartCount != null && cartCount.getProducts() != null && cartCount.getProducts().size() > 0) {
                hasSelectedProduct = false;
                for (CartProduct checkedProduct : cartCount.getProducts()) {
                    if (checkedProduct.getUssid().equalsIgnoreCase(currentProduct.getWinningUssID())) {
                        if(checkedProduct.getUssid().equals(bundleProduct.getWinningUssID())) {
                            hasSelectedProduct = true;
                            break;
                        }
                    }
                }

                if (hasSelectedProduct) {
                    bundleProduct.setSelected(true);
                }
            }
            // Buttons are set from the flag on every bind because holders are recycled and keep
            // the previous item's visibility.
            if (bundleProduct.getSelected()) {
                removeFromBundleButton.setVisibility(View.VISIBLE);
                addToBundleButton.setVisibility(View.GONE);
            }  else {
                removeFromBundleButton.setVisibility(View.GONE);
                addToBundleButton.setVisibility(View.VISIBLE);
            }

            productNameText.setText(bundleProduct.getProductName());

            // The raw rating is shown first; when the item has ratings it is replaced below by a
            // one-decimal version.
            ratingText.setText(bundleProduct.getAverageRating());

            if(!bundleProduct.getRatingCount().equalsIgnoreCase("0")) {
                ratingLayout.setVisibility(View.VISIBLE);
                // Locale.ENGLISH forces a dot separator so Float.parseFloat can read the formatted
                // text. Example: "3.67" formats to "3.7" and "4" to "4.0", and the float round
                // trip prints them as 3.7 and 4.0. Any parse failure shows "0".
                DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                try {
                    ratingText.setText(""+Float.parseFloat(decimalFormat.format(Float.parseFloat(bundleProduct.getAverageRating()))));
                } catch (Exception e) {
                    ratingText.setText("0");
                }
                ratingCountText.setText("(" + bundleProduct.getRatingCount() + ")");
            } else {
                ratingLayout.setVisibility(View.GONE);
            }
            mrpPrice = bundleProduct.getMrpPrice();
            winningPrice = bundleProduct.getWinningSellerPrice();
            // The winning seller price wins over MRP; with neither, the price text keeps what the
            // recycled row last showed.
            if (bundleProduct.getWinningSellerPrice() != null) {
                priceText.setText(winningPrice.getFormattedValueNoDecimal());
            } else if(bundleProduct.getMrpPrice() != null){
                priceText.setText(mrpPrice.getFormattedValueNoDecimal());
            }
            // Strike-through MRP and discount appear only when both prices exist and their double
            // values differ; equal prices hide both.
            if (mrpPrice != null && winningPrice != null && !mrpPrice.getDoubleValue().equals(winningPrice.getDoubleValue())) {
                if (bundleProduct.getDiscount() != 0) {
                    discountText.setVisibility(View.VISIBLE);
                    // Example: a discount of 20 shows "(20%)"; a zero discount hides the label
                    // while the struck MRP still shows.
                    discountText.setText(String.valueOf("(" + bundleProduct.getDiscount() + "%)"));
                } else {
                    discountText.setVisibility(View.GONE);
                }
                strikePriceText.setText(mrpPrice.getFormattedValueNoDecimal());
                // Flags are copied from priceText and the strike flag added, so the MRP keeps the
                // price's other paint settings.
                strikePriceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                strikePriceText.setVisibility(View.VISIBLE);
            } else {
                strikePriceText.setVisibility(View.GONE);
                discountText.setVisibility(View.GONE);
            }
            GlideImageLoader.loadBitmapWithoutAnimation(context, bundleProduct.getImageURL(), false, new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                    // Glide reports asynchronously; by then this holder may be bound to another
                    // item.
                    if (boundProduct == bundleProduct) {
                        productImage.setImageBitmap(resource);
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });

            // Four cases: with a terms URL the text ends in a coloured "know more" link, using the
            // buying tips when present or a default prompt otherwise; without a URL the tips alone
            // are shown, and the row is hidden when there are none.
            if (bundleProduct.getTncPageUrl() != null) {
                if (bundleProduct.getBuyingTips() != null && !bundleProduct.getBuyingTips().isEmpty()) {
                    tipsText.setText(Html.fromHtml(bundleProduct.getBuyingTips() + " <font color=#DA1C5C> know more</font>"));
                } else {
                    tipsText.setText(Html.fromHtml("Click here to <font color=#DA1C5C> know more</font>"));
                }
                tipsLayout.setVisibility(View.VISIBLE);
            } else {
                if (bundleProduct.getBuyingTips() != null && !bundleProduct.getBuyingTips().isEmpty()) {
                    tipsText.setText(Html.fromHtml(bundleProduct.getBuyingTips()));
                    tipsLayout.setVisibility(View.VISIBLE);
                } else {
                    tipsLayout.setVisibility(View.GONE);
                }
            }

            tipsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set on every row but opens the popup only when the item has
                    // a terms URL.
                    if(bundleProduct.getTncPageUrl()!=null){
                        GeneralUtils.showNotificationSimple(productDetailActivity,
                                bundleProduct.getTncPageUrl(),
                                "",
                                "product details: offers",
                                true,
                                "",
                                "",
                                "");
                    }
                }
            });

            // Shown only when the bundling discount parses to a non-zero number; a non-numeric
            // value makes parseDouble throw. Example: "150" reads "Save additional ₹150 when you
            // buy below item with" followed by the current product's name.
            if (bundleProduct.getBundlingDiscount() != null && Double.parseDouble(bundleProduct.getBundlingDiscount()) != 0)
            {
                savingText.setVisibility(View.VISIBLE);
                savingText.setText(Html.fromHtml("<b><font color = '#338715'> Save additional \u20b9"
                        +bundleProduct.getBundlingDiscount()+"</font color></b> when you buy below item with "
                        + currentProduct.getProductName()));
            } else {
                savingText.setVisibility(View.GONE);
            }

            removeFromBundleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Buttons flip at once, before the reply; onError reverts them through a
                    // rebind.
                    removeFromBundleButton.setVisibility(View.GONE);
                    addToBundleButton.setVisibility(View.VISIBLE);
                    RequestBundleAmount bundleAmount = new RequestBundleAmount();
                    RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
                    // The base item is always the product on the detail screen, with quantity 1.
                    baseItem.setQuantity("1");
                    baseItem.setProductCode(currentProduct.getProductListingId());
                    baseItem.setUssID(currentProduct.getWinningUssID());
                    ArrayList<RequestBundleAmount.BaseItem> baseItemArrayList = new ArrayList<>();

                    // The flag is cleared before the loop so the removed item is left out of the
                    // associated items, which then hold every other still-selected item, each with
                    // quantity 1. If none remain selected, setAssociatedItems is not called.
                    bundleProduct.setSelected(false);
                    for(BundleProducts products : bundleProducts) {
                        if(products.getSelected()) {
                            RequestBundleAmount.BaseItem associates = new RequestBundleAmount.BaseItem();
                            associates.setQuantity("1");
                            associates.setProductCode(products.getProductListingId());
                            associates.setUssID(products.getWinningUssID());
                            baseItemArrayList.add(associates);
                            bundleAmount.setAssociatedItems(baseItemArrayList);
                        }
                    }
                    bundleAmount.setBaseItem(baseItem);
                    fetchBundleAmount(bundleAmount);
                }
            });

            addToBundleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeFromBundleButton.setVisibility(View.VISIBLE);
                    addToBundleButton.setVisibility(View.GONE);
                    RequestBundleAmount bundleAmount = new RequestBundleAmount();
                    RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
                    baseItem.setQuantity("1");
                    baseItem.setProductCode(currentProduct.getProductListingId());
                    baseItem.setUssID(currentProduct.getWinningUssID());
                    ArrayList<RequestBundleAmount.BaseItem> baseItemArrayList = new ArrayList<>();
                    bundleAmount.setBaseItem(baseItem);
                    // Setting the flag before the loop puts the clicked item among the associated
                    // items. Example: with one item already selected, adding a second sends both
                    // as associated items plus the current product as base item.
                    bundleProduct.setSelected(true);
                    for(BundleProducts products : bundleProducts) {
                        if(products.getSelected()) {
                            RequestBundleAmount.BaseItem associates = new RequestBundleAmount.BaseItem();
                            associates.setQuantity("1");
                            associates.setProductCode(products.getProductListingId());
                            associates.setUssID(products.getWinningUssID());
                            baseItemArrayList.add(associates);
                            bundleAmount.setAssociatedItems(baseItemArrayList);

                        }
                    }
                    bundleAmount.setAssociatedItems(baseItemArrayList);
                    fetchBundleAmount(bundleAmount);
                }
            });
        }
    }
}
