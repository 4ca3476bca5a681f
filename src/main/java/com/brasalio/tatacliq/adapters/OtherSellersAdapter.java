/*
 * Runs the other-sellers list: position 0 is a product summary header, and each later position
 * shows one seller with price, payment options, delivery modes and an exchange button. setSellers
 * supplies the sellers and indexes pin-code responses by USSID; both view holders and the exchange
 * flow read that map for delivery modes and pickup charges. The exchange button opens a bottom
 * sheet. Once phone-state permission is held, it fetches the seller's exchange models, matches
 * this device against a product map kept in preferences, and either verifies the IMEI or falls
 * back to manual entry in AvailExchangeActivity. currentSeller, productDetail and the static imei
 * carry state across these asynchronous steps, so showExchangeDialog has to run before the
 * permission callback or the network callbacks read them.
 */
package com.brasalio.tatacliq.adapters;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.AvailExchangeActivity;
import com.brasalio.tatacliq.activities.OtherSellerActivity;
import com.brasalio.tatacliq.activities.SelectStoreActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.CNCServiceableSlavesData;
import com.brasalio.tatacliq.model.MakeModelDetails;
import com.brasalio.tatacliq.model.OtherSellers;
import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.PinCodeResponseListOfDataList;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.ProductPrice;
import com.brasalio.tatacliq.model.ValidDeliveryMode;
import com.brasalio.tatacliq.model.VerifyIMEI;
import com.brasalio.tatacliq.model.VerifyIMEINew;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OtherSellersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Starts as an empty object. showExchangeDialog replaces it with the activity's own
     * productDetail reference, so the later setWinning... calls change the activity's object as
     * well.
     */
    ProductDetail productDetail;
    /**
     * The seller whose exchange button was tapped last. It is assigned only in showExchangeDialog
     * and read by the permission callback and by both network callbacks, so it is null until a
     * dialog has been shown.
     */
    OtherSellers currentSeller;
    private OtherSellerActivity activity;
    /**
     * Replaced as a whole by setSellers. An adapter position maps to index position - 1 because
     * position 0 is the header.
     */
    private ArrayList<OtherSellers> sellers;
    /**
     * Pin-code responses keyed by USSID. This stays null until setSellers gets a response with a
     * pin-code list, so the readers check for null before they look up a seller.
     */
    private HashMap<String, PinCodeResponse> pinCodeResponses;
    /**
     * The seller picked by a row tap, or the only seller when the list holds one entry. A tap
     * first resets it to null and then sets it again.
     */
    private OtherSellers selectedSeller;
    /**
     * Once true, later binds of position 0 leave the header views as they were. Changes to
     * activity.productDetail or to the seller list after the first bind do not reach the header.
     */
    private boolean headerBound;
    /**
     * Serializes the chosen exchange model into the "exchange_details" preference in verifyImei.
     */
    Gson gson = new Gson();
    /**
     * Device id read through TelephonyManager, only on builds below Android Q. On newer builds it
     * keeps whatever value it already had, null at first. Because it is static, every adapter
     * instance shares it and it outlives the adapter.
     */
    static String imei;

    /**
     * Begins with an empty seller list, so getItemCount returns 1 (header only) until setSellers
     * runs, and with no pin-code map and no selection.
     */
    public OtherSellersAdapter(OtherSellerActivity activity) {
        super();
        sellers = new ArrayList<>(0);
        pinCodeResponses = null;
        selectedSeller = null;
        this.activity = activity;
        productDetail = new ProductDetail();
    }

    @Override
    public int getItemCount() {
        // For example, three sellers give 4 rows: the header at 0 and sellers at positions 1 to 3.
        return sellers.size() + 1; // one extra for the header
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // header view
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // View type 0 (position 0) inflates the header layout into a SummaryViewHolder. Every
        // other position gets a seller row.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_other_sellers_header, parent, false);

            viewHolder = new SummaryViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_other_sellers, parent, false);

            viewHolder = new SellerViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Seller rows subtract one for the header, so position 1 binds sellers.get(0).
        if (holder.getItemViewType() == 0) {
            // The header is filled from the activity's product only on its first bind.
            if (!headerBound) {
                ((SummaryViewHolder) holder).bindProduct(activity.productDetail);
                headerBound = true;
            }
        } else {
            ((SellerViewHolder) holder).bindSeller(sellers.get(position - 1));
        }
    }

    /**
     * Looks the device up in the product map stored under "DORTAVEL_PRODUCTS" and returns {brand,
     * model}. The product key is tried first and the model key second. An entry counts only if it
     * has both "commonName" and "brand". If nothing matches, or the stored JSON cannot be read,
     * both elements stay null; the error is logged, not thrown.
     */
    public String[] lookupDeviceDetails(String productLower, String modelLower) {
        // Both slots start as null and stay null when nothing matches, which callers must handle.
        String[] arr = new String[2];
        try {
            Map<String, Object> map;
            Gson gson = new Gson();
            String json = AppPreferences.getInstance(activity).getString("DORTAVEL_PRODUCTS", "");
            // Parsing into Object.class makes Gson return its LinkedTreeMap for JSON objects, and
            // the casts below depend on that. Stored JSON that is not an object makes the cast
            // throw, which the catch below absorbs.
            map = (Map<String, Object>) gson.fromJson(json, Object.class);
            if (map != null) {
                // Keys are looked up as given. The caller in fetchExchangeDetails passes them
                // lowercased with spaces removed, so the stored keys must use that form.
                LinkedTreeMap<String, Object> productName = (LinkedTreeMap<String, Object>) map.get(productLower);
                if (productName != null && !productName.isEmpty() && productName.get("commonName") != null && productName.get("brand") != null) {
                    String model = String.valueOf(productName.get("commonName"));
                    String brand = String.valueOf(productName.get("brand"));
                    arr[0] = brand;
                    arr[1] = model;
                } else {
                    LinkedTreeMap<String, Object> aliasFound = (LinkedTreeMap<String, Object>) map.get(modelLower);
                    if (aliasFound != null && !aliasFound.isEmpty() && aliasFound.get("commonName") != null && aliasFound.get("brand") != null) {
                        String model = String.valueOf(aliasFound.get("commonName"));
                        String brand = String.valueOf(aliasFound.get("brand"));
                        arr[0] = brand;
                        arr[1] = model;
                    }
                }
            }
        } catch (Exception e) {
            GeneralUtils.logCrash(activity, e, "fetchDeviceDetails", "fetchDeviceDetails");
        }
        return arr;
    }

    /**
     * Shows the progress HUD and requests the exchange make/model list for one listing and seller.
     * Each callback hides the HUD again, and onNext decides between IMEI verification and manual
     * entry.
     */
    public void fetchExchangeDetails(String listingId, String ussid, Double maxExchangeAmount, final Double pickUpCharge) {
        activity.showProgressHUD(true);
        // The request runs on the IO scheduler and its results arrive on the main thread, so the
        // callbacks below can touch views, toasts and activities directly.
        HttpService.getInstance().getExchangeDetails(listingId, ussid, maxExchangeAmount, pickUpCharge).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<VerifyIMEI>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(VerifyIMEI exchangeModelName) {
                boolean isSuccessful = false;
                VerifyIMEI verifyIMEI = new VerifyIMEI();
                activity.hideProgressHUD();
                // The device's product and model names are normalized the same way before lookup;
                // a model reported as "AB 12" becomes "ab12".
                String[] arr = lookupDeviceDetails(Build.PRODUCT.toLowerCase().replace(" ", "").trim(), Build.MODEL.toLowerCase().replace(" ", "").trim());
                if (exchangeModelName.getMakeModelDetails() != null) {
                    for (MakeModelDetails details : exchangeModelName.getMakeModelDetails()) {
                        // The brand is compared without case against the looked-up brand. If the
                        // lookup found nothing, arr[0] is null, equalsIgnoreCase(null) returns
                        // false, no model can match, and the flow goes to manual entry.
                        if (details.getExchangeBrandName().equalsIgnoreCase(arr[0]))
                            for (VerifyIMEI exchange : details.getExchangeModelList()) {

                                // A model matches on either its exchange name or its effective
                                // name. Every match overwrites verifyIMEI, so when several models
                                // match, the last one in the list is verified.
                                if (exchange.getExchangeModelName().equalsIgnoreCase(arr[1]) || exchange.getEffectiveModelName().equalsIgnoreCase(arr[1])
                                ) {
                                    isSuccessful = true;
                                    // verifyImei reads the TUL bump and pickup charge from the
                                    // model object, so the response-level values are copied onto
                                    // the chosen model first.
                                    exchange.setAuto(true);
                                    exchange.setTULBump(exchangeModelName.getTULBump());
                                    exchange.setPickupCharge(exchangeModelName.getPickUpCharge());
                                    verifyIMEI = exchange;
                                }
                            }
                    }
                    // A matched model goes to IMEI verification. Otherwise the user is sent to
                    // AvailExchangeActivity in manual mode (flagAuto and auto false), with the
                    // seller's maximum exchange amount.
                    if (isSuccessful) {
                        verifyImei(verifyIMEI, listingId, ussid);
                    } else {
                        AnalyticsTracker.trackDeviceNotDetected(activity, "PDP", "PDP", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"), activity != null, Build.BRAND + " | " + Build.MODEL);
                        // Depends on currentSeller having been set by showExchangeDialog before
                        // this request started.
                        productDetail.setWinningUssID(currentSeller.getUSSID());
                        activity.displayToastWithTrackError("Kindly select exchange phone details manually", Toast.LENGTH_LONG, "", false, false, "Other Sellers");
                        Intent intent = new Intent(activity, AvailExchangeActivity.class);
                        intent.putExtra("flagAuto", false);
                        intent.putExtra("direct", false);
                        intent.putExtra("product_detail", productDetail);
                        intent.putExtra("pincode", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"));
                        intent.putExtra("maxExchangeAmount", currentSeller.getMaxExchangeAmount().getDoubleValue());
                        // The pickup charge extra is added only when this seller's pin-code
                        // response carries a charge; otherwise the intent has no such extra.
                        if (pinCodeResponses != null && pinCodeResponses.get(currentSeller.getUSSID()) != null
                                && pinCodeResponses.get(currentSeller.getUSSID()).getPickupCharge() != null) {
                            if (pinCodeResponses.get(currentSeller.getUSSID()).getPickupCharge() != null) {
                                intent.putExtra("pickUpCharge", pinCodeResponses.get(currentSeller.getUSSID()).getPickupCharge().getValue());
                            } else {
                                intent.putExtra("pickUpCharge", 0);
                            }
                        }
                        intent.putExtra("auto", false);
                        activity.startActivity(intent);
                    }
                } else {
                    // A response without any make/model list only shows a toast; nothing is
                    // opened.
                    Toast.makeText(activity, "No make and Models found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a network failure the HUD is hidden and a retry message is shown. The user
                // has to tap the exchange button again.
                activity.hideProgressHUD();
                Toast.makeText(activity, "Unable to fetch exchange details, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                activity.hideProgressHUD();
            }
        });
    }

    /**
     * Null when no row has been tapped and the list holds more than one seller.
     */
    public OtherSellers getSelectedSeller() {
        return selectedSeller;
    }

    /**
     * Stores the given list reference and, when a pin-code list is present, rebuilds the USSID map
     * from the first data entry only; a later response with the same USSID replaces an earlier
     * one. Without usable pin-code data the previous map is kept. Nothing here notifies the
     * adapter, so the caller has to refresh the list.
     */
    public void setSellers(ArrayList<OtherSellers> sellers, PinCodeResponseListOfDataList response) {
        this.sellers = sellers;
        if (response != null && response.getListOfDataList() != null && response.getListOfDataList().
                get(0).getValue().getPincodeListResponse() != null) {
            this.pinCodeResponses = new HashMap<>();

            for (PinCodeResponse pcResponse : response.getListOfDataList().
                    get(0).getValue().getPincodeListResponse()) {
                pinCodeResponses.put(pcResponse.getUssid(), pcResponse);
            }
        }
    }

    /**
     * The type "auto", "imei_failed" or "imei_used" picks the sheet's image and texts; any other
     * value keeps the layout's defaults. The seller's price, USSID and maximum exchange amount are
     * first written onto the activity's product so the exchange screens receive them.
     */
    public void showExchangeDialog(final String type, final OtherSellers seller) {
        productDetail = activity.productDetail;
        productDetail.setWinningSellerPrice(seller.getSpecialPriceSeller());
        productDetail.setWinningUssID(seller.getUSSID());
        productDetail.setMaxExchangeAmount(seller.getMaxExchangeAmount());
        currentSeller = seller;
        final BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.ThemeOverlay_BottomSheetDialog);
        dialog.setContentView(R.layout.exchange_dialog_layout_pdp);
        LinearLayout bottomSheet = dialog.findViewById(R.id.bottomsheet);
        bottomSheet.setBackground(activity.getResources().getDrawable(R.drawable.bg_bottom_sheet_round));
        TextView titleHeading = dialog.findViewById(R.id.title_heading);
        TextView maxExchange = dialog.findViewById(R.id.title_sub);
        TextView description = dialog.findViewById(R.id.description);
        ImageView imgExchange = dialog.findViewById(R.id.imgExchange);
        TextView btnExchange = dialog.findViewById(R.id.btnExchange);
        // "auto" is the first offer, opened from a seller row's exchange button.
        if (type.equalsIgnoreCase("auto")) {
            imgExchange.setImageDrawable(activity.getDrawable(R.drawable.exchange_dialog));
            maxExchange.setText(activity.getResources().getString(R.string.maximum_exchange_limit));
            description.setText(activity.getResources().getString(R.string.exchange_model));
            btnExchange.setText(activity.getResources().getString(R.string.exchange_without_gps));
        }
        // "imei_failed" is shown after phone-state permission is denied. Its button goes to manual
        // entry, and the title heading, which otherwise opens manual entry, is hidden.
        if (type.equalsIgnoreCase("imei_failed")) {
            imgExchange.setImageDrawable(activity.getDrawable(R.drawable.img_other_model));
            maxExchange.setText(activity.getResources().getString(R.string.auto_eligibility_failed));
            description.setText(activity.getResources().getString(R.string.allow_access_for_exchange));
            btnExchange.setText("Enter Manually");
            titleHeading.setVisibility(View.GONE);
        }
        // "imei_used" swaps in the texts for a phone already used in an exchange and relabels the
        // button to add another IMEI. The click path is the same as for "auto".
        if (type.equalsIgnoreCase("imei_used")) {
            imgExchange.setImageDrawable(activity.getDrawable(R.drawable.img_other_model));
            maxExchange.setText(activity.getResources().getString(R.string.phone_has_been_used_for_exchange));
            description.setText(activity.getResources().getString(R.string.grant_access_for_exchange));
            btnExchange.setText(activity.getResources().getString(R.string.add_another_imei));
        }

        btnExchange.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // For every type except "imei_failed", the button needs phone-state permission.
                // When it is missing, request code 0 is used, and onRequestPermissionsResult
                // checks for that code before continuing the same flow.
                if (!type.equalsIgnoreCase("imei_failed")) {
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
                    } else {
                        AnalyticsTracker.trackExchangeAllowAccess(activity, "PDP", "PDP", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"), false, "Allow");
                        // The pickup charge defaults to 0.0 when the seller has no pin-code
                        // response or no charge in it.
                        Double pickUpCharge = 0.0d;
                        if (pinCodeResponses != null && pinCodeResponses.get(seller.getUSSID()) != null && pinCodeResponses.get(seller.getUSSID()).getPickupCharge() != null) {
                            pickUpCharge = pinCodeResponses.get(seller.getUSSID()).getPickupCharge().getValue();
                        }
                        // getDeviceId is read only below Android Q. On newer builds the exchange
                        // flow continues with whatever imei already holds.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            imei = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                        }
                        // Without a maximum exchange amount nothing is fetched; the sheet has
                        // already been dismissed.
                        if (seller.getMaxExchangeAmount() != null) {
                            fetchExchangeDetails(activity.productDetail.getProductListingId(), seller.getUSSID(), seller.getMaxExchangeAmount().getValue(), pickUpCharge);
                        }
                    }
                } else {
                    // Manual entry after a failed eligibility check still sends flagAuto true, the
                    // stored imei and the seller's values when they are present.
                    Intent availExchangeIntent = new Intent(activity, AvailExchangeActivity.class);
                    availExchangeIntent.putExtra("product_detail", productDetail);
                    availExchangeIntent.putExtra("flagAuto", true);
                    availExchangeIntent.putExtra("direct", false);
                    availExchangeIntent.putExtra("pincode", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"));
                    availExchangeIntent.putExtra("imei", imei);
                    if (seller.getMaxExchangeAmount() != null) {
                        availExchangeIntent.putExtra("maxExchangeAmount", seller.getMaxExchangeAmount().getDoubleValue());
                    }
                    if (pinCodeResponses != null && pinCodeResponses.get(seller.getUSSID()) != null) {
                        // Here the pickup charge object itself is put into the extra, not its
                        // numeric value as in the permission-granted paths.
                        availExchangeIntent.putExtra("pickUpCharge", pinCodeResponses.get(seller.getUSSID()).getPickupCharge());
                    }
                    activity.startActivity(availExchangeIntent);
                }
            }
        });
        // The title heading acts as an "enter manually" link: it opens AvailExchangeActivity with
        // flagAuto false.
        titleHeading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEnterManually(activity, "PDP", "PDP", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"), activity != null);
                dialog.dismiss();
                Intent availExchangeIntent = new Intent(activity, AvailExchangeActivity.class);
                availExchangeIntent.putExtra("product_detail", productDetail);
                availExchangeIntent.putExtra("flagAuto", false);
                availExchangeIntent.putExtra("direct", false);
                availExchangeIntent.putExtra("pincode", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"));
                availExchangeIntent.putExtra("imei", imei);
                availExchangeIntent.putExtra("product_detail", activity.productDetail);
                if (seller.getMaxExchangeAmount() != null) {
                    availExchangeIntent.putExtra("maxExchangeAmount", seller.getMaxExchangeAmount().getDoubleValue());
                }
                if (pinCodeResponses != null && pinCodeResponses.get(seller.getUSSID()) != null) {
                    availExchangeIntent.putExtra("pickUpCharge", pinCodeResponses.get(seller.getUSSID()).getPickupCharge());
                }
                activity.startActivity(availExchangeIntent);
            }
        });
        dialog.show();
    }

    /**
     * Builds the verification request from the matched model plus the static imei. The TUL bump
     * and pickup charge fall back to 0.0 when the model lacks them. The result is then stored in
     * preferences and AvailExchangeActivity is opened in auto mode.
     */
    public void verifyImei(final VerifyIMEI verifyIMEI, String listingId, String ussid) {
        activity.showProgressHUD(true);
        Double tulBump = 0.0d;
        Double pickupCharge = 0.0d;
        VerifyIMEINew imeI = new VerifyIMEINew();
        imeI.setUssid(ussid);
        imeI.setListingId(listingId);
        imeI.setIMEINumber(imei);
        imeI.setExchangeProductId(verifyIMEI.getExchangeProductId());
        imeI.setExchangeAmountDortavel(verifyIMEI.getExchangeAmountDortavel().getValue());
        if (verifyIMEI.getTULBump() != null) {
            tulBump = verifyIMEI.getTULBump().getValue();
        }
        if (verifyIMEI.getPickupCharge() != null) {
            pickupCharge = verifyIMEI.getPickupCharge().getValue();
        }
        imeI.setTULBump(tulBump);
        imeI.setPickUpCharge(pickupCharge);

        // The app version name is sent along with the request. Threading is the same as in
        // fetchExchangeDetails: IO for the call, main thread for the result.
        HttpService.getInstance().verifyIMEI(imeI, GeneralUtils.getAppVersionName(activity)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<VerifyIMEI>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(VerifyIMEI imei) {
                // When verification succeeds, the server's response is saved with auto true.
                // Otherwise the locally matched model is saved with auto false, and "yes" is
                // passed as the imei extra instead of the device id.
                if (imei.isIMEIVerified()) {
                    activity.hideProgressHUD();
                    imei.setAuto(true);
                    Map<String, Object> map = new HashMap<>();
                    map.put("0", imei);
                    // The saved JSON is an object with a single key "0" holding the model, such as
                    // {"0": {...}}.
                    String productDetailsString = gson.toJson(map);
                    AppPreferences.getInstance(activity).putString("exchange_details", productDetailsString);
                    productDetail.setWinningUssID(currentSeller.getUSSID());
                    Intent availExchangeIntent = new Intent(activity, AvailExchangeActivity.class);
                    availExchangeIntent.putExtra("flagAuto", true);
                    availExchangeIntent.putExtra("direct", false);
                    availExchangeIntent.putExtra("product_detail", productDetail);
                    availExchangeIntent.putExtra("auto", true);
                    availExchangeIntent.putExtra("pincode", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"));
                    // The callback parameter is also named imei, so the class name is needed to
                    // reach the static device id.
                    availExchangeIntent.putExtra("imei", OtherSellersAdapter.imei);
                    if (currentSeller.getMaxExchangeAmount() != null) {
                        availExchangeIntent.putExtra("maxExchangeAmount", currentSeller.getMaxExchangeAmount().getDoubleValue());
                    }
                    if (pinCodeResponses != null && pinCodeResponses.get(currentSeller.getUSSID()) != null) {
                        availExchangeIntent.putExtra("pickUpCharge", pinCodeResponses.get(currentSeller.getUSSID()).getPickupCharge());
                    }
                    activity.startActivity(availExchangeIntent);
                } else {
                    // On an unverified IMEI the stored model keeps the TUL bump and pickup charge
                    // copied onto it in fetchExchangeDetails.
                    verifyIMEI.setAuto(false);
                    Map<String, Object> map = new HashMap<>();
                    map.put("0", verifyIMEI);
                    String productDetailsString = gson.toJson(map);
                    AppPreferences.getInstance(activity).putString("exchange_details", productDetailsString);
                    productDetail.setWinningUssID(currentSeller.getUSSID());
                    Intent availExchangeIntent = new Intent(activity, AvailExchangeActivity.class);
                    availExchangeIntent.putExtra("flagAuto", true);
                    availExchangeIntent.putExtra("direct", false);
                    availExchangeIntent.putExtra("product_detail", productDetail);
                    availExchangeIntent.putExtra("auto", true);
                    availExchangeIntent.putExtra("pincode", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"));
                    availExchangeIntent.putExtra("imei", "yes");

                    if (currentSeller.getMaxExchangeAmount() != null) {
                        availExchangeIntent.putExtra("maxExchangeAmount", currentSeller.getMaxExchangeAmount().getDoubleValue());
                    }
                    if (pinCodeResponses != null && pinCodeResponses.get(currentSeller.getUSSID()) != null) {
                        availExchangeIntent.putExtra("pickUpCharge", pinCodeResponses.get(currentSeller.getUSSID()).getPickupCharge());
                    }

                    activity.startActivity(availExchangeIntent);

                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed verification only hides the HUD; no message is shown and no screen is
                // opened.
                activity.hideProgressHUD();
            }

            @Override
            public void onComplete() {
                activity.hideProgressHUD();
            }
        });
    }

    /**
     * Request code 0 comes from the exchange dialog. When it is granted, the dialog's granted path
     * is repeated using currentSeller. A denial, an empty result array (for example when the
     * request is cancelled) or any other request code reopens the sheet as "imei_failed".
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AnalyticsTracker.trackExchangeAllowAccess(activity, "PDP", "PDP", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"), activity != null, "Allow");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                imei = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            }

            Double pickUpCharge = 0.0d;
            if (pinCodeResponses != null && pinCodeResponses.get(currentSeller.getUSSID()) != null && pinCodeResponses.get(currentSeller.getUSSID()).getPickupCharge() != null) {
                pickUpCharge = pinCodeResponses.get(currentSeller.getUSSID()).getPickupCharge().getValue();
            }

            if (currentSeller.getMaxExchangeAmount() != null) {
                fetchExchangeDetails(activity.productDetail.getProductListingId(), currentSeller.getUSSID(), currentSeller.getMaxExchangeAmount().getValue(), pickUpCharge);
            }
        } else {
            // permission denied: offer manual entry
            showExchangeDialog("imei_failed", currentSeller);
        }
    }

    /**
     * Header row holder. Its views are filled once by bindProduct from the activity's product and
     * the current seller list.
     */
    public class SummaryViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView brandText;
        private TextView nameText;
        private TextView ratingText;
        private TextView reviewsText;
        private TextView sellerCountText;
        private TextView mrpText;
        private TextView priceText;
        private TextView discountText;

        SummaryViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            brandText = itemView.findViewById(R.id.brand);
            nameText = itemView.findViewById(R.id.name);
            ratingText = itemView.findViewById(R.id.rating);
            reviewsText = itemView.findViewById(R.id.reviews);
            sellerCountText = itemView.findViewById(R.id.seller_count);
            mrpText = itemView.findViewById(R.id.mrp);
            priceText = itemView.findViewById(R.id.price);
            discountText = itemView.findViewById(R.id.discount);
        }

        /**
         * Hides rating, reviews, MRP and discount when their values are missing or not positive.
         * It also writes the shown price into activity.priceString.
         */
        public void bindProduct(ProductDetail product) {
            final String imageUrl = activity.getSearchPageImage(product);
            GlideImageLoader.loadIntoView(activity, image, imageUrl, true, 0);

            brandText.setText(product.getBrandName());

            nameText.setText(product.getProductName());

            ProductPrice specialPrice = product.getWinningSellerPrice();
            ProductPrice mrp = product.getMrpPrice();

            // The winning seller price takes precedence over MRP, and the price view is hidden
            // when neither exists. priceString gets the plain double text, so 1299 is stored as
            // "1299.0".
            if(specialPrice != null) {
                priceText.setText(specialPrice.getFormattedValueNoDecimal());
                activity.priceString = String.valueOf(specialPrice.getDoubleValue());
            } else if(mrp != null) {
                priceText.setText(mrp.getFormattedValueNoDecimal());
                activity.priceString = String.valueOf(mrp.getDoubleValue());
            } else {
                priceText.setVisibility(View.GONE);
            }

            // The struck-through MRP appears only when both prices exist and differ, for example
            // an MRP of 1500 against a price of 1299.
            if(mrp != null && specialPrice != null &&
                    !mrp.getDoubleValue().equals(specialPrice.getDoubleValue())) {
                mrpText.setText(mrp.getFormattedValueNoDecimal());
                mrpText.setPaintFlags(mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mrpText.setVisibility(View.VISIBLE);
            } else {
                mrpText.setVisibility(View.GONE);
            }

            // The rating is rounded to one decimal, so 4.26 becomes "4.3" and then 4.3f, and is
            // written back to the product. English symbols keep the decimal point a dot, so
            // Float.parseFloat can read it in any locale.
            if (product.getAverageRating() > 0) {
                DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                try {
                    product.setAverageRating(Float.parseFloat(df.format(product.getAverageRating())));
                    ratingText.setVisibility(View.VISIBLE);
                    ratingText.setText(String.valueOf(product.getAverageRating()));
                } catch (Exception e) {
                    GeneralUtils.logError(activity, e);
                    product.setAverageRating(0);
                    ratingText.setVisibility(View.GONE);
                }
            } else {
                ratingText.setVisibility(View.GONE);
            }

            if (product.getNumberOfReviews() > 0) {
                reviewsText.setText(activity.getString(R.string.x_ratings, product.getNumberOfReviews()));
                reviewsText.setVisibility(View.VISIBLE);
            } else {
                reviewsText.setVisibility(View.GONE);
            }

            // The seller count picks the plural form from sellers.size() and fills in the lowest
            // price string computed by the activity over the same list.
            final String summary = activity.getLowestPrice(sellers);
            final String numbers = activity.getResources().getQuantityString(R.plurals.x_sellers_summary,
                    sellers.size(), sellers.size(), summary);
            sellerCountText.setText(numbers);

            if (product.getDiscount() > 0) {
                discountText.setText(activity.getString(R.string.offer, product.getDiscount()));
                discountText.setVisibility(View.VISIBLE);
            } else {
                discountText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Seller row holder. Each bind resets the checkbox, texts, delivery views and listeners,
     * because RecyclerView reuses holders across sellers.
     */
    public class SellerViewHolder extends RecyclerView.ViewHolder {
        private AppCompatCheckBox checkBox;
        private TextView priceText;
        private TextView discountText;
        private TextView paymentText;
        private TextView sellerNameText;
        private TextView quickDeliveryText;
        private TextView sameDayText;
        private TextView expressDeliveryText;
        private LinearLayout exchangeContainer;
        private ImageView exchangeIcon;
        FrameLayout exchangeButton;
        private View cncContainer;
        private View quickDeliveryBadge;
        private View homeDeliveryContainer;
        private TextView cncStoresText;
        private TextView homeDeliveryText;

        SellerViewHolder(View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.checkbox);
            priceText = itemView.findViewById(R.id.price);
            discountText = itemView.findViewById(R.id.seller_discount);
            paymentText = itemView.findViewById(R.id.payment);
            sellerNameText = itemView.findViewById(R.id.seller_name);
            quickDeliveryText = itemView.findViewById(R.id.quick_delivery);
            sameDayText = itemView.findViewById(R.id.same_day_delivery);
            expressDeliveryText = itemView.findViewById(R.id.express_delivery);
            exchangeContainer = itemView.findViewById(R.id.ll_exchange);
            exchangeIcon = itemView.findViewById(R.id.iv_exchange);
            exchangeButton = itemView.findViewById(R.id.fl_exchange);
            cncContainer = itemView.findViewById(R.id.cnc_stores_container);
            quickDeliveryBadge = itemView.findViewById(R.id.quick_delivery_badge);
            homeDeliveryContainer = itemView.findViewById(R.id.home_delivery_container);
            cncStoresText = itemView.findViewById(R.id.cnc_stores);
            homeDeliveryText = itemView.findViewById(R.id.home_delivery);
        }

        /**
         * Fills one seller row and attaches its exchange, store and selection listeners. The
         * listeners capture this seller, so each rebind replaces them.
         */
        public void bindSeller(final OtherSellers seller) {

            // With exactly one seller, the seller is marked selected during binding, so
            // getSelectedSeller returns it without a tap.
            if (sellers.size() == 1) {
                seller.setSelected(true);
                selectedSeller = seller;
            }
            // The checkbox and its background are set from the model on every bind, so a reused
            // holder does not keep the previous seller's state.
            if (seller.isSelected()) {
                checkBox.setChecked(true);
                checkBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_form_checkbox_checked));
            } else {
                checkBox.setChecked(false);
                checkBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_form_checkbox_unchecked));
            }

            sellerNameText.setText(seller.getSellerName());

            if (seller.getSpecialPriceSeller() != null) {
                priceText.setText(String.format("Price: %s", seller.getSpecialPriceSeller().getFormattedValueNoDecimal()));
            } else if (seller.getMrpSeller() != null) {
                priceText.setText(String.format("Price: %s", seller.getMrpSeller().getFormattedValueNoDecimal()));
            }

            // The discount text is set whatever the seller's discount value is.
            discountText.setText(activity.getString(R.string.offer, seller.getDiscount()));

            // The exchange icon spins without end while the exchange section is visible.
            if (seller.isExchangeAvailable()) {
                exchangeContainer.setVisibility(View.VISIBLE);
                Animation rotation = AnimationUtils.loadAnimation(activity, R.anim.clockwise_rotation);
                rotation.setRepeatCount(Animation.INFINITE);
                exchangeIcon.startAnimation(rotation);
            } else {
                exchangeContainer.setVisibility(View.GONE);
            }


            // The click listener is attached even when the exchange section is hidden. It opens
            // the "auto" sheet for this row's seller.
            exchangeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.trackExchangeThroughSeller(activity, "PDP", "PDP", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"), activity != null);
                    showExchangeDialog("auto", seller);
                }
            });

            // Builds the payment line: with EMI and COD this gives "EMI available | COD
            // available", and with COD alone "COD available".
            String payment = "";
            if ("y".equalsIgnoreCase(seller.getIsEMIEligible())) {
                payment += "EMI available";
            }
            if ("y".equalsIgnoreCase(seller.getIsCOD())) {
                payment += payment.contains("EMI") ? " | COD available" : "COD available";
            }
            // For a GST-eligible seller, one of two string resources is appended. Which one
            // depends on whether EMI or COD text is already present.
            if (!TextUtils.isEmpty(seller.getGstEligible()) && seller.getGstEligible().equalsIgnoreCase("Y")) {
                payment += ((!TextUtils.isEmpty(payment)) ? activity.getResources().getString(R.string.gst_invoice_available) : activity.getResources().getString(R.string.gst_invoice_unavailable));
            }
            paymentText.setText(payment);

            // Every delivery view is hidden first so that only this seller's modes show on a
            // reused holder. Sellers without pin-code data end up with none visible.
            quickDeliveryText.setVisibility(View.GONE);
            sameDayText.setVisibility(View.GONE);
            expressDeliveryText.setVisibility(View.GONE);
            cncContainer.setVisibility(View.GONE);
            quickDeliveryBadge.setVisibility(View.GONE);
            homeDeliveryContainer.setVisibility(View.GONE);
            homeDeliveryText.setVisibility(View.GONE);

            if (pinCodeResponses != null && pinCodeResponses.get(seller.getUSSID()) != null) {
                List<ValidDeliveryMode> deliveryModes = pinCodeResponses.get(seller.getUSSID()).getValidDeliveryModes();

                if (!GeneralUtils.isNullOrEmpty(deliveryModes)) {

                    // Quick delivery text and badge follow the response's quick-delivery flag, but
                    // only when the response lists at least one valid delivery mode.
                    quickDeliveryText.setVisibility(pinCodeResponses.get(seller.getUSSID()).isQuickDeliveryMode() ? View.VISIBLE : View.GONE);
                    quickDeliveryBadge.setVisibility(pinCodeResponses.get(seller.getUSSID()).isQuickDeliveryMode() ? View.VISIBLE : View.GONE);

                    for (ValidDeliveryMode deliveryMode : deliveryModes) {
                        if (!TextUtils.isEmpty(deliveryMode.getType())) {
                            int count;
                            // Only the codes SDD, ED, CNC and HD change the row; any other type is
                            // skipped. Delivery dates are parsed with the pattern "MM-dd-yyyy
                            // HH:mm:ss". The HD case passes false as the third argument to
                            // formatDayLabel, where SDD and ED pass true.
                            switch (deliveryMode.getType()) {
                                case "SDD":
                                    GeneralUtils.setHtmlText(sameDayText, activity.getString(R.string.delivered_x, GeneralUtils.formatDayLabel(deliveryMode.getDeliveryDate(), "MM-dd-yyyy HH:mm:ss", true, false, false)));
                                    sameDayText.setVisibility(View.VISIBLE);
                                    break;
                                case "ED":
                                    GeneralUtils.setHtmlText(expressDeliveryText, activity.getString(R.string.delivered_x, GeneralUtils.formatDayLabel(deliveryMode.getDeliveryDate(), "MM-dd-yyyy HH:mm:ss", true, false, false)));
                                    expressDeliveryText.setVisibility(View.VISIBLE);
                                    break;
                                case "CNC":
                                    // Counts only stores holding at least one unit. For example,
                                    // quantities 0, 2 and 5 give 2 stores, and the store container
                                    // is shown only when the count is above zero.
                                    count = 0;
                                    if (!GeneralUtils.isNullOrEmpty(deliveryMode.getCNCServiceableSlavesData())) {
                                        for (CNCServiceableSlavesData slave : deliveryMode.getCNCServiceableSlavesData()) {
                                            count += (slave.getQty() >= 1 ? 1 : 0);
                                        }
                                        Logger.logDebug("store count", String.valueOf(count));
                                    }
                                    cncStoresText.setText(activity.getResources().
                                            getQuantityString(R.plurals.cnc_stores, count, count));
                                    cncContainer.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                                    // Opens store selection with the saved pin code, the
                                    // activity's product and this seller's pin-code response,
                                    // which is cast to Serializable for the intent.
                                    cncStoresText.setOnClickListener(new SafeClickListener() {
                                        @Override
                                        public void onSafeClick(View v) {
                                            String pinCode = AppPreferences.getInstance(activity).getString("saved_pin_code", "110001");
                                            AnalyticsTracker.trackPickupOptions(false,
                                                    activity, "product details: other seller", "Product Seller List Page",
                                                    pinCode, false);
                                            Intent storeIntent = new Intent(activity, SelectStoreActivity.class);
                                            storeIntent.putExtra("INTENT_PARAM_PIN_CODE", pinCode);
                                            storeIntent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", activity.productDetail);
                                            storeIntent.putExtra("INTENT_PARAM_PIN_CODE_RESPONSE", (Serializable) pinCodeResponses.get(seller.getUSSID()));
                                            storeIntent.putExtra("INTENT_PARAM_SCREEN_NAME", "product details: view cnc store");
                                            storeIntent.putExtra("INTENT_PARAM_SECTION_NAME", "product");
                                            activity.startActivity(storeIntent);
                                        }
                                    });
                                    break;
                                case "HD":
                                    GeneralUtils.setHtmlText(homeDeliveryText, activity.getString(R.string.delivered_x,
                                            GeneralUtils.formatDayLabel(deliveryMode.getDeliveryDate(),
                                                    "MM-dd-yyyy HH:mm:ss", false, false, false)));
                                    homeDeliveryText.setVisibility(View.VISIBLE);
                                    homeDeliveryContainer.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    }
                }
            }

            // Removes any click listener left on the reused checkbox; selection is handled by the
            // row listener below.
            checkBox.setOnClickListener(null);
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Tapping a seller who is already selected does nothing, so a row cannot be
                    // deselected this way. Other sellers are cleared by sellerId, so an entry
                    // sharing the tapped seller's sellerId keeps its flag.
                    if (!seller.isSelected()) {
                        selectedSeller = null;
                        for (OtherSellers otherSellers : sellers) {
                            if (!otherSellers.getSellerId().equalsIgnoreCase(seller.getSellerId())) {
                                if (otherSellers.isSelected()) {
                                    otherSellers.setSelected(false);
                                }
                            }
                        }
                        if (seller.isSelected()) {
                            seller.setSelected(false);
                        } else {
                            seller.setSelected(true);
                            selectedSeller = seller;
                        }
                        // A new choice resets the add-to-bag button label to the "select" string.
                        activity.addToBagButton.setText(activity.getString(R.string.select));
                        // Rebinds positions 1 to sellers.size(), which is every seller row but not
                        // the header, so the checkboxes reflect the new selection.
                        notifyItemRangeChanged(1, sellers.size());
                    }
                }
            });
        }
    }

}
