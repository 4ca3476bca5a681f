/*
 * Lists wish-list products in a RecyclerView inside a WishListActivity and lets the user remove an
 * item or move it to the bag. Binding a row picks the price lines, size label, colour and exchange
 * cashback banner, then wires the remove, add-to-bag and open-detail clicks. Add-to-bag takes one
 * of two paths: plain items are checked against the bag snapshot set by setCartCount, and items
 * with exchange details may first re-verify an expired quote. After any successful add, the item
 * is removed from the wish list on the server and the activity refreshes. Server calls run on the
 * io scheduler and deliver results on the main thread.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.brasalio.tatacliq.activities.MyBagActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.activities.WishListActivity;
import com.brasalio.tatacliq.analytics3.AnalyticsEvents;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.CustomerWishLists;
import com.brasalio.tatacliq.model.ExchangeDetailsCart;
import com.brasalio.tatacliq.model.ProductPrice;
import com.brasalio.tatacliq.model.VerifyIMEI;
import com.brasalio.tatacliq.model.VerifyIMEINew;
import com.brasalio.tatacliq.adapter.holder.ColorSwatchViewHolder;
import com.brasalio.tatacliq.model.WishListProduct;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import in.dortarix.hypersdk.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * The context passed in must be a WishListActivity, since the constructor and several callbacks
 * cast it to that class and to BaseActivity.
 */
public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.WishListViewHolder> {
    private Context context;
    private List<WishListProduct> wishListProducts;
    /**
     * Screen label passed with every snackbar, error handler and tracking call, so failures and
     * add-to-bag events are all reported under one screen.
     */
    private String screenName = "my account: save list";
    /**
     * Snapshot of the bag, assigned only through setCartCount; it is read to spot products that
     * are already in the bag and is never changed by the adapter itself.
     */
    private CartCount cartCount;
    /**
     * Shared by every exchange add-to-cart call on this adapter, so a network error is retried
     * only once. It is set before the retry and cleared on a final error or on completion.
     */
    private boolean exchangeRetried;
    /**
     * The same object as context, kept already cast so the holder and the bottom sheet can call
     * activity methods without casting again.
     */
    WishListActivity activity;

    public WishListAdapter(Context mContext, List<WishListProduct> wishListProductList) {
        this.wishListProducts = wishListProductList;
        context = mContext;
        // The cast throws ClassCastException when the adapter is built from any other context.
        activity = ((WishListActivity) mContext);
    }


    /**
     * Shown when the bag snapshot already holds a product with the same ussid. Yes opens the bag
     * and closes this screen, and No only cancels the dialog.
     */
    private void showAlreadyInBagDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(context.getResources().getString(com.brasalio.tatacliq.R.string.item_already_in_cart))
                .setPositiveButton(context.getResources().getString(com.brasalio.tatacliq.R.string.yes_small), (dialog, id) -> onPositiveClick(dialog, id)).setNegativeButton(context.getResources().getString(com.brasalio.tatacliq.R.string.no_small), (dialog, id) -> dialog.cancel());
        // The dialog is skipped while the activity is finishing, because showing a window on a
        // finishing activity can fail with a bad window token.
        if (context != null && !((WishListActivity) context).isFinishing()) {
            alertDialogBuilder.create().show();
        }
    }

    /**
     * Entry point for products without exchange details. Nothing is sent to the server when the
     * ussid is missing or the stock is zero or less; each case shows its own snackbar and tracks
     * the error under the wishlist screen.
     */
    private void addProductToCart(WishListProduct wishListProduct) {
        if (wishListProduct == null || TextUtils.isEmpty(wishListProduct.getUssid())) {
            ((BaseActivity) context).showSnackBarWithTrackError(((BaseActivity) context).mToolbar, context.getString(com.brasalio.tatacliq.R.string.snackbar_item_not_available), 1, screenName,false,true,"wishlist");
            return;
        }
        if (wishListProduct.getAvailableStock() <= 0) {
            ((BaseActivity) context).showSnackBarWithTrackError(((BaseActivity) context).mToolbar, context.getString(com.brasalio.tatacliq.R.string.text_item_cart_product_out_of_stock), 1, screenName,false,true,"wishlist");
            return;
        }
        // Only products with a ussid and positive stock get here, so the duplicate check can
        // compare ussids directly.
        checkAndAddToCart(wishListProduct);
    }
    /**
     * Adds one unit of the product to the bag. The isRetry flag limits this to two requests: the
     * first call passes false, and the onError handler calls again with true only when
     * handleRetrofitError allows a retry.
     */
    private void callAddToCartApi(final WishListProduct wishListProduct,boolean isRetry) {
        HttpService.getInstance().addItemToCart(wishListProduct.getProductCode(), wishListProduct.getUssid(), 1,null,null,null,null,false)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<CartCount>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CartCount cartCount) {
                        // A null response or one without the success flag is a failure. The
                        // progress HUD is hidden and the error code, or the text "null", is
                        // tracked.
                        if (cartCount != null && cartCount.isSuccess()) {
                            String productCode = wishListProduct.getProductCode();
                            String productCategoryId = wishListProduct.getProductCategoryId();
                            String productPrice;
                            // Price for the add-to-cart event falls from special price to mop to
                            // mrp, then to the string "0". For example, with no special price, a
                            // mop of ₹1,999 and an mrp of ₹2,499, the mop text is sent.
                            if (wishListProduct.getSpecialPrice() != null) {
                                productPrice = wishListProduct.getSpecialPrice().getFormattedValue();
                            } else if (wishListProduct.getMop() != null) {
                                productPrice = wishListProduct.getMop().getFormattedValue();
                            } else if (wishListProduct.getMrp() != null) {
                                productPrice = wishListProduct.getMrp().getFormattedValue();
                            } else {
                                productPrice = "0";
                            }
                            AnalyticsEvents.logAddToCart(productCode, productCategoryId, productPrice, AnalyticsKeys.pageTypeWishlist);

                            // Numeric price for tracking follows the same order, but the special
                            // price and mop are used only when their double value is set. When no
                            // price exists at all, the result stays empty.
                            String priceForTracking = "";
                            if (wishListProduct.getSpecialPrice() != null && wishListProduct.getSpecialPrice().getDoubleValue() != null) {
                                priceForTracking = String.valueOf(wishListProduct.getSpecialPrice().getDoubleValue());
                            } else if (wishListProduct.getMop() != null && wishListProduct.getMop().getDoubleValue() != null) {
                                priceForTracking = String.valueOf(wishListProduct.getMop().getDoubleValue());
                            } else if (wishListProduct.getMrp() != null) {
                                priceForTracking = String.valueOf(wishListProduct.getMrp().getDoubleValue());
                            }
                            // Logs an event named fb_mobile_add_to_cart with the tracking price
                            // and product code; an empty brand or root category is sent as a blank
                            // string.
                            GeneralUtils.logFacebookEvent(context, priceForTracking, wishListProduct.getProductCode(), "fb_mobile_add_to_cart", null, !TextUtils.isEmpty(wishListProduct.getProductBrand()) ? wishListProduct.getProductBrand() : "", !TextUtils.isEmpty(wishListProduct.getRootCategory()) ? wishListProduct.getRootCategory() : "");
                            com.brasalio.tatacliq.analytics2.AnalyticsEvents.logAddToCartBasic(context, wishListProduct.getProductCode(), wishListProduct.getProductName(), wishListProduct.getProductCategoryId(),priceForTracking);
                            // This tracker prefers mop over the special price. With a special
                            // price of ₹1,499 and a mop of ₹1,999, the event above gets ₹1,499
                            // while this call gets ₹1,999.
                            com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackAddToCart(context, wishListProduct.getProductCode(), wishListProduct.getMop() != null ? wishListProduct.getMop().getFormattedValue() : wishListProduct.getMrp() != null ? wishListProduct.getMrp().getFormattedValue() : productPrice);
                            // Passes the saved pin code from preferences, or the given default
                            // when none is stored; a missing root category is sent as "NA".
                            AnalyticsTracker.trackWishlistAddToCart(context,screenName,"wishlist",AppPreferences.getInstance(context).getString2("saved_pin_code","110001"),false,
                                    wishListProduct.getProductCategoryId(),
                                    wishListProduct.getProductCode(),
                                    wishListProduct.getProductBrand(),wishListProduct.getRootCategory()!=null?wishListProduct.getRootCategory():"NA");

                            // On success the item leaves the wish list, with true so the
                            // confirmation offers a View Bag action. Then the toolbar badge is
                            // updated from the response's cart count.
                            removeFromWishlist(wishListProduct, true);
                            ((BaseActivity) context).updateCartBadge(cartCount,screenName,"wishlist");
                        } else {
                            ((BaseActivity) context).hideProgressHUD();
                            ((BaseActivity) context).showSnackBarWithTrackErrorWithAPIName(((BaseActivity) context).mToolbar, context.getString(com.brasalio.tatacliq.R.string.snackbar_unexpected_error), 1,screenName,false,true,"wishlist","productAdditionToCart_V1",cartCount!=null?cartCount.getErrorCode():"null");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // handleRetrofitError decides whether the error may be retried. The HUD
                        // stays up during the retry and is hidden once no retry follows.
                        if(((BaseActivity) context).handleRetrofitError(e,screenName,"wishlist") && !isRetry){
                            callAddToCartApi(wishListProduct,true);
                        }else{
                            ((BaseActivity) context).hideProgressHUD();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Add-to-bag for a product with exchange details. It expects those details and their price
     * detail to be non-null, because every field of the ExchangeDetailsCart is read from them
     * without checks.
     */
    private void addExchangeProductToCart(WishListProduct wishListProduct) {

        // The request body copies the quote, IMEI, request id, expiry, brand, model names and each
        // price part from the wish-list entry, with one slot left null.
        ExchangeDetailsCart exchangeDetailsCart = new ExchangeDetailsCart(wishListProduct.getExchangeDetails().getQuoteId(),
                wishListProduct.getExchangeDetails().getIMEINumber(),wishListProduct.getExchangeDetails().getRequestId(),wishListProduct.getExchangeDetails().getQuoteExpiryDate(),
                wishListProduct.getExchangeDetails().getExchangeBrandId(),wishListProduct.getExchangeDetails().getExchangeBrandName(),
                wishListProduct.getExchangeDetails().getExchangeProductId(),wishListProduct.getExchangeDetails().getExchangeModelName(),
                wishListProduct.getExchangeDetails().getEffectiveModelName(),wishListProduct.getExchangeDetails().getExchangePriceDetail().getExchangeAmountDortavel(),
                wishListProduct.getExchangeDetails().getExchangePriceDetail().getPickupCharge(),wishListProduct.getExchangeDetails().getExchangePriceDetail().getTULBump(),null,
                wishListProduct.getExchangeDetails().getExchangePriceDetail().getTotalExchangeCashback(),wishListProduct.getExchangeDetails().getExchangePriceDetail().getEffectiveAmount());


        // Same cart endpoint as the plain path, with one unit and the same fixed arguments, but
        // with the exchange body attached.
        HttpService.getInstance().addItemToCartForExchange(wishListProduct.getProductCode(), wishListProduct.getUssid(), 1,null,null,null,null,false, exchangeDetailsCart)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<CartCount>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CartCount cartCount) {
                        // On success it runs the same price choice, analytics and removal sequence
                        // as callAddToCartApi. The failure branch shows the server's error text
                        // instead of a fixed message.
                        if (cartCount != null && cartCount.isSuccess()) {
                            String productCode = wishListProduct.getProductCode();
                            String productCategoryId = wishListProduct.getProductCategoryId();
                            String productPrice;
                            if (wishListProduct.getSpecialPrice() != null) {
                                productPrice = wishListProduct.getSpecialPrice().getFormattedValue();
                            } else if (wishListProduct.getMop() != null) {
                                productPrice = wishListProduct.getMop().getFormattedValue();
                            } else if (wishListProduct.getMrp() != null) {
                                productPrice = wishListProduct.getMrp().getFormattedValue();
                            } else {
                                productPrice = "0";
                            }
                            AnalyticsEvents.logAddToCart(productCode, productCategoryId, productPrice, AnalyticsKeys.pageTypeWishlist);

                            String priceForTracking = "";
                            if (wishListProduct.getSpecialPrice() != null && wishListProduct.getSpecialPrice().getDoubleValue() != null) {
                                priceForTracking = String.valueOf(wishListProduct.getSpecialPrice().getDoubleValue());
                            } else if (wishListProduct.getMop() != null && wishListProduct.getMop().getDoubleValue() != null) {
                                priceForTracking = String.valueOf(wishListProduct.getMop().getDoubleValue());
                            } else if (wishListProduct.getMrp() != null) {
                                priceForTracking = String.valueOf(wishListProduct.getMrp().getDoubleValue());
                            }
                            GeneralUtils.logFacebookEvent(context, priceForTracking, wishListProduct.getProductCode(), "fb_mobile_add_to_cart", null, !TextUtils.isEmpty(wishListProduct.getProductBrand()) ? wishListProduct.getProductBrand() : "", !TextUtils.isEmpty(wishListProduct.getRootCategory()) ? wishListProduct.getRootCategory() : "");
                            com.brasalio.tatacliq.analytics2.AnalyticsEvents.logAddToCartBasic(context, wishListProduct.getProductCode(), wishListProduct.getProductName(), wishListProduct.getProductCategoryId(),priceForTracking);
                            com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackAddToCart(context, wishListProduct.getProductCode(), wishListProduct.getMop() != null ? wishListProduct.getMop().getFormattedValue() : wishListProduct.getMrp() != null ? wishListProduct.getMrp().getFormattedValue() : productPrice);
                            AnalyticsTracker.trackWishlistAddToCart(context,screenName,"wishlist",AppPreferences.getInstance(context).getString2("saved_pin_code","110001"),false,
                                    wishListProduct.getProductCategoryId(),
                                    wishListProduct.getProductCode(),
                                    wishListProduct.getProductBrand(),wishListProduct.getRootCategory()!=null?wishListProduct.getRootCategory():"NA");

                            removeFromWishlist(wishListProduct, true);
                            ((BaseActivity) context).updateCartBadge(cartCount,screenName,"wishlist");
                        } else {
                            ((BaseActivity) context).hideProgressHUD();
                            ((BaseActivity) context).showSnackBarWithTrackErrorWithAPIName(((BaseActivity) context).mToolbar, cartCount.getError(), 1,screenName,false,true,"wishlist","productAdditionToCart_V1","failure");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike callAddToCartApi, the retry state lives in the exchangeRetried
                        // field because this method has no retry parameter. A second failure
                        // clears the field so that a later tap can retry once again.
                        if(((BaseActivity) context).handleRetrofitError(e,screenName,"wishlist") && !exchangeRetried){
                            exchangeRetried = true;
                            addExchangeProductToCart(wishListProduct);
                        }else{
                            exchangeRetried = false;
                            ((BaseActivity) context).hideProgressHUD();
                        }

                    }

                    @Override
                    public void onComplete() {
                        // Clearing the field on completion also resets it after a successful
                        // retry, so the next exchange add starts with a fresh retry.
                        exchangeRetried = false;
                    }
                });
    }

    /**
     * Decides between the already-in-bag dialog and a real add. With no snapshot, or an empty
     * product list, it goes straight to the API.
     */
    private void checkAndAddToCart(WishListProduct wishListProduct) {
        int cartCountToInt = 0;
        // Reading the size is wrapped in a try so that any exception leaves the count at zero and
        // falls through to a plain add.
        try {
            if (cartCount != null && cartCount.getProducts() != null) {
                cartCountToInt = cartCount.getProducts().size();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cartCount != null && cartCountToInt > 0) {
            boolean shouldNavigate = false;
            // Scans the whole bag without stopping early; any product with an equal ussid marks
            // the item as a duplicate. For example, if the bag holds ussids A and B and the item
            // has B, the dialog is shown.
            for (CartProduct cartProduct : cartCount.getProducts()) {
                if (cartProduct.getUssid().equals(wishListProduct.getUssid())) {
                    shouldNavigate = true;
                }
            }

            if (shouldNavigate) {
                showAlreadyInBagDialog();
            } else {
                ((BaseActivity) context).showProgressHUD(true);
                callAddToCartApi(wishListProduct,false);
            }
        } else {
            ((BaseActivity) context).showProgressHUD(true);
            callAddToCartApi(wishListProduct,false);
        }
    }

    /**
     * Dialog callback; the button index is not used, and any positive click opens the bag.
     */
    private void onPositiveClick(DialogInterface dialog, int id) {
        navigateToBag();
    }

    /**
     * Opens the bag with WishList as the source extra, then finishes the wish-list activity so
     * that Back does not return to it.
     */
    private void navigateToBag() {
        Intent intent = new Intent(context, MyBagActivity.class);
        intent.putExtra("INTENT_SOURCE_TO_MY_BAG", "WishList");
        context.startActivity(intent);
        ((WishListActivity) context).finish();
    }

    /**
     * Removes the item by ussid. The flag selects the follow-up: true after a successful add shows
     * an added-to-bag snackbar with a View Bag action, and false for the Remove button hides the
     * HUD, logs a wish-list update and confirms the removal.
     */
    private void removeFromWishlist(final WishListProduct wishListProduct, boolean showBagAction) {
        HttpService.getInstance().removeProductFromWishList(wishListProduct.getUssid())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<CustomerWishLists>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CustomerWishLists customerWishListsepsonse) {
                        // Any success refreshes the wish list through the activity before a
                        // snackbar is shown, so the list reflects the server state.
                        if (customerWishListsepsonse != null && customerWishListsepsonse.isSuccess()) {
                            ((WishListActivity) context).refreshWishlist();
                            if (showBagAction) {
                                Snackbar.make(((BaseActivity) context).getToolbar(), context.getString(com.brasalio.tatacliq.R.string.snackbar_item_added_to_bag), Snackbar.LENGTH_LONG).setActionTextColor(ContextCompat.getColor(context, R.color.colorAccent)).setAction(context.getString(com.brasalio.tatacliq.R.string.view_bag), view -> navigateToBagFromAction(view)).show();
                            } else {
                                ((BaseActivity) context).hideProgressHUD();
                                // The price for the update event prefers the special price without
                                // decimals, then the mop and mrp texts, and finally "0".
                                AnalyticsEvents.logWishlistUpdate(wishListProduct.getProductCode(), wishListProduct.getProductCategoryId(), wishListProduct.getSpecialPrice() != null ? wishListProduct.getSpecialPrice().getFormattedValueNoDecimal() : wishListProduct.getMop() != null ? wishListProduct.getMop().getFormattedValue() : wishListProduct.getMrp() != null ? wishListProduct.getMrp().getFormattedValue() : "0", false, AnalyticsKeys.pageTypeWishlist);
                                Snackbar.make(((BaseActivity) context).getToolbar(), context.getString(com.brasalio.tatacliq.R.string.text_remove_from_wishlist), Snackbar.LENGTH_LONG).show();
                            }
                        } else {
                            ((BaseActivity) context).hideProgressHUD();
                            // A null or unsuccessful response only hides the HUD and shows a
                            // generic message; no retry is made.
                            Snackbar.make(((BaseActivity) context).getToolbar(), "Something went wrong ", Snackbar.LENGTH_LONG).show();
                        }
                    }

                    // Removal errors are passed to handleRetrofitError once, and its result is
                    // ignored, so a removal is never retried.
                    @Override
                    public void onError(Throwable e) {
                        ((BaseActivity) context).hideProgressHUD();
                        ((BaseActivity) context).handleRetrofitError(e,screenName,"wishlist");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Snackbar action callback; the tapped view is not used.
     */
    private void navigateToBagFromAction(View view) {
        navigateToBag();
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView draws no rows instead of failing.
        return wishListProducts != null ? wishListProducts.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull WishListViewHolder holder, int position) {
        // Everything a row shows is set in bind, so a recycled holder is fully rewritten for its
        // new position.
        holder.bind(position);
    }

    @NonNull
    @Override
    public WishListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The row is inflated with attachToRoot set to false, because the RecyclerView adds the
        // view itself.
        View view = inflater.inflate(com.brasalio.tatacliq.R.layout.item_wishlist, parent, false);
        return new WishListViewHolder(view);
    }

    /**
     * Must be called with the current bag before a tap for the duplicate checks to see it; until
     * then every plain add goes straight to the API.
     */
    public void setCartCount(CartCount cartCount) {
        this.cartCount = cartCount;
    }

    /**
     * Only swaps the list reference. The RecyclerView redraws once the caller calls a notify
     * method, and until then getItemCount and bind read the new list.
     */
    public void setWishListProducts(List<WishListProduct> wishListProducts) {
        this.wishListProducts = wishListProducts;
    }

    /**
     * Row holder that resolves its views once. bind then sets content and click listeners, and the
     * listeners close over the product at that position.
     */
    public class WishListViewHolder extends ColorSwatchViewHolder {
        private TextView nameText;
        private TextView priceText;
        private TextView mrpText;
        private TextView sizeText;
        private TextView sizeLabelText;
        private TextView removeButton;
        private TextView addToCartButton;
        private ImageView productImage;
        private LinearLayout productContainer;
        private LinearLayout exchangeCashbackLayout;
        private TextView exchangeCashbackText;

        WishListViewHolder(View view) {
            // The adapter's context is passed to the ColorSwatchViewHolder base along with the row
            // view.
            super(view, context);
            nameText = view.findViewById(com.brasalio.tatacliq.R.id.txtWishlistProductName);
            priceText = view.findViewById(com.brasalio.tatacliq.R.id.txtWishlistPrice);
            mrpText = view.findViewById(com.brasalio.tatacliq.R.id.txtWishlistMrp);
            sizeText = itemView.findViewById(com.brasalio.tatacliq.R.id.txtWishlistSize);
            sizeLabelText = itemView.findViewById(com.brasalio.tatacliq.R.id.txtSizePowerVolume);
            // The mrp line is struck through once when the holder is created; OR-ing the flag
            // keeps the paint's other flags.
            mrpText.setPaintFlags(mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            removeButton = view.findViewById(com.brasalio.tatacliq.R.id.txtRemove);
            addToCartButton = view.findViewById(com.brasalio.tatacliq.R.id.txtWishlistAddToBag);
            productImage = view.findViewById(com.brasalio.tatacliq.R.id.imgWishlistProduct);
            productContainer = view.findViewById(com.brasalio.tatacliq.R.id.llWishlistProduct);
            exchangeCashbackLayout = view.findViewById(com.brasalio.tatacliq.R.id.exchange_history);
            exchangeCashbackText = view.findViewById(com.brasalio.tatacliq.R.id.txtWishlistExchangeCashback);
        }

        public void bind(int position) {
            WishListProduct wishListProduct = wishListProducts.get(position);

            nameText.setText(wishListProduct.getProductName());
            // Both price lines are made visible again first, so a row recycled from one that hid
            // them shows prices again.
            priceText.setVisibility(View.VISIBLE);
            mrpText.setVisibility(View.VISIBLE);
            ProductPrice mop = wishListProduct.getMop();
            ProductPrice mrp = wishListProduct.getMrp();
            ProductPrice specialPrice = wishListProduct.getSpecialPrice();
            // With no price at all, both lines are hidden. With a special price, it is the main
            // price and the mrp, when present, appears struck through.
            if (mop == null && mrp == null && specialPrice == null) {
                priceText.setVisibility(View.GONE);
                mrpText.setVisibility(View.GONE);
            } else if (specialPrice != null) {
                GeneralUtils.setPriceText(context,priceText, specialPrice.getFormattedValue());
                if (mrp != null) {
                    GeneralUtils.setPriceText(context,mrpText, mrp.getFormattedValue());
                } else {
                    mrpText.setVisibility(View.GONE);
                }
            } else if (mop != null) {
                GeneralUtils.setPriceText(context,priceText, mop.getFormattedValue());
                if (mrp != null) {
                    if (!mop.getFormattedValue().equalsIgnoreCase(mrp.getFormattedValue())) {
                        GeneralUtils.setPriceText(context,mrpText, mrp.getFormattedValue());
                    } else {
                        mrpText.setVisibility(View.GONE);
                    }
                } else {
                    mrpText.setVisibility(View.GONE);
                }
            } else {
                // Reaching this branch means only the mrp is set, because the first branch handles
                // all three being null. It is shown as the plain price with no struck-through
                // line.
                GeneralUtils.setPriceText(context,priceText, mrp.getFormattedValue());
                mrpText.setVisibility(View.GONE);
            }
            // The size row appears only for a non-empty size. When the size-or-length value
            // matches the power or volume string, ignoring case, that value plus ": " is the
            // label; any other value uses the generic size label.
            if (!TextUtils.isEmpty(wishListProduct.getSize())) {
                itemView.findViewById(com.brasalio.tatacliq.R.id.llProductSize).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(wishListProduct.getIsSizeOrLength()) && wishListProduct.getIsSizeOrLength().equalsIgnoreCase(context.getResources().getString(com.brasalio.tatacliq.R.string.text_power))) {
                    sizeLabelText.setText(wishListProduct.getIsSizeOrLength().concat(": "));
                } else if (!TextUtils.isEmpty(wishListProduct.getIsSizeOrLength()) && wishListProduct.getIsSizeOrLength().equalsIgnoreCase(context.getResources().getString(com.brasalio.tatacliq.R.string.text_volume))) {
                    sizeLabelText.setText(wishListProduct.getIsSizeOrLength().concat(": "));
                } else {
                    sizeLabelText.setText(context.getResources().getString(com.brasalio.tatacliq.R.string.size_with_colon));
                }
                sizeText.setText(wishListProduct.getSize());
            } else {
                itemView.findViewById(com.brasalio.tatacliq.R.id.llProductSize).setVisibility(View.GONE);
            }

            // The colour shadow view is hidden for every row, and the colour text is shown only
            // when a colour is set.
            itemView.findViewById(com.brasalio.tatacliq.R.id.shadowColorView).setVisibility(View.GONE);
            if (!TextUtils.isEmpty(wishListProduct.getColor())) {
                itemView.findViewById(com.brasalio.tatacliq.R.id.txtWishlistColor).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(com.brasalio.tatacliq.R.id.txtWishlistColor)).setText(context.getString(com.brasalio.tatacliq.R.string.text_color_with_value, wishListProduct.getColor()));
            } else {
                itemView.findViewById(com.brasalio.tatacliq.R.id.txtWishlistColor).setVisibility(View.GONE);
            }

            GlideImageLoader.loadIntoView(context, productImage, wishListProduct.getImageURL(), true, 0);

            // Remove shows the HUD and calls removeFromWishlist with false, and that method's
            // callbacks hide the HUD again.
            removeButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    ((BaseActivity) context).showProgressHUD(true);
                    removeFromWishlist(wishListProduct, false);
                }
            });


            // Positive stock enables the button with the add-to-bag style and click handler.
            // Otherwise it is restyled as out of stock and disabled, so taps on it do nothing.
            if (wishListProduct.getAvailableStock() > 0) {

                addToCartButton.setEnabled(true);
                addToCartButton.setBackground(ContextCompat.getDrawable(context, com.brasalio.tatacliq.R.drawable.shape_underline_grey));
                addToCartButton.getBackground().setColorFilter(ContextCompat.getColor(context, com.brasalio.tatacliq.R.color.pdp_action_text_color), PorterDuff.Mode.SRC_ATOP);
                addToCartButton.setText(context.getResources().getString(com.brasalio.tatacliq.R.string.add_to_bag));
                addToCartButton.setTextColor(ContextCompat.getColor(context, com.brasalio.tatacliq.R.color.pdp_action_text_color));

                addToCartButton.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // Items with exchange details never pass through addProductToCart, so its
                        // ussid and stock snackbars do not apply to them.
                        if (wishListProduct.getExchangeDetails() != null) {

                            boolean shouldNavigate = false;
                            // A duplicate here needs both the same ussid and a cart entry with
                            // exchange details for the same exchange product id, ignoring case.
                            // The same ussid in the bag without an exchange still lets the add go
                            // ahead.
                            if (cartCount != null && cartCount.getProducts() != null) {
                                for (CartProduct cartProduct : cartCount.getProducts()) {
                                    if (cartProduct.getUssid().equals(wishListProduct.getUssid())) {
                                        if(cartProduct.getExchangeDetails() != null && cartProduct.getExchangeDetails().getExchangeProductId().equalsIgnoreCase(wishListProduct.getExchangeDetails().getExchangeProductId())){
                                            shouldNavigate = true;
                                        }
                                    }
                                }
                            }

                            // A duplicate opens the info bottom sheet instead of the yes/no dialog
                            // used for plain items.
                            if (shouldNavigate) {
                                showExchangeInfoSheet(activity.getResources().getString(com.brasalio.tatacliq.R.string.item_already_in_cart_with_exchange));
                            } else{
                                // An expired quote is verified again before the add, while a valid
                                // quote goes straight to the exchange add.
                                if(wishListProduct.getExchangeDetails().isQuoteExpired()){
                                    verifyImeiAndAddToCart(wishListProduct);
                                }else{
                                    addExchangeProductToCart(wishListProduct);
                                }
                            }
                        } else {
                            addProductToCart(wishListProduct);
                        }
                    }
                });
            } else {

                addToCartButton.setText(context.getResources().getString(com.brasalio.tatacliq.R.string.text_activity_product_details_not_in_stock));
                addToCartButton.setTextColor(ContextCompat.getColor(context, com.brasalio.tatacliq.R.color.offer_applied_text_color));
                addToCartButton.setBackground(ContextCompat.getDrawable(context, com.brasalio.tatacliq.R.drawable.shape_underline_transparent));
                addToCartButton.getBackground().setColorFilter(ContextCompat.getColor(context, com.brasalio.tatacliq.R.color.wishlist_out_of_stock_bg), PorterDuff.Mode.SRC_ATOP);
                addToCartButton.setEnabled(false);
            }

            // Tapping the product area opens its detail page with the product code and a fixed
            // discovery source string.
            productContainer.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    Intent productDetailIntent = new Intent(context, ProductDetailActivity.class);
                    productDetailIntent.putExtra("INTENT_PARAM_PRODUCT_ID", wishListProduct.getProductCode());
                    productDetailIntent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", "category listing: ");

                    context.startActivity(productDetailIntent);
                }
            });

            // The cashback banner needs the exchange details, price detail, exchange amount and total cashback all
            // to be non-null. Otherwise the layout is hidden, so recycled rows don't keep an old
            // banner.
            if (wishListProduct.getExchangeDetails() != null && wishListProduct.getExchangeDetails().getExchangePriceDetail()!=null
                    && wishListProduct.getExchangeDetails().getExchangePriceDetail().getExchangeAmountDortavel()!=null
                    && wishListProduct.getExchangeDetails().getExchangePriceDetail().getTotalExchangeCashback()!=null) {

                exchangeCashbackLayout.setVisibility(View.VISIBLE);
                // The cashback amount without decimals and the exchange model name are bolded
                // through HTML markup in the message.
                exchangeCashbackText.setText(Html.fromHtml("You will get <b>" + wishListProduct.getExchangeDetails().getExchangePriceDetail().getTotalExchangeCashback().getFormattedValueNoDecimal() + "</b> Exchange Cashback on <b>" + wishListProduct.getExchangeDetails().getExchangeModelName() + "</b> "));

            }else{
                exchangeCashbackLayout.setVisibility(View.GONE);
            }

        }

        // Re-verifies an expired exchange quote before adding the exchange product to the bag
        public void verifyImeiAndAddToCart(WishListProduct wishListProduct){

            // The request expects the exchange price detail and its exchange amount to be
            // non-null, since their values are read without checks.
            activity.showProgressHUD(true);

            VerifyIMEINew verifyIMEINew = new VerifyIMEINew();

            // The request uses a fixed wish-list name, and the listing id field is filled with the
            // product code.
            verifyIMEINew.setWishlistName("MyWishList");
            verifyIMEINew.setUssid(wishListProduct.getUssid());
            verifyIMEINew.setListingId(wishListProduct.getProductCode());
            verifyIMEINew.setIMEINumber(wishListProduct.getExchangeDetails().getIMEINumber());
            verifyIMEINew.setExchangeProductId(wishListProduct.getExchangeDetails().getExchangeProductId());
            verifyIMEINew.setExchangeAmountDortavel(wishListProduct.getExchangeDetails().getExchangePriceDetail().getExchangeAmountDortavel().getValue());

            // Pickup charge and TUL bump default to zero when absent. For example, a TUL bump of
            // 500 with no pickup charge sends 500 and 0.
            Double pickupCharge = 0D;
            Double tulBumpValue = 0D;

            if (wishListProduct.getExchangeDetails().getExchangePriceDetail().getTULBump() != null) {
                tulBumpValue = wishListProduct.getExchangeDetails().getExchangePriceDetail().getTULBump().getValue();
            }

            if (wishListProduct.getExchangeDetails().getExchangePriceDetail().getPickupCharge() != null) {
                pickupCharge = wishListProduct.getExchangeDetails().getExchangePriceDetail().getPickupCharge().getValue();
            }

            verifyIMEINew.setTULBump(tulBumpValue);
            verifyIMEINew.setPickUpCharge(pickupCharge);

            HttpService.getInstance().verifyIMEI(verifyIMEINew, GeneralUtils.getAccessToken(activity))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<VerifyIMEI>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(VerifyIMEI verifyIMEINumberResponse) {
                            // The HUD is hidden in the response, error and completion callbacks,
                            // and hiding it more than once is expected.
                            activity.hideProgressHUD();
                            // Only a status equal to "success", ignoring case, leads to the
                            // exchange add. Any other status shows a toast and tracks that status,
                            // or "null" when there is no response.
                            if (verifyIMEINumberResponse != null && "success".equalsIgnoreCase(verifyIMEINumberResponse.getStatus())) {
                                addExchangeProductToCart(wishListProduct);
                            } else {
                                activity.displayToastWithTrackErrorWithAPIName("Something went wrong ", Toast.LENGTH_LONG, "", false, true, "wishlist", "verifyIMEINumber", verifyIMEINumberResponse != null ? verifyIMEINumberResponse.getStatus() : "null");

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors from the verification call only hide the HUD, with no retry
                            // and no message.
                            activity.hideProgressHUD();

                        }

                        @Override
                        public void onComplete() {
                            activity.hideProgressHUD();
                        }
                    });

        }
    }

    /**
     * Builds the bottom sheet shown when an exchange item is already in the bag, with the given
     * message as its title. Go to bag closes the sheet and opens the bag with an Avail_Exchange
     * source, and unlike navigateToBag it leaves the wish-list activity open.
     */
    public void showExchangeInfoSheet(String message) {
        ViewGroup rootViewGroup = activity.findViewById(android.R.id.content);
        // The content view is passed as parent only so the layout's parameters are resolved;
        // attachToRoot is false because the activity shows the view itself.
        View sheetView = LayoutInflater.from(activity).inflate(com.brasalio.tatacliq.R.layout.bottom_sheet_wishlist_bag, rootViewGroup, false);

        TextView textView_title = sheetView.findViewById(com.brasalio.tatacliq.R.id.txtBagSheetTitle);
        TextView btn_went_to_bag = sheetView.findViewById(com.brasalio.tatacliq.R.id.txtGoToBag);
        TextView btn_cancel = sheetView.findViewById(com.brasalio.tatacliq.R.id.filter_view_7);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.dismissBottomSheet();
            }
        });

        btn_went_to_bag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.dismissBottomSheet();
                Intent intent = new Intent(activity, MyBagActivity.class);
                intent.putExtra("INTENT_SOURCE_TO_MY_BAG", "Avail_Exchange");
                activity.startActivity(intent);
            }
        });


        textView_title.setText(message);

        // The activity owns the sheet; both buttons close it through dismissBottomSheet.
        activity.showBottomSheet(sheetView);

    }
}
