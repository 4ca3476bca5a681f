/*
 * Lets the user trade in an old phone against the product passed in the intent. The phone is
 * either detected from the device build or picked from a brand and model list fetched from
 * HttpService. Its IMEI is verified, and the product goes to the cart together with the exchange
 * details. The chosen devices are kept as a JSON map of VerifyIMEI entries in AppPreferences under
 * "exchange_details", in slots "0" and "1". saveExchangeDetail writes that map and then calls
 * refreshExchangeUi, which redraws the result panel from it; most click handlers re-read the same
 * map to pick the active slot. The shared autoFlag steers the flow: fetchExchangeDetails,
 * lookupDortavelNames, verifyImei and saveExchangeDetail, with addExchangeToCart as the last step.
 */
package com.brasalio.tatacliq.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.MakeModelAdapter;
import com.brasalio.tatacliq.adapters.VerifyImeiAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.checkout.ExchangeInfoSheet;
import com.brasalio.tatacliq.fragments.DetailCheckFragment;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.ExchangeDetailsCart;
import com.brasalio.tatacliq.model.MakeModelDetails;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.VerifyIMEI;
import com.brasalio.tatacliq.model.VerifyIMEINew;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The activity is its own DownloadListener, with an empty onDownloadStart, and its own
 * VerifyImeiAdapter listener, so a tap on a search result arrives in onExchangeSelected on this
 * instance.
 */
@SuppressLint("SetJavaScriptEnabled")
public class AvailExchangeActivity extends BaseActivity implements DownloadListener, VerifyImeiAdapter.OnExchangeSelectedListener {

    ImageView productImage;
    /**
     * Labels in the result panel. refreshExchangeUi fills them from the active stored slot;
     * imeiView also shows verification success or the error from verifyImei.
     */
    TextView productNameView, brandView, priceView, imeiView, emptyView,
            evaluateView, exchangeAmountView, tulBumpView,
            pickupChargeView, effectiveAmountView, totalCashbackView,
            changeDeviceView, extraCashbackView, dortavelRangeView, detailCheckNewView,
            exchangeButton, knowMoreView, modelView, dialCodeView, verifyView, tncView;


    /**
     * Panels whose visibility is switched as the user moves between the manual entry list
     * (entryLayout) and the quote view (resultLayout).
     */
    LinearLayout verifyLayout, entryLayout, resultLayout, actionLayout,
            tulBumpLayout, dortavelLayout;
    AppCompatEditText imeiInput;
    AppCompatCheckBox tncCheckBox;

    /**
     * True while the device is in automatic detection mode. fetchExchangeDetails reads it to
     * choose between detection and the manual list, and verifyImei passes it as the isAuto value
     * it stores. refreshExchangeUi rewrites it from the active entry's isAuto flag.
     */
    boolean autoFlag = false;
    /**
     * Tag that onBackPressed uses to look up a DetailCheckFragment, so that the fragment gets the
     * back press first.
     */
    static String fragmentTag;

    static {
        // Runs once when the class loads, before any layout of this activity is inflated, so
        // vector drawables from resources can be used on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        fragmentTag = "Detail Check Fragment";
    }

    ImageView backButton;

    EditText searchInput;
    RecyclerView searchResultsList, modelList;

    MakeModelAdapter modelAdapter;
    /**
     * Boxed so both can be passed straight to the Double parameters of fetchExchangeDetails and to
     * the intent extras. Both start at 0.0 and are replaced only by intent extras or by a
     * successful verification.
     */
    Double exchangeAmount = 0.0, pickupCharge = 0.0;
    String quoteExpiryDate;
    /**
     * Quote identifiers from the intent or from the last successful verifyImei response. The
     * detail check click forwards them to DetailCheckActivity.
     */
    String requestId;
    String productId, listingId, ussId;
    /**
     * imei is set by the IMEI text watcher once the input has an accepted length, by a successful
     * verification, or from TelephonyManager below Android Q.
     */
    String pincode, imei;
    RelativeLayout infoLayout;
    ProductDetail productDetail;
    /**
     * Shared scratch copy of the stored JSON, written by swapExchangeDevices, onBackClicked and
     * hasAutoExchange; other methods read the preference into locals of the same name.
     */
    String exchangeDetailsJson;
    FrameLayout detailCheckLayout;
    /**
     * Last cart response, from getBagCount or addExchangeToCart. hasExchangeInCart reads it to
     * block adding a second exchange for the same product.
     */
    private CartCount cartCount;


    /**
     * One Gson instance for all reads and writes of the "exchange_details" map; each read uses a
     * TypeToken of HashMap<String, VerifyIMEI> so entries come back as VerifyIMEI objects.
     */
    Gson gson = new Gson();
    /**
     * Backing list handed to VerifyImeiAdapter in setupRecyclerViews. filterModels clears and
     * refills this same list, then calls updateList.
     */
    List<VerifyIMEI> searchResults = new ArrayList<>();
    VerifyImeiAdapter searchAdapter;
    /**
     * Model lists keyed by brand name, filled in populateMakeModels; a brand that appears twice
     * keeps the model list of its last occurrence.
     */
    HashMap<String, ArrayList<VerifyIMEI>> modelsByBrand = new HashMap<>();

    /**
     * Target map for swapExchangeDevices; both slots are overwritten on each swap before it is
     * serialised back to preferences.
     */
    HashMap<String, VerifyIMEI> exchangeDetailsMap = new HashMap<>();
    boolean imeiVerified;

    /**
     * Brand entries sorted by brand name. They back modelAdapter and are the search space for
     * filterModels.
     */
    ArrayList<MakeModelDetails> makeModels = new ArrayList<>();
    /**
     * The info sheet on screen, if any. showInfoFragment dismisses it before showing a new one, so
     * at most one stays open.
     */
    public ExchangeInfoSheet infoFragment;

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    /**
     * Screen name passed to the error tracking call when adding to the cart fails.
     */
    private String screenName = "AvailExchange";

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate, so they are already in place while the base
        // class's onCreate runs.
        setupAsChild = true;
        isAvailExchangeMenu = true;
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolBarTitle(getResources().getString(R.string.avail_exchange));

        // "flagAuto" decides whether bindViews opens on the quote view or on the entry list;
        // "product_detail" must be present, since everything after this dereferences
        // productDetail.
        if (getIntent().getExtras() != null) {
            autoFlag = getIntent().getExtras().getBoolean("flagAuto");
            boolean getImei = getIntent().getExtras().getBoolean("direct");
            productDetail = (ProductDetail) getIntent().getExtras().getSerializable("product_detail");
        }

        // A launch without an "imei" extra resets AppPreferences before anything reads
        // "exchange_details".
        if(getIntent().getExtras().getString("imei") == null){
            AppPreferences.getInstance(this).reset();
        }
        // These start as the product's own identifiers; a successful verifyImei may replace them
        // with the ids from its response.
        listingId = productDetail.getProductListingId();
        ussId = productDetail.getWinningUssID();
        if (getIntent().getExtras().getString("maxExchangeAmount") != null) {
            String maxAmount = getIntent().getExtras().getString("maxExchangeAmount");
        }
        // containsKey guards the read, though a missing key would give 0.0 from getDouble, which
        // is the field's initial value anyway.
        if (getIntent().getExtras().containsKey("pickUpCharge")) {
            pickupCharge = getIntent().getExtras().getDouble("pickUpCharge");
        }
        if (getIntent().getExtras().getString("pincode") != null) {
            pincode = getIntent().getExtras().getString("pincode");
        }
        if (getIntent().getExtras().getString("imei") != null) {
            String IMEI = getIntent().getExtras().getString("imei");
        }
        if (getIntent().getExtras().getString("imeiNo") != null) {
            // "imeiNo" carries the IMEI value itself and is forwarded to DetailCheckActivity; the
            // "imei" extra above only decides whether preferences are reset.
            imei = getIntent().getExtras().getString("imeiNo");
        }
        if (getIntent().getExtras().getString("exchange_id") != null) {
            productId = getIntent().getExtras().getString("exchange_id");

        }

        if (getIntent().getExtras().getString("requestId") != null) {
            requestId = getIntent().getExtras().getString("requestId");
        }

        // The quote expiry and the dortavel amount are read together, and only when a quote expiry
        // is passed.
        if (getIntent().getExtras().getString("quoteExpiryDate") != null) {
            quoteExpiryDate = getIntent().getExtras().getString("quoteExpiryDate");
            exchangeAmount = getIntent().getExtras().getDouble("exchangeAmountDortavel");
        }


        // Runs last, because bindViews reads autoFlag, productDetail, listingId, ussId and
        // pickupCharge, all set above.
        bindViews();

    }

    /**
     * Gives both lists a vertical LinearLayoutManager. Only the search list gets its adapter here;
     * the model list gets one in populateMakeModels once the catalog response arrives.
     */
    private void setupRecyclerViews() {
        searchResultsList.setLayoutManager(new LinearLayoutManager(this));
        modelList.setLayoutManager(new LinearLayoutManager(this));

        searchAdapter = new VerifyImeiAdapter(this, searchResults, this);
        searchResultsList.setAdapter(searchAdapter);
    }

    /**
     * Looks up every view, sets the starting panel from autoFlag and wires all listeners. It then
     * either redraws from the stored selections or fetches the exchange catalog, so it must run
     * after the intent extras are read.
     */
    private void bindViews() {

        backButton = findViewById(R.id.button_back);
        productImage = findViewById(R.id.product_image);
        productNameView = findViewById(R.id.product_name);
        brandView = findViewById(R.id.zd_brand_name);
        priceView = findViewById(R.id.product_price);
        imeiView = findViewById(R.id.imei);
        emptyView = findViewById(R.id.no_result_found);
        evaluateView = findViewById(R.id.evaluate_now);
        exchangeAmountView = findViewById(R.id.exchange_amount_val);
        dortavelRangeView = findViewById(R.id.dortavel_range);
        detailCheckNewView = findViewById(R.id.detail_check_new);
        tulBumpView = findViewById(R.id.tul_bump_val);
        pickupChargeView = findViewById(R.id.pickup_charge_val);
        effectiveAmountView = findViewById(R.id.effective_amount_val);
        totalCashbackView = findViewById(R.id.total_cashback_val);
        exchangeButton = findViewById(R.id.exchange);
        infoLayout = findViewById(R.id.info_layout);
        changeDeviceView = findViewById(R.id.change_device);
        knowMoreView = findViewById(R.id.exchange_know_more);
        modelView = findViewById(R.id.model);
        resultLayout = findViewById(R.id.result_layout);
        entryLayout = findViewById(R.id.entry_layout);
        actionLayout = findViewById(R.id.action_layout);
        tulBumpLayout = findViewById(R.id.tul_bump_layout);
        detailCheckLayout = findViewById(R.id.detail_check_layout);
        dortavelLayout = findViewById(R.id.dortavel_layout);
        extraCashbackView = findViewById(R.id.cashback_extra);
        verifyLayout = findViewById(R.id.verify_layout);
        tncCheckBox = findViewById(R.id.tnc_checkbox);
        tncView = findViewById(R.id.tnc_tv);
        dialCodeView = findViewById(R.id.dial_code);
        searchInput = findViewById(R.id.search_view);
        TextInputLayout imeiLayout = findViewById(R.id.imei_layout);
        verifyView = findViewById(R.id.verify);
        imeiInput = findViewById(R.id.imei_EditText);
        searchResultsList = findViewById(R.id.search_results_list);
        modelList = findViewById(R.id.model_list);

        setupRecyclerViews();


        ViewGroup rootView = findViewById(R.id.root_bottom_sheet);


        // In auto mode the quote view is shown at once, because refreshExchangeUi below fills it
        // from the stored map; otherwise the user starts at the search and model list.
        if (autoFlag) {

            resultLayout.setVisibility(View.VISIBLE);
            entryLayout.setVisibility(View.GONE);

        } else {

            resultLayout.setVisibility(View.GONE);
            entryLayout.setVisibility(View.VISIBLE);

        }


        changeDeviceView.setOnClickListener(view -> onChangeDeviceClicked(view));

        // Dials only when CALL_PHONE is already granted. Otherwise checkCallPermission requests it
        // with code 1, and onRequestPermissionsResult dials once it is granted; the analytics
        // event is sent only on the direct path.
        dialCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkCallPermission()) {
                    dialUssdCode();
                    AnalyticsTracker.trackExchangeModelNumber(AvailExchangeActivity.this, getPageName(), "AVAIL_EXCHANGE",
                            AppPreferences.getInstance(AvailExchangeActivity.this).getString("saved_pin_code", "110001"), !productDetail.isAllOOStock());
                }
            }
        });

        // Opens the detail check with request code 100 and the current quote state.
        // onActivityResult stores the VerifyIMEI entry it returns as a manual selection.
        detailCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    AnalyticsTracker.trackDetailCheckClick(AvailExchangeActivity.this, pincode, true);
                    Intent intent = new Intent(AvailExchangeActivity.this, DetailCheckActivity.class);
                    {
                        intent.putExtra("product_id", productId);
                        intent.putExtra("listing_id", productDetail.getProductListingId());
                        intent.putExtra("ussid", productDetail.getWinningUssID());
                        intent.putExtra("imei", imei);
                        intent.putExtra("pincode", pincode);
                        intent.putExtra("quoteExpiryDate", quoteExpiryDate);
                        intent.putExtra("requestId", requestId);
                        intent.putExtra("exchangeAmountDortavel", exchangeAmount);
                        intent.putExtra("pickUpCharge", pickupCharge);

                    }
                    startActivityForResult(intent, 100);

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        });

        // This is the same extra already stored in autoFlag. When it is true the screen is drawn
        // from what is in preferences; otherwise the catalog is requested with the product's
        // maximum exchange amount and the pickup charge from the intent.
        Boolean ExchangeFlag = getIntent().getExtras().getBoolean("flagAuto");
        if (ExchangeFlag) {
            refreshExchangeUi();
        } else {
            fetchExchangeDetails(listingId, ussId, productDetail.getMaxExchangeAmount().getValue(), pickupCharge);
        }
        productNameView.setText(productDetail.getProductName());
        brandView.setText(productDetail.getBrandName());
        priceView.setText(productDetail.getWinningSellerPrice().getFormattedValueNoDecimal());
        productImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The real click handler is installed further down, after the terms checkbox listener.
        exchangeButton.setOnClickListener(null);
        // Uses the first image of the first gallery entry, so the product needs at least one
        // gallery image.
        GlideImageLoader.loadImage(this, productImage, productDetail.getGalleryImagesList().get(0).getGalleryImages().get(0).getValue(), true, 0);

        // Ticking or unticking only recolours the exchange button. The active slot is "0" when one
        // device is stored and "1" when two are; the accent colour needs both the tick and a
        // verified IMEI in that slot. For example, with {"0": A, "1": B} and B unverified, the
        // button stays grey.
        tncCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                String exchangeDetailsJson = AppPreferences.getInstance(AvailExchangeActivity.this).getString("exchange_details", "");
                Type type = new TypeToken<HashMap<String, VerifyIMEI>>() {
                }.getType();
                HashMap<String, VerifyIMEI> exchangeDetails = gson.fromJson(exchangeDetailsJson, type);
                if (exchangeDetails != null && exchangeDetails.size() == 1) {

                    if (checked && exchangeDetails.get("0").isIMEIVerified()) {
                        exchangeButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        exchangeButton.setBackgroundColor(getResources().getColor(R.color.e5e5e5));
                    }

                } else {

                    if (checked && exchangeDetails != null && exchangeDetails.get("1").isIMEIVerified()) {
                        exchangeButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        exchangeButton.setBackgroundColor(getResources().getColor(R.color.e5e5e5));
                    }

                }

            }
        });

        tncView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackTermsClick(AvailExchangeActivity.this, getPageName(), "AVAIL_EXCHANGE",
                        AppPreferences.getInstance(AvailExchangeActivity.this).getString("saved_pin_code", "110001"), !productDetail.isAllOOStock());
                showInfoFragment("exchange_tnc");
            }
        });

        // The click does its own checks instead of trusting the button colour. The terms must be
        // ticked, and the cart must not already hold an exchange for this seller listing, else a
        // message sheet opens. The active slot must also be verified. Only then is every quote
        // field of that slot copied into an ExchangeDetailsCart and sent to the cart.
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tncCheckBox.isChecked()) {
                    if (hasExchangeInCart()) {
                        showMessageSheet(getResources().getString(R.string.exchange_cart_message));
                    } else {
                        AnalyticsTracker.trackExchangeProceed(AvailExchangeActivity.this, getPageName(), "AVAIL_EXCHANGE", AppPreferences.getInstance(AvailExchangeActivity.this).getString("saved_pin_code", "110001"), !productDetail.isAllOOStock());
                        String exchangeDetailsJson = AppPreferences.getInstance(AvailExchangeActivity.this).getString("exchange_details", "");
                        Type type = new TypeToken<HashMap<String, VerifyIMEI>>() {
                        }.getType();
                        HashMap<String, VerifyIMEI> exchangeDetails = gson.fromJson(exchangeDetailsJson, type);
                        // Same slot choice as everywhere else: a lone entry is slot "0", otherwise
                        // slot "1" is the device being traded in.
                        if (exchangeDetails != null && exchangeDetails.size() == 1) {

                            if (exchangeDetails.get("0").isIMEIVerified()) {

                                ExchangeDetailsCart exchangeDetailsCart = new ExchangeDetailsCart(
                                        exchangeDetails.get("0").getQuoteId(),
                                        exchangeDetails.get("0").getIMEINumber(),
                                        exchangeDetails.get("0").getRequestId(), exchangeDetails.get("0").getQuoteExpiryDate(),
                                        exchangeDetails.get("0").getExchangeBrandId(), exchangeDetails.get("0").getExchangeBrandName(),
                                        exchangeDetails.get("0").getExchangeProductId(), exchangeDetails.get("0").getExchangeModelName(),
                                        exchangeDetails.get("0").getEffectiveModelName(), exchangeDetails.get("0").getExchangeAmountDortavel(),
                                        exchangeDetails.get("0").getPickUpCharge(), exchangeDetails.get("0").getTULBump(),
                                        exchangeDetails.get("0").getDetailedCheckCashback(), exchangeDetails.get("0").getTotalExchangeCashback(),
                                        exchangeDetails.get("0").getEffectiveAmount());

                                addExchangeToCart(listingId, ussId, exchangeDetailsCart);

                            }
                        } else {

                            if (exchangeDetails != null && exchangeDetails.get("1").isIMEIVerified()) {
                                ExchangeDetailsCart exchangeDetailsCart = new ExchangeDetailsCart(
                                        exchangeDetails.get("1").getQuoteId(),
                                        exchangeDetails.get("1").getIMEINumber(),
                                        exchangeDetails.get("1").getRequestId(), exchangeDetails.get("1").getQuoteExpiryDate(),
                                        exchangeDetails.get("1").getExchangeBrandId(), exchangeDetails.get("1").getExchangeBrandName(),
                                        exchangeDetails.get("1").getExchangeProductId(), exchangeDetails.get("1").getExchangeModelName(),
                                        exchangeDetails.get("1").getEffectiveModelName(), exchangeDetails.get("1").getExchangeAmountDortavel(),
                                        exchangeDetails.get("1").getPickUpCharge(), exchangeDetails.get("1").getTULBump(),
                                        exchangeDetails.get("1").getDetailedCheckCashback(), exchangeDetails.get("1").getTotalExchangeCashback(),
                                        exchangeDetails.get("1").getEffectiveAmount());

                                addExchangeToCart(listingId, ussId, exchangeDetailsCart);
                            }

                        }
                    }
                }
            }
        });

        // Mirrors the check in the verify click. A length of 13 to 16 characters turns the label
        // to the accent colour and copies the text into imei; any other length greys it. For
        // example, 15 digits are accepted and 12 are not. A shorter edit leaves imei at the last
        // accepted value.
        imeiInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 12 || s.length() > 16) {
                    verifyView.setText("Verify");
                    verifyView.setTextColor(getResources().getColor(R.color.grey));
                } else {
                    verifyView.setText("Verify");
                    imei = s.toString();
                    verifyView.setTextColor(getResources().getColor(R.color.colorAccent));
                }

            }
        });


        // A non-empty query replaces the model list with filtered results. Clearing the text hides
        // the results and the empty message and brings the full model list back.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    filterModels(s.toString());
                    modelList.setVisibility(View.GONE);
                } else {
                    searchResultsList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    modelList.setVisibility(View.VISIBLE);
                }

            }
        });

        backButton.setOnClickListener(view -> onBackClicked(view));

        // Sends the current imei for the active slot, but only for input of 13 to 16 characters.
        // The slot is "0" for a single stored device and "1" otherwise; the stored map has to
        // exist here, since its size is read without a null check.
        verifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imeiInput.getText().length() >= 13 &&
                        imeiInput.getText().length() <= 16) {
                    String exchangeDetailsJson = AppPreferences.getInstance(AvailExchangeActivity.this).getString("exchange_details", "");
                    Type type = new TypeToken<HashMap<String, VerifyIMEI>>() {
                    }.getType();
                    HashMap<String, VerifyIMEI> exchangeDetails = gson.fromJson(exchangeDetailsJson, type);
                    if (exchangeDetails.size() == 1) {
                        verifyImei(exchangeDetails.get("0"));
                    } else {
                        verifyImei(exchangeDetails.get("1"));
                    }
                }
            }
        });


        infoLayout.setOnClickListener(view -> onInfoClicked(view));

        knowMoreView.setOnClickListener(view -> onKnowMoreClicked(view));

        actionLayout.setOnClickListener(view -> onEvaluateClicked(view));
    }

    /**
     * Bottom sheet with a close icon; its terms link opens the same "exchange_tnc" info sheet as
     * the terms text on the main screen.
     */
    private void showTermsSheet() {
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.DialogStyle);
        dialog.setContentView(R.layout.exchange_tnc);
        ImageView imageClose = dialog.findViewById(R.id.image_close);
        TextView tncView = dialog.findViewById(R.id.tnc_tv);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tncView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoFragment("exchange_tnc");
            }
        });
        dialog.show();
    }

    /**
     * Swaps slots "0" and "1" in preferences and redraws. With two entries refreshExchangeUi shows
     * slot "1" as the main device and slot "0" in the evaluate label. So {"0": A, "1": B} becomes
     * {"0": B, "1": A}, and A becomes the main device.
     */
    private void swapExchangeDevices() {

        exchangeDetailsJson = AppPreferences.getInstance(AvailExchangeActivity.this).getString("exchange_details", "");
        Type type = new TypeToken<HashMap<String, VerifyIMEI>>() {
        }.getType();

        HashMap<String, VerifyIMEI> exchangeDetails = gson.fromJson(exchangeDetailsJson, type);

        exchangeDetailsMap.put("0", exchangeDetails.get("1"));
        exchangeDetailsMap.put("1", exchangeDetails.get("0"));

        String exchangeDetailTemp = gson.toJson(exchangeDetailsMap);
        AppPreferences.getInstance(AvailExchangeActivity.this).putString("exchange_details", exchangeDetailTemp);
        refreshExchangeUi();

    }

    /**
     * Returns true only for a logged-in user whose last known cart holds this product's winning
     * ussid with exchange details that carry an exchange product id. The loop stops at the first
     * item with a matching ussid, whether or not it has an exchange. It also hides the progress
     * HUD.
     */
    private boolean hasExchangeInCart() {
        hideProgressHUD();
        boolean hasExchange = false;
        if (GeneralUtils.isUserLoggedIn(AvailExchangeActivity.this) && cartCount != null && productDetail != null && cartCount.getProducts() != null && cartCount.getProducts().size() > 0) {
            for (CartProduct cartProduct : cartCount.getProducts()) {
                if (cartProduct.getUssid().equals(productDetail.getWinningUssID())) {
                    if (cartProduct.getExchangeDetails() != null && cartProduct.getExchangeDetails().getExchangeProductId() != null) {
                        hasExchange = true;
                    }
                    break;
                }
            }

        }
        return hasExchange;

    }

    /**
     * Clears the IMEI input and resets the verify label. If any stored device was auto-detected,
     * it goes back to the manual model list; otherwise it opens the detection sheet in "auto"
     * mode, which offers to detect the phone.
     */
    private void onChangeDeviceClicked(View view) {

        AnalyticsTracker.trackExchangeModelChange(AvailExchangeActivity.this, getPageName(), "AVAIL_EXCHANGE", AppPreferences.getInstance(AvailExchangeActivity.this).getString("saved_pin_code", "110001"), !productDetail.isAllOOStock());
        imeiInput.setText("");
        verifyView.setText("Verify");
        verifyView.setTextColor(getResources().getColor(R.color.grey));
        if (hasAutoExchange()) {
            resultLayout.setVisibility(View.GONE);
            if (modelAdapter != null) {
                modelAdapter.notifyDataSetChanged();
            }
            entryLayout.setVisibility(View.VISIBLE);
        } else {
            showDetectionSheet("auto");
        }

    }

    /**
     * Back from the entry list returns to the quote view while any selection is stored. With
     * nothing stored, the activity finishes; Gson returns null for the empty default string, so a
     * missing preference also finishes.
     */
    private void onBackClicked(View v) {
        hideSoftKeypad();
        exchangeDetailsJson = AppPreferences.getInstance(AvailExchangeActivity.this).getString("exchange_details", "");
        Type type = new TypeToken<HashMap<String, VerifyIMEI>>() {
        }.getType();
        if (exchangeDetailsJson != null) {
            HashMap<String, VerifyIMEI> exchangeDetails = gson.fromJson(exchangeDetailsJson, type);
            if (exchangeDetails != null && exchangeDetails.size() != 0) {

                entryLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
        } else {
            finish();
        }


    }


    private void onInfoClicked(View view) {
        AnalyticsTracker.trackExchangeModelTermsClick(AvailExchangeActivity.this, getPageName(), "AVAIL_EXCHANGE",
                AppPreferences.getInstance(AvailExchangeActivity.this).getString("saved_pin_code", "110001"), !productDetail.isAllOOStock());
        showTermsSheet();
    }


    private void onKnowMoreClicked(View view) {
        AnalyticsTracker.trackExchangeKnowMore(AvailExchangeActivity.this, getPageName(), "AVAIL_EXCHANGE",
                AppPreferences.getInstance(AvailExchangeActivity.this).getString("saved_pin_code", "110001"), !productDetail.isAllOOStock());
        showInfoFragment("know_more");

    }


    /**
     * When the label contains "Evaluate", the tap starts adding another device. Otherwise, as when
     * refreshExchangeUi has written the slot "0" model name and amount into the label, the tap
     * swaps the two stored devices.
     */
    private void onEvaluateClicked(View v) {

        if (evaluateView.getText().toString().contains("Evaluate")) {
            imeiInput.setText("");
            verifyView.setText("Verify");
            verifyView.setTextColor(getResources().getColor(R.color.grey));
            AnalyticsTracker.trackExchangeAddAnotherModule(this, getPageName(), "AVAIL_EXCHANGE", AppPreferences.getInstance(AvailExchangeActivity.this).getString("saved_pin_code", "110001"), !productDetail.isAllOOStock());

            // With an auto-detected device already stored, the manual list is fetched again with
            // autoFlag false, so fetchExchangeDetails takes the populateMakeModels branch rather
            // than detection.
            if (hasAutoExchange()) {
                resultLayout.setVisibility(View.GONE);
                entryLayout.setVisibility(View.VISIBLE);
                searchInput.setText("");
                autoFlag = false;
                fetchExchangeDetails(listingId, ussId, productDetail.getMaxExchangeAmount().getValue(), pickupCharge);
            } else {
                showDetectionSheet("auto");
            }
        } else {
            swapExchangeDevices();
        }
    }


    /**
     * Handles the main button of the detection sheet, and autoFlag is set true first.
     * "imei_failed" opens manual entry. Every other action needs READ_PHONE_STATE: without it the
     * permission is requested with code 0 and onRequestPermissionsResult continues. With it, the
     * IMEI is read below Android Q and the catalog is fetched in auto mode.
     */
    private void onImeiFailedAction(BottomSheetDialog dialog, String action, View view) {

        dialog.dismiss();
        autoFlag = true;
        if (action.equalsIgnoreCase("imei_failed")) {
            dialog.dismiss();
            resultLayout.setVisibility(View.GONE);
            if (modelAdapter != null) {
                modelAdapter.notifyDataSetChanged();
            }
            entryLayout.setVisibility(View.VISIBLE);
            searchInput.setText("");

        } else {
            if (ContextCompat.checkSelfPermission(AvailExchangeActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(AvailExchangeActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);

            } else {
                TelephonyManager telephonyManager = null;
                Double pickup = 0.0;
                // A null pickup charge is sent as 0.0 rather than passed through to the request.
                if (pickupCharge != null) {
                    pickup = pickupCharge;
                }
                // From Android Q on, this branch is empty and imei keeps whatever value it already
                // had.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                } else {
                    telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    imei = telephonyManager.getDeviceId();
                }
                // The fetch is skipped when the product has no maximum exchange amount, leaving
                // the sheet dismissed and the screen unchanged.
                if (productDetail.getMaxExchangeAmount() != null) {
                    fetchExchangeDetails(listingId, ussId, productDetail.getMaxExchangeAmount().getValue(), pickup);
                }

            }
        }

    }

    /**
     * The sheet's close link drops to manual entry: entry panel shown, search cleared, autoFlag
     * false, and the catalog fetched for the model list.
     */
    private void onFallbackClicked(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        resultLayout.setVisibility(View.GONE);
        entryLayout.setVisibility(View.VISIBLE);
        searchInput.setText("");
        autoFlag = false;
        fetchExchangeDetails(listingId, ussId, productDetail.getMaxExchangeAmount().getValue(), pickupCharge);
    }

    /**
     * Redraws the quote view from the stored map and greys the exchange button first. A lone entry
     * fills the view from slot "0". With two entries slot "1" fills the view, and slot "0" gives
     * the evaluate label its model name and amount. An empty or missing map changes nothing beyond
     * the button colour.
     */
    public void refreshExchangeUi() {

            String exchangeDetailsJson = AppPreferences.getInstance(this).getString("exchange_details", "");
            Type type = new TypeToken<HashMap<String, VerifyIMEI>>() {
            }.getType();
            HashMap<String, VerifyIMEI> exchangeDetails = gson.fromJson(exchangeDetailsJson, type);
            exchangeButton.setBackgroundColor(getResources().getColor(R.color.e5e5e5));

            if (exchangeDetails != null && exchangeDetails.size() > 0) {
                if (exchangeDetails.size() == 1) {

                        imeiView.setVisibility(View.INVISIBLE);
                        modelView.setText(exchangeDetails.get("0").getExchangeModelName());
                    if(exchangeDetails.get("0").getExchangeAmountDortavel() != null){
                        exchangeAmountView.setText(exchangeDetails.get("0").getExchangeAmountDortavel().getFormattedValueNoDecimal());}
                        // The TUL bump row appears only for a non-null, non-zero bump, for example
                        // 500 shows the row and 0 hides it.
                        if (exchangeDetails.get("0").getTULBump() != null && exchangeDetails.get("0").getTULBump().getDoubleValue() != 0) {
                            tulBumpLayout.setVisibility(View.VISIBLE);
                            tulBumpView.setText(exchangeDetails.get("0").getTULBump().getFormattedValueNoDecimal());
                        } else {
                            tulBumpLayout.setVisibility(View.GONE);
                        }
                        // A missing or zero pickup charge is shown as "FREE" instead of an amount.
                        if (exchangeDetails.get("0").getPickupCharge() != null && exchangeDetails.get("0").getPickupCharge().getDoubleValue() != 0) {
                            pickupChargeView.setText(exchangeDetails.get("0").getPickupCharge().getFormattedValueNoDecimal());
                        } else {

                            pickupChargeView.setText("FREE");
                        }
                        // A dortavel min–max range takes the place of the detail check offer.
                        if (exchangeDetails.get("0").getDortavelMinMax() != null) {
                            detailCheckLayout.setVisibility(View.GONE);
                            dortavelLayout.setVisibility(View.VISIBLE);
                            dortavelRangeView.setText(exchangeDetails.get("0").getDortavelMinMax().getFormattedValueNoDecimal());
                        } else {
                            dortavelLayout.setVisibility(View.GONE);
                            detailCheckLayout.setVisibility(View.GONE);
                        }
                        if (exchangeDetails.get("0").getEffectiveAmount() != null) {
                            effectiveAmountView.setText(exchangeDetails.get("0").getEffectiveAmount().getFormattedValueNoDecimal());
                        }
                        if (exchangeDetails.get("0").getTotalExchangeCashback() != null) {
                            totalCashbackView.setText(exchangeDetails.get("0").getTotalExchangeCashback().getFormattedValueNoDecimal());
                        }

                        // In the single-device case the label comes from R.string.evaluate_new,
                        // the text onEvaluateClicked tests for "Evaluate".
                        evaluateView.setText(Html.fromHtml(getResources().getString(R.string.evaluate_new)));
                        // A manually chosen device shows the verify row. The change-device link is
                        // hidden only when autoFlag was already true on entry, and autoFlag is
                        // then cleared. An auto-detected device hides both and sets autoFlag.
                        if (!exchangeDetails.get("0").isAuto()) {


                            if (autoFlag) {
                                changeDeviceView.setVisibility(View.GONE);
                            } else {
                                changeDeviceView.setVisibility(View.VISIBLE);
                            }
                            verifyLayout.setVisibility(View.VISIBLE);
                            verifyView.setTextColor(getResources().getColor(R.color.grey));
                            autoFlag = false;
                        } else {
                            changeDeviceView.setVisibility(View.GONE);
                            verifyLayout.setVisibility(View.GONE);
                            autoFlag = true;
                        }
                        // Detail check options are offered only once the IMEI is verified.
                        // Precedence: a dortavel range comes first, then an error message (toasted,
                        // with both panels hidden), then the not-allowed flag. Only when none of
                        // these applies is the detail check shown, with its optional "new" badge.
                        if (exchangeDetails.get("0").isIMEIVerified()) {
                            // A verified IMEI replaces the verify row with the number and a green
                            // tick, and the exchange button turns to the accent colour only if the
                            // terms are already ticked.
                            verifyLayout.setVisibility(View.GONE);
                            imeiView.setVisibility(View.VISIBLE);
                            imeiView.setText("IMEI no. " + exchangeDetails.get("0").getIMEINumber());
                            imeiView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check_circle_24), null);
                            imeiView.setVisibility(View.VISIBLE);
                            imeiView.setTextColor(getResources().getColor(R.color.green));
                            if (tncCheckBox.isChecked()) {
                                exchangeButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                            } else {
                                exchangeButton.setBackgroundColor(getResources().getColor(R.color.e5e5e5));
                            }

                            if (exchangeDetails.get("0").getDortavelMinMax() != null){
                                detailCheckLayout.setVisibility(View.GONE);
                            }else if(exchangeDetails.get("0").getDetailCheckErrorMessage() != null){
                                Toast.makeText(AvailExchangeActivity.this,  exchangeDetails.get("0").getDetailCheckErrorMessage(),  Toast.LENGTH_SHORT).show();
                                detailCheckLayout.setVisibility(View.GONE);
                                dortavelLayout.setVisibility(View.GONE);
                            }else if(exchangeDetails.get("0").isDetailCheckNotAllowed()){
                                detailCheckLayout.setVisibility(View.GONE);
                            }else{

                                if (exchangeDetails.get("0").isDetailCheckNew()){
                                    detailCheckNewView.setVisibility(View.VISIBLE);
                                }else{
                                    detailCheckNewView.setVisibility(View.GONE);
                                }
                                detailCheckLayout.setVisibility(View.VISIBLE);
                            }


                        } else {
                            // An unverified entry keeps the verify row. The stored error appears
                            // only while the verify label reads "failed", ignoring case, which
                            // verifyImei sets after a manual failure.
                            verifyLayout.setVisibility(View.VISIBLE);
                            if (verifyView.getText().toString().equalsIgnoreCase("failed")) {
                                imeiView.setVisibility(View.VISIBLE);
                                imeiView.setText(exchangeDetails.get("0").getError());
                                imeiView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_error_24), null);
                                imeiView.setTextColor(getResources().getColor(R.color.error_color));
                            }


                        }
                    } else {
                        // Two devices are stored here, so slot "1" is the one being traded in, and
                        // the change-device link is always offered with its own text and colour.
                        changeDeviceView.setVisibility(View.VISIBLE);
                        imeiView.setVisibility(View.INVISIBLE);
                        changeDeviceView.setText("Change Device");
                        modelView.setText(exchangeDetails.get("1").getExchangeModelName());
                        changeDeviceView.setTextColor(getResources().getColor(R.color.theme_red));
                        if(exchangeDetails.get("1").getExchangeAmountDortavel() != null){
                            exchangeAmountView.setText(exchangeDetails.get("1").getExchangeAmountDortavel().getFormattedValueNoDecimal());
                        }
                        if (exchangeDetails.get("1").getTULBump() != null && exchangeDetails.get("1").getTULBump().getDoubleValue() != 0) {
                            tulBumpLayout.setVisibility(View.VISIBLE);
                            tulBumpView.setText(exchangeDetails.get("1").getTULBump().getFormattedValueNoDecimal());
                        } else {
                            tulBumpLayout.setVisibility(View.GONE);
                        }
                        if (exchangeDetails.get("1").getPickupCharge() != null && exchangeDetails.get("1").getPickupCharge().getDoubleValue() != 0) {
                            pickupChargeView.setText(exchangeDetails.get("1").getPickupCharge().getFormattedValueNoDecimal());
                        } else {
                            pickupChargeView.setText("FREE");
                        }
                        if (exchangeDetails.get("1").getEffectiveAmount() != null) {
                            effectiveAmountView.setText(exchangeDetails.get("1").getEffectiveAmount().getFormattedValueNoDecimal());
                        }

                        if (exchangeDetails.get("1").getDortavelMinMax() != null) {
                            detailCheckLayout.setVisibility(View.GONE);
                            dortavelLayout.setVisibility(View.VISIBLE);
                            dortavelRangeView.setText(exchangeDetails.get("1").getDortavelMinMax().getFormattedValueNoDecimal());
                        } else {
                            dortavelLayout.setVisibility(View.GONE);
                            detailCheckLayout.setVisibility(View.GONE);
                        }
                        // The "Get upto … Additional Cashback" line is filled only in the
                        // two-device case; a lone device leaves it as it was.
                        if (exchangeDetails.get("1").getDortavelMaximumAmount() != null) {
                            extraCashbackView.setText("Get upto " + exchangeDetails.get("1").getDortavelMaximumAmount().getFormattedValueNoDecimal() + " Additional Cashback");
                        }

                        if (exchangeDetails.get("1").getTotalExchangeCashback() != null) {
                            totalCashbackView.setText(exchangeDetails.get("1").getTotalExchangeCashback().getFormattedValueNoDecimal());
                        }
                        // Same rule as for slot "0", except that the change-device link is shown
                        // for any manual entry, whatever autoFlag was.
                        if (!exchangeDetails.get("1").isAuto()) {

                            changeDeviceView.setVisibility(View.VISIBLE);
                            verifyView.setTextColor(getResources().getColor(R.color.grey));
                            verifyLayout.setVisibility(View.VISIBLE);
                            autoFlag = false;
                        } else {
                            changeDeviceView.setVisibility(View.GONE);
                            verifyLayout.setVisibility(View.GONE);
                            autoFlag = true;
                        }
                        if (exchangeDetails.get("1").isIMEIVerified()) {
                            verifyLayout.setVisibility(View.GONE);
                            imeiView.setVisibility(View.VISIBLE);
                            imeiView.setText("IMEI no. " + exchangeDetails.get("1").getIMEINumber());
                            imeiView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_circle_24, 0);
                            imeiView.setTextColor(getResources().getColor(R.color.green));
                            if (tncCheckBox.isChecked()) {
                                exchangeButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                            } else {
                                exchangeButton.setBackgroundColor(getResources().getColor(R.color.e5e5e5));
                            }

                            // Same precedence as for slot "0": dortavel range, error message,
                            // not-allowed flag, then the detail check.
                            if (exchangeDetails.get("1").getDortavelMinMax() != null){
                                detailCheckLayout.setVisibility(View.GONE);
                            }else{
                                // The layout is shown first, and the error and not-allowed
                                // branches below hide it again during the same pass.
                                detailCheckLayout.setVisibility(View.VISIBLE);

                                if(exchangeDetails.get("1").getDetailCheckErrorMessage() != null){
                                    Toast.makeText(AvailExchangeActivity.this,  exchangeDetails.get("1").getDetailCheckErrorMessage(),  Toast.LENGTH_SHORT).show();
                                    detailCheckLayout.setVisibility(View.GONE);
                                    dortavelLayout.setVisibility(View.GONE);
                                }else if(exchangeDetails.get("1").isDetailCheckNotAllowed()){
                                    detailCheckLayout.setVisibility(View.GONE);
                                }else{
                                    if (exchangeDetails.get("1").isDetailCheckNew()){
                                        detailCheckNewView.setVisibility(View.VISIBLE);
                                    }else{
                                        detailCheckNewView.setVisibility(View.GONE);
                                    }
                                    detailCheckLayout.setVisibility(View.VISIBLE);
                                }


                            }



                        } else {
                            verifyLayout.setVisibility(View.VISIBLE);
                            if (verifyView.getText().toString().equalsIgnoreCase("failed")) {
                                imeiView.setVisibility(View.VISIBLE);
                                imeiView.setText(exchangeDetails.get("1").getError());
                                imeiView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_error_24), null);
                                imeiView.setTextColor(getResources().getColor(R.color.error_color));
                            }
                        }
                        // The label lists the other stored device, for example "Model X - 4,000",
                        // so that onEvaluateClicked, which does not find "Evaluate" in it, swaps
                        // the two on tap.
                        evaluateView.setText(exchangeDetails.get("0").getExchangeModelName() + " - " + exchangeDetails.get("0").getExchangeAmountDortavel().getFormattedValueNoDecimal());

                    }
                }

        }

    /**
     * Rebuilds the manual model list from a catalog response. An empty or missing brand list shows
     * a toast and finishes the activity. Otherwise each brand entry gets the response's TUL bump
     * and the list is sorted by brand ignoring case, so "samsung", "Apple", "Nokia" becomes Apple,
     * Nokia, samsung. Then a fresh adapter is attached.
     */
    public void populateMakeModels(VerifyIMEI exchangeDetails) {
        makeModels.clear();
        modelsByBrand.clear();

        if (exchangeDetails.getMakeModelDetails() == null || exchangeDetails.getMakeModelDetails().size() == 0) {
            Toast.makeText(AvailExchangeActivity.this, "No make and Models found", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            for (MakeModelDetails makeModelDetails : exchangeDetails.getMakeModelDetails()) {
                makeModelDetails.setTULBump(exchangeDetails.getTULBump());
                makeModels.add(makeModelDetails);
                modelsByBrand.put(makeModelDetails.getExchangeBrandName(), makeModelDetails.getExchangeModelList());
            }

            Collections.sort(makeModels, new Comparator<MakeModelDetails>() {
                @Override
                public int compare(MakeModelDetails o1, MakeModelDetails o2) {
                    return o1.getExchangeBrandName().compareToIgnoreCase(o2.getExchangeBrandName());
                }
            });

            // The selection listener does the same as onExchangeSelected: it switches to the quote
            // view, hides the keyboard and stores the model as a manual, unverified selection.
            modelAdapter = new MakeModelAdapter(this, false, makeModels, new MakeModelAdapter.ModelSelectionListener() {
                @Override
                public void onModelSelected(VerifyIMEI verifyIMEI) {
                    AnalyticsTracker.trackExchangeModalSearch(AvailExchangeActivity.this, getPageName(), "AVAIL_EXCHANGE", AppPreferences.getInstance(AvailExchangeActivity.this).getString("saved_pin_code", "110001"), !productDetail.isAllOOStock(), verifyIMEI.getEffectiveModelName());
                    entryLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    verifyLayout.setVisibility(View.VISIBLE);
                    autoFlag = false;
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && getCurrentFocus() != null)
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    saveExchangeDetail(verifyIMEI, false);
                }
            });
            modelList.setAdapter(modelAdapter);
        }
    }


    /**
     * One sheet layout serves three actions. "auto" offers device detection. "imei_failed" offers
     * manual entry and hides the close link, so the user cannot pass over the choice. "imei_used"
     * offers another try. Both buttons get the same action string, so onImeiFailedAction and
     * onFallbackClicked decide what happens next.
     */
    public void showDetectionSheet(String action) {
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.DialogStyle);
        dialog.setContentView(R.layout.imei_sheet);
        TextView textClose = dialog.findViewById(R.id.text_close);
        TextView tryAgain = dialog.findViewById(R.id.try_again);
        TextView iemiTitle = dialog.findViewById(R.id.imei_title);
        TextView imeiSubtitle = dialog.findViewById(R.id.imei_subtitle);
        ImageView imeiImage = dialog.findViewById(R.id.imei_image);
        if (action.equalsIgnoreCase("auto")) {
            imeiImage.setImageDrawable(getDrawable(R.drawable.ic_check_circle_24));
            iemiTitle.setText(getResources().getString(R.string.IMEI_CAHNGE));
            imeiSubtitle.setText(getResources().getString(R.string.dial_code_phone));
            tryAgain.setText(getResources().getString(R.string.Search_Device));
        }

        if (action.equalsIgnoreCase("imei_failed")) {
            imeiImage.setImageDrawable(getDrawable(R.drawable.failed_24));
            iemiTitle.setText(getResources().getString(R.string.IMEI_FALIED));
            imeiSubtitle.setText(getResources().getString(R.string.permission_denied));
            tryAgain.setText("Enter Manually");
            textClose.setVisibility(View.GONE);
        }


        if (action.equalsIgnoreCase("imei_used")) {
            imeiImage.setImageDrawable(getDrawable(R.drawable.failed_24));
            iemiTitle.setText(getResources().getString(R.string.IMEI_USED));
            imeiSubtitle.setText(getResources().getString(R.string.imei_eligible));
            tryAgain.setText(getResources().getString(R.string.Get_it_now));
        }

        tryAgain.setOnClickListener(view -> onImeiFailedAction(dialog, action, view));
        textClose.setOnClickListener(view -> onFallbackClicked(dialog, view));
        dialog.show();
    }

    /**
     * Merges a device into the stored map, which holds at most two slots, stamps it with isAuto,
     * writes the map back and redraws. The new device is kept in slot "0", or slot "1" when it is
     * a different product from the one in slot "0".
     */
    void saveExchangeDetail(VerifyIMEI exchangeDetailsRes, boolean isAuto) {

        HashMap<String, VerifyIMEI> exchangeDetailsMap = new HashMap<String, VerifyIMEI>();
        String exchangeDetailsJson = AppPreferences.getInstance(this).getString("exchange_details", "");

        Type type = new TypeToken<HashMap<String, VerifyIMEI>>() {
        }.getType();
        HashMap<String, VerifyIMEI> exchangeDetailsRescache = gson.fromJson(exchangeDetailsJson, type);
        // A null cache, for example when the preference still holds the empty default, skips to
        // the else branch and starts a new map with the device in slot "0".
        if (exchangeDetailsRescache != null) {
            exchangeDetailsRes.setAuto(isAuto);

            exchangeDetailsMap.putAll(exchangeDetailsRescache);
            // With one stored device, the same exchange product id, ignoring case, replaces slot
            // "0", and a different one goes to slot "1": {"0": A} plus B gives {"0": A, "1": B},
            // while plus A' gives {"0": A'}.
            if (exchangeDetailsRescache.size() == 0) {
                exchangeDetailsMap.put("0", exchangeDetailsRes);
            } else if (exchangeDetailsRescache.size() == 1) {
                if (exchangeDetailsRescache.get("0").getExchangeProductId().equalsIgnoreCase(exchangeDetailsRes.getExchangeProductId())) {
                    exchangeDetailsMap.remove("0");
                    exchangeDetailsMap.put("0", exchangeDetailsRes);
                } else {
                    exchangeDetailsMap.put("1", exchangeDetailsRes);
                }
            } else if (exchangeDetailsRes.isIMEIVerified()
                    && exchangeDetailsRes.getExchangeProductId().equalsIgnoreCase(exchangeDetailsRescache.get("0").getExchangeProductId())) {
                exchangeDetailsMap.put("0", exchangeDetailsRes);
                exchangeDetailsMap.remove("1");
            } else {
                exchangeDetailsMap.put("0", exchangeDetailsMap.get("0"));
                if (exchangeDetailsRescache.get("1").getExchangeProductId().equalsIgnoreCase(exchangeDetailsRes.getExchangeProductId()) && exchangeDetailsRescache.get("1").isIMEIVerified()) {
                    exchangeDetailsMap.remove("1");
                    exchangeDetailsMap.put("1", exchangeDetailsRes);
                } else {
                    exchangeDetailsMap.put("1", exchangeDetailsRes);
                }
            }
            String exchangeDetailTemp = gson.toJson(exchangeDetailsMap);
            AppPreferences.getInstance(this).putString("exchange_details", exchangeDetailTemp);
        } else {
            exchangeDetailsRes.setAuto(isAuto);
            exchangeDetailsMap.put("0", exchangeDetailsRes);
            String exchangeDetailTemp = gson.toJson(exchangeDetailsMap);
            AppPreferences.getInstance(this).putString("exchange_details", exchangeDetailTemp);
        }
        refreshExchangeUi();
    }


    /**
     * Sends the imei field with this product's ussid and listing id and the candidate's exchange
     * product id, dortavel amount and detail-check flag. A missing TUL bump or pickup charge is
     * sent as 0.0. The candidate must have a dortavel amount, which is read without a null check.
     */
    public void verifyImei(VerifyIMEI exchangeDetails) {
        showProgressHUD(true);
        Double tul = 0.0, pickUpCharge = 0.0;
        VerifyIMEINew verifyIMEI = new VerifyIMEINew();
        verifyIMEI.setUssid(productDetail.getWinningUssID());
        verifyIMEI.setListingId(productDetail.getProductListingId());
        verifyIMEI.setIMEINumber(imei);
        verifyIMEI.setDetailCheckNotAllowed(exchangeDetails.isDetailCheckNotAllowed());
        verifyIMEI.setExchangeProductId(exchangeDetails.getExchangeProductId());
        verifyIMEI.setExchangeAmountDortavel(exchangeDetails.getExchangeAmountDortavel().getValue());

        if (exchangeDetails.getTULBump() != null) {
            tul = exchangeDetails.getTULBump().getValue();
        }

        if (exchangeDetails.getPickupCharge() != null) {
            pickUpCharge = exchangeDetails.getPickupCharge().getValue();
        }

        verifyIMEI.setTULBump(tul);
        verifyIMEI.setPickUpCharge(pickUpCharge);


        HttpService.getInstance().verifyIMEI(verifyIMEI, GeneralUtils.getCustomerId(AvailExchangeActivity.this)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<VerifyIMEI>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(VerifyIMEI verifyIMEIRes) {
                AnalyticsTracker.trackExchangeModelVerify(AvailExchangeActivity.this, getPageName(), "AVAIL_EXCHANGE", AppPreferences.getInstance(AvailExchangeActivity.this).getString("saved_pin_code", "110001"), !productDetail.isAllOOStock(), verifyIMEIRes.getStatus());
                // On success the quote ids are copied into the activity's fields for the detail
                // check, and the response is stored. setAuto(true) is overridden by
                // saveExchangeDetail, which stamps the entry with the current autoFlag.
                if (verifyIMEIRes.isIMEIVerified()) {
                    verifyIMEIRes.setAuto(true);
                    imeiVerified = true;
                    hideProgressHUD();
                    imeiInput.setText("");
                    productId = verifyIMEIRes.getExchangeProductId();
                    listingId = verifyIMEIRes.getListingId();
                    ussId = verifyIMEIRes.getUssid();
                    quoteExpiryDate = verifyIMEIRes.getQuoteExpiryDate();
                    requestId = verifyIMEIRes.getRequestId();
                    exchangeAmount = verifyIMEIRes.getExchangeAmountDortavel().getDoubleValue();
                    Toast toast = Toast.makeText(AvailExchangeActivity.this, "IMEI verified successfully", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    saveExchangeDetail(verifyIMEIRes, autoFlag);
                } else {

                    exchangeDetails.setError(verifyIMEIRes.getError());
                    if (!autoFlag) {

                        verifyView.setText("Failed");
                        imeiView.setVisibility(View.VISIBLE);
                        imeiView.setText(verifyIMEIRes.getError());
                        imeiView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_error_24), null);
                        imeiView.setTextColor(getResources().getColor(R.color.error_color));
                        verifyView.setTextColor(getResources().getColor(R.color.error_color));

                    } else {
                        imeiView.setVisibility(View.VISIBLE);
                        imeiView.setText(verifyIMEIRes.getError());
                        imeiInput.setText("");
                        imeiView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_error_24), null);
                        imeiView.setTextColor(getResources().getColor(R.color.error_color));
                    }

                    saveExchangeDetail(exchangeDetails, autoFlag);

                }
            }

            // A transport error only hides the HUD and toasts; nothing is stored, so the screen
            // keeps its previous state.
            @Override
            public void onError(Throwable e) {
                hideProgressHUD();
                Toast.makeText(AvailExchangeActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                hideProgressHUD();
            }
        });
    }

    /**
     * Adds one unit of the viewed product to the cart together with the exchange. The effective
     * model name is rebuilt as brand plus a space plus model, for example "Acme" and "Phone 5"
     * give "Acme Phone 5". The request uses the product's own ids and the pincode from the intent.
     */
    public void addExchangeToCart(String listingId, String ussId, ExchangeDetailsCart exchangeDetailsCart) {
        showProgressHUD(true);

        exchangeDetailsCart.setEffectiveModelName(exchangeDetailsCart.getExchangeBrandName() + " " + exchangeDetailsCart.getExchangeModelName());
        HttpService.getInstance().addItemToCartForExchange(productDetail.getProductListingId(), productDetail.getWinningUssID(), 1,
                null, null, null, pincode, false, exchangeDetailsCart).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CartCount>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CartCount count) {
                cartCount = count;
                hideProgressHUD();

                // A successful response with a GUID saves it as "CART_GUID", then closes this
                // screen and opens the bag. A successful response without one only hides the HUD,
                // and a failed one toasts the server error.
                if (count.isSuccess()) {
                    if (count.getGuid() != null) {
                        AppPreferences.getInstance(AvailExchangeActivity.this).putString("CART_GUID", count.getGuid());
                        finish();
                        startActivity(new Intent(AvailExchangeActivity.this, MyBagActivity.class));
                    }

                } else {
                    Toast.makeText(AvailExchangeActivity.this,count.getError(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors that arrive after the activity has started finishing are ignored, so no
                // toast is raised on a closing screen.
                if (isFinishing()) {
                    return;
                }

                displayToastWithTrackErrorWithAPIName("Something went wrong ", Toast.LENGTH_SHORT,
                        screenName, false, true, "AVAIL_EXCHANGE", "productAdditionToCart_V1","");
                hideProgressHUD();
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * Returns true when any stored entry carries isAuto, that is, when one of the kept devices
     * came from detection or from a verification made in auto mode. An empty or missing map gives
     * false.
     */
    boolean hasAutoExchange() {
        exchangeDetailsJson = AppPreferences.getInstance(AvailExchangeActivity.this).getString("exchange_details", "");
        Type type = new TypeToken<HashMap<String, VerifyIMEI>>() {
        }.getType();
        if (exchangeDetailsJson != null) {
            HashMap<String, VerifyIMEI> exchangeDetails = gson.fromJson(exchangeDetailsJson, type);
            if (exchangeDetails != null && exchangeDetails.size() > 0) {
                for (String s : exchangeDetails.keySet()) {
                    if (exchangeDetails.get(s).isAuto()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Looks up {brand, commonName} for this phone in the "DORTAVEL_PRODUCTS" JSON, which is keyed
     * by device identifier. The buildModel key is tried first, then model. Both slots stay null
     * when neither key has a usable entry. Any parse or cast failure is logged, and the array is
     * returned as filled so far.
     */
    public String[] lookupDortavelNames(String buildModel, String model) {
        String[] value = new String[2];
        try {
            Gson gson = new Gson();
            String data = AppPreferences.getInstance(this).getString("DORTAVEL_PRODUCTS", "");
            // Gson parses into a generic Object, so nested JSON objects come back as
            // LinkedTreeMap; a value of any other shape fails the cast and ends in the catch
            // below.
            Map<String, Object> map = (Map<String, Object>) gson.fromJson(data, Object.class);
            if (map != null) {
                LinkedTreeMap<String, Object> treeMap = (LinkedTreeMap<String, Object>) map.get(buildModel);
                if (treeMap == null || treeMap.isEmpty() || treeMap.get("commonName") == null || treeMap.get("brand") == null) {
                    LinkedTreeMap<String, Object> treeMap1 = (LinkedTreeMap<String, Object>) map.get(model);
                    if (treeMap1 == null || treeMap1.isEmpty() || treeMap1.get("commonName") == null || treeMap1.get("brand") == null) {

                    } else {
                        String commonName = treeMap1.get("commonName").toString();
                        String brand = treeMap1.get("brand").toString();
                        value[0] = brand;
                        value[1] = commonName;
                    }
                } else {
                    String commonName = treeMap.get("commonName").toString();
                    String brand = treeMap.get("brand").toString();
                    value[0] = brand;
                    value[1] = commonName;
                }
            }
        } catch (Exception e) {
            GeneralUtils.logException(AvailExchangeActivity.this, e, "fetchDeviceDetails", "fetchDeviceDetails");
        }
        return value;
    }


    @Override
    public void onExchangeSelected(VerifyIMEI verifyIMEI) {
        AnalyticsTracker.trackExchangeModalSearch(AvailExchangeActivity.this, getPageName(), "AVAIL_EXCHANGE", AppPreferences.getInstance(AvailExchangeActivity.this).getString("saved_pin_code", "110001"), !productDetail.isAllOOStock(), verifyIMEI.getEffectiveModelName());
        entryLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        verifyLayout.setVisibility(View.VISIBLE);
        autoFlag = false;
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        saveExchangeDetail(verifyIMEI, false);
    }

    /**
     * Finds models whose name contains the query, ignoring case; for example "Note" matches "Redmi
     * Note 8". Each match inherits its brand's TUL bump before it is listed. tempList gets one
     * brand entry per match and is only tested for emptiness, which decides between the result
     * list and the empty message.
     */
    void filterModels(String query) {
        List<MakeModelDetails> tempList = new ArrayList<>();
        searchResults.clear();

        if (!TextUtils.isEmpty(query)) {
            query = query.toLowerCase();
        }

        for (MakeModelDetails details : makeModels) {
            for (VerifyIMEI exchangeDetails : details.getExchangeModelList()) {
                if (exchangeDetails.getExchangeModelName().toLowerCase().contains(query)) {
                    tempList.add(details);
                    exchangeDetails.setTULBump(details.getTULBump());
                    searchResults.add(exchangeDetails);
                }
            }
        }

        if (tempList.isEmpty()) {
            searchResultsList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            searchResultsList.setVisibility(View.VISIBLE);
            searchAdapter.updateList(searchResults);
            emptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Refreshes the cart for the badge and for hasExchangeInCart. A failed response with error
     * code "CART001", or an error that handleRetrofitError reports as true, triggers one more call
     * with retry set to true, and that call does not retry again. So there is at most one extra
     * request.
     */
    public void getBagCount(boolean retry) {
        HttpService.getInstance().getBagCount(retry).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CartCount>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CartCount cartCountRes) {
                        // Responses that arrive after the activity has started finishing are
                        // dropped, so no views of a closing screen are updated.
                        if(isFinishing())
                        {
                            return;
                        }

                        if (cartCountRes != null) {
                            if (cartCountRes.isSuccess()) {
                                cartCount = cartCountRes;

                                updateCartBadge(cartCountRes, "Avail Exchange", "AVAIL_EXCHANGE");
                            } else {

                                if (!retry && !cartCountRes.isSuccess() && "CART001".
                                        equalsIgnoreCase(cartCountRes.getErrorCode())) {
                                    getBagCount(true);
                                }

                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if(isFinishing())
                        {
                            return;
                        }

                        if(handleRetrofitError(e, "Avail Exchange", "AVAIL_EXCHANGE") && !retry){
                            getBagCount(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Shows a bottom sheet with the given message, a cancel action and a shortcut to the bag. It
     * is built through the base class's showBottomSheet, so dismissBottomSheet closes it.
     */
    public void showMessageSheet(String message) {
        ViewGroup rootView = findViewById(android.R.id.content);
        View bottomSheet = LayoutInflater.from(this).inflate(
                R.layout.exchange_product_sheet, rootView, false);
        TextView textProductName = bottomSheet.findViewById(R.id.textProductNamenew);
        TextView textCart = bottomSheet.findViewById(R.id.text_cancel);
        TextView gotoCart = bottomSheet.findViewById(R.id.text_my_cart);
        textCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBottomSheet();
            }
        });
        gotoCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackExchangeGoToCart(AvailExchangeActivity.this, getPageName(), "AVAIL_EXCHANGE", AppPreferences.getInstance(AvailExchangeActivity.this).getString("saved_pin_code", "110001"), !productDetail.isAllOOStock());
                dismissBottomSheet();
                Intent MyBagIntent = new Intent(AvailExchangeActivity.this, MyBagActivity.class);
                MyBagIntent.putExtra("INTENT_SOURCE_TO_MY_BAG", "Avail_Exchange");
                startActivity(MyBagIntent);
            }
        });

        textProductName.setText(message);
        showBottomSheet(bottomSheet);
    }

    @Override
    public int getMenuResource() {
        return R.menu.menu_nav_bar_action_product_details;
    }


    @Override
    protected void doOnOfflineTasks() {
    }

    @Override
    protected void doOnOnlineTasks() {
    }

    /**
     * Requests the exchange catalog for the viewed product. The listingID and ussID arguments are
     * not sent; the product's own ids are. A non-success status toasts and finishes the activity,
     * and a transport error only toasts.
     */
    public void fetchExchangeDetails(String listingID, String ussID, Double maxAmount, Double pickUp) {
        showProgressHUD(true);
        HttpService.getInstance().getExchangeDetails(productDetail.getProductListingId(),
                productDetail.getWinningUssID(), maxAmount, pickUp).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<VerifyIMEI>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(VerifyIMEI exchangeDetailsRes) {
                if (exchangeDetailsRes.getStatus().equalsIgnoreCase("success")) {

                    hideProgressHUD();
                    // In auto mode this phone's build values are looked up in the stored dortavel
                    // table and matched against the catalog. A match skips the list and verifies
                    // directly. With no match the response is marked auto and the manual list is
                    // built.
                    if (autoFlag) {
                        VerifyIMEI verifyIMEI = new VerifyIMEI();
                        boolean isNameMatch = false;
                        // Both keys are lowercased with spaces removed, so a model reported as
                        // "Pixel 4a" is looked up as "pixel4a".
                        String[] dortavelValues = lookupDortavelNames(Build.PRODUCT.toLowerCase().replace(" ", "").trim(), Build.MODEL.toLowerCase().replace(" ", "").trim());
                        // The brand must equal dortavelValues[0], and the model name or effective
                        // name must equal dortavelValues[1], ignoring case. If several models
                        // match, the last one is used. When the lookup found nothing, both values
                        // are null and nothing matches.
                        for (MakeModelDetails makeModelDetails1 : exchangeDetailsRes.getMakeModelDetails()) {
                            if (makeModelDetails1.getExchangeBrandName().equalsIgnoreCase(dortavelValues[0])) {
                                for (VerifyIMEI details : makeModelDetails1.getExchangeModelList()) {
                                    if (details.getExchangeModelName().equalsIgnoreCase(dortavelValues[1]) || details.getEffectiveModelName().equalsIgnoreCase(dortavelValues[1])) {
                                        isNameMatch = true;
                                        details.setAuto(true);
                                        details.setTULBump(exchangeDetailsRes.getTULBump());
                                        details.setPickupCharge(exchangeDetailsRes.getPickUpCharge());
                                        verifyIMEI = details;

                                    }

                                }
                            }
                        }
                        if (!isNameMatch) {
                            AnalyticsTracker.trackDeviceNotDetected(AvailExchangeActivity.this, getPageName(), "AVAIL_EXCHANGE", AppPreferences.getInstance(AvailExchangeActivity.this).getString("saved_pin_code", "110001"), !productDetail.isAllOOStock(), Build.BRAND + " | " + Build.MODEL);
                            resultLayout.setVisibility(View.GONE);
                            entryLayout.setVisibility(View.VISIBLE);
                            exchangeDetailsRes.setAuto(true);
                            populateMakeModels(exchangeDetailsRes);
                        } else {
                            // autoFlag is still true here, so a successful verification stores the
                            // detected device as auto.
                            verifyImei(verifyIMEI);
                        }

                    } else {
                        exchangeDetailsRes.setAuto(false);
                        populateMakeModels(exchangeDetailsRes);
                    }
                } else {
                    Toast.makeText(AvailExchangeActivity.this, "Failure", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgressHUD();
                Toast.makeText(AvailExchangeActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                hideProgressHUD();
            }
        });
    }



    /**
     * Does nothing once the fragment manager has saved its state, since showing a dialog fragment
     * after that would throw IllegalStateException. Any sheet already added is dismissed first,
     * and a new one is shown only if the activity is not finishing.
     */
    public void showInfoFragment(String title) {
        if (!getSupportFragmentManager().isStateSaved()) {
            if (infoFragment != null && infoFragment.isAdded()) {
                infoFragment.dismiss();
            }

            infoFragment =  ExchangeInfoSheet.newInstance(title);
            if (!isFinishing()) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                infoFragment.show(fragmentTransaction, infoFragment.getTag());
            }
        }
    }


    /**
     * Below Android M permissions are granted at install, so true is returned at once. From M on,
     * a missing CALL_PHONE grant starts a request with code 1 and returns false, leaving the dial
     * to onRequestPermissionsResult.
     */
    public boolean checkCallPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);

                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 from the detail check is handled: a returned VerifyIMEI is merged
        // as a manual entry, which also redraws the quote view.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100: {
                    if (data != null && data.getSerializableExtra("exchangeDetails") != null) {
                        VerifyIMEI exchangeDetails = (VerifyIMEI) data.getSerializableExtra("exchangeDetails");
                        saveExchangeDetail(exchangeDetails, false);
                    }
                    break;
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        // A DetailCheckFragment found under the tag gets the back press first, with the action bar
        // and title shown again. The activity handles the press only if the fragment declines it.
        if (fragment instanceof DetailCheckFragment) {
            getSupportActionBar().show();
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            if (!((DetailCheckFragment) fragment).handleBackPress())
                super.onBackPressed();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 0 is the phone-state request from onImeiFailedAction and code 1 the call request
        // from checkCallPermission. The codes must match those requests.
        switch (requestCode) {
            case 0:
                // A grant reads the IMEI below Android Q and fetches the catalog so detection can
                // go on. A denial opens the "imei_failed" sheet, whose main button leads to manual
                // entry.
                if (requestCode == 0 && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String pincode = AppPreferences.getInstance(AvailExchangeActivity.this).getString("saved_pin_code", "110001");
                    AnalyticsTracker.trackPhonePermissionResult(AvailExchangeActivity.this, "Exchange Details", "PDP", pincode, productDetail != null && !productDetail.isAllOOStock(), "Allow");
                    TelephonyManager telephonyManager = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    } else {
                        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        imei = telephonyManager.getDeviceId();
                    }
                    fetchExchangeDetails(listingId, ussId, productDetail.getMaxExchangeAmount().getValue(), pickupCharge);
                } else {
                    String pincode = AppPreferences.getInstance(AvailExchangeActivity.this).getString("saved_pin_code", "110001");
                    AnalyticsTracker.trackPhonePermissionResult(AvailExchangeActivity.this, "Exchange Details", "PDP", pincode, productDetail != null && !productDetail.isAllOOStock(), "Deny");
                    showDetectionSheet("imei_failed");
                }
                break;

            case 1:

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialUssdCode();
                }
                break;
        }

    }


    @Override
    protected int getLayoutResource() {
        return R.layout.exchange_device_layout;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bag count is refreshed on every resume, so cartCount is current when the exchange
        // button checks for an existing exchange. It is called with retry already true.
        getBagCount(true);
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    public String getPageName() {

        return "avail exchange:";
    }

    /**
     * '#' is URI-encoded because a raw '#' would start the fragment of the tel: URI and cut the
     * number short. ACTION_DIAL opens the dialer with the code filled in.
     */
    public void dialUssdCode() {
        String code = "*" + Uri.encode("#") + "06" + Uri.encode("#");
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(
                "tel:" + code));
        startActivity(intent);
    }

}
