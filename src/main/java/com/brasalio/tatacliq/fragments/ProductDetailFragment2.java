package com.brasalio.tatacliq.fragments;

import ai.welraro.commerce_iva.enums.Category;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.adapters.AddressAdapter;
import com.brasalio.tatacliq.adapters.ProductClassificationAdapter;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.checkout.PriceBreakupDialog;
import com.brasalio.tatacliq.checkout.SizeGuideFragment;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.BundleProducts;
import com.brasalio.tatacliq.model.Colorlink;
import com.brasalio.tatacliq.model.MaxExchangeAmount;
import com.brasalio.tatacliq.model.OtherSellers;
import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.PinCodeResponseListOfDataList;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.RecentApplianceExchangeItemDetails;
import com.brasalio.tatacliq.model.SuggestionBundle;
import com.brasalio.tatacliq.model.VariantOption;
import com.brasalio.tatacliq.model.manufacturingdetails.ManufacturingDetails;
import com.brasalio.tatacliq.model.sizeguide.SizeGuide;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.CliqSpinner;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.activities.OtherSellerActivity;
import com.brasalio.tatacliq.model.OfferCallout;
import com.brasalio.tatacliq.model.OfferCalloutList;
import com.brasalio.tatacliq.model.ProductDetailEventsTrack;
import com.brasalio.tatacliq.util.CustomTypefaceSpan;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;
import android.graphics.Paint;
import android.text.Html;
import com.brasalio.tatacliq.activities.EMIDetailsActivity;
import com.brasalio.tatacliq.model.ClassificationList;
import com.brasalio.tatacliq.model.ProductPrice;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.brasalio.tatacliq.adapters.TotalPayableAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.Classification;
import com.brasalio.tatacliq.model.Classification2;
import com.brasalio.tatacliq.model.Classifications;
import com.brasalio.tatacliq.model.HomeClassification;
import com.brasalio.tatacliq.model.JewelleryClassificationObject;
import com.brasalio.tatacliq.model.KnowMoreItem;
import com.brasalio.tatacliq.model.StringObject;
import com.brasalio.tatacliq.model.TotalBundlingAmount;
import com.brasalio.tatacliq.model.TotalPayableItems;
import com.brasalio.tatacliq.partnerchat.PartnerChatActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.widget.ImageView;
import androidx.fragment.app.FragmentTransaction;
import ai.welraro.commerce_iva.enums.WelraroConfig;
import ai.welraro.commerce_iva.enums.WelraroEvent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.animation.AnimationUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.brasalio.tatacliq.activities.ApplianceExchangeActivity;
import com.brasalio.tatacliq.activities.ManufacturingDetailsActivity;
import com.brasalio.tatacliq.activities.MyBagActivity;
import com.brasalio.tatacliq.model.CategoryHierarchy;
import com.brasalio.tatacliq.model.WelraroChatbotJson;
import com.brasalio.tatacliq.model.WelraroChatbotJsonList;
import com.brasalio.tatacliq.util.AppConstants;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.MotionEvent;
import com.brasalio.tatacliq.activities.LoginActivity;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.model.RequestBundleAmount;
import java.util.Map;
import android.os.Bundle;
import android.widget.AdapterView;
import androidx.core.text.HtmlCompat;
import com.brasalio.tatacliq.activities.ProductAPlusContentActivity;
import com.brasalio.tatacliq.model.AddressDetailsList;
import com.brasalio.tatacliq.model.ApplianceExchange;
import com.brasalio.tatacliq.model.Sizelink;
import io.reactivex.Observable;
import android.os.Build;
import com.brasalio.tatacliq.activities.AvailExchangeActivity;
import com.brasalio.tatacliq.model.MakeModelDetails;
import com.brasalio.tatacliq.model.PinCodeResponseListProduct;
import com.brasalio.tatacliq.model.VerifyIMEI;
import com.brasalio.tatacliq.model.CartProduct;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import androidx.core.app.ActivityCompat;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.model.VerifyIMEINew;
import android.util.TypedValue;
import com.google.gson.internal.LinkedTreeMap;
import com.brasalio.tatacliq.util.TypefaceProvider;

/**
 * Product detail screen. Several fields are static (productDetail, productDetailActivity,
 * appContext, bundleProducts, icid), so every instance shares them and the last value assigned
 * wins.
 */
public class ProductDetailFragment2 extends Fragment
   implements AddressAdapter.AddressSelectionListener {

  HorizontalScrollView imageScroll;
  ScrollView mainScroll;
  FrameLayout bundleFrameOne;
  FrameLayout container;
  public static Category currentCategory;
  public static ProductDetail productDetail;
  public ai.welraro.commerce_iva.ChatLauncher welraroAssistant;
  boolean hasExchangeOffer = false;
  boolean hasExchangeOffer2 = false;
  Gson gson = new Gson();
  MaxExchangeAmount winningPrice;
  MaxExchangeAmount mrpPrice;
  Animation slideAnimation;
  PinCodeResponse pinCodeResponse;
  TextView mrpView;
  TextView discountView;
  TextView offerView;
  static PinCodeResponseListOfDataList lastPinCodeResponse;
  static ProductDetailActivity productDetailActivity;
  static Context appContext;
  public static ArrayList<BundleProducts> bundleProducts = new ArrayList<>();
  public static String icid = "";
  static String imeiNumber = "";
  private static String pinCode2 = "";
  final ArrayList<OtherSellers> otherSellers = new ArrayList<>(0);
  boolean anyBundleDiscount = false;
  boolean discountedItem0 = false;
  boolean discountedItem1 = false;
  boolean discountedItem2 = false;
  boolean discountedItem3 = false;
  String bundlePriceText = null;
  boolean inCart1;
  boolean inCart2;
  boolean inCart3;
  private AppCompatTextView quantityText;
  TextView deliveryDateText;
  private CliqSpinner sizeSpinner;
  private TextView discountText2;
  private CliqSpinner quantitySpinner;
  private TextView deliveryText2;
  private LinearLayout exchangeLayout2;
  private LinearLayout colorSwatchContainer;
  private LinearLayout exclusiveLayout;
  private EditText imeiInput;
  private LinearLayout actionsLayout;
  private LinearLayout bottomLayout;
  private TextView assuranceText;
  TextView dimensionText;
  private TextView sellerCountText;
  private TextView codText2;
  private TextView returnDaysText;
  private TextView deliveryChargeText;
  private LinearLayout combinedInfoSection;
  private TextView sizeGuideText;
  private TextView typeText;
  private List<Address> addressList = new ArrayList<>(0);
  private boolean quantityChangedByUser = false;
  private String pinCode = "", brandLabelValue = "", categoryLabelValue = "",
      colorLabelValue = "";
  private LinearLayout bundleContainerOne;
  private LinearLayout bundleContainerTwo;
  private TextView brandText;
  private View bundleDivider;
  private TextView materialText;
  private TextView modelText;
  private TextView buyingGuideText;
  private RecyclerView recommendedList;
  private TextView serviceText;
  private TextView cartText;
  private LinearLayout certificationContainer;
  private TextView buyNowText;
  private TextView countryText;
  private LinearLayout reviewSummaryLayout;
  private LinearLayout shippingLayout;
  private TextView amountText;
  private LinearLayout detailsLayout;
  private TextView typeText2;
  private TextView nameText;
  private View sellerDivider;
  private String selectedSellerId = "";
  private RelativeLayout priceLayout;
  private boolean bundleDiscountApplied = false;
  private ProductClassificationAdapter classificationAdapter = null;
  private boolean autoCheck;
  private boolean resumedBefore;
  private boolean imeiVerified;
  private boolean loadWithinPdp;
  private RecyclerView classificationRecycler;
  private LinearLayout bankOfferLayout;
  private TextView codText;
  TextView packageText;
  private LinearLayout highlightsLayout;
  private boolean showLargeLayout;
  private String comboHeaderOverride = "";
  private String statusMessage = "";
  private TextView buyOnEmiText;
  private boolean colorTouched = false;
  private TextView statusText;
  private TextView emiDetailsText;
  private LinearLayout offerContainer;
  private LinearLayout addToBagLayout;
  private AppCompatImageView applianceExchangeIcon;
  private TextView applianceExchangeInfo;
  private View amountDivider;
  private TextView descriptionText;
  private TextView addressText;
  private LinearLayout installLayout;
  private ManufacturingDetails manufacturingDetails = null;
  private TextView standardEmiText;
  private TextView collapseButton;
  private TextView expandButton;
  private TextView exchangeEmiText;
  private View colorDivider;
  private LinearLayout imeiLayout;
  private LinearLayout deliveryLayout;
  private LinearLayout deviceLayout;
  private LinearLayout exchangeLayout;
  private RelativeLayout chatbotBanner;
  private AppCompatImageView chatbotBannerImage;
  private AppCompatImageView closeIcon;
  private TextView exclusiveText;
  private TextView cashbackText;
  private LinearLayout emiRowLayout;
  private AppCompatImageView emiIcon;
  private TextView emiInfoText;
  private RelativeLayout infoContainer;
  private TextView emiLabelOne;
  private TextView emiLabelTwo;
  private TextView emiLabelThree;
  private TextView emiLabelFour;
  private RelativeLayout offerLayout0;
  private TextView discountText;
  private RelativeLayout bankOfferRow;
  private TextView exchangeCashbackText;
  private TextView exchangeCashbackText2;
  private TextView exchangeText;
  private TextView deliveryText;
  private TextView assuranceLabel;
  private TextView codLabel;
  private TextView deliveryLabel;
  private TextView expiryLabel;
  private TextView manufacturerLabel;
  private TextView exchangeCashbackLabel;
  private TextView guaranteeLabel;
  private TextView manufacturerText;
  private TextView warrantyText;
  private LinearLayout addressRowLayout;
  private LinearLayout bundleLayout;
  private LinearLayout deliveryLayout2;
  private TextView discountPercentText;
  private TextView primaryOfferTimer;
  private RelativeLayout deliveryInfoLayout;
  private RelativeLayout shippingRow;
  private RelativeLayout aPlusLayout;
  private RelativeLayout emiLayout;
  private RelativeLayout exchangeRow;
  private TextView description;
  private AppCompatImageView shareIcon;
  private TextView specificationTitle;
  private TextView tipsText2;
  private TextView offerTimer0;
  private TextView offerTimer1;
  private TextView offerTimer2;
  private LinearLayout buyingConfidenceWrapper;
  private RelativeLayout headerLayout;
  private TextView price1;
  private TextView price2;
  private TextView price0;
  private TextView price3;
  private TextView mrpPrice0;
  private TextView mrpPrice1;
  private TextView mrpPrice2;
  private TextView mrpPrice3;
  private TextView discount0;
  private TextView discount1;
  private TextView discount2;
  private TextView discount3;
  private TextView productName0;
  private TextView productName1;
  private TextView productName2;
  private TextView productName3;
  private TextView rating0;
  private TextView ratingCount0;
  private TextView rating2;
  private TextView ratingCount2;
  private TextView rating3;
  private TextView ratingCount3;
  private TextView ratingCount1;
  private TextView tipsText0;
  private TextView tipsText1;
  private TextView tipsText3;
  private LinearLayout tipsLayout3;
  private LinearLayout offerLayout;
  private LinearLayout bundleRowOne;
  private LinearLayout bundleRowTwo;
  private LinearLayout bundleRowThree;
  private LinearLayout bundleRowFour;
  private LinearLayout fourthItemLayout;
  private LinearLayout bundleRowFive;
  private AppCompatImageView bannerImage1;
  private AppCompatImageView bannerImage2;
  private TextView addToBundleButton0;
  private TextView addToBundleButton1;
  private TextView addToBundleButton2;
  private TextView addToBundleButton3;
  TextView bundleItemOneTitle;
  TextView bundleItemTwoLabel;
  TextView bundleItemThreeLabel;
  TextView bundleItemFourTitle;
  private TextView comboOfferText0;
  private TextView bundleTextEight;
  private TextView comboOfferText2;
  TextView bundleTextNine;
  private TextView comboOffersHeader;
  private TextView bundleDiscountLabel;
  String bundlePrice = null;
  private SizeGuide sizeGuide;
  private AppCompatImageView bundleImageOne;
  private AppCompatImageView bundleImageTwo;
  private AppCompatImageView bundleImageThree;
  private AppCompatImageView bundleImageFour;

  private AppCompatImageView closeImage;
  private AppCompatImageView arrowImage;

  private PriceBreakupDialog priceBreakUpDialog;
  private SizeGuideFragment sizeGuideSheet;

  /**
   * Reads the chosen exchange item from preferences rather than from the intent, so the item has
   * to be saved before this broadcast is sent.
   */
  private final BroadcastReceiver applianceExchangeReceiver = new BroadcastReceiver() {

    @Override public void onReceive(Context context, Intent intent) {
      Gson gson = new Gson();
      RecentApplianceExchangeItemDetails applianceExchangeItemDetails =
          gson.fromJson(AppPreferences.getInstance(context)
                  .getString2("APPLIANCE_EXCHANGE_ITEM_SELECTED", ""),
              RecentApplianceExchangeItemDetails.class);
      // When the preference holds nothing that parses to an item, the broadcast changes nothing
      // and shows no toast.
      if (applianceExchangeItemDetails != null) {
        Toast.makeText(context, "Exchange details has been saved.",
            Toast.LENGTH_SHORT).show();
        // The flag is set on the shared static productDetail, so every user of that field sees the
        // exchange as available.
        productDetail.setApplianceExchangeAvailable(true);
        applyApplianceExchangeDetails(applianceExchangeItemDetails);
      }
    }
  };

  private void loadAPlusContent(final ProductDetail productDetail) {
    // Without a model number no lookup is made; only existing A+ content, if any, is shown.
    if (TextUtils.isEmpty(productDetail.getModelNumber())) {
      if (productDetail.getAPlusContent() != null && !GeneralUtils.isNullOrEmpty(
          productDetail.getAPlusContent().getProductContent())) {
        setupAPlusContent(null);
      }
      return;
    }
    HttpService.getInstance()
        .matchFlixMPN("13308",
            "in",
            productDetail.getModelNumber())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<JsonObject>() {

          @Override
          public void onSubscribe(Disposable d) {
          }

          @Override public void onNext(JsonObject value) {
            // The response can arrive after the screen has gone, so the callbacks return early
            // instead of touching views of a finishing activity.
            if (productDetailActivity == null || productDetailActivity.isFinishing()) {
              return;
            }
            // A missing or empty product_id gets the same fallback as a missing model number:
            // existing A+ content is shown without an id, and with no such content nothing is
            // shown.
            if (value == null
                || value.get("product_id") == null
                || TextUtils.isEmpty(value.get("product_id").getAsString())) {
              if (productDetail.getAPlusContent() != null && !GeneralUtils.isNullOrEmpty(
                  productDetail.getAPlusContent().getProductContent())) {
                setupAPlusContent(null);
              }
            } else {
              setupAPlusContent(value.get("product_id").getAsString());
            }
          }

          // Errors are not reported to the user; they lead to the same fallback as an empty match.
          @Override public void onError(Throwable e) {
            if (productDetailActivity == null || productDetailActivity.isFinishing()) {
              return;
            }
            if (productDetail.getAPlusContent() != null && !GeneralUtils.isNullOrEmpty(
                productDetail.getAPlusContent().getProductContent())) {
              setupAPlusContent(null);
            }
          }

          @Override public void onComplete() {
          }
        });
  }

  private void sendPdpAnalytics(ProductDetail productDetail) {
    // Setting imeiVerified suppresses only the next round of product-view events, because the flag
    // is cleared after every call whether or not events were sent.
    if (!imeiVerified) {

      CleverTapEvents.trackProductViewed(productDetail,
          (!TextUtils.isEmpty(productDetailActivity.referrer)) ? productDetailActivity.referrer
              : brandLabelValue, productDetailActivity.categoryId);

      new ProductDetailActivity.PdpTrackingTask(productDetailActivity).executeOnExecutor(
          AsyncTask.THREAD_POOL_EXECUTOR,
          !loadWithinPdp ? productDetailActivity.getIntent()
              .getStringExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT") : "", productDetail);
      GeneralUtils.logFacebookEvent(productDetailActivity, productDetailActivity.category,
          productDetail.getProductListingId(), "fb_mobile_content_view",
          productDetail.getCategoryHierarchy(),
          !TextUtils.isEmpty(productDetail.getBrandName()) ? productDetail.getBrandName() : "",
          !TextUtils.isEmpty(productDetail.getRootCategory()) ? productDetail.getRootCategory()
              : "");
      AnalyticsEvents.logProductViewed(productDetailActivity, productDetail,
          productDetailActivity.category);
      com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackContentView(productDetailActivity, productDetail,
          productDetailActivity.category);

      com.brasalio.tatacliq.analytics3.AnalyticsEvents.logPageView(productDetail.getProductListingId(),
          productDetail.getProductCategoryId(), productDetailActivity.category,
          AnalyticsKeys.pageTypePdp);

      productDetailActivity.trackProductView("pdp", 0, pinCode, selectedSellerId, productDetail);
    }

    imeiVerified = false;
  }

  /**
   * Shows the selected exchange item: the bolded exchange line, the bolded cashback amount, the
   * exchange text and icon, and the info text. It hides container.
   */
  private void applyApplianceExchangeDetails(
      RecentApplianceExchangeItemDetails applianceExchangeItemDetails) {
    exchangeCashbackText2.setText(
        "Exchange your " + applianceExchangeItemDetails.getBrandName() + "-" +
            applianceExchangeItemDetails.getApplianceType() + " AC");
    SpannableString exchangeTitle = new SpannableString(exchangeCashbackText2.getText().toString().trim());
    // Bolding starts at index 14, the length of "Exchange your ", so only the brand, type and "
    // AC" part is bold. Changing that prefix means changing this offset too.
    exchangeTitle.setSpan(new StyleSpan(Typeface.BOLD), 14, exchangeTitle.length(),
        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    exchangeCashbackText2.setText(exchangeTitle);
    exchangeCashbackText.setText("get " + applianceExchangeItemDetails.getTotalExchangeAmount() + " Exchange Cashback");
    SpannableString exchangeCashback = new SpannableString(exchangeCashbackText.getText().toString().trim());
    // Index 4 is the length of "get ", so the bold span covers exactly the amount, e.g. "2500"
    // spans 4 to 8. The amount must be non-null because its length is read here.
    exchangeCashback.setSpan(new StyleSpan(Typeface.BOLD), 4, 4 + applianceExchangeItemDetails
        .getTotalExchangeAmount().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    exchangeCashbackText.setText(exchangeCashback);
    exchangeText.setTextColor(ContextCompat.getColor(appContext, R.color.pdp_action_text_color));
    exchangeText.setVisibility(View.VISIBLE);
    container.setVisibility(View.GONE);
    applianceExchangeIcon.setVisibility(View.VISIBLE);
    GeneralUtils.setHtmlText(applianceExchangeInfo,
        getResources().getString(R.string.appliance_exchange_know_more));
    applianceExchangeInfo.setVisibility(View.VISIBLE);
  }

  private void bindBundleInfo(final ProductDetail productDetail) {
    // The progress HUD is hidden in onNext and onError but not in onComplete.
    productDetailActivity.showProgressHUD(true);
    HttpService.getInstance()
        .getBundleProducts("PDP", pinCode2,
            productDetail.getProductListingId(), productDetail.getWinningUssID(),
            productDetail.getBrandID().toUpperCase(), productDetail.getCategoryL4Code())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<SuggestionBundle>() {

          @Override
          public void onSubscribe(Disposable d) {
          }

          @Override public void onNext(SuggestionBundle suggestionBundle) {
            productDetailActivity.hideProgressHUD();
            if (productDetailActivity == null || productDetailActivity.isFinishing()) {
              return;
            }
            // When no slots come back, the frequently-bought-together box is left as it was and no
            // bundle is drawn.
            if (suggestionBundle == null
                || suggestionBundle.getSlots() == null
                || suggestionBundle.getSlots().size() == 0) {
              return;
            }
            // The slots are stored on the activity before the box is shown, so activity code sees
            // the same list this fragment renders.
            ProductDetailActivity.bundleProducts = suggestionBundle.getSlots();
            mainScroll.findViewById(R.id.frequently_bought_together_box).setVisibility(View.VISIBLE);
            showBundleProducts(suggestionBundle.getSlots());
          }

          @Override public void onError(Throwable e) {
            productDetailActivity.hideProgressHUD();
            e.getLocalizedMessage();
          }

          @Override public void onComplete() {
          }
        });
  }

  private void bindVariantOptions(final ProductDetail productDetail) {
    // LinkedHashMap groups colour links by hex code while keeping the order in which colours first
    // appear. That order is the swatch order.
    LinkedHashMap<String, ArrayList<Colorlink>> colorlinkMap = new LinkedHashMap<>();
    // Size data on the activity is rebuilt from scratch on every call, so sizes from an earlier
    // product do not carry over.
    productDetailActivity.sizeLinks = new ArrayList<>();
    productDetailActivity.sizeLinkMap = new HashMap<>();
    // Footwear variants are ordered by their numeric size
    if ("Footwear".equals(productDetail.getRootCategory())) {
      // Sorts the list held by productDetail in place, so both loops below, and any other holder
      // of that list, see footwear variants in ascending numeric size, e.g. 6.5 before 7 before
      // 10.
      Collections.sort(productDetail.getVariantOptions(), (o1, o2) -> {
        if (o1 == null || o1.getSizelink() == null) {
          return (o2 == null || o2.getSizelink() == null) ? 0 : -1;
        } else if (o2 == null || o2.getSizelink() == null) {
          return 1;
        }
        return Float.compare(o1.getSizelink().getSizeFloatValue(), o2.getSizelink().getSizeFloatValue());
      });
    }
    // Finds the variant of the product being shown: its upper-cased colour URL must end with the
    // listing id, so the id has to be in upper case to match. If several variants match, the last
    // one wins.
    for (VariantOption variantOption : productDetail.getVariantOptions()) {
      if (variantOption.getSizelink() == null
          || variantOption.getColorlink() == null
          || !variantOption.getColorlink()
          .getColorurl()
          .toUpperCase()
          .endsWith(productDetail.getProductListingId())) {

      } else {
        brandLabelValue = variantOption.getColorlink().getColorHexCode();
        productDetailActivity.referrer = variantOption.getColorlink().getColor();

        // The size is preselected only while the activity is loading or when selectedSellerId
        // holds "free size". Otherwise categoryId keeps its earlier value.
        if (productDetailActivity.isLoadingA
            || "free size".equalsIgnoreCase(selectedSellerId)) {
          productDetailActivity.categoryId = variantOption.getSizelink().getSize();
        }
      }
    }
    ArrayList<String> sizeMap = new ArrayList<>();
    productDetailActivity.selectedIndex = 0;
    for (VariantOption variantOption : productDetail.getVariantOptions()) {
      if (variantOption.getColorlink() == null
          || TextUtils.isEmpty(variantOption.getColorlink().getColor())
          || variantOption.getColorlink().getColorHexCode() == null) {
        // Visibility is overwritten on every iteration, so the last variant alone decides whether
        // the colour section shows. That in turn decides whether swatches are built below.
        highlightsLayout.setVisibility(View.GONE);
      } else {
        highlightsLayout.setVisibility(View.VISIBLE);
        if (colorlinkMap.containsKey(variantOption.getColorlink().getColorHexCode())) {
          colorlinkMap.get(variantOption.getColorlink().getColorHexCode())
              .add(variantOption.getColorlink());
        } else {
          ArrayList<Colorlink> colorlink = new ArrayList<>(1);
          colorlink.add(variantOption.getColorlink());
          colorlinkMap.put(variantOption.getColorlink().getColorHexCode(), colorlink);
        }
      }

      if (variantOption.getSizelink() == null
          || TextUtils.isEmpty(variantOption.getSizelink().getSize())) {
        continue;
      }

      if (!"FineJewellery".equals(productDetail.getRootCategory())
          && !"FashionJewellery".equals(productDetail.getRootCategory()) &&
          (variantOption.getColorlink() == null
              || variantOption.getColorlink().getColor() == null
              || variantOption.getColorlink().getColorHexCode() == null
              || !variantOption.getColorlink().getColorHexCode().equals(brandLabelValue))) {
        continue;
      }
      // sizeMap removes duplicate sizes while keeping first-seen order, so sizeLinks holds each
      // size once, in variant order.
      if (!sizeMap.contains(variantOption.getSizelink().getSize())) {
        sizeMap.add(variantOption.getSizelink().getSize());
        productDetailActivity.sizeLinks.add(variantOption.getSizelink());
      }
      // Both branches store a size only if it is not already a key, so the first sizelink seen for
      // each size is the one kept.
      if (productDetailActivity.sizeLinkMap.size() > 0) {
        if (!productDetailActivity.sizeLinkMap.containsKey(variantOption.getSizelink().getSize())) {
          productDetailActivity.sizeLinkMap.put(variantOption.getSizelink().getSize(),
              variantOption.getSizelink());
        }
      } else {
        productDetailActivity.sizeLinkMap.put(variantOption.getSizelink().getSize(),
            variantOption.getSizelink());
      }
    }
    // After the loop this is the count of distinct sizes; it was reset to 0 above. buyNowMode is
    // on only when the variants span more than one colour hex code.
    productDetailActivity.selectedIndex = sizeMap.size();
    productDetailActivity.buyNowMode = colorlinkMap.size() > 1;
    try {
      String type = "size";
      // "length" is used only in quick buy when getIsSizeOrLength equals "length" ignoring case.
      // Every other case labels the picker "size".
      if (productDetailActivity.isQuickBuy && !TextUtils.isEmpty(productDetail.getIsSizeOrLength())) {
        if (!productDetail.getIsSizeOrLength().toLowerCase().equalsIgnoreCase("length")) {
          type = "size";
        }else {
          type = "length";
        }
      }

      typeText.setText(
          productDetailActivity.getResources().getString(R.string.select_a_size, type));
      if (productDetailActivity.sizeLinkMap.size() > 0) {
        bundleLayout.setVisibility(View.VISIBLE);
        // With exactly one size it is selected right away, so the user does not have to pick it.
        if (!GeneralUtils.isNullOrEmpty(productDetailActivity.sizeLinks)
            && productDetailActivity.sizeLinks.size() == 1) {
          productDetailActivity.categoryId = productDetailActivity.sizeLinks.get(0).getSize();
        }

        // Home furnishing uses its own label string and size picker and also shows the second
        // bundle container. All other categories share buildSizeOptions.
        if ("HomeFurnishing".equalsIgnoreCase(productDetail.getRootCategory())) {
          typeText.setText(productDetailActivity.getResources()
              .getString(R.string.pdp_select_size, type));
          bundleContainerTwo.setVisibility(View.VISIBLE);
          setupSizeOptions(productDetailActivity.sizeLinks, productDetailActivity.sizeLinkMap);
        } else {
          bindSizeOptions(productDetailActivity.sizeLinks, productDetailActivity.sizeLinkMap,
              productDetail, installLayout, false, false, false);
        }
      } else {
        bundleLayout.setVisibility(View.GONE);
      }

      if (highlightsLayout.getVisibility() == View.VISIBLE) {
        buildColorSwatches(colorlinkMap, productDetail);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Caches view references from the inflated layout. It must run before any method that uses these
   * fields, and an id not present in this layout leaves its field null.
   */
  private void initSecondaryViews(View layout) {
    addToBundleButton0 = (TextView) layout.findViewById(R.id.textView75);
    addToBundleButton1 = (TextView) layout.findViewById(R.id.textView80);
    addToBundleButton2 = (TextView) layout.findViewById(R.id.textView81);

    addToBundleButton3 = (TextView) layout.findViewById(R.id.textView76);

    bundleItemOneTitle = (TextView) layout.findViewById(R.id.textView82);
    bundleItemTwoLabel = (TextView) layout.findViewById(R.id.textView84);
    bundleItemThreeLabel = (TextView) layout.findViewById(R.id.textView85);
    bundleItemFourTitle = (TextView) layout.findViewById(R.id.textView83);
    comboOfferText0 = (TextView) layout.findViewById(R.id.textView129);
    bundleTextEight = (TextView) layout.findViewById(R.id.textView131);
    comboOfferText2 = (TextView) layout.findViewById(R.id.textView132);
    bundleTextNine = (TextView) layout.findViewById(R.id.textView130);
    comboOffersHeader = (TextView) layout.findViewById(R.id.textView175);
    bundleDiscountLabel = (TextView) layout.findViewById(R.id.textView156);
    tipsLayout1 = (LinearLayout) layout.findViewById(R.id.ll_bundled_one);
    bundleRowTwo = (LinearLayout) layout.findViewById(R.id.linearLayout21);
    bundleRowFour = (LinearLayout) layout.findViewById(R.id.linearLayout20);
    fourthItemLayout = (LinearLayout) layout.findViewById(R.id.linearLayout18);
    bundleRowOne = (LinearLayout) layout.findViewById(R.id.linearLayout24);
    bundleRowThree = (LinearLayout) layout.findViewById(R.id.linearLayout5);
    offerLayout = (LinearLayout) layout.findViewById(R.id.linearLayout4);
    tipsLayout3 = (LinearLayout) layout.findViewById(R.id.linearLayout3);
    ratingLayout1 = (LinearLayout) layout.findViewById(R.id.ll_rating_one);
    ratingLayout3 = (LinearLayout) layout.findViewById(R.id.ll_rating_three);
    ratingCount0 = (TextView) layout.findViewById(R.id.textView199);
    ratingCount1 = (TextView) layout.findViewById(R.id.textView201);
    ratingCount2 = (TextView) layout.findViewById(R.id.textView200);
    ratingCount3 = (TextView) layout.findViewById(R.id.textView198);
    discount0 = (TextView) layout.findViewById(R.id.textView185);
    discount1 = (TextView) layout.findViewById(R.id.textView188);
    discount2 = (TextView) layout.findViewById(R.id.textView187);
    discount3 = (TextView) layout.findViewById(R.id.textView184);
    discount0 = (TextView) layout.findViewById(R.id.textView185);
    discount1 = (TextView) layout.findViewById(R.id.textView188);
    discount2 = (TextView) layout.findViewById(R.id.textView187);
    discount3 = (TextView) layout.findViewById(R.id.textView184);
    productName0 = (TextView) layout.findViewById(R.id.textView238);
    productName1 = (TextView) layout.findViewById(R.id.textView241);
    productName2 = (TextView) layout.findViewById(R.id.textView240);
    productName3 = (TextView) layout.findViewById(R.id.textView237);
    imeiLayout = (LinearLayout) layout.findViewById(R.id.imei_layout_fragment_product_detail);
    deliveryLayout = (LinearLayout) layout.findViewById(R.id.delivery_layout_fragment_product_detail);
    deviceLayout = (LinearLayout) layout.findViewById(R.id.device_layout_fragment_product_detail);
    exchangeLayout = (LinearLayout) layout.findViewById(R.id.exchange_layout_fragment_product_detail);
    rating0 = (TextView) layout.findViewById(R.id.textView233);
    deliveryText = (TextView) layout.findViewById(R.id.textView235);
    rating2 = (TextView) layout.findViewById(R.id.textView234);
    rating3 = (TextView) layout.findViewById(R.id.textView232);
    price0 = (TextView) layout.findViewById(R.id.textView219);
    price1 = (TextView) layout.findViewById(R.id.textView221);
    price2 = (TextView) layout.findViewById(R.id.textView220);
    price3 = (TextView) layout.findViewById(R.id.textView218);
    mrpPrice0 = (TextView) layout.findViewById(R.id.textView211);
    mrpPrice1 = (TextView) layout.findViewById(R.id.textView213);
    mrpPrice2 = (TextView) layout.findViewById(R.id.textView212);
    mrpPrice3 = (TextView) layout.findViewById(R.id.textView210);
    discount0 = (TextView) layout.findViewById(R.id.textView185);
    discount1 = (TextView) layout.findViewById(R.id.textView188);
    discount2 = (TextView) layout.findViewById(R.id.textView187);
    discount3 = (TextView) layout.findViewById(R.id.textView184);
    tipsText0 = (TextView) layout.findViewById(R.id.text);
    tipsText1 = (TextView) layout.findViewById(R.id.text3);
    tipsText2 = (TextView) layout.findViewById(R.id.text2);
    tipsText3 = (TextView) layout.findViewById(R.id.text4);
    bundleImageThree = (AppCompatImageView) layout.findViewById(R.id.imageView21);

    closeIcon = (AppCompatImageView) layout.findViewById(R.id.imageView23);
    closeImage = (AppCompatImageView) layout.findViewById(R.id.imageView22);
    arrowImage = (AppCompatImageView) layout.findViewById(R.id.imageView20);
    collapseButton = (TextView) layout.findViewById(R.id.textView408);
    expandButton = (TextView) layout.findViewById(R.id.textView409);
    amountDivider = layout.findViewById(R.id.view46);

    colorDivider = layout.findViewById(R.id.view45);

  }
    private static String defaultText = "";

    private AppCompatImageView offerImage1;
    private RelativeLayout bundleContainer;
    private AppCompatImageView disclaimerIcon;
    private RecyclerView classificationRecyclerView;
    private TextView mrpText;
    private TextView colorText;
    private TextView offerDivider1;
    private LinearLayout savingsContainer;
    private LinearLayout exchangeOfferLayout;
    private TextView savingsText;
    private LinearLayout exchangeCashbackLayout;
    boolean hasExchangePrice = false;
    private String categoryLabel = "";
    private String colorLabel = "";
    private String pinCodeInput = "";


    /**
     * Formats the exchange prompt text as bold.
     */
    private void boldPromptText() {
        String text = exchangeCashbackText.getText().toString().trim();
        SpannableString spanString = new SpannableString(text);
        StyleSpan style = new StyleSpan(Typeface.BOLD);
        // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE. The text is trimmed first, so surrounding
        // whitespace is dropped before bolding.
        spanString.setSpan(style, 0, spanString.length(), 18);
        exchangeCashbackText.setText(spanString);
    }

    /**
     * Fills the two offer slots, their timers and their click handlers from offerCallout,
     * replacing any handlers from a previous call. A null callout hides the offer container and
     * touches nothing else.
     */
    private void showOfferCallouts(OfferCallout offerCallout) {
        productDetailActivity.offerCalloutList = offerCallout == null ? null : offerCallout.getOfferCalloutList();
        if(offerCallout == null) {
            offerContainer.setVisibility(View.GONE);
            return;
        }

        // Impulse offers take precedence, and only the first one's display text is shown.
        // Otherwise only the first PRODUCT_PROMOTION callout becomes primary and drives
        // primaryOfferTimer.
        if(!GeneralUtils.isNullOrEmpty(offerCallout.getImpulseOfferCalloutList())) {
            primaryOfferTimer.setText(offerCallout.getImpulseOfferCalloutList().get(0).getPromotionDisplayText());
            primaryOfferTimer.setVisibility(View.VISIBLE);
        } else if(!GeneralUtils.isNullOrEmpty(offerCallout.getOfferCalloutList())) {
            for(OfferCalloutList offerCalloutList : offerCallout.getOfferCalloutList()) {
                if("PRODUCT_PROMOTION".equalsIgnoreCase(offerCalloutList.getCouponType())) {
                    productDetailActivity.setSelectedSize(offerCalloutList.getVoucherIdentifier());
                    // The primary flag set here is checked by both slot timers below, so this
                    // callout never starts a second timer of its own. The flag lives on the
                    // callout object, so it survives the sort.
                    offerCalloutList.setPrimaryOffer(true);
                    productDetailActivity.showCutoffTimer(offerCalloutList.getEndDate(), offerCalloutList.getTimerStartTime(), primaryOfferTimer, "yyyy-MM-dd HH:mm:ss");
                    break;
                }
            }
        }

        boolean offerVisible = false;
        if (!GeneralUtils.isNullOrEmpty(offerCallout.getOfferCalloutList())) {

            // Orders callouts by ascending sequence, with null entries first. Slots 0 and 1 below
            // read the list after this ordering.
            Collections.sort(offerCallout.getOfferCalloutList(), (lhs, rhs) -> {
                if (lhs == null) {
                    return rhs == null ? 0 : -1;
                }
                if (rhs == null) {
                    return 1;
                }
                return lhs.getSequence()-rhs.getSequence();
            });
            offerContainer.setVisibility(View.VISIBLE);
            // Only two callouts get their own slot, so the all-offers link (countryText) appears
            // only from a third callout on. With a null or empty list it stays hidden.
            offerVisible = offerCallout.getOfferCalloutList().size() > 2;

            if (offerCallout.getOfferCalloutList().size() > 1) {
                offerDivider1.setVisibility(View.VISIBLE);
                offerLayout0.setVisibility(View.VISIBLE);

                // An empty URL is replaced with the bare string "http". A failed load lands in
                // onLoadFailed, which hides offerImage1 and shows shareIcon instead.
                String imgUrl = "http";
                if(!TextUtils.isEmpty(offerCallout.getOfferCalloutList().get(1).getImageUrl())){
                    imgUrl = offerCallout.getOfferCalloutList().get(1).getImageUrl();
                }

                GlideImageLoader.loadDrawable(productDetailActivity, imgUrl, false, 0,new CustomTarget<Drawable>(){
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        offerImage1.setVisibility(View.GONE);
                        shareIcon.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        offerImage1.setImageDrawable(resource);
                        offerImage1.setVisibility(View.VISIBLE);
                        shareIcon.setVisibility(View.GONE);
                    }

                    // Nothing is reset when the request is cleared, so the last drawable set stays
                    // on the view.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

                GeneralUtils.setHtmlText(dimensionText, offerCallout.getOfferCalloutList().get(1).getName());
                // A slot timer starts only when both start time and end date are present and the
                // callout is not the primary one, which already feeds primaryOfferTimer.
                if (!TextUtils.isEmpty(offerCallout.getOfferCalloutList().get(1).getTimerStartTime()) && !TextUtils.isEmpty(offerCallout.getOfferCalloutList().get(1).getEndDate())
                        && !offerCallout.getOfferCalloutList().get(1).isPrimaryOffer()) {

                    productDetailActivity.showCutoffTimer(offerCallout.getOfferCalloutList().get(1).getEndDate(), offerCallout.getOfferCalloutList().get(1).getTimerStartTime(), offerTimer1, "yyyy-MM-dd HH:mm:ss");
                }

            } else {
                offerDivider1.setVisibility(View.GONE);
                offerLayout0.setVisibility(View.GONE);

            }
            if (offerCallout.getOfferCalloutList().size() > 0) {
                String imgUrl = "http";
                if(!TextUtils.isEmpty(offerCallout.getOfferCalloutList().get(0).getImageUrl())){
                    imgUrl = offerCallout.getOfferCalloutList().get(0).getImageUrl();
                }

                GlideImageLoader.loadDrawable(productDetailActivity, imgUrl, false, 0,new CustomTarget<Drawable>(){
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        bannerImage1.setVisibility(View.GONE);
                        bannerImage2.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        bannerImage1.setImageDrawable(resource);
                        bannerImage1.setVisibility(View.VISIBLE);
                        bannerImage2.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

                GeneralUtils.setHtmlText(nameText, offerCallout.getOfferCalloutList().get(0).getName());
                if (!TextUtils.isEmpty(offerCallout.getOfferCalloutList().get(0).getTimerStartTime()) && !TextUtils.isEmpty(offerCallout.getOfferCalloutList().get(0).getEndDate())
                        && !offerCallout.getOfferCalloutList().get(0).isPrimaryOffer()) {

                    productDetailActivity.showCutoffTimer(offerCallout.getOfferCalloutList().get(0).getEndDate(), offerCallout.getOfferCalloutList().get(0).getTimerStartTime(), offerTimer0, "yyyy-MM-dd HH:mm:ss");
                }
            }
        } else {
            offerContainer.setVisibility(View.GONE);
        }

        countryText.setVisibility(offerVisible ? View.VISIBLE : View.GONE);

        // Hides slot 0's callout name (nameText) when slot 0 is a bundled offer. Nothing in this method sets it back to
        // VISIBLE, so a hide persists across calls.
        if(offerCallout.getOfferCalloutList() != null && offerCallout.getOfferCalloutList().size() != 0) {
            if(offerCallout.getOfferCalloutList().get(0) != null) {
                if(offerCallout.getOfferCalloutList().get(0).getPromotionDisplayText() != null) {
                    if(offerCallout.getOfferCalloutList().get(0).getPromotionDisplayText().contains("bundledProduct=true")) {
                        nameText.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Same check for slot 1, which needs at least two callouts.
        if(offerCallout.getOfferCalloutList() != null && offerCallout.getOfferCalloutList().size() != 0 && offerCallout.getOfferCalloutList().size() != 1) {
            if(offerCallout.getOfferCalloutList().get(1) != null) {
                if(offerCallout.getOfferCalloutList().get(1).getPromotionDisplayText() != null) {
                    if(offerCallout.getOfferCalloutList().get(1).getPromotionDisplayText().contains("bundledProduct=true")) {
                        dimensionText.setVisibility(View.GONE);
                    }
                }
            }
        }

        // offerLayout0 is made visible only when at least two callouts exist. An all-out-of-stock
        // product always opens details at index 1. Otherwise a bundled callout goes to
        // handleOfferCallout instead.
        offerLayout0.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if(productDetail.isAllOOStock()) {
                    productDetailActivity.showOfferDetails(offerCallout.getOfferCalloutList(),1);
                } else {
                    if(offerCallout.getOfferCalloutList().size() > 0) {
                        if(offerCallout.getOfferCalloutList().get(1) != null) {
                            if(offerCallout.getOfferCalloutList().get(1).getPromotionDisplayText() != null) {
                                if(offerCallout.getOfferCalloutList().get(1).getPromotionDisplayText().contains("bundledProduct=true")) {
                                    handleOfferCallout(offerCallout.getOfferCalloutList().get(1));
                                } else {
                                    productDetailActivity.showOfferDetails(offerCallout.getOfferCalloutList(),1);
                                }
                            } else {
                                productDetailActivity.showOfferDetails(offerCallout.getOfferCalloutList(),1);
                            }
                        } else {
                            productDetailActivity.showOfferDetails(offerCallout.getOfferCalloutList(),1);
                        }
                    } else {
                        productDetailActivity.showOfferDetails(offerCallout.getOfferCalloutList(),1);
                    }
                }
            }
        });

        // Same rules as the second slot, applied to index 0.
        bundleContainer.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if(productDetail.isAllOOStock()) {
                    productDetailActivity.showOfferDetails(offerCallout.getOfferCalloutList(),0);
                } else {
                    if(offerCallout.getOfferCalloutList().size() > 0) {
                        if(offerCallout.getOfferCalloutList().get(0) != null) {
                            if(offerCallout.getOfferCalloutList().get(0).getPromotionDisplayText() != null) {
                                if(offerCallout.getOfferCalloutList().get(0).getPromotionDisplayText().contains("bundledProduct=true")) {
                                    handleOfferCallout(offerCallout.getOfferCalloutList().get(0));
                                } else {
                                    productDetailActivity.showOfferDetails(offerCallout.getOfferCalloutList(),0);
                                }
                            } else {
                                productDetailActivity.showOfferDetails(offerCallout.getOfferCalloutList(),0);
                            }
                        } else {
                            productDetailActivity.showOfferDetails(offerCallout.getOfferCalloutList(),0);
                        }
                    } else {
                        productDetailActivity.showOfferDetails(offerCallout.getOfferCalloutList(),0);
                    }
                }
            }
        });

        // These text links open details for their slot regardless of the bundle flag.
        dimensionText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                productDetailActivity.showOfferDetails(offerCallout.getOfferCalloutList(),1);
            }
        });

        nameText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                productDetailActivity.showOfferDetails(offerCallout.getOfferCalloutList(),0);
            }
        });

        countryText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                productDetailActivity.showAllOffers(offerCallout.getOfferCalloutList());
            }
        });
    }

    /**
     * Builds the sold-by section from the matched other sellers and the winning seller, and wires
     * its click to OtherSellerActivity.
     */
    private void showOtherSellers(PinCodeResponse pinCodeResponse, boolean showOtherSellersToast) {
        // Reset to plain white on every call, since the exchange branch below may replace the
        // background with a border drawable.
        detailsLayout.setBackgroundColor(ContextCompat.getColor(productDetailActivity, R.color.white));

        // The section is hidden when there is no product, when there are neither other sellers nor
        // a winning seller name, or when the activity's pin code data lacks a list. The
        // pinCodeResponse parameter is not consulted here.
        if(productDetail == null || (GeneralUtils.isNullOrEmpty(productDetail.getOtherSellers()) && (TextUtils.isEmpty(productDetail.getWinningSellerName()))) || productDetailActivity.getPinCodeData() == null || productDetailActivity.getPinCodeData().getListOfDataList() == null || productDetailActivity
                .getPinCodeData().getListOfDataList().get(0).getValue().getPincodeListResponse
                () == null) {
            productDetailActivity.setBadgeCount(0);
            detailsLayout.setVisibility(View.GONE);
        }else{
            // The medium typeface is loaded from assets on each call and is used for the seller
            // name.
            Typeface typefacebold = Typeface.createFromAsset(productDetailActivity.getAssets(), "medium.ttf");
            detailsLayout.setVisibility(View.VISIBLE);
            // otherSellers is final and refilled in place, so it is cleared first to keep repeated
            // calls from piling up entries.
            otherSellers.clear();

            if(!GeneralUtils.isNullOrEmpty(productDetail.getOtherSellers())) {
                for (OtherSellers otherSeller : productDetail.getOtherSellers()) {
                    // Every seller is checked against every pin code entry. A seller is added once
                    // for each serviceable entry whose USSID matches case-insensitively, so two
                    // matching entries add the same seller twice.
                    for (PinCodeResponse response : productDetailActivity.getPinCodeData().getListOfDataList().get(0).getValue().getPincodeListResponse()) {
                        // A non-numeric or null stock value, or a null serviceability or USSID
                        // field, throws inside this try. The error is logged and only that seller
                        // and entry pair is skipped.
                        try {
                            int maxQuantity = Integer.parseInt(otherSeller.getAvailableStock());
                            if (maxQuantity > 0 && response.getIsServicable().equalsIgnoreCase("Y") && response.getUssid().equalsIgnoreCase(otherSeller.getUSSID())) {
                                otherSellers.add(otherSeller);
                            }
                        } catch (Exception e) {
                            GeneralUtils.logError(productDetailActivity,e);
                        }
                    }
                }
                // Drops the first matched seller in productDetail order before the price sort, so
                // the removed seller is not necessarily the cheapest.
                if (showOtherSellersToast && !otherSellers.isEmpty()) {
                    otherSellers.remove(0);
                    productDetailActivity.displayToastWithTrackError(productDetailActivity.getString(R.string.prodDetail_nonWinningSellerFallback), Toast.LENGTH_LONG, productDetailActivity.getScreenName(), false, false, "PDP");

                }
                productDetailActivity.sortSellersByPrice(otherSellers);

                if (otherSellers.size() > 0) {


                    closeIcon.setVisibility(View.GONE);

                    // hasExchangeOffer is a field that is only ever set to true. Once any matched
                    // seller offers exchange, it stays true on later calls and is passed on to
                    // OtherSellerActivity.
                    for(OtherSellers otherSeller : otherSellers) {
                        if(otherSeller.isExchangeAvailable()) {
                            hasExchangeOffer = true;
                        }
                    }
                    // The exchange prompt appears only when the product itself lacks exchange but
                    // some matched seller offers it. The amount comes from the first seller after
                    // the price sort.
                    if(!productDetail.isExchangeAvailable() && hasExchangeOffer) {

                        if (otherSellers != null && otherSellers.get(0) != null && otherSellers.get(0).getMaxExchangeAmount() != null) {
                            exchangeCashbackText2.setText("Get upto " + otherSellers.get(0).getMaxExchangeAmount().getFormattedValueNoDecimal() + " Exchange Cashback");
                            exchangeCashbackText.setText("Check other Sellers for Exchange");
                            boldPromptText();
                        }
                        productDetailActivity.setBadgeCount(otherSellers.size());

                        if (!TextUtils.isEmpty(productDetail.getWinningSellerName())) {
                            SpannableStringBuilder sellerText = new SpannableStringBuilder();
                            SpannableString text1 = new SpannableString("Sold by ");
                            // "Sold by " is 8 characters, so the normal style covers exactly the
                            // prefix and the seller name gets the medium typeface.
                            text1.setSpan(new StyleSpan(Typeface.NORMAL), 0, 8, 0);
                            sellerText.append(text1);
                            String sellerName = productDetail.getWinningSellerName();
                            SpannableString text = new SpannableString(sellerName);
                            text.setSpan(new CustomTypefaceSpan("", typefacebold), 0, sellerName.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                            sellerText.append(text);
                            if (!TextUtils.isEmpty(productDetail.getGstEligible()) && productDetail.getGstEligible().equalsIgnoreCase("Y")) {
                                sellerText.append(productDetailActivity.buildBoldTitle());
                            }

                            sizeGuideText.setText(sellerText);
                            quantityText.setVisibility(View.VISIBLE);
                            String bestPrice = productDetailActivity.getLowestSellerPrice(otherSellers);
                            // getMaxQuantity() both picks the plural form and fills the first
                            // format argument. The lowest seller price fills the second.
                            String quantityString = productDetailActivity.getResources().getQuantityString(R.plurals.tv_sold_directly_by, productDetailActivity.getMaxQuantity(), productDetailActivity.getMaxQuantity(), bestPrice);
                            quantityText.setText(quantityString);
                        } else {

                            // With no winning seller name, the text falls back to "Sold by" plus
                            // the offer-starts string filled with the max quantity.
                            sizeGuideText.setText("Sold by" + productDetailActivity.getResources().getString(R.string.tv_sold_by_offer_starts, productDetailActivity.getMaxQuantity()));

                        }

                        // Replaces the white background set at the start of the method.
                        detailsLayout.setBackground(ContextCompat.getDrawable(productDetailActivity,R.drawable.border_for_exchange_pdp));
                    }

                    // Set again here with the same count, so it holds whether or not the exchange
                    // branch ran.
                    productDetailActivity.setBadgeCount(otherSellers.size());

                    // This block runs after the exchange block above and sets sizeGuideText and
                    // quantityText again, so its text is what remains when both apply.
                    if (!TextUtils.isEmpty(productDetail.getWinningSellerName())) {
                        SpannableStringBuilder sellerText = new SpannableStringBuilder();
                        SpannableString text1 = new SpannableString("Sold by ");
                        text1.setSpan(new StyleSpan(Typeface.NORMAL), 0, 8, 0);
                        sellerText.append(text1);
                        String sellerName = productDetail.getWinningSellerName();
                        SpannableString text = new SpannableString(sellerName);
                        text.setSpan(new CustomTypefaceSpan("", typefacebold), 0, sellerName.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                        sellerText.append(text);
                        if (!TextUtils.isEmpty(productDetail.getGstEligible()) && productDetail.getGstEligible().equalsIgnoreCase("Y")) {
                            sellerText.append(productDetailActivity.buildBoldTitle());
                        }

                        sizeGuideText.setText(sellerText);
                        quantityText.setVisibility(View.VISIBLE);
                        String bestPrice = productDetailActivity.getLowestSellerPrice(otherSellers);
                        String quantityString = productDetailActivity.getResources().getQuantityString(R.plurals.tv_sold_directly_by, productDetailActivity.getMaxQuantity(), productDetailActivity.getMaxQuantity(), bestPrice);
                        quantityText.setText(quantityString);
                    } else {
                        productDetailActivity.setBadgeCount(0);

                        closeIcon.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(productDetail.getWinningSellerName())) {
                            quantityText.setVisibility(View.GONE);

                            SpannableStringBuilder sellerText = new SpannableStringBuilder();
                            sellerText.append("Sold directly by ");
                            // startLength is 17, the length of "Sold directly by ". Characters 0
                            // to 16 stay normal and the appended name gets the medium typeface.
                            int startLength = sellerText.length();
                            sellerText.append(productDetail.getWinningSellerName());
                            sellerText.setSpan(new StyleSpan(Typeface.NORMAL), 0, startLength, 0);
                            sellerText.setSpan(new CustomTypefaceSpan("", typefacebold), startLength, sellerText.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                            if (!TextUtils.isEmpty(productDetail.getGstEligible()) && productDetail.getGstEligible().equalsIgnoreCase("Y")) {
                                sellerText.append(productDetailActivity.buildBoldTitle());
                            }
                            sizeGuideText.setText(sellerText);
                        }

                        sizeGuideText.setText("Sold by" + productDetailActivity.getResources().getString(R.string.tv_sold_by_offer_starts, productDetailActivity.getMaxQuantity()));

                    }
                }else {
                    productDetailActivity.setBadgeCount(0);

                    closeIcon.setVisibility(View.GONE);

                    quantityText.setVisibility(View.GONE);

                    SpannableStringBuilder sellerText = new SpannableStringBuilder();
                    sellerText.append("Sold directly by ");
                    int startLength = sellerText.length();
                    sellerText.append(productDetail.getWinningSellerName());
                    sellerText.setSpan(new StyleSpan(Typeface.NORMAL), 0, startLength, 0);
                    sellerText.setSpan(new CustomTypefaceSpan("", typefacebold), startLength, sellerText.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                    if (!TextUtils.isEmpty(productDetail.getGstEligible()) && productDetail.getGstEligible().equalsIgnoreCase("Y")) {
                        sellerText.append(productDetailActivity.buildBoldTitle());
                    }
                    sizeGuideText.setText(sellerText);
                }
            }else {

                productDetailActivity.setBadgeCount(0);

                closeIcon.setVisibility(View.GONE);

                quantityText.setVisibility(View.GONE);

                SpannableStringBuilder sellerText = new SpannableStringBuilder();
                sellerText.append("Sold directly by ");
                int startLength = sellerText.length();
                sellerText.append(productDetail.getWinningSellerName());
                sellerText.setSpan(new StyleSpan(Typeface.NORMAL), 0, startLength, 0);
                sellerText.setSpan(new CustomTypefaceSpan("", typefacebold), startLength, sellerText.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                if (!TextUtils.isEmpty(productDetail.getGstEligible()) && productDetail.getGstEligible().equalsIgnoreCase("Y")) {
                    sellerText.append(productDetailActivity.buildBoldTitle());
                }
                sizeGuideText.setText(sellerText);
            }

        }


        // Registered on every path, even when detailsLayout is hidden. It opens the seller list
        // only when max quantity is above zero, and it marks the sold-by event before starting the
        // activity.
        detailsLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (productDetailActivity.getMaxQuantity() > 0) {
                    ProductDetailEventsTrack eventsTrack = productDetailActivity.eventsTrack;
                    if (eventsTrack != null) {
                        eventsTrack.setSoldBy(true);
                    }
                    Intent intent = new Intent(productDetailActivity, OtherSellerActivity.class);
                    intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                    intent.putExtra("buyNowProminentValue", productDetailActivity.getSizeLabel());
                    intent.putExtra("INTENT_PARAM_PIN_CODE_RESPONSE", productDetailActivity.getPinCodeData());
                    intent.putExtra("INTENT_PARAM_OTHER_SELLER_LIST", otherSellers);
                    intent.putExtra("INTENT_FLAG_OTHER_SELLER_EXCHANGE", hasExchangeOffer);
                    startActivity(intent);
                }
            }
        });

        // Runs on every path with the pinCodeResponse parameter. otherSellers is cleared only when
        // the section is shown, so on the hidden path it still holds whatever was last filled.
        productDetailActivity.updateCncStoreCount(productDetail, pinCodeResponse, "", categoryLabel, colorLabel, pinCodeInput, otherSellers);
    }
    HorizontalScrollView scrollview;
    private TextView mrpText2;
    private TextView couponText;
    private TextView codOnlyText;
    private RelativeLayout bundleLayout2;
    private TextView exchangeNewBadge;
    private LinearLayout bundleRowEight;

    /**
     * Binds the price block and the EMI, COD and exchange offer rows. Electronics products get the
     * multi-row offer layout chosen by count; other categories get a single EMI line plus COD and
     * bundle rows.
     */
    private void bindPriceAndEmi(final ProductDetail productDetail) {
        final ProductPrice winningSellerPrice = productDetail.getWinningSellerPrice();
        final ProductPrice mrpPrice = productDetail.getMrpPrice();

        shippingRow.setVisibility(View.VISIBLE);
        bundleLayout2.setVisibility(View.VISIBLE);

        discountText.setText(productDetail.getProductName());

        mrpText.setVisibility(View.VISIBLE);
        // The seller price wins over MRP. category receives the chosen price as text, e.g. 1499.0
        // becomes "1499.0". With neither price the price view is hidden and category keeps its
        // previous value.
        if (winningSellerPrice != null) {

            mrpText.setText(winningSellerPrice.getFormattedValueNoDecimal());
            productDetailActivity.category = String.valueOf(winningSellerPrice.getDoubleValue());
        } else if (mrpPrice != null) {
            mrpText.setText(mrpPrice.getFormattedValueNoDecimal());
            productDetailActivity.category = String.valueOf(mrpPrice.getDoubleValue());
        } else {
            mrpText.setVisibility(View.GONE);
        }

        // The exchange texts are built only when the max exchange amount and its formatted value
        // are both present. exclusiveText is only made visible here, never hidden.
        if (productDetail.getMaxExchangeAmount() != null && productDetail.getMaxExchangeAmount().getFormattedValueNoDecimal() != null) {
            if (productDetail.getTotalTulBump() != null) {
                exclusiveText.setVisibility(View.VISIBLE);
                // getActivity() needs the fragment to be attached when this runs.
                exclusiveText.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_colour_box));
                exclusiveText.setText(Html.fromHtml("<b>CLiQ Exclusive " + productDetail.getTotalTulBump().getFormattedValueNoDecimal() + "</b> included in Exchange Cashback   "));

            }
            exchangeCashbackText.setText("Get upto " + productDetail.getMaxExchangeAmount().getFormattedValueNoDecimal() + " Exchange Cashback");
            boldPromptText();

        }


        // The struck-through MRP and discount badge show only when both prices exist and their
        // values differ. For example, MRP 1999.0 against seller 1499.0 shows both, while equal
        // values hide both.
        if (mrpPrice != null && winningSellerPrice != null && !mrpPrice.getDoubleValue().equals(winningSellerPrice.getDoubleValue())) {
            // A discount of 0 hides the badge even when the prices differ; a discount of 25
            // renders "(25%)".
            if (productDetail.getDiscount() != 0) {
                discountText2.setVisibility(View.VISIBLE);
                discountText2.setText("(" + productDetail.getDiscount() + "%)");
            } else
                discountText2.setVisibility(View.GONE);

            mrpText2.setText(mrpPrice.getFormattedValueNoDecimal());
            // OR keeps the view's existing paint flags and only adds strike-through.
            mrpText2.setPaintFlags(mrpText2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mrpText2.setVisibility(View.VISIBLE);


        } else {
            mrpText2.setVisibility(View.GONE);
            discountText2.setVisibility(View.GONE);
        }
        // Number of payment and exchange options offered; decides which layout is shown
        int count = 0;
        // The literal comes first, so a null root category takes the non-electronics branch. The
        // "Y" flag checks below are null-tolerant the same way.
        if ("Electronics".equalsIgnoreCase(productDetail.getRootCategory())) {
            String emi = "";
            if (productDetail.isNoCostEmiAvailable()) {

                // A start price of "1500" gives "No Cost EMI ₹1500 month"; an empty or null price
                // gives just "No Cost EMI".
                emi = "<font color='#212121'>No Cost EMI" + (TextUtils.isEmpty(productDetail.getNoCostEmiStartPrice()) ? "" : " ₹" + productDetail.getNoCostEmiStartPrice() + " month") + "</font>";
                GeneralUtils.setHtmlText(descriptionText, emi);
                descriptionText.setVisibility(View.VISIBLE);
                emiLabelTwo.setVisibility(View.VISIBLE);
                GeneralUtils.setHtmlText(emiLabelOne, emi);
                GeneralUtils.setHtmlText(emiLabelTwo, emi);
                GeneralUtils.setHtmlText(emiLabelFour, emi);

                descriptionText.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        trackOfferView(descriptionText);
                        Intent intent = new Intent(productDetailActivity, EMIDetailsActivity.class);
                        intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                        intent.putExtra("INTENT_PARAM_SCREEN_NAME", productDetailActivity.getScreenName());
                        startActivity(intent);
                    }
                });

                emiLabelOne.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        trackOfferView(emiLabelOne);
                        Intent intent = new Intent(productDetailActivity, EMIDetailsActivity.class);
                        intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                        intent.putExtra("PAGE_NO", 0);
                        intent.putExtra("INTENT_PARAM_SCREEN_NAME", productDetailActivity.getScreenName());
                        startActivity(intent);
                    }
                });
                emiLabelTwo.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        trackOfferView(emiLabelTwo);
                        Intent intent = new Intent(productDetailActivity, EMIDetailsActivity.class);
                        intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                        intent.putExtra("PAGE_NO", 0);
                        intent.putExtra("INTENT_PARAM_SCREEN_NAME", productDetailActivity.getScreenName());
                        startActivity(intent);
                    }
                });

                // The No Cost listener goes on couponText only when COD is off. With COD on,
                // couponText is later given the cash on delivery text.
                if (!"Y".equalsIgnoreCase(productDetail.getIsCOD())) {
                    couponText.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View view) {
                            trackOfferView(couponText);
                            Intent intent = new Intent(productDetailActivity, EMIDetailsActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                            intent.putExtra("INTENT_PARAM_SCREEN_NAME", productDetailActivity.getScreenName());
                            startActivity(intent);
                        }
                    });
                }
                count++;
            } else {
                descriptionText.setVisibility(View.GONE);
            }
            if ("Y".equalsIgnoreCase(productDetail.getIsEMIEligible())) {
                // Same shape as the No Cost text: "1800" gives "Standard EMI ₹1800 month".
                String standardEmi = "<font color='#212121'>Standard EMI" + (TextUtils.isEmpty(productDetail.getStandardEmiStartPrice()) ? "" : " ₹" + productDetail.getStandardEmiStartPrice() + " month") + "</font>";
                GeneralUtils.setHtmlText(standardEmiText, standardEmi);
                GeneralUtils.setHtmlText(cashbackText, standardEmi);

                // Without No Cost EMI, emiLabelOne shows Standard EMI and opens PAGE_NO 1 instead
                // of 0.
                if (!productDetail.isNoCostEmiAvailable()) {
                    GeneralUtils.setHtmlText(emiLabelOne, standardEmi);
                    GeneralUtils.setHtmlText(emiLabelFour, emi);
                    emiLabelOne.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View view) {
                            trackOfferView(emiLabelOne);
                            Intent intent = new Intent(productDetailActivity, EMIDetailsActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                            intent.putExtra("PAGE_NO", 1);
                            intent.putExtra("INTENT_PARAM_SCREEN_NAME", productDetailActivity.getScreenName());
                            startActivity(intent);
                        }
                    });
                }
                GeneralUtils.setHtmlText(couponText, standardEmi);
                standardEmiText.setVisibility(View.VISIBLE);
                count++;

                standardEmiText.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        trackOfferView(standardEmiText);
                        Intent intent = new Intent(productDetailActivity, EMIDetailsActivity.class);
                        intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                        intent.putExtra("PAGE_NO", 1);
                        intent.putExtra("INTENT_PARAM_SCREEN_NAME", productDetailActivity.getScreenName());
                        startActivity(intent);
                    }
                });

                cashbackText.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        trackOfferView(cashbackText);
                        Intent intent = new Intent(productDetailActivity, EMIDetailsActivity.class);
                        intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                        intent.putExtra("PAGE_NO", 1);
                        intent.putExtra("INTENT_PARAM_SCREEN_NAME", productDetailActivity.getScreenName());
                        startActivity(intent);
                    }
                });

                couponText.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        trackOfferView(couponText);
                        Intent intent = new Intent(productDetailActivity, EMIDetailsActivity.class);
                        intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                        intent.putExtra("PAGE_NO", 1);
                        intent.putExtra("INTENT_PARAM_SCREEN_NAME", productDetailActivity.getScreenName());
                        startActivity(intent);
                    }
                });
                GeneralUtils.setHtmlText(emiLabelThree, standardEmi);

                emiLabelFour.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        trackOfferView(emiLabelFour);
                        Intent intent = new Intent(productDetailActivity, EMIDetailsActivity.class);
                        intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                        intent.putExtra("PAGE_NO", 1);
                        intent.putExtra("INTENT_PARAM_SCREEN_NAME", productDetailActivity.getScreenName());
                        startActivity(intent);

                    }
                });
                emiLabelThree.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        trackOfferView(emiLabelThree);
                        Intent intent = new Intent(productDetailActivity, EMIDetailsActivity.class);
                        intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                        intent.putExtra("PAGE_NO", 1);
                        intent.putExtra("INTENT_PARAM_SCREEN_NAME", productDetailActivity.getScreenName());
                        startActivity(intent);

                    }
                });
                // From here emi holds the Standard EMI text, so the count branches below show
                // Standard EMI whenever the product is EMI eligible, even when No Cost EMI is also
                // offered.
                emi = standardEmi;
            } else {
                standardEmiText.setVisibility(View.GONE);
            }
            // Because this runs after the Standard EMI block, the cash on delivery text replaces
            // what emiLabelThree and couponText held, so with both offers on those two labels read
            // cash on delivery.
            if ("Y".equalsIgnoreCase(productDetail.getIsCOD())) {
                count++;
                codText.setVisibility(View.VISIBLE);
                GeneralUtils.setHtmlText(emiLabelThree, getActivity().getResources().getString(R.string.cash_on_delivery));
                GeneralUtils.setHtmlText(couponText, getActivity().getResources().getString(R.string.cash_on_delivery));
                GeneralUtils.setHtmlText(codLabel, getActivity().getResources().getString(R.string.cash_on_delivery));

            } else {
                codText.setVisibility(View.GONE);

            }
            if (productDetail.isExchangeAvailable()) {
                count++;
                addToBagLayout.setVisibility(View.VISIBLE);
                bundleFrameOne.setVisibility(View.VISIBLE);
                exchangeLayout2.setVisibility(View.VISIBLE);
            } else {
                addToBagLayout.setVisibility(View.GONE);
                bundleFrameOne.setVisibility(View.GONE);
            }

            // count tallies No Cost EMI, Standard EMI, COD and exchange, so it runs 0 to 4 and
            // picks one row layout. With 0, no branch below runs and the layouts keep the
            // visibility they already had.
            if (count == 4) {

                deliveryLayout2.setVisibility(View.GONE);
                emiLabelThree.setVisibility(View.GONE);
                bundleRowEight.setVisibility(View.GONE);

                if ("Y".equalsIgnoreCase(productDetail.getIsEMIEligible()) || "Y".equalsIgnoreCase(productDetail.getIsCOD()) || productDetail.isExchangeAvailable()) {
                    scrollview.setVisibility(View.VISIBLE);
                } else {
                    scrollview.setVisibility(View.GONE);
                }

            } else if (count == 3) {
                if (productDetail.isNoCostEmiAvailable()) {
                    scrollview.setVisibility(View.GONE);
                    deliveryLayout2.setVisibility(View.GONE);
                    bundleRowEight.setVisibility(View.VISIBLE);
                    emiLabelThree.setVisibility(View.GONE);

                    // With count 3, No Cost EMI on and no exchange, Standard EMI and COD must both
                    // be on. emi therefore holds the Standard text, which matches PAGE_NO 1 below.
                    if (!(productDetail.isExchangeAvailable())) {

                        GeneralUtils.setHtmlText(exchangeEmiText, emi);
                        deliveryDateText.setVisibility(View.GONE);
                        exchangeEmiText.setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onSafeClick(View view) {
                                trackOfferView(exchangeEmiText);
                                Intent intent = new Intent(productDetailActivity, EMIDetailsActivity.class);
                                intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                                intent.putExtra("PAGE_NO", 1);
                                intent.putExtra("INTENT_PARAM_SCREEN_NAME", productDetailActivity.getScreenName());
                                startActivity(intent);
                            }
                        });
                    }
                    if (productDetail.isExchangeNew()) {
                        deliveryDateText.setVisibility(View.VISIBLE);
                    }
                } else {
                    scrollview.setVisibility(View.GONE);
                    deliveryLayout2.setVisibility(View.GONE);
                    bundleRowEight.setVisibility(View.GONE);
                    emiLabelThree.setVisibility(View.GONE);
                    actionsLayout.setVisibility(View.VISIBLE);
                }
            } else if (count == 2) {
                scrollview.setVisibility(View.GONE);
                deliveryLayout2.setVisibility(View.VISIBLE);
                bundleRowEight.setVisibility(View.GONE);
                emiLabelThree.setVisibility(View.GONE);
                // With count 2 and no exchange, emi is the Standard EMI text when eligible,
                // otherwise the No Cost text.
                if (!(productDetail.isExchangeAvailable())) {
                    emiLabelOne.setVisibility(View.VISIBLE);
                    GeneralUtils.setHtmlText(emiLabelOne, emi);
                }
                if (productDetail.isExchangeNew()) {
                    exchangeNewBadge.setVisibility(View.VISIBLE);
                }
                emiLabelThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (emiLabelThree.getText().toString().contains("No Cost")) {
                            trackOfferView(emiLabelThree);
                            Intent intent = new Intent(productDetailActivity, EMIDetailsActivity.class);
                            intent.putExtra("PAGE_NO", 0);
                            intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                            intent.putExtra("INTENT_PARAM_SCREEN_NAME", productDetailActivity.getScreenName());
                            startActivity(intent);
                        } else if (emiLabelThree.getText().toString().contains("Standard")) {
                            trackOfferView(emiLabelThree);
                            Intent intent = new Intent(productDetailActivity, EMIDetailsActivity.class);
                            intent.putExtra("PAGE_NO", 1);
                            intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                            intent.putExtra("INTENT_PARAM_SCREEN_NAME", productDetailActivity.getScreenName());
                            startActivity(intent);
                        }
                    }
                });
            } else if (count == 1) {
                emiLabelThree.setVisibility(View.VISIBLE);
                bundleRowEight.setVisibility(View.GONE);
                deliveryLayout2.setVisibility(View.GONE);
                scrollview.setVisibility(View.GONE);
            }
            // Routes by the label's text at click time, so a label showing cash on delivery opens
            // nothing.
            emiLabelThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (emiLabelThree.getText().toString().contains("No cost")) {
                        trackOfferView(emiLabelThree);
                        Intent intent = new Intent(productDetailActivity, EMIDetailsActivity.class);
                        intent.putExtra("PAGE_NO", 0);
                        intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                        intent.putExtra("INTENT_PARAM_SCREEN_NAME", productDetailActivity.getScreenName());
                        startActivity(intent);
                    } else if (emiLabelThree.getText().toString().contains("Standard")) {
                        trackOfferView(emiLabelThree);
                        Intent intent = new Intent(productDetailActivity, EMIDetailsActivity.class);
                        intent.putExtra("PAGE_NO", 1);
                        intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                        intent.putExtra("INTENT_PARAM_SCREEN_NAME", productDetailActivity.getScreenName());
                        startActivity(intent);

                    }
                }
            });
            // Same text routing as emiLabelOne: PAGE_NO 0 for No Cost, 1 for Standard, nothing for
            // other text.
            emiLabelFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (emiLabelFour.getText().toString().contains("No Cost")) {
                        trackOfferView(emiLabelFour);
                        Intent intent = new Intent(productDetailActivity, EMIDetailsActivity.class);
                        intent.putExtra("PAGE_NO", 0);
                        intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                        intent.putExtra("INTENT_PARAM_SCREEN_NAME", productDetailActivity.getScreenName());
                        startActivity(intent);
                    } else if (emiLabelFour.getText().toString().contains("Standard")) {
                        trackOfferView(emiLabelFour);
                        Intent intent = new Intent(productDetailActivity, EMIDetailsActivity.class);
                        intent.putExtra("PAGE_NO", 1);
                        intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                        intent.putExtra("INTENT_PARAM_SCREEN_NAME", productDetailActivity.getScreenName());
                        startActivity(intent);

                    }
                }
            });

            // Picks the EMI page from the label's text at click time: "No Cost" opens PAGE_NO 0,
            // "Standard" opens PAGE_NO 1, and any other text, such as cash on delivery, opens
            // nothing.
            emiLabelOne.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    if (emiLabelOne.getText().toString().contains("No Cost")) {
                        trackOfferView(emiLabelOne);
                        Intent intent = new Intent(productDetailActivity, EMIDetailsActivity.class);
                        intent.putExtra("PAGE_NO", 0);
                        intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                        intent.putExtra("INTENT_PARAM_SCREEN_NAME", productDetailActivity.getScreenName());
                        startActivity(intent);
                    } else if (emiLabelOne.getText().toString().contains("Standard")) {
                        trackOfferView(emiLabelOne);
                        Intent intent = new Intent(productDetailActivity, EMIDetailsActivity.class);
                        intent.putExtra("PAGE_NO", 1);
                        intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                        intent.putExtra("INTENT_PARAM_SCREEN_NAME", productDetailActivity.getScreenName());
                        startActivity(intent);

                    }
                }
            });
        } else {
            // Non-electronics products get one combined line. With both offers and prices "1500"
            // and "1800" it reads "No Cost EMI from ₹1500/month, Standard EMI from ₹1800/month",
            // followed by the eligibility text.
            if ("Y".equalsIgnoreCase(productDetail.getIsEMIEligible()) || productDetail.isNoCostEmiAvailable()) {
                String emi = "";
                if ("Y".equalsIgnoreCase(productDetail.getIsEMIEligible()) && productDetail.isNoCostEmiAvailable()) {
                    emi = "<font color='#212121'><b>No Cost EMI" + (TextUtils.isEmpty(productDetail.getNoCostEmiStartPrice()) ? "" : " from ₹" + productDetail.getNoCostEmiStartPrice() + "/month") + "</b></font><font color='#212121'>, Standard EMI" + (TextUtils.isEmpty(productDetail.getStandardEmiStartPrice()) ? "" : " from ₹" + productDetail.getStandardEmiStartPrice() + "/month") + "</font>";
                } else if ("Y".equalsIgnoreCase(productDetail.getIsEMIEligible()) && !productDetail.isNoCostEmiAvailable()) {
                    emi = "<font color='#212121'>Standard EMI" + (TextUtils.isEmpty(productDetail.getStandardEmiStartPrice()) ? "" : " from ₹" + productDetail.getStandardEmiStartPrice() + "/month") + "</font>";
                } else {
                    emi = "<font color='#212121'>No Cost EMI" + (TextUtils.isEmpty(productDetail.getNoCostEmiStartPrice()) ? "" : " from ₹" + productDetail.getNoCostEmiStartPrice() + "/month") + "</font>";
                }
                String href = "<font color='#da1c5c'>" + productDetailActivity.getString(R.string.check_eligibility) + "</font>";
                GeneralUtils.setHtmlText(buyOnEmiText, emi + href);
                buyOnEmiText.setVisibility(View.VISIBLE);

                buyOnEmiText.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        // eventsTrack may be null; the click still opens the EMI screen.
                        ProductDetailEventsTrack eventsTrack = productDetailActivity.eventsTrack;
                        if (eventsTrack != null) {
                            eventsTrack.setBuyOnEmi(true);
                        }
                        Intent intent = new Intent(productDetailActivity, EMIDetailsActivity.class);
                        intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                        intent.putExtra("INTENT_PARAM_SCREEN_NAME", productDetailActivity.getScreenName());

                        startActivity(intent);
                    }
                });
            } else {
                buyOnEmiText.setVisibility(View.GONE);
            }

            if ("Y".equalsIgnoreCase(productDetail.getIsCOD())) {
                codOnlyText.setVisibility(View.VISIBLE);
            } else {
                codOnlyText.setVisibility(View.GONE);
            }
            // Shown for EMI eligibility or COD only; No Cost EMI alone leaves this row hidden.
            bundleRowFive.setVisibility("Y".equalsIgnoreCase(productDetail.getIsEMIEligible()) || "Y".equalsIgnoreCase(productDetail.getIsCOD()) ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Fills the classification list. An empty result leaves the recycler's visibility and the
     * adapter field as they were.
     */
    private void bindClassificationList(final ProductDetail productDetail) {
        final List<ClassificationList> classificationData = buildClassificationLists(productDetail);
        if (classificationData.size() > 0) {
            classificationAdapter = new ProductClassificationAdapter(productDetailActivity, classificationData, false, false, false);
            classificationRecycler.setAdapter(classificationAdapter);
            classificationRecycler.setVisibility(View.VISIBLE);
        }
    }
    static PinCodeResponseListOfDataList pinCodeResponseListOfData;
    private AppCompatImageView exchangeImage;
    private AppCompatImageView exchangeIcon;
    private LinearLayout exchangeDetailsLayout;
    private LinearLayout pickupLayout;
    private AppCompatTextView pinCodeText;
    private CliqSpinner colorSpinner;
    private RecyclerView bundleList;
    private View selectSizeLink;
    private TextView availabilityText;
    private TextView soldByText;
    private TextView emiText;
    private boolean checkoutInProgress;
    HorizontalScrollView horizontalScrollView;
    ScrollView mainLayout;
    private LinearLayout offerCountLayout;
    TextView deliveryModeText;
    private RelativeLayout bundleLayout1;
    private LinearLayout sizeRowLayout;
    boolean secureViewVisible = false;

    /**
     * Only Watches and Electronics show this list; every other category hides it. For those two
     * categories an empty result leaves the list's visibility unchanged.
     */
    private void populateSpecifications(ProductDetail detail) {
        boolean shouldShow = false;

        if ("Watches".equalsIgnoreCase(detail.getRootCategory()) ||
                "Electronics".equalsIgnoreCase(detail.getRootCategory())) {
            shouldShow = true;
        }

        if (!shouldShow) {
            recommendedList.setVisibility(View.GONE);
            return;
        }

        List<ClassificationList> list = new ArrayList<>();
        if ("Watches".equalsIgnoreCase(detail.getRootCategory())) {
            if (!GeneralUtils.isNullOrEmpty(detail.getDetails())) {
                ClassificationList entry = new ClassificationList();
                entry.setShowleftRight(true);
                entry.setTitle(productDetailActivity.getString(R.string.specifications));
                entry.setClassifications(detail.getDetails());
                list.add(entry);
            }

            if (!GeneralUtils.isNullOrEmpty(detail.getWarranty())) {
                ClassificationList entry = new ClassificationList();
                entry.setTitle(productDetailActivity.getString(R.string.warranty));

                StringBuilder warrantyText = new StringBuilder();
                // Each line becomes a bullet followed by a blank line, and trim drops the trailing
                // one. For example, ["A", "B"] gives "• A\n\n• B".
                for (String warning : detail.getWarranty()) {
                    warrantyText.append("• ").append(warning).append("\n\n");
                }

                entry.setDefaultOpen(false);
                entry.setDetails(warrantyText.toString().trim());
                list.add(entry);
            }
        } else {
            // Electronics gets one section per classification group, titled with the group name.
            if (!GeneralUtils.isNullOrEmpty(detail.getClassifications())) {
                for (Classifications classification : detail.getClassifications()) {
                    ClassificationList entry = new ClassificationList();
                    entry.setTitle(classification.getGroupName());
                    entry.setClassifications(classification.getSpecifications());
                    list.add(entry);
                }
            }
        }

        if (list.size() > 0) {
            ProductClassificationAdapter adapter = new ProductClassificationAdapter(productDetailActivity, list, false, false, false);
            recommendedList.setAdapter(adapter);
            recommendedList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * fullText must be non-null because its length is read unconditionally. The text is shown
     * collapsed when truncated is false and in full when it is true.
     */
    private void setTruncatedText(final boolean truncated, final String fullText, final TextView textView) {
        String leftText = "";
        String rightText = "";
        String content = "";
        int charLimit = 80;
        if(fullText.length()> charLimit){
            int index = fullText.indexOf(' ',charLimit);
            if(index>=0){
                leftText = fullText.substring(0,index)+",";
                rightText = fullText.substring(index);
            }
        }else{
            content = fullText;
        }

        if(rightText.length()>0){
            if(!truncated){
                content = leftText + productDetailActivity.getString(R.string.read_more);
            }else{
                content = fullText;
            }
        }else{
            if(TextUtils.isEmpty(content)){
                content = fullText;
            }
        }

        SpannableString ss = new SpannableString(content);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Tapping re-renders with truncated=true, which shows the full text and sets no
                // span, so expansion is one-way.
                if (!truncated) {
                    setTruncatedText(true, fullText, textView);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        // The clickable span covers only the last 10 characters of the collapsed text, which end
        // with the appended read-more string. It is set only while collapsed, so the expanded text
        // has no link.
        if (rightText.length() > 0) {
            if(!truncated){
                ss.setSpan(clickableSpan, content.length() - 10, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        // This method only ever makes the view visible. With empty text the view keeps whatever
        // visibility it already had.
        if(ss.length()>0)
            textView.setVisibility(View.VISIBLE);
    }

    private void setupManufacturingDetails() {
        // Only the brand id is checked. The category id is uppercased without a check, so it must
        // be non-null whenever a brand id is present.
        if (TextUtils.isEmpty(productDetail.getBrandID())) return;
        String brandId   = productDetail.getBrandID().toUpperCase();
        String categoryId = productDetail.getProductCategoryId().toUpperCase();
        HttpService.getInstance().getManufacturingDetails(categoryId, brandId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ManufacturingDetails>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(ManufacturingDetails details) {
                        // Late responses are dropped once the activity is gone, so no views are
                        // touched after finish.
                        if (productDetailActivity == null || productDetailActivity.isFinishing()) return;
                        // An error code in the response means there are no details to show.
                        if (details.getErrorCode() != null) {
                            // A response carrying an error code is treated like no details, which
                            // hides the row.
                            manufacturingDetails = null;
                        } else {
                            manufacturingDetails = details;
                        }
                        if (manufacturingDetails != null) {
                            emiRowLayout.setVisibility(View.VISIBLE);
                        } else {
                            emiRowLayout.setVisibility(View.GONE);
                        }
                    }

                    // Errors are ignored, so the row keeps its previous visibility.
                    @Override public void onError(Throwable e) {}
                    @Override public void onComplete() {}
                });
    }

    final void showBundlePriceSheet(final ArrayList<TotalPayableItems> items, final TotalBundlingAmount.TotalBundling bundlingAmount, boolean saveMessageVisible) {
        ViewGroup viewGroup = productDetailActivity.findViewById(android.R.id.content);
        // The layout is inflated against the content root without attaching, so it gets layout
        // params but is handed to the bottom sheet instead.
        View dialogView = LayoutInflater.from(productDetailActivity).inflate(R.layout.dialog_bundle_price_layout, viewGroup, false);

        RecyclerView recyclerSheet = dialogView.findViewById(R.id.payment_detail_recycler);
        recyclerSheet.setLayoutManager(new LinearLayoutManager(productDetailActivity));

        TextView itemCountLabel = dialogView.findViewById(R.id.item_count_label);
        TextView totalPriceText = dialogView.findViewById(R.id.total_price);
        TextView saveLabel = dialogView.findViewById(R.id.savings_text);

        itemCountLabel.setText("Total Payable (" + bundlingAmount.getBundlingItemcount() + " items): ");
        totalPriceText.setText(bundlingAmount.getPaybleAmount().getFormattedValueNoDecimal());
        // The savings label is only ever made visible here. When saveMessageVisible is false it
        // keeps the layout's own visibility.
        if (saveMessageVisible) {
            saveLabel.setText("You will receive the final discount in bag");
            saveLabel.setVisibility(View.VISIBLE);
        }
        TotalPayableAdapter totalPayableAdapter = new TotalPayableAdapter(productDetailActivity, items);
        recyclerSheet.setAdapter(totalPayableAdapter);
        productDetailActivity.showBottomSheet(dialogView);
    }


    private void loadOfferCallouts(final ProductDetail detail) {
        HttpService.getInstance().getOfferCalloutList(detail.getProductListingId(), detail.getWinningSellerID(), detail.getProductCategoryId(), detail.getBrandID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OfferCallout>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(OfferCallout offerCallout) {
                        // Offers are shown only while this fragment is still attached and the
                        // activity is not finishing. productDetailActivity itself must be non-null
                        // here.
                        if (!productDetailActivity.isFinishing() && isAdded()) {
                            showOfferCallouts(offerCallout);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void openPartnerChat() {
        Intent intent = new Intent(productDetailActivity, PartnerChatActivity.class);
        intent.putExtra(PartnerChatActivity.PRODUCT_URL_EXTRA, "");
        startActivity(intent);
    }

    /**
     * Sections are added in display order: description and specifications, jewellery or home
     * highlights, returns, know-more, then brand information.
     */
    private List<ClassificationList> buildClassificationLists(ProductDetail data) {
        List<ClassificationList> list = new ArrayList<>();

        if (!"Electronics".equalsIgnoreCase(data.getRootCategory()) &&
                !"FineJewellery".equalsIgnoreCase(data.getRootCategory()) &&
                !"FashionJewellery".equalsIgnoreCase(data.getRootCategory())) {
            if (!TextUtils.isEmpty(data.getProductDescription())) {
                ClassificationList entry = new ClassificationList();
                entry.setTitle(productDetailActivity.getString(R.string.description));
                entry.setDefaultOpen(true);
                entry.setDetails(data.getProductDescription());
                list.add(entry);
            }

            if (!GeneralUtils.isNullOrEmpty(data.getClassifications())) {
                // For Watches, every group's specifications are flattened into a single section.
                // Other categories with classifications add no specification section here. Details
                // are used only when classifications are empty.
                if ("Watches".equalsIgnoreCase(data.getRootCategory())) {
                    ClassificationList entry = new ClassificationList();
                    List<Classification2> specList = new ArrayList<>();

                    entry.setShowleftRight(true);
                    entry.setTitle(productDetailActivity.getResources().getString(R.string.specifications_title));
                    for (Classifications classification : data.getClassifications()) {
                        specList.addAll(classification.getSpecifications());
                    }
                    entry.setClassifications(specList);
                    list.add(entry);
                }
            } else if (!GeneralUtils.isNullOrEmpty(data.getDetails())) {
                ClassificationList entry = new ClassificationList();
                entry.setTitle(productDetailActivity.getString(R.string.specifications));
                entry.setClassifications(data.getDetails());
                list.add(entry);
            }
        } else {
            if (!TextUtils.isEmpty(data.getProductDescription())) {
                ClassificationList entry = new ClassificationList();
                entry.setTitle(productDetailActivity.getString(R.string.description));
                entry.setDefaultOpen(true);
                entry.setDetails(data.getProductDescription());
                list.add(entry);

                // For these categories, details attach to the description section and appear only
                // when a description exists.
                if (!GeneralUtils.isNullOrEmpty(data.getDetails())) {
                    entry.setClassifications(data.getDetails());
                }
            }
        }

        if ("FineJewellery".equalsIgnoreCase(data.getRootCategory()) ||
                "FashionJewellery".equalsIgnoreCase(data.getRootCategory())) {
            // The jewellery list is iterated without a null check, so it must be non-null for both
            // jewellery categories. Items with a null value or an empty inner list are skipped.
            for (JewelleryClassificationObject item : data.getFineJewelleryClassificationList()) {
                if (item.getValue() != null &&
                        !GeneralUtils.isNullOrEmpty(item.getValue().getClassificationListJwlry()) &&
                        !GeneralUtils.isNullOrEmpty(item.getValue().getClassificationListJwlry())) {

                    ClassificationList entry = new ClassificationList();
                    entry.setTitle(item.getKey());

                    List<Classification2> specList = new ArrayList<>();
                    for (JewelleryClassificationObject classification : item.getValue().getClassificationListJwlry()) {
                        Classification2 spec = new Classification2();
                        spec.setKey(classification.getKey());
                        // Each inner classification must have a non-null value, because it is read
                        // as a comma-separated string.
                        spec.setValue(classification.getValue().getCommaSeparatedValue());
                        specList.add(spec);
                    }

                    entry.setClassifications(specList);
                    list.add(entry);
                }
            }

            // The price breakup appears only when the flag equals the localized "yes" string,
            // compared case-insensitively, and the map is non-empty.
            if (productDetailActivity.getString(R.string.yes).equalsIgnoreCase(data.getShowPriceBrkUpPDP()) &&
                    !GeneralUtils.isNullOrEmpty(data.getPriceBreakUpDetailsMap())) {
                ClassificationList entry = new ClassificationList();
                entry.setTitle(productDetailActivity.getString(R.string.price_breakup));
                entry.setPriceBreakups(data.getPriceBreakUpDetailsMap());
                list.add(entry);
            }
        } else if ("HomeFurnishing".equalsIgnoreCase(data.getRootCategory())) {
            if (!GeneralUtils.isNullOrEmpty(data.getClassificationList())) {
                ClassificationList entry = new ClassificationList();
                entry.setTitle(productDetailActivity.getString(R.string.highlights));
                List<HomeClassification> homeClassifications = new ArrayList<>(data.getClassificationList().size());

                for (Classification classification : data.getClassificationList()) {
                    HomeClassification homeClass = new HomeClassification();
                    homeClass.setTitle(classification.getKey());
                    homeClass.setClassificationValue(classification.getValue());
                    homeClassifications.add(homeClass);
                }

                entry.setHomeClassifications(homeClassifications);
                list.add(entry);
            }
        }

        if (!GeneralUtils.isNullOrEmpty(data.getReturnAndPolicies()) ||
                !GeneralUtils.isNullOrEmpty(data.getReturnAndRefund()) ||
                !GeneralUtils.isNullOrEmpty(data.getReturns())) {
            ClassificationList entry = new ClassificationList();

            // The precedence is policies, then refund, then returns. The title and the bullet
            // items are taken from the same source.
            if (!GeneralUtils.isNullOrEmpty(data.getReturnAndPolicies())) {
                entry.setTitle(productDetailActivity.getString(R.string.return_refund_policies));
            } else if (!GeneralUtils.isNullOrEmpty(data.getReturnAndRefund())) {
                entry.setTitle(productDetailActivity.getString(R.string.return_and_refund));
            } else if (!GeneralUtils.isNullOrEmpty(data.getReturns())) {
                entry.setTitle(productDetailActivity.getString(R.string.returns));
            }

            StringBuilder returnText = new StringBuilder();
            List<StringObject> items = !GeneralUtils.isNullOrEmpty(data.getReturnAndPolicies()) ?
                    data.getReturnAndPolicies() :
                    (!GeneralUtils.isNullOrEmpty(data.getReturnAndRefund()) ?
                            data.getReturnAndRefund() :
                            data.getReturns());

            for (StringObject item : items) {
                returnText.append("• ").append(item.getRefundReturnItem()).append("\n\n");
            }

            entry.setDefaultOpen(false);
            entry.setDetails(returnText.toString().trim());
            list.add(entry);
        }

        if (!GeneralUtils.isNullOrEmpty(data.getKnowMore())) {
            ClassificationList entry = new ClassificationList();
            // The L1 category id "MSH12" gets the shorter title, and every other id gets "other
            // details".
            if (!TextUtils.isEmpty(data.getProductCategoryIdL1()) && data.getProductCategoryIdL1().equalsIgnoreCase("MSH12")) {
                entry.setTitle(productDetailActivity.getString(R.string.details));
            } else {
                entry.setTitle(productDetailActivity.getString(R.string.other_details));
            }

            StringBuilder detailsText = new StringBuilder();
            for (KnowMoreItem item : data.getKnowMore()) {
                // Empty know-more items are skipped. If all are empty, the section is still added
                // with empty details.
                if (!TextUtils.isEmpty(item.getKnowMoreItem())) {
                    detailsText.append("• ").append(item.getKnowMoreItem()).append("\n\n");
                }
            }

            entry.setDefaultOpen(false);
            entry.setDetails(detailsText.toString().trim());
            list.add(entry);
        }

        // Brand information is left out while a bundle discount is applied.
        if (!bundleDiscountApplied && !TextUtils.isEmpty(data.getBrandInfo())) {
            ClassificationList entry = new ClassificationList();
            entry.setTitle(productDetailActivity.getString(R.string.brand_information));
            entry.setDefaultOpen(false);
            entry.setDetails(data.getBrandInfo());
            list.add(entry);
        }
        return list;
    }

    /**
     * Refreshes delivery modes and seller fields, then checks serviceability for the current pin
     * code. The flags decide whether offers are reloaded, analytics are logged and a follow-up
     * action runs.
     */
    private void updateDeliveryAndPinCode(final boolean forceRefresh, final boolean validateOnly, final boolean proceedAfterValidation, final boolean reloadOffers, final boolean logAnalytics, final boolean isBuyNow) {
        if (productDetail == null) {
            productDetailActivity.hideProgressHUD();
            return;
        }

        // Delivery-mode values are stored by key into the fields named here. If a key appears
        // twice, the later value overwrites the earlier one.
        if (!GeneralUtils.isNullOrEmpty(productDetail.getDeliveryModesATP())) {
            for (Classification2 item : productDetail.getDeliveryModesATP()) {
                if ("same-day-delivery".equalsIgnoreCase(item.getKey())) {
                    pinCodeInput = item.getValue();
                } else if ("express-delivery".equalsIgnoreCase(item.getKey())) {
                    colorLabel = item.getValue();
                } else if ("home-delivery".equalsIgnoreCase(item.getKey())) {
                    categoryLabel = item.getValue();
                }
            }
        }

        // The second set of seller, price and stock values is copied onto the primary fields
        // before the request. The USSID match and the analytics call below read these copied
        // values.
        productDetail.setIsCOD(productDetail.getIsCOD2());
        productDetail.setIsEMIEligible(productDetail.getIsEMIEligible2());
        productDetail.setMrpPrice(productDetail.getMrpPrice2());
        productDetail.setWinningSellerPrice(productDetail.getWinningSellerPrice2());
        productDetail.setWinningSellerID(productDetail.getWinningSellerID2());
        productDetail.setWinningUssID(productDetail.getWinningUssID2());
        productDetail.setWinningSellerAvailableStock(productDetail.getWinningSellerAvailableStock2());
        productDetail.setWinningSellerName(productDetail.getWinningSellerName2());

        // Price, EMI and offers are rebound only when both reloadOffers and autoCheck are set.
        // autoCheck is cleared as soon as a response is handled below.
        if (reloadOffers && autoCheck) {
            bindPriceAndEmi(productDetail);
            loadOfferCallouts(productDetail);
        }

        // The pin code check state is reset to 0 before the request is sent.
        productDetailActivity.setReviewPage(0);
        HttpService.getInstance()
                .checkPinCodeForProductAtPinCode(productDetailActivity.getProductCode(), productDetail.getProductListingId(), productDetail.isExchangeAvailable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PinCodeResponseListOfDataList>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull PinCodeResponseListOfDataList pincodeResponse) {
                        // The response is stored in the static field before the liveness check, so
                        // it is kept even when the activity is finishing.
                        pinCodeResponseListOfData = pincodeResponse;
                        if (productDetailActivity == null || productDetailActivity.isFinishing()) {
                            // If the activity has gone away, bundle selections in the shared
                            // static list are reset and nothing else is touched.
                            for (BundleProducts bundleProduct : ProductDetailActivity.bundleProducts) {
                                bundleProduct.setSelected(false);
                            }

                            return;
                        }

                        try {
                            autoCheck = false;
                            productDetailActivity.setPinCodeList(pincodeResponse);
                            if (productDetailActivity.isInSpecialCategory()) {
                                getPickupLayout().setVisibility(View.GONE);
                                getExchangeDetailsLayout().setVisibility(View.GONE);
                            }

                            if (pincodeResponse != null && pincodeResponse.getListOfDataList() != null) {
                                if (!TextUtils.isEmpty(pincodeResponse.getProductNotServiceabilityMessage())) {
                                    productDetailActivity.setPendingSizeCode(pincodeResponse.getProductNotServiceabilityMessage());
                                }
                                // Only the first element of the outer list is read. An empty list
                                // throws here, and the catch below then clears sellers and hides
                                // the bundle list.
                                if (pincodeResponse.getListOfDataList().get(0).getValue().getPincodeListResponse() != null) {
                                    for (final PinCodeResponse pinCodeResponseTemp : pincodeResponse.getListOfDataList().get(0).getValue().getPincodeListResponse()) {
                                        if (pinCodeResponseTemp.getUssid().equals(productDetail.getWinningUssID())) {

                                            if (pinCodeResponseTemp.getIsServicable() != null) {
                                                productDetailActivity.setPageVisible(pinCodeResponseTemp.getIsServicable().equalsIgnoreCase("Y"));
                                            }

                                            pinCodeResponseTemp.setExchangeServiceable(productDetailActivity.getPinCodeData().isPickupAvailableForExchange());

                                            pinCodeResponse = pinCodeResponseTemp;
                                            pinCodeResponse.setCheckPinCodeErrorString(pincodeResponse.getFormattedError());
                                        }

                                    }
                                    // This runs whether or not an entry matched above, using the
                                    // current pinCodeResponse field.
                                    showOtherSellers(pinCodeResponse, false);
                                    // A serviceable answer is "Y", compared case-insensitively.
                                    // Only then are bundling suggestions or appliance exchange
                                    // checks considered.
                                    if (pinCodeResponse.getIsServicable().equalsIgnoreCase("Y")) {

                                        if (productDetail != null && productDetail.isBundlingSuggestionAvailable()) {
                                            bindBundleInfo(productDetail);
                                        } else {
                                            // This replaces the shared static bundle list with an
                                            // empty one, which drops any previous selections.
                                            ProductDetailActivity.bundleProducts = new ArrayList<>();
                                            mainLayout.findViewById(R.id.bundle_product_list).setVisibility(View.GONE);
                                        }

                                        if (productDetailActivity.isInSpecialCategory()) {
                                            productDetailActivity.checkApplianceExchangePincode();
                                        }
                                    } else {
                                        mainLayout.findViewById(R.id.bundle_product_list).setVisibility(View.GONE);
                                    }
                                } else {
                                    showOtherSellers(null, false);
                                    mainLayout.findViewById(R.id.bundle_product_list).setVisibility(View.GONE);
                                }
                            } else {
                                showOtherSellers(null, false);
                                mainLayout.findViewById(R.id.bundle_product_list).setVisibility(View.GONE);
                            }
                            if (logAnalytics) {
                                // The saved pin code falls back to the given default when none is
                                // stored.
                                AnalyticsTracker.trackPinCodeChangeCompleted(productDetailActivity, productDetailActivity.getScreenName(), "PDP",
                                        AppPreferences.getInstance(productDetailActivity).getString("saved_pin_code", "110001"),
                                        !productDetail.isAllOOStock() && productDetailActivity.isShowingBundle(), productDetailActivity.getCategoryName2(), productDetail.getProductCategoryName(),
                                        productDetail.getProductCategoryId(), productDetail.getProductListingId(), null, isBuyNow, ProductDetailActivity.deliveryErrorMessage);
                            }
                            // With forceRefresh, the pending action follows the check:
                            // validateOnly runs validation, otherwise the item is added to the
                            // bag.
                            if (forceRefresh) {
                                if (validateOnly) {
                                    validateAndProceed();
                                } else {
                                    productDetailActivity.addToBag(proceedAfterValidation, false);
                                }
                            }
                            productDetailActivity.refreshPinCodeDisplay();
                        } catch (Exception e) {
                            e.printStackTrace();
                            showOtherSellers(null, false);
                            mainLayout.findViewById(R.id.bundle_product_list).setVisibility(View.GONE);
                        }
                        // The progress HUD is hidden here only when no follow-up action was
                        // started above. It is hidden even if the try block threw.
                        if (!forceRefresh) {
                            productDetailActivity.hideProgressHUD();
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On error, a finishing activity is left alone. Otherwise the HUD is
                        // always hidden, whatever forceRefresh was.
                        if (productDetailActivity == null || productDetailActivity.isFinishing()) {
                            return;
                        }
                        productDetailActivity.hideProgressHUD();
                        mainLayout.findViewById(R.id.bundle_product_list).setVisibility(View.GONE);
                        showOtherSellers(null, false);
                        productDetailActivity.handleRetrofitError(e, productDetailActivity.getScreenName(), "PDP");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    private TextView priceText;
    private TextView priceBreakUpLink;
    private TextView sellerLabel;
    private TextView deliveryNote;
    private TextView brandNameView;
    private TextView contentView;
    boolean knowMoreExpanded = false;
    private LinearLayout classificationLayout;
    private LinearLayout bundleRowSix;
    private TextView deliveryTextSecondary;
    private String brandLabel = "";

    boolean hasLoaded;

    /**
     * Reveals the detail containers, takes the size and colour from the variant matching the
     * listing id, and binds the rest without click, edit or loading state.
     */
    private void selectVariantAndShow(ProductDetail body) {
        productDetailActivity.findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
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
                if (split.length > 1) {
                    deliveryText2.setText(split[1]);
                    deliveryTextSecondary.setText(split[1]);
                    deliveryTextSecondary.setVisibility(View.VISIBLE);
                }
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
    public static Category category;
    static Context fragmentContext;
    public static String productListingId = "";
    private static String savedPinCode = "";
    private TextView exchangeSubtitleText;
    private AppCompatImageView secondBadgeImage;
    private AppCompatImageView fourthBadgeImage;
    private RelativeLayout sellerLayout;
    private TextView bankOfferText;
    private RelativeLayout ratingLayout;
    private RelativeLayout reviewLayout;
    private AppCompatImageView exchangeArrowIcon;
    private RelativeLayout bannerLayout;
    private RelativeLayout pinCodeLayout;
    private RelativeLayout returnPolicyLayout;
    private TextView offerText;
    private LinearLayout imageIndicatorLayout;
    private TextView finalPriceText;
    private LinearLayout accessoriesHeaderLayout;
    private LinearLayout offersFooterLayout;
    private TextView sizeText;
    private TextView detailsLinkText;
    private TextView stockText;
    private TextView sellerLabelText;
    private TextView highlightsText;
    private TextView knowMoreText;
    private TextView noCostEmiTitleText;
    private TextView bankOfferTitleText;
    private TextView offerTitleText;
    private TextView ratingText;
    private TextView exchangeInfoText;
    private TextView noCostEmiText;
    private TextView warrantyDetailsText;
    TextView headerText;
    private TextView reviewCountText;
    private TextView offerCountText;
    private TextView ratingCountText;
    private TextView noCostEmiDetailsText;
    private TextView offerDescriptionText;
    private boolean detailsExpanded;
    private TextView offerSubtitleText;
    ScrollView contentScrollView;
    private TextView bundleOfferText;
    FrameLayout offerFrame;
    private LinearLayout ratingRowLayout;
    FrameLayout exchangeFrame;
    private TextView installationText;
    private LinearLayout specificationsLayout;
    private TextView installationChargeText;
    private LinearLayout featuresLayout;
    private LinearLayout descriptionLayout;
    private TextView deliveryInfoText;
    private LinearLayout offersRowLayout;
    boolean isInCart;
    private TextView deliveryLabelText;
    private LinearLayout returnInfoLayout;
    private TextView exchangeText2;
    private LinearLayout emiPlansLayout;
    private LinearLayout offersLayout;
    private TextView warrantyTitleText;
    private LinearLayout productInfoLayout;
    private TextView sellerNameText;
    private LinearLayout shippingLayout2;
    private TextView deliveryTitleText;
    private LinearLayout manufacturingInfoLayout;
    private LinearLayout accessoriesLayout;
    private LinearLayout accessoriesListLayout;
    private LinearLayout ratingContainer;
    private AppCompatImageView firstBadgeImage;
    private TextView exchangeTitleText;
    private LinearLayout bankOffersLayout;
    private AppCompatImageView thirdBadgeImage;
    boolean discountedItem = false;

    /**
     * Binds every view and attaches its listeners. productDetailActivity and productDetail must
     * already be set, because both are dereferenced here without checks. The chatbot banner view
     * is looked up before the matching loop below, which may make it visible.
     */
    private void initViews(View view) {
        headerText = (TextView) view.findViewById(R.id.pdp_header_text);
        deliveryDateText = (TextView) view.findViewById(R.id.reviewCtText);
        deliveryModeText = (TextView) view.findViewById(R.id.reviewAvbText);
        headerLayout = (RelativeLayout) view.findViewById(R.id.pdp_header_layout);
        priceLayout = (RelativeLayout) view.findViewById(R.id.pdp_price_layout);
        sellerLayout = (RelativeLayout) view.findViewById(R.id.pdp_seller_layout);
        TextView sellerTextView = (TextView) view.findViewById(R.id.pdp_seller_text_view);
        ratingLayout = (RelativeLayout) view.findViewById(R.id.pdp_rating_layout);
        reviewLayout = (RelativeLayout) view.findViewById(R.id.pdp_review_layout);
        emiLayout = (RelativeLayout) view.findViewById(R.id.pdp_emi_layout);
        bannerLayout = (RelativeLayout) view.findViewById(R.id.pdp_banner_layout);
        pinCodeLayout = (RelativeLayout) view.findViewById(R.id.pdp_pin_code_layout);
        returnPolicyLayout = (RelativeLayout) view.findViewById(R.id.llReturnPolicyWithPincode);
        deliveryTitleText = (TextView) view.findViewById(R.id.pdp_delivery_title_text);
        deliveryTextSecondary = (TextView) view.findViewById(R.id.pdp_delivery_text_secondary);
        mrpText = (TextView) view.findViewById(R.id.pdp_mrp_text);
        offerText = (TextView) view.findViewById(R.id.pdp_offer_text);
        sizeText = (TextView) view.findViewById(R.id.pdp_size_text);
        finalPriceText = (TextView) view.findViewById(R.id.pdp_final_price_text);
        savingsText = (TextView) view.findViewById(R.id.pdp_savings_text);
        discountText = (TextView) view.findViewById(R.id.pdp_discount_text);
        colorText = (TextView) view.findViewById(R.id.pdp_color_text);
        stockText = (TextView) view.findViewById(R.id.pdp_stock_text);
        sellerLabelText = (TextView) view.findViewById(R.id.pdp_seller_label_text);
        highlightsText = (TextView) view.findViewById(R.id.nc_emi_textview);
        offersLayout = (LinearLayout) view.findViewById(R.id.pdp_offers_layout);
        offerCountText = (TextView) view.findViewById(R.id.cod_textview_three);
        offerFrame = (FrameLayout) view.findViewById(R.id.pdp_offer_frame);
        exchangeTitleText = (TextView) view.findViewById(R.id.pdp_exchange_title_text);
        exchangeSubtitleText = (TextView) view.findViewById(R.id.pdp_exchange_subtitle_text);
        bankOfferText = (TextView) view.findViewById(R.id.exchange_textview_three);
        warrantyText = (TextView) view.findViewById(R.id.pdp_warranty_text);
        exchangeInfoText = (TextView) view.findViewById(R.id.pdp_exchange_info_text);
        noCostEmiText = (TextView) view.findViewById(R.id.standard_emi_textview_three);
        warrantyDetailsText = (TextView) view.findViewById(R.id.pdp_warranty_details_text);
        offersRowLayout = (LinearLayout) view.findViewById(R.id.pdp_offers_row_layout);
        accessoriesLayout = (LinearLayout) view.findViewById(R.id.ll_two_buttons);
        accessoriesListLayout = (LinearLayout) view.findViewById(R.id.ll_three);
        knowMoreText = (TextView) view.findViewById(R.id.pdp_know_more_text);
        noCostEmiTitleText = (TextView) view.findViewById(R.id.standard_emi_textview);
        bankOfferTitleText = (TextView) view.findViewById(R.id.exchange_textview);
        offerTitleText = (TextView) view.findViewById(R.id.cod_textview);
        emiPlansLayout = (LinearLayout) view.findViewById(R.id.llCOD);
        ratingText = (TextView) view.findViewById(R.id.pdp_rating_text);
        typeText = (TextView) view.findViewById(R.id.pdp_type_text);
        sizeGuideText = (TextView) view.findViewById(R.id.pdp_size_guide_text);
        warrantyTitleText = (TextView) view.findViewById(R.id.pdp_warranty_title_text);
        exchangeCashbackText = (TextView) view.findViewById(R.id.pdp_exchange_cashback_text);
        returnDaysText = (TextView) view.findViewById(R.id.pdp_return_days_text);
        reviewCountText = (TextView) view.findViewById(R.id.pdp_review_count_text);
        ratingCountText = (TextView) view.findViewById(R.id.pdp_rating_count_text);
        modelText = (TextView) view.findViewById(R.id.pdp_model_text);
        deliveryChargeText = (TextView) view.findViewById(R.id.pdp_delivery_charge_text);
        statusText = (TextView) view.findViewById(R.id.viewMoreOffer);
        materialText = (TextView) view.findViewById(R.id.textColorNameSelected);
        serviceText = (TextView) view.findViewById(R.id.sizeText);
        installationText = (TextView) view.findViewById(R.id.sizeGuideLink);
        assuranceText = (TextView) view.findViewById(R.id.pdp_assurance_text);
        installationChargeText = (TextView) view.findViewById(R.id.sizeOOSCheck);
        cartText = (TextView) view.findViewById(R.id.customizedTextView);
        buyNowText = (TextView) view.findViewById(R.id.pdp_buy_now_text);
        emiText = (TextView) view.findViewById(R.id.pdp_emi_text);
        quantityText = (AppCompatTextView) view.findViewById(R.id.pdp_quantity_text);
        deliveryInfoText = (TextView) view.findViewById(R.id.pdp_delivery_info_text);
        deliveryLabelText = (TextView) view.findViewById(R.id.pdp_delivery_label_text);
        exclusiveText = (TextView) view.findViewById(R.id.pdp_exclusive_text);
        slideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_left_to_right);
        imageScroll = (HorizontalScrollView) view.findViewById(R.id.infoLayout);
        ratingRowLayout = (LinearLayout) view.findViewById(R.id.pdp_rating_row_layout);
        detailsLayout = (LinearLayout) view.findViewById(R.id.layout_color);
        specificationsLayout = (LinearLayout) view.findViewById(R.id.layout_colour_options);
        highlightsLayout = (LinearLayout) view.findViewById(R.id.layout_size);
        featuresLayout = (LinearLayout) view.findViewById(R.id.layout_size_options);
        installLayout = (LinearLayout) view.findViewById(R.id.sizeOOSLayout);
        actionsLayout = (LinearLayout) view.findViewById(R.id.pdp_actions_layout);
        descriptionLayout = (LinearLayout) view.findViewById(R.id.layout_certified);
        productInfoLayout = (LinearLayout) view.findViewById(R.id.linearLayoutCertificateImages);
        contentScrollView = (ScrollView) view.findViewById(R.id.mainViewPdp);
        firstBadgeImage = (AppCompatImageView) view.findViewById(R.id.pdp_first_badge_image);
        thirdBadgeImage = (AppCompatImageView) view.findViewById(R.id.pdp_third_badge_image);
        secondBadgeImage = (AppCompatImageView) view.findViewById(R.id.pdp_second_badge_image);
        fourthBadgeImage = (AppCompatImageView) view.findViewById(R.id.pdp_fourth_badge_image);
        emiIcon = (AppCompatImageView) view.findViewById(R.id.pdp_emi_icon);
        applianceExchangeIcon = (AppCompatImageView) view.findViewById(R.id.img_exchange);
        exchangeFrame = (FrameLayout) view.findViewById(R.id.img_exchange_arrow);
        exchangeArrowIcon = (AppCompatImageView) view.findViewById(R.id.img_exchange_arrow_box);
        sizeSpinner = (CliqSpinner) view.findViewById(R.id.spinnerSize);
        quantitySpinner = (CliqSpinner) view.findViewById(R.id.spinnerQuantity);
        (classificationRecycler = (RecyclerView) view.findViewById(R.id.layout_product_general_desc_list)).setLayoutManager(new LinearLayoutManager(productDetailActivity));
        (recommendedList = (RecyclerView) view.findViewById(R.id.layout_product_detail_desc_list)).setLayoutManager(new LinearLayoutManager(productDetailActivity));
        ratingContainer = (LinearLayout) view.findViewById(R.id.pdp_rating_container);
        bankOffersLayout = (LinearLayout) view.findViewById(R.id.exchangeLayout);
        imeiInput = (EditText) view.findViewById(R.id.pdp_imei_input);
        sellerDivider = view.findViewById(R.id.pdp_seller_divider);
        addressRowLayout = (LinearLayout) view.findViewById(R.id.serviceabilityLayout);
        addressText = (TextView) view.findViewById(R.id.pdp_address_text);
        returnInfoLayout = (LinearLayout) view.findViewById(R.id.llSDD);
        emiLabelTwo = (TextView) view.findViewById(R.id.pdp_emi_label_two);
        emiLabelThree = (TextView) view.findViewById(R.id.pdp_emi_label_three);
        deliveryLayout2 = (LinearLayout) view.findViewById(R.id.llED);
        amountText = (TextView) view.findViewById(R.id.pdp_amount_text);
        discountPercentText = (TextView) view.findViewById(R.id.pdp_discount_percent_text);
        shippingLayout2 = (LinearLayout) view.findViewById(R.id.pdp_shipping_layout2);
        standardEmiText = (TextView) view.findViewById(R.id.pdp_standard_emi_text);
        bundleDivider = view.findViewById(R.id.divider2);
        emiLabelOne = (TextView) view.findViewById(R.id.pdp_emi_label_one);
        buyOnEmiText = (TextView) view.findViewById(R.id.pdp_buy_on_emi_text);
        // The remaining views are bound in initSecondaryViews, and the chatbot views come after
        // it.
        initSecondaryViews(view);
        chatbotBanner = (RelativeLayout) view.findViewById(R.id.rl_chatbot);
        chatbotBannerImage = (AppCompatImageView) view.findViewById(R.id.img_chatbot);
        imageIndicatorLayout = (LinearLayout) view.findViewById(R.id.infoLayout_lifestyle);
        offerSubtitleText = (TextView) view.findViewById(R.id.cod_textview_ls);
        bundleOfferText = (TextView) view.findViewById(R.id.emi_textview_ls);
        accessoriesHeaderLayout = (LinearLayout) view.findViewById(R.id.ll_three_exchange);
        offerDescriptionText = (TextView) view.findViewById(R.id.cod_textview_three_exchange);
        noCostEmiDetailsText = (TextView) view.findViewById(R.id.standard_emi_textview_three_exchange);
        offersFooterLayout = (LinearLayout) view.findViewById(R.id.pdp_offers_footer_layout);
        detailsLinkText = (TextView) view.findViewById(R.id.pdp_details_link_text);
        shareIcon = (AppCompatImageView) view.findViewById(R.id.iv_checkbox);
        // The chatbot configuration is a JSON string kept in preferences and parsed on every call.
        String chatbotConfig = AppPreferences.getInstance(productDetailActivity).getString("CHATBOT_WELRARO", "");
        // Gson returns null for the empty default string, so a missing preference means no banner
        // and no match.
        WelraroChatbotJsonList list = new Gson().fromJson(chatbotConfig, WelraroChatbotJsonList.class);
        WelraroChatbotJson matchedChatbot = null;
        // Show the chatbot banner when a PDP chatbot entry matches one of the product's categories
        if (list != null && list.getList() != null) {
            for (WelraroChatbotJson chatbot : list.getList()) {
                // getChatEnabled() is a flag on the whole list. When it is false, no entry can
                // match, whatever its own settings.
                if (list.getChatEnabled() && chatbot.getShowBanner() && chatbot.getPageType().equalsIgnoreCase("PDP")) {
                    // The category hierarchy is read from the static productDetail without a null
                    // check, so it must be set before this method runs. The match uses contains(),
                    // so a code also matches any longer id that includes it: "MSH1230" matches
                    // "MSH1230100".
                    for (CategoryHierarchy hierarchy : ProductDetailFragment2.productDetail.getCategoryHierarchy()) {
                        if (hierarchy.getCategoryId().contains(chatbot.getCategoryCode())) {
                            ProductDetail detail = ProductDetailFragment2.productDetail;
                            // For the partner brand, the banner is shown only if the entry allows
                            // it. matchedChatbot is still set below either way, so the banner
                            // image loads even when the banner stays hidden.
                            if (detail != null && detail.getBrandName() != null && ProductDetailFragment2.productDetail.getBrandName().equalsIgnoreCase(AppConstants.brandName)) {
                                if (chatbot.getShowOnSamsungPlpClpPdp()) {
                                    chatbotBanner.setVisibility(View.VISIBLE);
                                    if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1230")) {
                                        // category is static and is only ever assigned here. If no
                                        // code below matches, it keeps its value from an earlier
                                        // product or instance, and that value goes to the
                                        // assistant when the banner is clicked.
                                        category = Category.AIR_CONDITIONER;
                                    }
                                    if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1214103")) {
                                        category = Category.WASHING_MACHINE;
                                    }
                                    if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1214100")) {
                                        category = Category.REFRIGERATOR;
                                    }
                                    if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1216")) {
                                        category = Category.TELEVISION;
                                    }
                                    if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1229100")) {
                                        category = Category.MICROWAVE;
                                    }
                                    if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1210")) {
                                        category = Category.MOBILE;
                                    }
                                    if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1223")) {
                                        category = Category.LAPTOP;
                                    }
                                    // Either of the two codes maps to HEADPHONE. Any code not
                                    // listed leaves category unchanged.
                                    if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1234")
                                            || chatbot.getCategoryCode().equalsIgnoreCase("MSH1234100")) {
                                        category = Category.HEADPHONE;
                                    }
                                }
                            } else {
                                chatbotBanner.setVisibility(View.VISIBLE);
                                if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1230")) {
                                    category = Category.AIR_CONDITIONER;
                                }
                                if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1214103")) {
                                    category = Category.WASHING_MACHINE;
                                }
                                if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1214100")) {
                                    category = Category.REFRIGERATOR;
                                }
                                if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1216")) {
                                    category = Category.TELEVISION;
                                }
                                if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1229100")) {
                                    category = Category.MICROWAVE;
                                }
                                if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1210")) {
                                    category = Category.MOBILE;
                                }
                                if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1223")) {
                                    category = Category.LAPTOP;
                                }
                                if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1234")
                                        || chatbot.getCategoryCode().equalsIgnoreCase("MSH1234100")) {
                                    category = Category.HEADPHONE;
                                }
                            }
                            // Nothing breaks out of either loop. When several entries or hierarchy
                            // levels match, the last one wins for both matchedChatbot and
                            // category.
                            matchedChatbot = chatbot;
                        }
                    }
                }
            }
        }
        // The image goes into the banner view whether or not the banner was made visible.
        if (matchedChatbot != null) {
            GlideImageLoader.loadBitmap(productDetailActivity, matchedChatbot.getBannerImageUrl(), false, new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    ProductDetailFragment2.this.chatbotBannerImage.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadCleared(Drawable drawable) {}
            });
        }
        GeneralUtils.setUnderlinedText(knowMoreText, getResources().getString(R.string.how_exchange_works));
        chatbotBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                ProductDetailActivity activity = ProductDetailFragment2.productDetailActivity;
                String pinCode = AppPreferences.getInstance(ProductDetailFragment2.productDetailActivity).getString("saved_pin_code", "110001");
                ProductDetail detail = ProductDetailFragment2.productDetail;
                // The last argument is true only when product detail exists and is not fully out
                // of stock. The pin code falls back to "110001" when none is saved.
                AnalyticsTracker.trackWelraroBotClick(activity, "PDP", "PDP", pinCode, detail != null && !detail.isAllOOStock());
                // A new assistant is built on every click, using whatever static category holds at
                // that moment.
                ProductDetailFragment2.this.welraroAssistant = new ai.welraro.commerce_iva.ChatLauncher(ProductDetailFragment2.productDetailActivity, "WELRARO_CLIENT_ID", ProductDetailFragment2.category);
                ProductDetailFragment2.this.welraroAssistant.setProductId(ProductDetailFragment2.productDetail.getProductListingId());
                ProductDetailFragment2.this.welraroAssistant.setPageType("PDP");
                ProductDetailFragment2.this.welraroAssistant.setProductName(ProductDetailFragment2.productDetail.getProductName());
                ProductDetailFragment2.this.welraroAssistant.launch();
                WelraroConfig.setListener(new ai.welraro.commerce_iva.interfaces.JsonEventListener() {
                    @Override
                    public void onStart(JSONObject object) {
                        try {
                            // The results of these reads are discarded. getString still throws
                            // JSONException when a key is missing, which aborts the handler before
                            // any navigation happens.
                            object.getString(WelraroEvent.Key.EVENT_NAME.getValue());
                            String productId = object.getString(WelraroEvent.Key.PRODUCT_ID.getValue());
                            object.getString(WelraroEvent.Key.WELRARO_USER_ID.getValue());
                            JSONObject extras = (JSONObject) object.get("extras");
                            // This handler reads "icid2", while the one further down reads "icid".
                            // productListingId is assigned before loadProduct runs, so the static
                            // value is already updated by then. The product id is upper-cased
                            // before it is passed on.
                            ProductDetailFragment2.productListingId = extras.getString("icid2");
                            ProductDetailFragment2.productDetailActivity.addItemToCartAfterPinCheck(productId.toUpperCase(), extras.getString("ussid"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete(JSONObject object) {
                        try {
                            object.getString(WelraroEvent.Key.EVENT_NAME.getValue());
                            object.getString(WelraroEvent.Key.WELRARO_USER_ID.getValue());
                            object.getString(WelraroEvent.Key.EXTRAS.getValue());
                            // finish() only schedules the close, so the fragment is still attached
                            // when startActivity runs on the next line.
                            ProductDetailFragment2.productDetailActivity.finish();
                            ProductDetailFragment2.this.startActivity(new Intent(ProductDetailFragment2.productDetailActivity, MyBagActivity.class));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onUpdate(JSONObject object) {
                        try {
                            object.getString(WelraroEvent.Key.EVENT_NAME.getValue());
                            String productId = object.getString(WelraroEvent.Key.PRODUCT_ID.getValue());
                            object.getString(WelraroEvent.Key.EXTRAS.getValue());
                            Intent intent = new Intent(ProductDetailFragment2.productDetailActivity, ProductDetailActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", productId);
                            // The listing id comes from the nested extras object, not from the
                            // EXTRAS string read above. The new screen is started from the
                            // activity, not from the fragment.
                            ProductDetailFragment2.productListingId = ((JSONObject) object.get("extras")).getString("icid");
                            ProductDetailFragment2.productDetailActivity.startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        sellerNameText = (TextView) view.findViewById(R.id.pdp_seller_text_view);
        // the store-pickup row that a pincode with pickup stores shows is where their count reads
        availabilityText = sellerNameText;
        manufacturingInfoLayout = (LinearLayout) view.findViewById(R.id.maufacturing_details_link);
        setupManufacturingDetails();
        manufacturingInfoLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View clickedView) {
                // fragmentContext must be a ProductDetailActivity, or this cast throws. A missing
                // events-track object is skipped and does not stop navigation.
                ProductDetailEventsTrack track = ((ProductDetailActivity) ProductDetailFragment2.fragmentContext).eventsTrack;
                if (track != null) {
                    track.setManufacturingInfo(true);
                }
                Intent intent = new Intent(ProductDetailFragment2.productDetailActivity, ManufacturingDetailsActivity.class);
                // manufacturingDetails starts as null and is filled only by
                // setupManufacturingDetails, which runs before this listener is attached. It can
                // still be null when it is passed in the intent.
                intent.putExtra("MANUFACTURING_DETAILS", ProductDetailFragment2.this.manufacturingDetails);
                ProductDetailFragment2.productDetailActivity.startActivity(intent);
            }
        });
        offersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                ProductDetailActivity activity = ProductDetailFragment2.productDetailActivity;
                String pinCode = AppPreferences.getInstance(ProductDetailFragment2.productDetailActivity).getString("saved_pin_code", "110001");
                ProductDetail detail = ProductDetailFragment2.productDetail;
                AnalyticsTracker.trackBankOffersClick(activity, "PDP", "PDP", pinCode, detail != null && !detail.isAllOOStock());
                ProductDetailFragment2.productDetailActivity.openOffers();
            }
        });
        offersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                ProductDetailActivity activity = ProductDetailFragment2.productDetailActivity;
                String pinCode = AppPreferences.getInstance(ProductDetailFragment2.productDetailActivity).getString("saved_pin_code", "110001");
                ProductDetail detail = ProductDetailFragment2.productDetail;
                AnalyticsTracker.trackBankOffersClick(activity, "PDP", "PDP", pinCode, detail != null && !detail.isAllOOStock());
                ProductDetailFragment2.productDetailActivity.openOffers();
            }
        });
        offerFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // These three offer entry points act the same way and send no analytics, unlike
                // offersLayout above.
                ProductDetailFragment2.this.trackOfferType(3);
                ProductDetailFragment2.productDetailActivity.openOffers();
            }
        });
        offersFooterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                ProductDetailFragment2.this.trackOfferType(3);
                ProductDetailFragment2.productDetailActivity.openOffers();
            }
        });
        offersRowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                ProductDetailFragment2.this.trackOfferType(3);
                ProductDetailFragment2.productDetailActivity.openOffers();
            }
        });
        knowMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                ProductDetailActivity activity = ProductDetailFragment2.productDetailActivity;
                String pinCode = AppPreferences.getInstance(ProductDetailFragment2.productDetailActivity).getString("saved_pin_code", "110001");
                ProductDetail detail = ProductDetailFragment2.productDetail;
                AnalyticsTracker.trackExchangeKnowMore(activity, "PDP", "PDP", pinCode, detail != null && !detail.isAllOOStock());
                // The sheet key depends on the visible label. It was set from a string resource
                // above, so if that resource text is not exactly "Know more" (case and surrounding
                // spaces ignored), the generic "know_more" sheet opens.
                if (ProductDetailFragment2.this.knowMoreText.getText().toString().trim().equalsIgnoreCase("Know more")) {
                    ProductDetailFragment2.productDetailActivity.showExchangeInfo("appliance_know_more");
                } else {
                    ProductDetailFragment2.productDetailActivity.showExchangeInfo("know_more");
                }
            }
        });
        exchangeFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                PinCodeResponse response = ProductDetailFragment2.this.pinCodeResponse;
                // Product exchange needs a pin code response that reports exchange as serviceable.
                // Otherwise the appliance exchange path is tried, and nothing happens when neither
                // applies.
                if (response != null && response.isExchangeServiceable()) {
                    ProductDetailActivity activity = ProductDetailFragment2.productDetailActivity;
                    String pinCode = AppPreferences.getInstance(ProductDetailFragment2.productDetailActivity).getString("saved_pin_code", "110001");
                    ProductDetail detail = ProductDetailFragment2.productDetail;
                    AnalyticsTracker.trackMobileExchange(activity, "PDP", "PDP", pinCode, detail != null && !detail.isAllOOStock());
                    // When this seller offers no exchange but other sellers exist, the user goes
                    // to the other-seller list instead. That list goes into the intent as a
                    // serializable ArrayList. Otherwise exchange opens with "auto".
                    if (!ProductDetailFragment2.productDetail.isExchangeAvailable() && ProductDetailFragment2.this.otherSellers.size() > 0) {
                        Intent intent = new Intent(ProductDetailFragment2.productDetailActivity, OtherSellerActivity.class);
                        intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", ProductDetailFragment2.productDetail);
                        intent.putExtra("buyNowProminentValue", ProductDetailFragment2.productDetailActivity.getSizeLabel());
                        intent.putExtra("INTENT_PARAM_PIN_CODE_RESPONSE", ProductDetailFragment2.productDetailActivity.getPinCodeData());
                        intent.putExtra("INTENT_PARAM_OTHER_SELLER_LIST", ProductDetailFragment2.this.otherSellers);
                        ProductDetailFragment2.this.startActivity(intent);
                    } else {
                        ProductDetailFragment2.this.showAvailExchangeSheet("auto");
                    }
                } else if (ProductDetailFragment2.productDetailActivity != null && ProductDetailFragment2.productDetailActivity.isApplianceExchangeAvailable()) {
                    ProductDetailActivity activity = ProductDetailFragment2.productDetailActivity;
                    String pinCode = AppPreferences.getInstance(ProductDetailFragment2.productDetailActivity).getString("saved_pin_code", "110001");
                    ProductDetail detail = ProductDetailFragment2.productDetail;
                    AnalyticsTracker.trackApplianceExchangeClick(activity, "PDP", "PDP", pinCode, detail != null && !detail.isAllOOStock());
                    // The receiver is registered before the exchange screen starts, so the
                    // "appliance-exchange-details" broadcast sent while that screen is open can
                    // reach it. Any earlier registration is removed first.
                    LocalBroadcastManager.getInstance(ProductDetailFragment2.productDetailActivity).unregisterReceiver(ProductDetailFragment2.this.applianceExchangeReceiver);
                    LocalBroadcastManager.getInstance(ProductDetailFragment2.productDetailActivity).registerReceiver(ProductDetailFragment2.this.applianceExchangeReceiver, new IntentFilter("appliance-exchange-details"));
                    Intent intent = new Intent(ProductDetailFragment2.productDetailActivity, ApplianceExchangeActivity.class);
                    ProductDetailFragment2.this.startActivity(intent);
                }
            }
        });
        shareIcon.setOnClickListener(clickedView -> toggleApplianceExchange(clickedView));
        detailsLinkText.setOnClickListener(clickedView -> openApplianceExchange(clickedView));
        // The slide animation starts only if it loaded successfully.
        if (slideAnimation != null) {
            shareIcon.startAnimation(slideAnimation);
        }
        try {
            ProductDetail detail = ProductDetailFragment2.productDetail;
            // The brand chat section appears only for the partner brand and only when the
            // preference flag is true. The flag defaults to false when it is absent.
            if (detail != null && detail.getBrandName() != null && ProductDetailFragment2.productDetail.getBrandName().equalsIgnoreCase(AppConstants.brandName)
                    && AppPreferences.getInstance(getContext()).getBoolean("ANDROID_SAMSUNG_CHAT_ENABLED", false)) {
                TextView chatTitleView = (TextView) view.findViewById(R.id.pdp_brand_chat_title);
                // createFromAsset throws if the font asset cannot be loaded. That exception is
                // also swallowed by the catch-all, with the same result as a bad span.
                Typeface typeface = Typeface.createFromAsset(productDetailActivity.getAssets(), "medium.ttf");
                SpannableStringBuilder builder = new SpannableStringBuilder(productDetailActivity.getResources().getString(R.string.sumsung_chat_message));
                // Characters 10 to 38 of the resource string get the medium typeface. If the
                // string is shorter than 38 characters, setSpan throws. The catch below swallows
                // it before the section is made visible, so the chat section stays as laid out and
                // its click listeners are never attached.
                builder.setSpan(new CustomTypefaceSpan("", typeface), 10, 38, 34);
                chatTitleView.setText(builder);
                view.findViewById(R.id.sumsung_chat_layout).setVisibility(View.VISIBLE);
                view.findViewById(R.id.pdp_brand_chat_open).setOnClickListener(clickedView -> onBundleRetryClick(clickedView));
                view.findViewById(R.id.pdp_brand_chat_close).setOnClickListener(clickedView -> view.findViewById(R.id.sumsung_chat_layout).setVisibility(View.GONE));
            }
        } catch (Exception e) {}
    }
    private TextView brandInfoText;
    private LinearLayout bundleContainerFour;

    /**
     * Returning false leaves the touch unconsumed, so the view's normal click handling still runs.
     * This only records that the user interacted.
     */
    private boolean onSizeTouch(View v, MotionEvent event) {
        quantityChangedByUser = true;
        return false;
    }

    /**
     * This follows the same pattern: it records a colour touch without consuming the event.
     */
    private boolean onColorTouch(View v, MotionEvent event) {
        colorTouched = true;
        return false;
    }

    // Generates the swatches of the colors available in the product detail response
    private void buildColorSwatches(final LinkedHashMap<String, ArrayList<Colorlink>> colorLinkMap, final ProductDetail productDetail) {
        // index stays 0 until a swatch is marked selected.
        int index = 0;
        for (final String color : colorLinkMap.keySet()) {

            FrameLayout frameLayoutSwatches = new FrameLayout(productDetailActivity);
            // Each swatch stacks three centred layers: a frame of pdp_size_36, a ring image of
            // pdp_size_32 and a check image of pdp_size_28.
            LinearLayout.LayoutParams sizeLayoutParams = new LinearLayout.LayoutParams(productDetailActivity.getResources().getDimensionPixelSize(R.dimen.pdp_size_36), productDetailActivity.getResources().getDimensionPixelSize(R.dimen.pdp_size_36));
            sizeLayoutParams.gravity = Gravity.CENTER;
            sizeLayoutParams.setMargins(0, 10, 18, 5);
            frameLayoutSwatches.setLayoutParams(sizeLayoutParams);

            /**
             * Creating a circular drawable with dynamic colors based on hex-code
             */
            Drawable colorDrawable = ContextCompat.getDrawable(productDetailActivity, R.drawable.ring_shape);

            // There are three ways to colour the ring. A "multi" colour name whose hex field lacks
            // a leading "#" gets a gradient. A "#" hex code tints the ring directly. Anything else
            // is looked up in the stored COLORS_SWATCH_MAP. Each map value must hold at least one
            // Colorlink with a non-null hex code, since get(0) and getColorHexCode() are used
            // without checks.
            if (!colorLinkMap.get(color).get(0).getColorHexCode().startsWith("#")
                    && !TextUtils.isEmpty(colorLinkMap.get(color).get(0).getColor())
                    && colorLinkMap.get(color).get(0).getColor().toLowerCase().startsWith("multi")) {
                // load image
                colorDrawable = GeneralUtils.createGradientBackground(productDetailActivity);
            } else if (colorLinkMap.get(color).get(0).getColorHexCode().startsWith("#")
                    && !TextUtils.isEmpty(colorLinkMap.get(color).get(0).getColorHexCode())
                    && !colorLinkMap.get(color).get(0).getColorHexCode().toLowerCase().startsWith("multi")) {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException otherwise. This branch has no catch, so a malformed
                // code stops the swatch build.
                int colorLight = Color.parseColor(colorLinkMap.get(color).get(0).getColorHexCode());
                // SRC_ATOP paints the colour only where the ring drawable is opaque, which keeps
                // its shape.
                colorDrawable.setColorFilter(colorLight, PorterDuff.Mode.SRC_ATOP);
            } else {
                // Any failure in this lookup falls back to black, whether the stored map is
                // missing or unparsable or the key has no entry.
                try {
                    String jsonString = AppPreferences.getInstance(productDetailActivity.getApplicationContext()).getString2("COLORS_SWATCH_MAP", "");
                    Gson gson = new Gson();
                    Map<String, String> colorSwatchMap = gson.fromJson(jsonString, Map.class);
                    // The lookup key is the lowercased hex-code field, so stored map keys must be
                    // lowercase to match.
                    int colorLight = Color.parseColor(colorSwatchMap.get(colorLinkMap.get(color).get(0).getColorHexCode().toLowerCase()));
                    colorDrawable.setColorFilter(colorLight, PorterDuff.Mode.SRC_ATOP);
                } catch (Exception e) {
                    int colorLight = Color.parseColor("#000000");
                    colorDrawable.setColorFilter(colorLight, PorterDuff.Mode.SRC_ATOP);
                }
            }

            ImageView imageView = new ImageView(productDetailActivity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(productDetailActivity.getResources().getDimensionPixelSize(R.dimen.pdp_size_32), productDetailActivity.getResources().getDimensionPixelSize(R.dimen.pdp_size_32));
            layoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams);
            imageView.setPadding(7, 7, 7, 7);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setElevation(5f);
            imageView.setImageDrawable(colorDrawable);

            // The untinted ring is also set as the background, behind the tinted drawable.
            imageView.setBackground(ContextCompat.getDrawable(productDetailActivity, R.drawable.ring_shape));

            frameLayoutSwatches.addView(imageView);

            ImageView checkImageView = new ImageView(productDetailActivity);
            FrameLayout.LayoutParams layoutParamsForImage = new FrameLayout.LayoutParams(productDetailActivity.getResources().getDimensionPixelSize(R.dimen.pdp_size_28), productDetailActivity.getResources().getDimensionPixelSize(R.dimen.pdp_size_28));
            layoutParamsForImage.gravity = Gravity.CENTER;

            checkImageView.setLayoutParams(layoutParamsForImage);
            checkImageView.setElevation(5f);
            checkImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            checkImageView.setBackground(ContextCompat.getDrawable(productDetailActivity, R.drawable.brands_new_bg));
            frameLayoutSwatches.addView(checkImageView);

            // A swatch is marked selected in two cases: no colour has been picked yet and its
            // colour name equals the activity's referrer, or its hex code equals brandLabel. A
            // marked swatch shows the check, writes its name to brandInfoText and gets no click
            // listener, so tapping it does nothing.
            if (index == 0 && TextUtils.isEmpty(brandLabel) && colorLinkMap.get(color).get(0).getColor().equals(productDetailActivity.referrer)) {
                checkImageView.setImageResource(R.drawable.ic_select_color);
                brandInfoText.setText(colorLinkMap.get(color).get(0).getColor());
                // Setting index to 1 keeps the next swatch from also being marked, and the else
                // branch sets it back to 0.
                index = 1;
            } else if (index == 0 && colorLinkMap.get(color).get(0).getColorHexCode().equals(brandLabel)) {
                checkImageView.setImageResource(R.drawable.ic_select_color);
                brandInfoText.setText(colorLinkMap.get(color).get(0).getColor());
                index = 1;
            } else {
                // Resource id 0 clears any check image.
                checkImageView.setImageResource(0);

                imageView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        if (GeneralUtils.isNetworkConnected(productDetailActivity)) {
                            // The map key is compared case-insensitively, so picking the colour
                            // already held in brandLabel does nothing. The key is matched against
                            // variant hex codes below, so keys are expected to be hex codes.
                            if (!brandLabel.equalsIgnoreCase(color)) {
                                if (productDetail != null) {
                                    brandLabel = color;
                                    productDetailActivity.referrer = colorLinkMap.get(color).get(0).getColor();
                                    boolean mFlag = false;
                                    // The chosen size is kept only if a variant of the picked
                                    // colour offers it and it is available. Otherwise categoryId
                                    // is cleared, so the next loop falls back to any variant of
                                    // that colour.
                                    for (VariantOption variantOption : productDetail.getVariantOptions()) {
                                        if (variantOption.getColorlink().getColorHexCode().equalsIgnoreCase(brandLabel)) {
                                            if (variantOption.getSizelink() != null) {
                                                if (variantOption.getSizelink().getSize() != null) {
                                                    if (variantOption.getSizelink().getSize().equalsIgnoreCase(productDetailActivity.categoryId)) {
                                                        if (variantOption.getSizelink().isAvailable()) {
                                                            mFlag = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (!mFlag) {
                                        productDetailActivity.categoryId = "";
                                    }
                                    // opens the first variant of the picked color that is not the current product
                                    for (VariantOption variantOption : productDetail.getVariantOptions()) {
                                        // Two kinds of variant match. In the first, the variant
                                        // has the chosen size (categoryId) and the picked colour,
                                        // and neither its size url nor its colour url contains the
                                        // current listing id. In the second, no size is chosen,
                                        // the colour matches, and its colour url does not contain
                                        // the current listing id. Because && binds tighter than
                                        // ||, these two groups are alternatives. Only the first
                                        // match loads. With no match nothing loads, yet brandLabel
                                        // and referrer keep the values set above.
                                        if ((variantOption.getSizelink() != null && variantOption.getSizelink().getSize() != null && variantOption.getSizelink().getSize().equalsIgnoreCase(productDetailActivity.categoryId)
                                                && variantOption.getColorlink().getColorHexCode().equalsIgnoreCase(brandLabel)) && !((variantOption.getSizelink() != null && variantOption.getSizelink().getSize() != null && variantOption.getSizelink().getUrl().toLowerCase().contains(productDetail.getProductListingId().toLowerCase())) || (variantOption.getColorlink().getColorurl().toLowerCase().contains(productDetail.getProductListingId().toLowerCase())))
                                                || (TextUtils.isEmpty(productDetailActivity.categoryId) && !(variantOption.getColorlink().getColorurl().toLowerCase().contains(productDetail.getProductListingId().toLowerCase())) && variantOption.getColorlink().getColorHexCode().equalsIgnoreCase(brandLabel))) {
                                            // Progress is shown before the load starts.
                                            productDetailActivity.showProgressHUD(true);
                                            productDetailActivity.referrer = variantOption.getColorlink().getColor();
                                            brandLabel = variantOption.getColorlink().getColorHexCode();
                                            // the product code is the last path segment of the color url
                                            String pdpURL = variantOption.getColorlink().getColorurl();
                                            // Both branches take the last path segment, and
                                            // without "/p/" the first two characters are also
                                            // dropped. For example, ".../p/mp000123" gives
                                            // "mp000123", and ".../name/p-mp000123" gives
                                            // "p-mp000123" and then "mp000123". Either is sent
                                            // uppercased as "MP000123". A last segment shorter
                                            // than two characters throws in the second branch.
                                            if (pdpURL.contains("/p/")) {
                                                pdpURL = pdpURL.substring(pdpURL.lastIndexOf("/") + 1);
                                            } else {
                                                pdpURL = pdpURL.substring(pdpURL.lastIndexOf("/") + 1);
                                                pdpURL = pdpURL.substring(2);
                                            }
                                            productDetailActivity.loadProductDetails(pdpURL.toUpperCase(), false, true, false, false, false, false);
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Offline taps only show the connection error and change no selection.
                            productDetailActivity.showSnackBarWithTrackError(productDetailActivity.mToolbar, productDetailActivity.getString(R.string.network_connectionerr), Toast.LENGTH_SHORT, productDetailActivity.getScreenName(), true, true, "PDP");
                        }
                    }
                });
                index = 0;
            }
            colorSwatchContainer.addView(frameLayoutSwatches);
        }
    }

    /**
     *  Select bundle item four
     */
    private void selectBundleItemFour() {
        bundleItemFourTitle.setVisibility(View.VISIBLE);
        addToBundleButton3.setVisibility(View.GONE);
        discountedItem3 = true;
        // Because && binds tighter than ||, the label shows when any visible row has a non-zero
        // bundling discount. Item four's label was made visible just above, so its own discount
        // counts. A discount string that is not a number throws NumberFormatException.
        if (bundleItemOneTitle.getVisibility() == View.VISIBLE && bundleProducts.get(0).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(0).getBundlingDiscount()) != 0D || bundleItemTwoLabel.getVisibility() == View.VISIBLE && bundleProducts.get(1).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(1).getBundlingDiscount()) != 0D
                || bundleItemThreeLabel.getVisibility() == View.VISIBLE && bundleProducts.get(2).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(2).getBundlingDiscount()) != 0D || bundleItemFourTitle.getVisibility() == View.VISIBLE && bundleProducts.get(3).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(3).getBundlingDiscount()) != 0D) {
            bundleDiscountLabel.setVisibility(View.VISIBLE);
        } else {
            bundleDiscountLabel.setVisibility(View.GONE);
        }
        // This needs at least four entries in bundleProducts, since index 3 is read without a size
        // check.
        bundleProducts.get(3).setSelected(true);
        // The button uses the remote-config text once it has been fetched, and the string resource
        // otherwise. The content description copies the text for screen readers.
        productDetailActivity.addToBagButton.setText(AnalyticsEvents.remoteConfigFetched ? AnalyticsEvents.addToCartPdpText() : getString(R.string.add_to_cart));
        productDetailActivity.addToBagButton.setContentDescription(productDetailActivity.addToBagButton.getText());
        RequestBundleAmount requestBundleAmount = new RequestBundleAmount();
        RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
        // Every item, main or bundled, is requested with quantity "1".
        baseItem.setQuantity("1");
        baseItem.setProductCode(productDetail.getProductListingId());
        baseItem.setUssID(productDetail.getWinningUssID());
        requestBundleAmount.setBaseItem(baseItem);
        ArrayList<RequestBundleAmount.BaseItem> baseItems = new ArrayList<>();
        ArrayList<TotalPayableItems> totalPayableItems = new ArrayList<>();
        TotalPayableItems totalPayableItem1 = new TotalPayableItems();
        // The product must have at least one gallery with at least one image.
        totalPayableItem1.setImageUrl(productDetail.getGalleryImagesList().get(0).getGalleryImages().get(0).getValue());
        // bundlePrice starts as null, and while it stays null the main item carries no price.
        totalPayableItem1.setPrice(bundlePrice);
        totalPayableItem1.setProductName(productDetail.getProductName());
        totalPayableItems.add(totalPayableItem1);
        RequestBundleAmount.BaseItem baseItem4 = new RequestBundleAmount.BaseItem();
        baseItem4.setQuantity("1");
        baseItem4.setProductCode(bundleProducts.get(3).getProductListingId());
        baseItem4.setUssID(bundleProducts.get(3).getWinningUssID());
        baseItems.add(baseItem4);
        TotalPayableItems totalPayableItem4 = new TotalPayableItems();
        totalPayableItem4.setImageUrl(bundleProducts.get(3).getImageURL());
        // The price falls back from the winning seller price to the MRP. With neither, the price
        // is left unset.
        if (bundleProducts.get(3).getWinningSellerPrice() != null) {
            totalPayableItem4.setPrice(bundleProducts.get(3).getWinningSellerPrice().getFormattedValueNoDecimal());
        } else if (bundleProducts.get(3).getMrpPrice() != null) {
            totalPayableItem4.setPrice(bundleProducts.get(3).getMrpPrice().getFormattedValueNoDecimal());
        }
        totalPayableItem4.setProductName(bundleProducts.get(3).getProductName());
        totalPayableItems.add(totalPayableItem4);
        // Other rows are added only when their label is visible and their entry is selected. They
        // follow the item just picked, in index order.
        if (bundleItemOneTitle.getVisibility() == View.VISIBLE) {
            if (bundleProducts.get(0).getSelected()) {
                RequestBundleAmount.BaseItem baseItem1 = new RequestBundleAmount.BaseItem();
                baseItem1.setQuantity("1");
                baseItem1.setProductCode(bundleProducts.get(0).getProductListingId());
                baseItem1.setUssID(bundleProducts.get(0).getWinningUssID());
                baseItems.add(baseItem1);
                TotalPayableItems totalPayableItem11 = new TotalPayableItems();
                totalPayableItem11.setImageUrl(bundleProducts.get(0).getImageURL());
                if (bundleProducts.get(0).getWinningSellerPrice() != null) {
                    totalPayableItem11.setPrice(bundleProducts.get(0).getWinningSellerPrice().getFormattedValueNoDecimal());
                } else if (bundleProducts.get(0).getMrpPrice() != null) {
                    totalPayableItem11.setPrice(bundleProducts.get(0).getMrpPrice().getFormattedValueNoDecimal());
                }
                totalPayableItem11.setProductName(bundleProducts.get(0).getProductName());
                totalPayableItems.add(totalPayableItem11);
            }
        }
        if (bundleItemTwoLabel.getVisibility() == View.VISIBLE) {
            if (bundleProducts.get(1).getSelected()) {
                RequestBundleAmount.BaseItem baseItem2 = new RequestBundleAmount.BaseItem();
                baseItem2.setQuantity("1");
                baseItem2.setProductCode(bundleProducts.get(1).getProductListingId());
                baseItem2.setUssID(bundleProducts.get(1).getWinningUssID());
                baseItems.add(baseItem2);
                TotalPayableItems totalPayableItem21 = new TotalPayableItems();
                totalPayableItem21.setImageUrl(bundleProducts.get(1).getImageURL());
                if (bundleProducts.get(1).getWinningSellerPrice() != null) {
                    totalPayableItem21.setPrice(bundleProducts.get(1).getWinningSellerPrice().getFormattedValueNoDecimal());
                } else if (bundleProducts.get(1).getMrpPrice() != null) {
                    totalPayableItem21.setPrice(bundleProducts.get(1).getMrpPrice().getFormattedValueNoDecimal());
                }
                totalPayableItem21.setProductName(bundleProducts.get(1).getProductName());
                totalPayableItems.add(totalPayableItem21);
            }
        }
        if (bundleItemThreeLabel.getVisibility() == View.VISIBLE) {
            if (bundleProducts.get(2).getSelected()) {
                RequestBundleAmount.BaseItem baseItem3 = new RequestBundleAmount.BaseItem();
                baseItem3.setQuantity("1");
                baseItem3.setProductCode(bundleProducts.get(2).getProductListingId());
                baseItem3.setUssID(bundleProducts.get(2).getWinningUssID());
                baseItems.add(baseItem3);
                TotalPayableItems totalPayableItem3 = new TotalPayableItems();
                totalPayableItem3.setImageUrl(bundleProducts.get(2).getImageURL());
                if (bundleProducts.get(2).getWinningSellerPrice() != null) {
                    totalPayableItem3.setPrice(bundleProducts.get(2).getWinningSellerPrice().getFormattedValueNoDecimal());
                } else if (bundleProducts.get(2).getMrpPrice() != null) {
                    totalPayableItem3.setPrice(bundleProducts.get(2).getMrpPrice().getFormattedValueNoDecimal());
                }
                totalPayableItem3.setProductName(bundleProducts.get(2).getProductName());
                totalPayableItems.add(totalPayableItem3);
            }
        }
        requestBundleAmount.setAssociatedItems(baseItems);
        // The last argument tells the total request whether a bundle discount is on show.
        fetchTotalPayableAmount2(requestBundleAmount, totalPayableItems, bundleDiscountLabel.getVisibility() == View.VISIBLE);
    }

    /**
     *  Opens the login screen
     */
    private void openLogin(View v) {

        // A stored flag chooses between the mobile number login and the regular login screen
        if (AppPreferences.getInstance(productDetailActivity).getBoolean("is_MPL_Android_MNL_Login_True_V1", true)) {
            // The flag defaults to true, so without a stored value the mobile login screen opens.
            Intent intent = new Intent(productDetailActivity, ActivityMobileLogin.class);
            intent.putExtra("INTENT_PARAM_SCREEN_NAME", "product");
            intent.putExtra("INTENT_PARAM_SECTION_NAME", "product");
            // Mobile login opens through GeneralUtils.showJoinScreenForActivity, while the regular
            // login uses startActivity.
            GeneralUtils.showJoinScreenForActivity(productDetailActivity, null, false, 0, intent);
        } else {
            Intent intent = new Intent(productDetailActivity, LoginActivity.class);
            intent.putExtra("INTENT_PARAM_SCREEN_NAME", "product");
            intent.putExtra("INTENT_PARAM_SECTION_NAME", "product");
            startActivity(intent);
        }
    }

    private void selectBundleItemTwo() {
        bundleItemTwoLabel.setVisibility(View.VISIBLE);
        addToBundleButton1.setVisibility(View.GONE);
        bundleProducts.get(1).setSelected(true);
        // The discountedItem flags follow the zero-based list index: item two sets
        // discountedItem1, and item four sets discountedItem3.
        discountedItem1 = true;
        // This is the same discount rule as for item four. Item two's label is made visible first,
        // so its own discount is included.
        if (bundleItemOneTitle.getVisibility() == View.VISIBLE && bundleProducts.get(0).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(0).getBundlingDiscount()) != 0D || bundleItemTwoLabel.getVisibility() == View.VISIBLE && bundleProducts.get(1).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(1).getBundlingDiscount()) != 0D
                || bundleItemThreeLabel.getVisibility() == View.VISIBLE && bundleProducts.get(2).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(2).getBundlingDiscount()) != 0D || bundleItemFourTitle.getVisibility() == View.VISIBLE && bundleProducts.get(3).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(3).getBundlingDiscount()) != 0D) {
            bundleDiscountLabel.setVisibility(View.VISIBLE);
        } else {
            bundleDiscountLabel.setVisibility(View.GONE);
        }
        productDetailActivity.addToBagButton.setText(AnalyticsEvents.remoteConfigFetched ? AnalyticsEvents.addToCartPdpText() : getString(R.string.add_to_cart));
        productDetailActivity.addToBagButton.setContentDescription(productDetailActivity.addToBagButton.getText());
        RequestBundleAmount requestBundleAmount = new RequestBundleAmount();
        RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
        baseItem.setQuantity("1");
        baseItem.setProductCode(productDetail.getProductListingId());
        baseItem.setUssID(productDetail.getWinningUssID());
        requestBundleAmount.setBaseItem(baseItem);
        ArrayList<RequestBundleAmount.BaseItem> baseItems = new ArrayList<>();
        ArrayList<TotalPayableItems> totalPayableItems = new ArrayList<>();
        TotalPayableItems totalPayableItem1 = new TotalPayableItems();
        totalPayableItem1.setImageUrl(productDetail.getGalleryImagesList().get(0).getGalleryImages().get(0).getValue());
        totalPayableItem1.setPrice(bundlePrice);
        totalPayableItem1.setProductName(productDetail.getProductName());
        totalPayableItems.add(totalPayableItem1);
        RequestBundleAmount.BaseItem baseItem2 = new RequestBundleAmount.BaseItem();
        baseItem2.setQuantity("1");
        baseItem2.setProductCode(bundleProducts.get(1).getProductListingId());
        baseItem2.setUssID(bundleProducts.get(1).getWinningUssID());
        baseItems.add(baseItem2);
        TotalPayableItems totalPayableItem2 = new TotalPayableItems();
        totalPayableItem2.setImageUrl(bundleProducts.get(1).getImageURL());
        if (bundleProducts.get(1).getWinningSellerPrice() != null) {
            totalPayableItem2.setPrice(bundleProducts.get(1).getWinningSellerPrice().getFormattedValueNoDecimal());
        } else if (bundleProducts.get(1).getMrpPrice() != null) {
            totalPayableItem2.setPrice(bundleProducts.get(1).getMrpPrice().getFormattedValueNoDecimal());
        }
        totalPayableItem2.setProductName(bundleProducts.get(1).getProductName());
        totalPayableItems.add(totalPayableItem2);
        if (bundleItemOneTitle.getVisibility() == View.VISIBLE) {
            if (bundleProducts.get(0).getSelected()) {
                RequestBundleAmount.BaseItem baseItem1 = new RequestBundleAmount.BaseItem();
                baseItem1.setQuantity("1");
                baseItem1.setProductCode(bundleProducts.get(0).getProductListingId());
                baseItem1.setUssID(bundleProducts.get(0).getWinningUssID());
                baseItems.add(baseItem1);
                TotalPayableItems totalPayableItem11 = new TotalPayableItems();
                totalPayableItem11.setImageUrl(bundleProducts.get(0).getImageURL());
                if (bundleProducts.get(0).getWinningSellerPrice() != null) {
                    totalPayableItem11.setPrice(bundleProducts.get(0).getWinningSellerPrice().getFormattedValueNoDecimal());
                } else if (bundleProducts.get(0).getMrpPrice() != null) {
                    totalPayableItem11.setPrice(bundleProducts.get(0).getMrpPrice().getFormattedValueNoDecimal());
                }
                totalPayableItem11.setProductName(bundleProducts.get(0).getProductName());
                totalPayableItems.add(totalPayableItem11);
            }
        }
        if (bundleItemThreeLabel.getVisibility() == View.VISIBLE) {
            if (bundleProducts.get(2).getSelected()) {
                RequestBundleAmount.BaseItem baseItem3 = new RequestBundleAmount.BaseItem();
                baseItem3.setQuantity("1");
                baseItem3.setProductCode(bundleProducts.get(2).getProductListingId());
                baseItem3.setUssID(bundleProducts.get(2).getWinningUssID());
                baseItems.add(baseItem3);
                TotalPayableItems totalPayableItem3 = new TotalPayableItems();
                totalPayableItem3.setImageUrl(bundleProducts.get(2).getImageURL());
                if (bundleProducts.get(2).getWinningSellerPrice() != null) {
                    totalPayableItem3.setPrice(bundleProducts.get(2).getWinningSellerPrice().getFormattedValueNoDecimal());
                } else if (bundleProducts.get(2).getMrpPrice() != null) {
                    totalPayableItem3.setPrice(bundleProducts.get(2).getMrpPrice().getFormattedValueNoDecimal());
                }
                totalPayableItem3.setProductName(bundleProducts.get(2).getProductName());
                totalPayableItems.add(totalPayableItem3);
            }
        }
        if (bundleItemFourTitle.getVisibility() == View.VISIBLE) {
            if (bundleProducts.get(3).getSelected()) {
                RequestBundleAmount.BaseItem baseItem4 = new RequestBundleAmount.BaseItem();
                baseItem4.setQuantity("1");
                baseItem4.setProductCode(bundleProducts.get(3).getProductListingId());
                baseItem4.setUssID(bundleProducts.get(3).getWinningUssID());
                baseItems.add(baseItem4);
                TotalPayableItems totalPayableItem4 = new TotalPayableItems();
                totalPayableItem4.setImageUrl(bundleProducts.get(3).getImageURL());
                if (bundleProducts.get(3).getWinningSellerPrice() != null) {
                    totalPayableItem4.setPrice(bundleProducts.get(3).getWinningSellerPrice().getFormattedValueNoDecimal());
                } else if (bundleProducts.get(3).getMrpPrice() != null) {
                    totalPayableItem4.setPrice(bundleProducts.get(3).getMrpPrice().getFormattedValueNoDecimal());
                }
                totalPayableItem4.setProductName(bundleProducts.get(3).getProductName());
                totalPayableItems.add(totalPayableItem4);
            }
        }
        requestBundleAmount.setAssociatedItems(baseItems);
        fetchTotalPayableAmount2(requestBundleAmount, totalPayableItems, bundleDiscountLabel.getVisibility() == View.VISIBLE);
    }

    /**
     *  Method for changing the state of vector image
     *
     * @param v received view object
     */
    private void toggleApplianceExchange(View v) {
        // Without an entry stored under APPLIANCE_EXCHANGE_ITEM_SELECTED the tap changes nothing.
        // The parsed object is changed and written back at the end.
        RecentApplianceExchangeItemDetails applianceDetails = new Gson().fromJson(AppPreferences.getInstance(productDetailActivity).getString2("APPLIANCE_EXCHANGE_ITEM_SELECTED", ""), RecentApplianceExchangeItemDetails.class);
        if (applianceDetails == null) return;
        // Drawables loaded from the same resource share a ConstantState, so this comparison tells
        // whether the selected icon is currently shown.
        if (applianceExchangeIcon.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.ic_appliance_exchange_selected).getConstantState()) {
            applianceDetails.setShouldVisible(false);
            applianceExchangeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_appliance_exchange_unselected));
            // The icon, the product's exchange flag and the stored shouldVisible value flip
            // together and must stay in step.
            productDetail.setApplianceExchangeAvailable(false);
            Toast.makeText(getContext(), "Exchange has been removed.", Toast.LENGTH_SHORT).show();
        } else {
            applianceDetails.setShouldVisible(true);
            applianceExchangeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_appliance_exchange_selected));
            productDetail.setApplianceExchangeAvailable(true);
            Toast.makeText(getContext(), "Exchange details has been saved.", Toast.LENGTH_SHORT).show();
        }
        // Saving after either branch keeps the stored entry matching the icon state.
        AppPreferences.getInstance(productDetailActivity).putString2("APPLIANCE_EXCHANGE_ITEM_SELECTED", new Gson().toJson(applianceDetails));
    }
    static Context context;
    static ProductDetailActivity activity;
    private TextView bundleTitleView;
    private AppCompatImageView arrowIcon;
    private LinearLayout bundleRowSeven;
    private LinearLayout mediaLayout;

    private void setupSizeOptions(ArrayList<Sizelink> sizelinks, HashMap<String, Sizelink> sizesMap) {
        // A stored size that is not a key of sizesMap belongs to another product, so it is cleared
        // rather than restored.
        if (!sizesMap.containsKey(activity.categoryId) && !TextUtils.isEmpty(activity.categoryId)) {
            activity.categoryId = "";
        }
        List<String> data = new ArrayList<>();

        // One quantity option is made per allowed unit: a maximum of 3 gives "1", "2", "3". A
        // maximum of zero or less still offers "1".
        if (productDetail.getMaxQuantityAllowed() > 0) {
            for (int i = 1; i <= productDetail.getMaxQuantityAllowed(); i++) {
                data.add(String.valueOf(i));
            }
        } else
            data.add("1");

        this.quantitySpinner.setData(data);

        // activity.bundleCount2 holds a spinner position, not a quantity. Zero means nothing is
        // stored yet, so position 1 is selected and saved. A failed selection is logged and falls
        // back to position 0.
        if (activity.bundleCount2 == 0) {
            try {
                this.quantitySpinner.setSelection(1, true);
                activity.bundleCount2 = this.quantitySpinner.getSelectedItemPosition();
                activity.styleSpinner(false, this.quantitySpinner);
            } catch (Exception e) {
                GeneralUtils.logError(activity, e);
                this.quantitySpinner.setSelection(0, true);
            }
        } else
            this.quantitySpinner.setSelection(activity.bundleCount2, true);

        this.quantitySpinner.setOnTouchListener((v, event) -> {
            return onSizeTouch(v, event);
        });

        this.quantitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (quantityChangedByUser) {
                    activity.bundleCount2 = quantitySpinner.getSelectedItemPosition();
                    activity.styleSpinner(false, quantitySpinner);
                } else {
                    activity.bundleCount2 = quantitySpinner.getSelectedItemPosition();
                    activity.styleSpinner(false, quantitySpinner);
                }
                // The flag is cleared after every selection, so the next programmatic selection is
                // not taken as a user change.
                quantityChangedByUser = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // activity.isLoading is used here as "no size is available". It starts true and is cleared
        // by the first available size link. When no size is available, any stored size is dropped.
        activity.isLoading = true;
        data = new ArrayList<>(0);
        int sizelinksSize = sizelinks.size();
        for (int i = 0; i < sizelinksSize; i++) {
            data.add(sizelinks.get(i).getSize());
        }

        for (Sizelink sizelink : sizelinks) {
            if (sizelink.isAvailable()) {
                activity.isLoading = false;
                break;
            }
        }
        if (activity.isLoading) {
            activity.categoryId = "";
        }

        buyingGuideText.setVisibility(TextUtils.isEmpty(productDetail.getBuyingGuideUrl()) ? View.GONE : View.VISIBLE);
        buyingGuideText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                GeneralUtils.openPageWithDefaults(activity, productDetail.getBuyingGuideUrl(), buyingGuideText.getText().toString(), false, "", "", "");
            }
        });

        cartText.setVisibility(TextUtils.isEmpty(productDetail.getCustomizationInfoText()) ? View.GONE : View.VISIBLE);
        cartText.setText(productDetail.getCustomizationInfoText());

        this.sizeSpinner.setData(data);
        // Spinner positions are one more than the sizelinks index, so position 0 is never a size,
        // and falling back to 0 leaves no size chosen. The restore matches size names ignoring
        // case. If nothing matches, no selection is made.
        if (!TextUtils.isEmpty(activity.categoryId)) {
            //restore the size that is already chosen
            for (int i = 0; i < sizelinks.size(); i++) {
                if (activity.categoryId.equalsIgnoreCase(sizelinks.get(i).getSize())) {
                    this.sizeSpinner.setSelection(i + 1, true);
                    break;
                }
            }
        } else {
            //dealing with size pre-selection
            int selectedSizePosition = -1;
            // Pre-selects the available size whose product code equals the current listing id,
            // ignoring case. With no match, position 0 is kept.
            if (!GeneralUtils.isNullOrEmpty(sizelinks)) {
                for (Sizelink sizelink : sizelinks) {
                    if (productDetail != null && !TextUtils.isEmpty(productDetail.getProductListingId()) && null != sizelink &&
                            !TextUtils.isEmpty(sizelink.getProductCode())
                            && productDetail.getProductListingId().equalsIgnoreCase(sizelink.getProductCode())
                            && sizelink.isAvailable()) {
                        selectedSizePosition = sizelinks.indexOf(sizelink);
                        break;
                    }
                }
            }

            try {
                if (selectedSizePosition > -1) {
                    this.sizeSpinner.setSelection(selectedSizePosition + 1, true);
                    activity.styleSpinner(false, this.sizeSpinner);
                    // The chosen size name is stored so it can be restored when the options are
                    // rebuilt.
                    activity.categoryId = (String) this.sizeSpinner.getSelectedItem();
                } else {
                    this.sizeSpinner.setSelection(0, true);
                }
            } catch (Exception e) {
                GeneralUtils.logError(activity, e);
                this.sizeSpinner.setSelection(0, true);
            }
        }

        this.sizeSpinner.setOnTouchListener((v, event) -> {
            return onColorTouch(v, event);
        });

        this.sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // colorTouched is reset after every selection. So the programmatic setSelection
                // calls in this method only restyle nothing and load nothing; a product reload
                // happens only when a selection follows the flag being set by the touch handler.
                if (colorTouched) {
                    activity.styleSpinner(false, sizeSpinner);
                    String selectedSize = (String) sizeSpinner.getSelectedItem();
                    if (selectedSize != null) {
                        Sizelink selectedSizeLink = null;
                        for (Sizelink sizelink : sizelinks) {
                            if (selectedSize.equalsIgnoreCase(sizelink.getSize())) {
                                selectedSizeLink = sizelink;
                                break;
                            }
                        }
                        //load product detail for selected size
                        if (sizesMap.containsKey(selectedSize) && null != selectedSizeLink &&
                                selectedSizeLink.isAvailable()) {
                            activity.showProgressHUD(true);
                            activity.categoryId = selectedSize;
                            String productCode = sizesMap.get(selectedSize).getProductCode();
                            activity.loadProductDetails(productCode.toUpperCase(), false, true, false, false, false, false);
                        } else {
                            if (activity.buyNowMode && TextUtils.isEmpty(activity.categoryId) && activity.isLoading)
                                activity.showSnackBarWithTrackError(activity.mToolbar, activity.getString(R.string.please_select_size_to_buy), Snackbar.LENGTH_LONG, activity.getScreenName(), false, true, "PDP");
                            else if (!activity.buyNowMode && TextUtils.isEmpty(activity.categoryId) && activity.isLoading)
                                activity.showSnackBarWithTrackError(activity.mToolbar, activity.getString(R.string.please_select_size_to_add), Snackbar.LENGTH_LONG, activity.getScreenName(), false, true, "PDP");
                        }
                    }
                }
                colorTouched = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Marks bundle item 2 as chosen and asks the server for the bundle total. The request's base
     * item is the current product. Item 2 is always added as an associated item, then items 0, 1
     * and 3 if their view is visible and they are selected. The payable list follows the same
     * order: product, 2, 0, 1, 3. This needs at least three bundle entries, and four when item
     * four's view is visible.
     */
    private void updateBundleTotal() {
        // Item 2's label is made visible first, so item 2 always takes part in the discount check
        // below.
        bundleItemThreeLabel.setVisibility(View.VISIBLE);
        addToBundleButton2.setVisibility(View.GONE);

        // the discount label shows when any visible bundle item carries a bundling discount
        if ((bundleItemOneTitle.getVisibility() == View.VISIBLE && bundleProducts.get(0).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(0).getBundlingDiscount()) != 0)
                || (bundleItemTwoLabel.getVisibility() == View.VISIBLE && bundleProducts.get(1).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(1).getBundlingDiscount()) != 0)
                || (bundleItemThreeLabel.getVisibility() == View.VISIBLE && bundleProducts.get(2).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(2).getBundlingDiscount()) != 0)
                || (bundleItemFourTitle.getVisibility() == View.VISIBLE && bundleProducts.get(3).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(3).getBundlingDiscount()) != 0)) {
            bundleDiscountLabel.setVisibility(View.VISIBLE);
        } else {
            bundleDiscountLabel.setVisibility(View.GONE);
        }

        bundleProducts.get(2).setSelected(true);
        discountedItem2 = true;

        activity.addToBagButton.setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.addToCartPdpText() : getString(R.string.add_to_bag_new));
        activity.addToBagButton.setContentDescription(activity.addToBagButton.getText());

        RequestBundleAmount requestBundleAmount2 = new RequestBundleAmount();
        ArrayList<TotalPayableItems> payableItems2 = new ArrayList<>();

        RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
        baseItem.setQuantity("1");
        baseItem.setProductCode(productDetail.getProductListingId());
        baseItem.setUssID(productDetail.getWinningUssID());
        requestBundleAmount2.setBaseItem(baseItem);
        ArrayList<RequestBundleAmount.BaseItem> associatedItems2 = new ArrayList<>();


        TotalPayableItems payableItem = new TotalPayableItems();
        // Uses the first image of the first gallery, so at least one gallery with one image is
        // assumed.
        payableItem.setImageUrl(productDetail.getGalleryImagesList().get(0).getGalleryImages().get(0).getValue());
        payableItem.setPrice(bundlePrice);
        payableItem.setProductName(productDetail.getProductName());
        payableItems2.add(payableItem);

        baseItem = new RequestBundleAmount.BaseItem();
        baseItem.setQuantity("1");
        baseItem.setProductCode(bundleProducts.get(2).getProductListingId());
        baseItem.setUssID(bundleProducts.get(2).getWinningUssID());
        associatedItems2.add(baseItem);


        payableItem = new TotalPayableItems();
        payableItem.setImageUrl(bundleProducts.get(2).getImageURL());

        // Winning seller price is preferred over MRP. If both are null, this item has no price
        // set.
        if (bundleProducts.get(2).getWinningSellerPrice() != null)
            payableItem.setPrice(bundleProducts.get(2).getWinningSellerPrice().getFormattedValueNoDecimal());
        else if (bundleProducts.get(2).getMrpPrice() != null) {
            payableItem.setPrice(bundleProducts.get(2).getMrpPrice().getFormattedValueNoDecimal());
        }
        payableItem.setProductName(bundleProducts.get(2).getProductName());
        payableItems2.add(payableItem);

        if (bundleItemOneTitle.getVisibility() == View.VISIBLE && bundleProducts.get(0).getSelected()) {
            baseItem = new RequestBundleAmount.BaseItem();
            baseItem.setQuantity("1");
            baseItem.setProductCode(bundleProducts.get(0).getProductListingId());
            baseItem.setUssID(bundleProducts.get(0).getWinningUssID());
            associatedItems2.add(baseItem);


            payableItem = new TotalPayableItems();

            payableItem.setImageUrl(bundleProducts.get(0).getImageURL());

            if (bundleProducts.get(0).getWinningSellerPrice() != null)
                payableItem.setPrice(bundleProducts.get(0).getWinningSellerPrice().getFormattedValueNoDecimal());
            else if (bundleProducts.get(0).getMrpPrice() != null) {
                payableItem.setPrice(bundleProducts.get(0).getMrpPrice().getFormattedValueNoDecimal());
            }
            payableItem.setProductName(bundleProducts.get(0).getProductName());
            payableItems2.add(payableItem);
        }

        if (bundleItemTwoLabel.getVisibility() == View.VISIBLE && bundleProducts.get(1).getSelected()) {
            baseItem = new RequestBundleAmount.BaseItem();
            baseItem.setQuantity("1");
            baseItem.setProductCode(bundleProducts.get(1).getProductListingId());
            baseItem.setUssID(bundleProducts.get(1).getWinningUssID());
            associatedItems2.add(baseItem);

            payableItem = new TotalPayableItems();

            payableItem.setImageUrl(bundleProducts.get(1).getImageURL());

            if (bundleProducts.get(1).getWinningSellerPrice() != null)
                payableItem.setPrice(bundleProducts.get(1).getWinningSellerPrice().getFormattedValueNoDecimal());
            else if (bundleProducts.get(1).getMrpPrice() != null) {
                payableItem.setPrice(bundleProducts.get(1).getMrpPrice().getFormattedValueNoDecimal());
            }
            payableItem.setProductName(bundleProducts.get(1).getProductName());
            payableItems2.add(payableItem);
        }

        if (bundleItemFourTitle.getVisibility() == View.VISIBLE && bundleProducts.get(3).getSelected()) {
            baseItem = new RequestBundleAmount.BaseItem();
            baseItem.setQuantity("1");
            baseItem.setProductCode(bundleProducts.get(3).getProductListingId());
            baseItem.setUssID(bundleProducts.get(3).getWinningUssID());
            associatedItems2.add(baseItem);


            payableItem = new TotalPayableItems();

            payableItem.setImageUrl(bundleProducts.get(3).getImageURL());

            if (bundleProducts.get(3).getWinningSellerPrice() != null)
                payableItem.setPrice(bundleProducts.get(3).getWinningSellerPrice().getFormattedValueNoDecimal());
            else if (bundleProducts.get(3).getMrpPrice() != null) {
                payableItem.setPrice(bundleProducts.get(3).getMrpPrice().getFormattedValueNoDecimal());
            }
            payableItem.setProductName(bundleProducts.get(3).getProductName());
            payableItems2.add(payableItem);
        }

        requestBundleAmount2.setAssociatedItems(associatedItems2);
        // The discount label's visibility is passed on as whether an offer applies.
        fetchTotalPayableAmount2(requestBundleAmount2, payableItems2, bundleDiscountLabel.getVisibility() == View.VISIBLE);
    }

    /**
     * The receiver is registered before the exchange screen starts, so a broadcast sent with the
     * "appliance-exchange-details" action while that screen is open is received.
     */
    private void openApplianceExchange(View view) {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(applianceExchangeReceiver);
        LocalBroadcastManager.getInstance(activity).registerReceiver(applianceExchangeReceiver,
                new IntentFilter("appliance-exchange-details"));
        Intent applianceExchangeIntent = new Intent(activity, ApplianceExchangeActivity.class);
        startActivity(applianceExchangeIntent);
    }

    /**
     * A non-null flixEan takes precedence over A+ content. A+ content is sent only when it has
     * product content. The product name is always sent.
     */
    private void setupAPlusContent(String flixEan) {
        aPlusLayout.setVisibility(View.VISIBLE);
        aPlusLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(activity, ProductAPlusContentActivity.class);

                if (flixEan != null) {
                    intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS_FLIX_EAN", flixEan);
                } else if (productDetail.getAPlusContent() != null && !GeneralUtils.isNullOrEmpty(productDetail.getAPlusContent().getProductContent())) {
                    intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS_APLUS_CONTENT", productDetail.getAPlusContent());
                }
                intent.putExtra("INTENT_PARAM_PRODUCT_NAME", productDetail.getProductName());
                startActivity(intent);
                ProductDetailEventsTrack eventsTrack = ((ProductDetailActivity) context).eventsTrack;
                if (eventsTrack != null)
                    eventsTrack.setProductDetails(true);
            }
        });
    }

    private void onBundleRefreshClick(View view) {
        openPartnerChat();
    }

    /**
     * A logged-in customer with no cached addresses gets a fetch. Cached addresses are shown
     * directly. Without a login, the list is set to null and the selection is shown with null.
     */
    private void loadAddressesIfLoggedIn() {
        //check for user logged in
        if (GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
            if (GeneralUtils.isNullOrEmpty(this.addressList)) {
                activity.showProgressHUD(true);
                fetchAddresses();
            } else
                activity.showPincodeSheet(1, this.addressList, this);
        } else {
            this.addressList = null;
            activity.showPincodeSheet(1, this.addressList, this);
        }
    }

    private void onBundleRetryClick(View view) {
        openPartnerChat();
    }

    /**
     * Type codes: 1 is no cost EMI, 2 standard EMI, 3 exchange, 4 COD. Any other value is ignored,
     * as is a missing events tracker.
     */
    private void trackOfferType(int type) {
        ProductDetailEventsTrack eventsTrack = ((ProductDetailActivity) context).eventsTrack;
        if (eventsTrack != null) {
            if (type == 1)//no cost
                eventsTrack.setNoCostEmi(true);
            else if (type == 2)//standard
                eventsTrack.setStandardEmi(true);
            else if (type == 3)//exchange
                eventsTrack.setExchangeAvailable(true);
            else if (type == 4)//cod
                eventsTrack.setCodAvailable(true);
        }
    }

    /**
     * Case-sensitive substring checks, tried in order. The first match wins, so text containing
     * both "No Cost" and "Standard" counts as no cost.
     */
    private void trackOfferView(TextView textView) {
        if (textView.getText().toString().contains("No Cost"))//no cost
            trackOfferType(1);
        else if (textView.getText().toString().contains("Standard"))//standard
            trackOfferType(2);
        else if (textView.getText().toString().contains("Exchange"))//exchange
            trackOfferType(3);
        else if (textView.getText().toString().contains("COD"))//cod
            trackOfferType(4);
    }

    /**
     * These argument keys are the contract with whoever reads the arguments.
     */
    public static ProductDetailFragment2 newInstance(ProductDetail productDetail, String pinCode, boolean loadProductInPdp) {
        ProductDetailFragment2 productDetailFragment = new ProductDetailFragment2();

        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_PRODUCT_DETAILS", productDetail);
        bundle.putString("PIN_CODE", pinCode);
        bundle.putBoolean("loadWithinPDP", loadProductInPdp);
        productDetailFragment.setArguments(bundle);

        return productDetailFragment;
    }

    private void fetchTotalPayableAmount2(RequestBundleAmount requestBundleAmount, ArrayList<TotalPayableItems> payableItems, boolean offerApplied) {
        activity.showProgressHUD(false);
        // The request runs on the IO scheduler and its result is delivered on the main thread.
        HttpService.getInstance().fetchTotalPayableAmount(requestBundleAmount, "widget").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TotalBundlingObserver(this, payableItems, offerApplied));
    }

    private void fetchAddresses() {

        Observable<AddressDetailsList> addressDetailsListObservable = HttpService.getInstance().getAllAddresses();
        addressDetailsListObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddressDetailsList>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AddressDetailsList addressDetailsList) {
                        if (null != activity && !activity.isFinishing()) {
                            activity.hideProgressHUD();
                            if (null != addressDetailsList && !GeneralUtils.isNullOrEmpty(addressDetailsList.getAddresses())) {
                                addressList = addressDetailsList.getAddresses();
                            }
                            activity.showPincodeSheet(1, addressList, ProductDetailFragment2.this);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != activity && !activity.isFinishing()) {
                            activity.hideProgressHUD();
                            activity.handleRetrofitError(e, activity.getScreenName(), "PDP");
                            activity.showPincodeSheet(1, null, ProductDetailFragment2.this);
                        }
                    }

                    @Override
                    public void onComplete() {
                        activity.hideProgressHUD();
                    }
                });
    }

    /**
     * Takes the text after the first '?' as a query, HTML-decodes it and splits it on '&'. Fields
     * are read by position: 0 is ignored, 1 is the pin, 2 the option code, 3 the buying option and
     * 4 the offer type. Each '$' in the pin and offer type becomes a space. At least five fields,
     * each with an '=', are needed. Example: "x?a=0&pin=A$B&code=C1&opt=D&type=E$F" gives pin "A
     * B", option code "C1", buying option "D" and offer type "E F".
     */
    private void handleOfferCallout(OfferCalloutList offerCalloutList) {
        String query = offerCalloutList.getPromotionDisplayText().split("\\?")[1];
        String mQuery2 = String.valueOf(HtmlCompat.fromHtml(query, HtmlCompat.FROM_HTML_MODE_LEGACY));
        String[] mQuery3 = mQuery2.split("&");
        String pin = mQuery3[1].split("=")[1].replace("$", " ");
        String optionCode = mQuery3[2] != null ? mQuery3[2].split("=")[1] : "";
        String buyingOption = mQuery3[3] != null ? mQuery3[3].split("=")[1] : "";
        String offerType = mQuery3[4] != null ? mQuery3[4].split("=")[1].replace("$", " ") : "";
        // Uses the saved pin code, with "110001" when none is saved.
        com.brasalio.tatacliq.analytics.AnalyticsTracker.trackProductBundleOfferClick(activity, activity.getScreenName(), "PDP", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"), activity.product != null && !activity.product.isAllOOStock());
        activity.loadElectronicsProduct(optionCode, pin, buyingOption, offerType, "discount", false);
    }

    /**
     * Returns mediaLayout.
     */
    public View getOfferRowLayout() {
        return mediaLayout;
    }

    public TextView getEmiTextView() {
        return emiInfoText;
    }

    /**
     * Returns priceLayout.
     */
    public View getEmiLayout() {
        return priceLayout;
    }

    /**
     * A stored exchange selection is shown only when it has a non-empty brand name and total
     * amount. Otherwise the general exchange title and description are shown instead.
     */
    public void refreshApplianceExchange() {
        Gson gson = new Gson();
        String json = AppPreferences.getInstance(this.getContext()).getString("APPLIANCE_EXCHANGE_ITEM_SELECTED", "");
        RecentApplianceExchangeItemDetails exchangeItemDetails = gson.fromJson(json, RecentApplianceExchangeItemDetails.class);
        if (activity != null && exchangeItemDetails != null && !exchangeItemDetails.getBrandName().equals("") && !exchangeItemDetails.getTotalExchangeAmount().equals("")) {
            applyApplianceExchangeDetails(exchangeItemDetails);
            // shouldVisible drives both the product's exchange flag and which icon is shown.
            if (exchangeItemDetails.getShouldVisible()) {
                productDetail.setApplianceExchangeAvailable(true);
                applianceExchangeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pdp_accepted_appliance_exchange));
            } else {
                productDetail.setApplianceExchangeAvailable(false);
                applianceExchangeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pdp_eligible_appliance_exchange));
            }
        } else {
            ApplianceExchange applianceExchange = gson.fromJson(AppPreferences.getInstance(getActivity()).getString("APPLIANCE_EXCHANGE_API", ""), ApplianceExchange.class);
            exchangeCashbackText2.setText(applianceExchange.getExchangeTitle());
            exchangeCashbackText.setText(applianceExchange.getExchangedescription());
            boldPromptText();
            GeneralUtils.setHtmlText(this.applianceExchangeInfo, getResources().getString(R.string.appliance_exchange_info_new));
            this.applianceExchangeInfo.setVisibility(View.VISIBLE);
            emiIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_rectangle_serviceable));
        }
    }

    /**
     * Returns reviewSummaryLayout.
     */
    public LinearLayout getStandardEmiLayout() {
        return reviewSummaryLayout;
    }

    public TextView getBundleTitleView() {
        return bundleTitleView;
    }
    private TextView deliveryDetailsText;

    /**
     * Returns the delivery charge text view, the same view that getPriceView returns.
     */
    public TextView getPriceText() {
        return deliveryChargeText;
    }

    public View getPriceView() {
        return deliveryChargeText;
    }

    /**
     * Returns the bundle container layout.
     */
    public LinearLayout getExchangeDetailsLayout() {
        return bundleContainerFour;
    }

    /**
     * If args is null, the previous static productDetail and pinCode2 stay in use. autoCheck is
     * set either way.
     */
    public void loadProduct(Bundle args) {

        if (args != null) {
            productDetail = (ProductDetail) args.getSerializable("BUNDLE_PRODUCT_DETAILS");
            // Yields null when the bundle lacks the key.
            pinCode2 = brandSectionCode = args.getString("PIN_CODE");
            imeiVerified = args.getBoolean("updateView");
            loadWithinPdp = args.getBoolean("loadWithinPDP");
        }
        autoCheck = true;
        bindPriceAndEmi(productDetail);
        loadOfferCallouts(productDetail);
        // Action buttons stay disabled from this point.
        activity.setButtonsEnabled(false);

        if (activity.getPinCodeData() != null && activity.getPinCodeData().getListOfDataList() != null) {
            // Only the first entry of the list is read, so the list must hold at least one
            // element.
            if (((PinCodeResponseListProduct) activity.getPinCodeData().getListOfDataList().get(0)).getValue().getPincodeListResponse() != null) {
                for (PinCodeResponse responses : ((PinCodeResponseListProduct) activity.getPinCodeData().getListOfDataList().get(0)).getValue().getPincodeListResponse()) {
                    // There is no break, so if several entries share the winning USSID, the last
                    // one is kept.
                    if (responses.getUssid().equals(productDetail.getWinningUssID())) {
                        responses.setExchangeServiceable(activity.getPinCodeData().isPickupAvailableForExchange());
                        pinCodeResponse = responses;
                        pinCodeResponse.setCheckPinCodeErrorString(activity.getPinCodeData().getFormattedError());
                    }
                }
                // If no entry matches, pinCodeResponse keeps whatever it held before this call and
                // that value is passed on.
                showOtherSellers(pinCodeResponse, true);
            } else {
                showOtherSellers(null, false);
            }
        } else {
            showOtherSellers(null, false);
        }

    }

    /**
     * Returns the EMI icon view.
     */
    public ImageView getProductImage() {
        return emiIcon;
    }

    public void fetchExchangeDetails(final String cartGUID, final String upgradeModelID, Double lat, Double lng) {
        // The HUD shown here is hidden in onNext, onError and onComplete, so every outcome clears
        // it.
        activity.showProgressHUD(true);

        HttpService.getInstance().getExchangeDetails(cartGUID, upgradeModelID, lat, lng)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VerifyIMEI>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final VerifyIMEI verifyIMEI) {
                        // This placeholder never reaches verifyImei, because find turns true only
                        // together with a reassignment.
                        VerifyIMEI verifyIMEI1 = new VerifyIMEI();
                        activity.hideProgressHUD();
                        // Both strings are lowercased and stripped of spaces, so "SM G991B"
                        // becomes "smg991b". Index 0 is then matched as the brand and index 1 as
                        // the model.
                        String[] phoneModels = getBrandAndModel(Build.PRODUCT.toLowerCase().replace(" ", "").trim(), Build.MODEL.toLowerCase().replace(" ", "").trim());
                        boolean find = false;
                        boolean manualOpened = false;
                        if (verifyIMEI.getMakeModelDetails() != null) {
                            for (MakeModelDetails makeModelDetails : verifyIMEI.getMakeModelDetails()) {
                                // A model matches on either its exchange name or its effective
                                // name. The break leaves only the model loop, so a later brand
                                // entry can still replace verifyIMEI1.
                                if (makeModelDetails.getExchangeBrandName().equalsIgnoreCase(phoneModels[0])) {
                                    for (VerifyIMEI verifyIMEI2 : makeModelDetails.getExchangeModelList()) {
                                        if (verifyIMEI2.getExchangeModelName().equalsIgnoreCase(phoneModels[1]) || verifyIMEI2.getEffectiveModelName().equalsIgnoreCase(phoneModels[1])) {
                                            find = true;
                                            verifyIMEI2.setAuto(true);
                                            verifyIMEI2.setTULBump(verifyIMEI.getTULBump());
                                            verifyIMEI2.setPickupCharge(verifyIMEI.getPickUpCharge());
                                            verifyIMEI1 = verifyIMEI2;
                                            break;
                                        } else if (!manualOpened && verifyIMEI2.getExchangeAmountDortavel().getValue() > productDetail.getWinningSellerPrice().getValue()) {
                                            activity.displayToastWithTrackError("Kindly select exchange phone details manually", Toast.LENGTH_LONG, activity.getScreenName(), false, false, "PDP");
                                            Intent intentAvailExchange22 = new Intent(activity, AvailExchangeActivity.class);
                                            intentAvailExchange22.putExtra("flagAuto", true);
                                            intentAvailExchange22.putExtra("direct", false);
                                            intentAvailExchange22.putExtra("pincode", pinCode2);
                                            intentAvailExchange22.putExtra("imei", "yes");
                                            intentAvailExchange22.putExtra("product_detail", activity.product);
                                            intentAvailExchange22.putExtra("maxExchangeAmount", productDetail.getMaxExchangeAmount().getDoubleValue());
                                            if (activity.getPinCodeData().getPickupCharge() != null) {
                                                intentAvailExchange22.putExtra("pickUpCharge", activity.getPinCodeData().getPickupCharge().getDoubleValue());
                                            } else {
                                                intentAvailExchange22.putExtra("pickUpCharge", 0);
                                            }
                                            intentAvailExchange22.putExtra("auto", false);
                                            appContext.startActivity(intentAvailExchange22);
                                            manualOpened = true;
                                        }
                                    }
                                }
                            }
                            if (find && !manualOpened) {
                                verifyImei(verifyIMEI1, cartGUID, upgradeModelID);
                            } else if (!manualOpened) {
                                // When no pin code has been saved, the literal default is sent to
                                // analytics.
                                AnalyticsTracker.trackAllowAccess(activity, "PDP", "PDP", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), productDetail != null && !productDetail.isAllOOStock(), Build.BRAND + " | " + Build.MODEL);
                                activity.displayToastWithTrackError("Kindly select exchange phone details manually", Toast.LENGTH_LONG, activity.getScreenName(), false, false, "PDP");

                                Intent intentAvailExchange2 = new Intent(activity, AvailExchangeActivity.class);
                                intentAvailExchange2.putExtra("flagAuto", false);
                                intentAvailExchange2.putExtra("direct", false);
                                intentAvailExchange2.putExtra("pincode", pinCode2);
                                intentAvailExchange2.putExtra("product_detail", activity.product);
                                intentAvailExchange2.putExtra("maxExchangeAmount", productDetail.getMaxExchangeAmount().getDoubleValue());
                                if (activity.getPinCodeData().getPickupCharge() != null) {
                                    intentAvailExchange2.putExtra("pickUpCharge", activity.getPinCodeData().getPickupCharge().getDoubleValue());
                                } else {
                                    intentAvailExchange2.putExtra("pickUpCharge", 0);
                                }
                                intentAvailExchange2.putExtra("auto", false);
                                appContext.startActivity(intentAvailExchange2);
                            }
                        } else {
                            // A null make and model list only shows a toast and opens no screen.
                            Toast.makeText(appContext, "No make and Models found", Toast.LENGTH_SHORT).show();
                        }

                    }

                    // Errors only clear the progress HUD and show nothing to the user.
                    @Override
                    public void onError(Throwable e) {
                        activity.hideProgressHUD();
                    }

                    @Override
                    public void onComplete() {
                        activity.hideProgressHUD();

                    }
                });

    }

    /**
     * Returns the address row layout.
     */
    public LinearLayout getPickupLayout() {
        return addressRowLayout;
    }

    @Override
    public void onAddressSelected(Address address) {
        // The HUD is shown and the chosen address's postal code is saved before the delivery
        // refresh is requested.
        activity.showProgressHUD(true);
        activity.savePinCode(address.getPostalCode());
        updateDeliveryAndPinCode(false, false, false, true, true, false);

    }


    public android.widget.LinearLayout getBottomLayout() {
        return bottomLayout;
    }

    /**
     * Returns the EMI details text view.
     */
    public TextView getExchangeValueText() {
        return emiDetailsText;
    }
    private TextView rating1;

    private LinearLayout tipsLayout1, ratingLayout1, ratingLayout3;


    /**
     * Fills the bundle slots from products and wires every tap handler. products must be non-null,
     * and every item needs a non-null rating count. The loop fills views only for indexes 0 to 3.
     * The image, name and label listeners for all four slots are attached whatever the list size,
     * and they call get(n) without a bounds check. A slot's views must therefore stay unreachable
     * when the list has n or fewer items. Calling this again resets labels and buttons, then
     * re-reads cart state.
     */
    public void showBundleProducts(final ArrayList<BundleProducts> products) {

                // Start from a clean state, with every "added" label hidden and every add button
                // shown. The loop then turns back on the slots that are in the cart or
                // preselected. Without this reset, labels from an earlier call would stay visible.
                bundleItemOneTitle.setVisibility(View.GONE);
                bundleItemTwoLabel.setVisibility(View.GONE);
                bundleItemThreeLabel.setVisibility(View.GONE);
                bundleItemFourTitle.setVisibility(View.GONE);
                addToBundleButton0.setVisibility(View.VISIBLE);
                addToBundleButton1.setVisibility(View.VISIBLE);
                addToBundleButton2.setVisibility(View.VISIBLE);
                addToBundleButton3.setVisibility(View.VISIBLE);
                bundleProducts = products;
                // With three or more products, the extra row starts collapsed behind expandButton.
                // With one or two nothing is collapsed, and expandButton keeps the visibility it
                // already had.
                if(products.size()>2){

                    expandButton.setVisibility(View.VISIBLE);
                    collapseButton.setVisibility(View.GONE);
                    amountDivider.setVisibility(View.VISIBLE);
                    bundleRowFour.setVisibility(View.GONE);
                    fourthItemLayout.setVisibility(View.GONE);
                }
                // A single product has nothing to separate, so the divider is hidden.
                if(products.size()==1){
                    colorDivider.setVisibility(View.GONE);
                }
                // Expanding shows bundleRowFour only for exactly three products and
                // fourthItemLayout only for exactly four. With four products, bundleRowFour stays
                // hidden, and any other size shows neither row.
                expandButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collapseButton.setVisibility(View.VISIBLE);
                        expandButton.setVisibility(View.GONE);
                        amountDivider.setVisibility(View.VISIBLE);
                        if(products.size()==3){

                            bundleRowFour.setVisibility(View.VISIBLE);
                        }
                        if(products.size()==4){

                            fourthItemLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Collapsing hides both extra rows whatever the size. It also hides amountDivider,
                // which both expanding and the initial setup for three or more products show.
                collapseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collapseButton.setVisibility(View.GONE);
                        expandButton.setVisibility(View.VISIBLE);
                        amountDivider.setVisibility(View.GONE);

                        bundleRowFour.setVisibility(View.GONE);
                        fourthItemLayout.setVisibility(View.GONE);
                    }
                });

                // Tapping a slot's image or name opens a new product screen for that bundle item,
                // but only when the item is clickable. The images map to slots as bundleImageThree
                // for slot 0, closeIcon for slot 1, closeImage for slot 2 and arrowImage for slot
                // 3.
                bundleImageThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bundleProducts.get(0).isClickable()) {
                            Intent intent = new Intent(productDetailActivity, ProductDetailActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", bundleProducts.get(0).getProductListingId());
                            productDetailActivity.startActivity(intent);
                        }
                    }
                });
                closeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bundleProducts.get(1).isClickable()) {
                            Intent intent = new Intent(productDetailActivity, ProductDetailActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", bundleProducts.get(1).getProductListingId());
                            productDetailActivity.startActivity(intent);
                        }
                    }
                });
                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bundleProducts.get(2).isClickable()) {
                            Intent intent = new Intent(productDetailActivity, ProductDetailActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", bundleProducts.get(2).getProductListingId());
                            productDetailActivity.startActivity(intent);
                        }
                    }
                });
                arrowImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bundleProducts.get(3).isClickable()) {
                            Intent intent = new Intent(productDetailActivity, ProductDetailActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", bundleProducts.get(3).getProductListingId());
                            productDetailActivity.startActivity(intent);
                        }
                    }
                });
                productName0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bundleProducts.get(0).isClickable()) {
                            Intent intent = new Intent(productDetailActivity, ProductDetailActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", bundleProducts.get(0).getProductListingId());
                            productDetailActivity.startActivity(intent);
                        }
                    }
                });
                productName1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bundleProducts.get(1).isClickable()) {
                            Intent intent = new Intent(productDetailActivity, ProductDetailActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", bundleProducts.get(1).getProductListingId());
                            productDetailActivity.startActivity(intent);
                        }
                    }
                });
                productName2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bundleProducts.get(2).isClickable()) {
                            Intent intent = new Intent(productDetailActivity, ProductDetailActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", bundleProducts.get(2).getProductListingId());
                            productDetailActivity.startActivity(intent);
                        }
                    }
                });
                productName3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bundleProducts.get(3).isClickable()) {
                            Intent intent = new Intent(productDetailActivity, ProductDetailActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", bundleProducts.get(3).getProductListingId());
                            productDetailActivity.startActivity(intent);
                        }
                    }
                });
                // Each index is handled by its own block below. mrpPrice and winningPrice are
                // overwritten slot by slot, so each block must read them only after assigning
                // them.
                for (int i = 0; i < bundleProducts.size() ; i++) {
                    if (i == 0) {

                        // Reset before scanning so that a slot which has left the cart since the
                        // last call is not still treated as bundled.
                        hasLoaded = false;
                        // Without cart data or productDetail the scan is skipped and the slot
                        // counts as not in the cart. A match needs a cart line whose USS ID equals
                        // the main product's winning USS ID, ignoring case. That line's bundled
                        // items must also include this slot's winning USS ID, compared
                        // case-sensitively.
                        if (productDetailActivity.cartCount != null && productDetail!= null && productDetailActivity.cartCount.getProducts() != null && productDetailActivity.cartCount.getProducts().size() > 0) {
                            for (CartProduct product : productDetailActivity.cartCount.getProducts()) {
                                // getUssid() must be non-null for every cart product. A null
                                // main-product USS ID never matches, because
                                // equalsIgnoreCase(null) is false. Every bundled item must also
                                // carry a USS ID, since equals is called on it.
                                if (product.getUssid().equalsIgnoreCase(productDetail.getWinningUssID()) && product.getBundledItem() != null) {
                                    for (CartProduct.BundledItem bundledItem : product.getBundledItem()) {
                                        String otherUssId = bundledItem.getUssID();
                                        if (otherUssId.equals(bundleProducts.get(0).getWinningUssID())) {
                                            hasLoaded = true;
                                            // Leaves only the bundled-item loop. The outer scan
                                            // over cart products goes on, but nothing sets the
                                            // flag back to false.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // An in-cart slot is shown as selected, with its label disabled and no add
                        // button. Its remove handler also does nothing while the in-cart flag is
                        // true, so it cannot be removed or re-added here.
                        if (hasLoaded) {
                            // bundlingDiscount is a string, and Double.parseDouble throws on
                            // non-numeric text, so the value must be numeric or null. Both "0" and
                            // "0.00" count as no discount.
                            if(bundleProducts.get(0).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(0).getBundlingDiscount())!=0){
                                anyBundleDiscount=true;
                                discountedItem0=true;
                            }
                            bundleProducts.get(0).setSelected(true);
                            bundleItemOneTitle.setVisibility(View.VISIBLE);
                            bundleItemOneTitle.setEnabled(false);
                            discountedItem0=false;
                            addToBundleButton0.setVisibility(View.GONE);

                        } else {
                            // A slot that is not in the cart is preselected only when it has a
                            // nonzero discount and defaultSelected is explicitly true. A null
                            // defaultSelected counts as false.
                            if (bundleProducts.get(0).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(0).getBundlingDiscount())!=0
                                    && (bundleProducts.get(0).getDefaultSelected()!=null && bundleProducts.get(0).getDefaultSelected())) {
                                bundleItemOneTitle.setVisibility(View.VISIBLE);
                                addToBundleButton0.setVisibility(View.GONE);
                                discountedItem0=true;
                                selectBundleItemOne();
                            } else {
                                // Otherwise the slot is offered with the add button and marked
                                // unselected. That keeps it out of the total-payable requests
                                // built by the remove handlers.
                                bundleProducts.get(0).setSelected(false);
                                bundleItemOneTitle.setEnabled(true);
                                bundleItemOneTitle.setVisibility(View.GONE);
                                addToBundleButton0.setVisibility(View.VISIBLE);
                                discountedItem0=false;

                            }
                        }
                        // A single product has no second row, so that row is hidden.
                        if(products.size()==1){
                            bundleRowTwo.setVisibility(View.GONE);
                        }
                        // Read per slot before use, since the same fields serve every slot.
                        mrpPrice = bundleProducts.get(i).getMrpPrice();
                        winningPrice = bundleProducts.get(i).getWinningSellerPrice();
                        productName0.setText(bundleProducts.get(i).getProductName());

                        // This only switches the rating views on. For a count of "0" the layout
                        // keeps whatever visibility it already had. The count is compared as a
                        // string, so "00" would still show the rating.
                        if (!bundleProducts.get(i).getRatingCount().equalsIgnoreCase("0")) {
                            imeiLayout.setVisibility(View.VISIBLE);


                                // English symbols force "." as the decimal mark, so
                                // Float.parseFloat can read the formatted text back in any device
                                // locale. A comma locale would produce "4,4" and land in the
                                // catch. Example: "4.36" formats to "4.4" and shows "4.4", while
                                // "4" shows "4.0". A null or non-numeric rating shows "0".
                                DecimalFormat decimalFormatter = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                                try {
                                    rating0.setText("" + Float.parseFloat(decimalFormatter.format(Float.parseFloat(bundleProducts.get(i).getAverageRating()))));
                                } catch (Exception e) {
                                    rating0.setText("0");
                                }
                            ratingCount0.setText("(" + bundleProducts.get(i).getRatingCount() + ")");
                        }

                        // The price shows the winning seller price and falls back to MRP. With
                        // neither, the text from the layout or from an earlier call is left as it
                        // was.
                        if (bundleProducts.get(i).getWinningSellerPrice() != null) {
                            price0.setText(winningPrice.getFormattedValueNoDecimal());
                        } else if (bundleProducts.get(i).getMrpPrice() != null) {
                            price0.setText(mrpPrice.getFormattedValueNoDecimal());
                        }

                        // The struck-through MRP and the discount appear only when both prices
                        // exist and their double values differ. The percentage stays hidden when
                        // getDiscount() is 0, even if the prices differ. Example: a discount of 20
                        // shows "(20%)".
                        if (mrpPrice != null && winningPrice != null && !mrpPrice.getDoubleValue().equals(winningPrice.getDoubleValue())) {
                            if (bundleProducts.get(i).getDiscount() != 0) {
                                discount0.setVisibility(View.VISIBLE);
                                discount0.setText("(" + bundleProducts.get(i).getDiscount() + "%)");
                            } else {
                                discount0.setVisibility(View.GONE);
                            }

                            mrpPrice0.setText(mrpPrice.getFormattedValueNoDecimal());
                            mrpPrice0.setPaintFlags(mrpText2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            mrpPrice0.setVisibility(View.VISIBLE);

                        } else {
                            mrpPrice0.setVisibility(View.GONE);
                            discount0.setVisibility(View.GONE);
                        }
                        // The loaded bitmap goes to bundleImageThree, which is the slot 0 image.
                        GlideImageLoader.loadBitmapWithoutAnimation(productDetailActivity,
                                bundleProducts.get(i).getImageURL(), false, new
                                        com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                                bundleImageThree.setImageBitmap(bitmap);
                                            }
                                            @Override
                                            public void onLoadCleared(Drawable drawable) {
                                            }

                                        });
                        // With a terms URL, the tip gets a "know more" suffix, or the default
                        // "Click here to know more" when there is no tip text. Without a URL, the
                        // row appears only when the tip text is non-empty. Tip text goes through
                        // Html.fromHtml, so markup in it is rendered.
                        if(bundleProducts.get(0).getTncPageUrl()!=null) {
                            if(bundleProducts.get(0).getBuyingTips()!=null &&!bundleProducts.get(0).getBuyingTips().isEmpty()) {
                                tipsText0.setText(Html.fromHtml(bundleProducts.get(0).getBuyingTips()+" <font color=#DA1C5C> know more</font>"));
                            }else{
                                tipsText0.setText(Html.fromHtml("Click here to <font color=#DA1C5C> know more</font>"));

                            }
                            bundleRowOne.setVisibility(View.VISIBLE);
                        }
                        else if(bundleProducts.get(0).getBuyingTips()!=null && !bundleProducts.get(0).getBuyingTips().isEmpty()){
                            bundleRowOne.setVisibility(View.VISIBLE);
                            tipsText0.setText(Html.fromHtml(bundleProducts.get(0).getBuyingTips()));
                        }
                        // A tap opens the terms page only when the item has a URL; otherwise it
                        // does nothing. products is the list captured from this call and matches
                        // bundleProducts until a later call replaces that field.
                        tipsText0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(products.get(0).getTncPageUrl()!=null ) {
                                    GeneralUtils.showNotificationSimple(productDetailActivity,
                                            products.get(0).getTncPageUrl(),
                                            "",
                                            "product details: offers",
                                            true,
                                            "",
                                            "",
                                            "");
                                }
                            }
                        });
                        // Shows the combo line only for a nonzero bundling discount, and it needs
                        // productDetail for the main product's name. Example: discount "500" with
                        // main product "Phone X" reads "Save additional ₹500 when you buy below
                        // item with Phone X", with the first part in bold green.
                        if(productDetail!=null && bundleProducts.get(i).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(i).getBundlingDiscount())!=0) {
                            comboOffersHeader.setText("Combo Offers");
                            comboOfferText0.setText(Html.fromHtml("<b><font color = '#338715'> Save additional" + " " + "\u20B9" + bundleProducts.get(i).getBundlingDiscount() + "</font color></b> when you buy below item with " + productDetail.getProductName()));
                            comboOfferText0.setVisibility(View.VISIBLE);
                        } else comboOfferText0.setVisibility(View.GONE);
                    }
                    // Slot 1 follows the same steps as slot 0, using inCart1 and its own views.
                    // Its image goes to closeIcon.
                    if (i == 1) {

                        inCart1=false;
                        if (productDetailActivity.cartCount != null && productDetail!=null && productDetailActivity.cartCount.getProducts() != null && productDetailActivity.cartCount.getProducts().size() > 0) {
                            for (CartProduct product : productDetailActivity.cartCount.getProducts()) {
                                if (product.getUssid().equalsIgnoreCase(productDetail.getWinningUssID()) && product.getBundledItem() != null) {
                                    for (CartProduct.BundledItem bundledItem : product.getBundledItem()) {
                                        String otherUssId = bundledItem.getUssID();
                                        if (otherUssId.equals(bundleProducts.get(1).getWinningUssID())) {
                                            inCart1 = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (inCart1) {
                            if(bundleProducts.get(1).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(1).getBundlingDiscount())!=0){
                                anyBundleDiscount=true;
                                discountedItem1=true;
                            }
                            bundleProducts.get(1).setSelected(true);
                            bundleItemTwoLabel.setEnabled(false);
                            bundleItemTwoLabel.setVisibility(View.VISIBLE);
                            discountedItem1=false;
                            addToBundleButton1.setVisibility(View.GONE);
                        } else {
                            if (bundleProducts.get(1).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(1).getBundlingDiscount())!=0
                                    && (bundleProducts.get(1).getDefaultSelected()!=null && bundleProducts.get(1).getDefaultSelected())) {
                                bundleItemTwoLabel.setVisibility(View.VISIBLE);
                                addToBundleButton1.setVisibility(View.GONE);
                                discountedItem1=true;
                                selectBundleItemTwo();
                            } else {
                                bundleProducts.get(1).setSelected(false);
                                bundleItemTwoLabel.setEnabled(true);
                                bundleItemTwoLabel.setVisibility(View.GONE);
                                addToBundleButton1.setVisibility(View.VISIBLE);
                                discountedItem1=false;

                            }
                        }

                        productName1.setText(bundleProducts.get(i).getProductName());

                        if (!bundleProducts.get(i).getRatingCount().equalsIgnoreCase("0")) {
                            ratingLayout1.setVisibility(View.VISIBLE);


                                DecimalFormat decimalFormatter = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                                try {
                                    rating1.setText("" + Float.parseFloat(decimalFormatter.format(Float.parseFloat(bundleProducts.get(i).getAverageRating()))));
                                } catch (Exception e) {
                                    rating1.setText("0");
                                }
                            ratingCount1.setText("(" + bundleProducts.get(i).getRatingCount() + ")");
                        }

                        mrpPrice = bundleProducts.get(i).getMrpPrice();
                        winningPrice = bundleProducts.get(i).getWinningSellerPrice();

                        if (bundleProducts.get(i).getWinningSellerPrice() != null) {
                            price1.setText(winningPrice.getFormattedValueNoDecimal());
                        } else if (bundleProducts.get(i).getMrpPrice() != null) {
                            price1.setText(mrpPrice.getFormattedValueNoDecimal());
                        }

                        if (mrpPrice != null && winningPrice != null && !mrpPrice.getDoubleValue().equals(winningPrice.getDoubleValue())) {
                            if (bundleProducts.get(i).getDiscount() != 0) {
                                discount1.setVisibility(View.VISIBLE);
                                discount1.setText("(" + bundleProducts.get(i).getDiscount() + "%)");
                            } else {
                                discount1.setVisibility(View.GONE);
                            }

                            mrpPrice1.setText(mrpPrice.getFormattedValueNoDecimal());
                            mrpPrice1.setPaintFlags(mrpText2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            mrpPrice1.setVisibility(View.VISIBLE);

                        } else {
                            mrpPrice1.setVisibility(View.GONE);
                            discount1.setVisibility(View.GONE);
                        }
                        GlideImageLoader.loadBitmapWithoutAnimation(productDetailActivity,
                                bundleProducts.get(i).getImageURL(), false, new
                                        com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                                closeIcon.setImageBitmap(bitmap);
                                            }
                                            @Override
                                            public void onLoadCleared(Drawable drawable) {
                                            }

                                        });
                        if(bundleProducts.get(1).getTncPageUrl()!=null) {
                            if(bundleProducts.get(1).getBuyingTips()!=null &&!bundleProducts.get(1).getBuyingTips().isEmpty()) {
                                tipsText1.setText(Html.fromHtml(bundleProducts.get(1).getBuyingTips()+" <font color=#DA1C5C> know more</font>"));
                            }else{
                                tipsText1.setText(Html.fromHtml("Click here to <font color=#DA1C5C> know more</font>"));
                                tipsLayout1.setVisibility(View.VISIBLE);
                            }
                        }
                        else if(bundleProducts.get(1).getBuyingTips()!=null && !bundleProducts.get(1).getBuyingTips().isEmpty()){
                            tipsText1.setText(Html.fromHtml(bundleProducts.get(1).getBuyingTips()));
                            tipsLayout1.setVisibility(View.VISIBLE);
                        }
                        tipsText1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(products.get(1).getTncPageUrl()!=null ) {
                                    GeneralUtils.showNotificationSimple(productDetailActivity,
                                            products.get(1).getTncPageUrl(),
                                            "",
                                            "product details: offers",
                                            true,
                                            "",
                                            "",
                                            "");
                                }
                            }
                        });
                        if(productDetail!=null && bundleProducts.get(i).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(i).getBundlingDiscount())!=0) {
                            comboOffersHeader.setText("Combo Offers");
                            bundleTextEight.setText(Html.fromHtml("<b><font color = '#338715'> Save additional" + " " + "\u20B9" + bundleProducts.get(i).getBundlingDiscount() + "</font color></b> when you buy below item with " + productDetail.getProductName()));
                            bundleTextEight.setVisibility(View.VISIBLE);
                        } else bundleTextEight.setVisibility(View.GONE);
                    }
                    // Slot 2 follows the same steps, using inCart2. Its image goes to closeImage.
                    if (i == 2) {
                        inCart2=false;
                        if (productDetailActivity.cartCount != null && productDetail!=null && productDetailActivity.cartCount.getProducts() != null && productDetailActivity.cartCount.getProducts().size() > 0) {
                            for (CartProduct product : productDetailActivity.cartCount.getProducts()) {
                                if (product.getUssid().equalsIgnoreCase(productDetail.getWinningUssID()) && product.getBundledItem() != null) {
                                    for (CartProduct.BundledItem bundledItem : product.getBundledItem()) {
                                        String otherUssId = bundledItem.getUssID();
                                        if (otherUssId.equals(bundleProducts.get(2).getWinningUssID())) {
                                            inCart2 = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (inCart2) {
                            if(bundleProducts.get(2).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(2).getBundlingDiscount())!=0){
                                anyBundleDiscount=true;
                                discountedItem2=true;
                            }
                            bundleProducts.get(2).setSelected(true);
                            bundleItemThreeLabel.setEnabled(false);
                            discountedItem2=false;
                            bundleItemThreeLabel.setVisibility(View.VISIBLE);
                            addToBundleButton2.setVisibility(View.GONE);
                        } else {
                            if (bundleProducts.get(2).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(2).getBundlingDiscount())!=0
                                    && (bundleProducts.get(2).getDefaultSelected()!=null && bundleProducts.get(2).getDefaultSelected())) {
                                bundleItemThreeLabel.setVisibility(View.VISIBLE);
                                addToBundleButton2.setVisibility(View.GONE);
                                discountedItem2=true;

                                updateBundleTotal();
                            } else {
                                bundleProducts.get(2).setSelected(false);
                                bundleItemThreeLabel.setEnabled(true);
                                bundleItemThreeLabel.setVisibility(View.GONE);
                                addToBundleButton2.setVisibility(View.VISIBLE);
                                discountedItem2=false;

                            }
                        }
                        productName2.setText(bundleProducts.get(i).getProductName());

                        if (!bundleProducts.get(i).getRatingCount().equalsIgnoreCase("0")) {
                            bundleRowThree.setVisibility(View.VISIBLE);


                                DecimalFormat decimalFormatter = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                                try {
                                    rating2.setText("" + Float.parseFloat(decimalFormatter.format(Float.parseFloat(bundleProducts.get(i).getAverageRating()))));
                                } catch (Exception e) {
                                    rating2.setText("0");
                                }
                            ratingCount2.setText("(" + bundleProducts.get(i).getRatingCount() + ")");
                        }

                        mrpPrice = bundleProducts.get(i).getMrpPrice();
                        winningPrice = bundleProducts.get(i).getWinningSellerPrice();

                        if (bundleProducts.get(i).getWinningSellerPrice() != null) {
                            price2.setText(winningPrice.getFormattedValueNoDecimal());
                        } else if (bundleProducts.get(i).getMrpPrice() != null) {
                            price2.setText(mrpPrice.getFormattedValueNoDecimal());
                        }

                        if (mrpPrice != null && winningPrice != null && !mrpPrice.getDoubleValue().equals(winningPrice.getDoubleValue())) {
                            if (bundleProducts.get(i).getDiscount() != 0) {
                                discount2.setVisibility(View.VISIBLE);
                                discount2.setText("(" + bundleProducts.get(i).getDiscount() + "%)");
                            } else {
                                discount2.setVisibility(View.GONE);
                            }

                            mrpPrice2.setText(mrpPrice.getFormattedValueNoDecimal());
                            mrpPrice2.setPaintFlags(mrpText2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            mrpPrice2.setVisibility(View.VISIBLE);

                        } else {
                            mrpPrice2.setVisibility(View.GONE);
                            discount2.setVisibility(View.GONE);
                        }

                        GlideImageLoader.loadBitmapWithoutAnimation(productDetailActivity,
                                bundleProducts.get(i).getImageURL(), false, new
                                        com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                                closeImage.setImageBitmap(bitmap);
                                            }
                                            @Override
                                            public void onLoadCleared(Drawable drawable) {
                                            }

                                        });
                        if(bundleProducts.get(2).getTncPageUrl()!=null) {
                            if(bundleProducts.get(2).getBuyingTips()!=null &&!bundleProducts.get(2).getBuyingTips().isEmpty()) {
                                tipsText2.setText(Html.fromHtml(bundleProducts.get(2).getBuyingTips()+" <font color=#DA1C5C> know more</font>"));
                            }else{
                                tipsText2.setText(Html.fromHtml("Click here to <font color=#DA1C5C> know more</font>"));
                                bundleRowSeven.setVisibility(View.VISIBLE);
                            }
                        }
                        else if(bundleProducts.get(2).getBuyingTips()!=null && !bundleProducts.get(2).getBuyingTips().isEmpty()){
                            tipsText2.setText(Html.fromHtml(bundleProducts.get(2).getBuyingTips()));
                            bundleRowSeven.setVisibility(View.VISIBLE);
                        }
                        tipsText2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(products.get(2).getTncPageUrl()!=null ) {
                                    GeneralUtils.showNotificationSimple(productDetailActivity,
                                            products.get(2).getTncPageUrl(),
                                            "",
                                            "product details: offers",
                                            true,
                                            "",
                                            "",
                                            "");
                                }
                            }
                        });
                        if(productDetail!=null && bundleProducts.get(i).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(i).getBundlingDiscount())!=0) {
                            comboOffersHeader.setText("Combo Offers");
                            comboOfferText2.setText(Html.fromHtml("<b><font color = '#338715'> Save additional" + " " + "\u20B9" + bundleProducts.get(i).getBundlingDiscount() + "</font color></b> when you buy below item with " + productDetail.getProductName()));
                            comboOfferText2.setVisibility(View.VISIBLE);
                        } else comboOfferText2.setVisibility(View.GONE);
                    }
                    // Slot 3 follows the same steps, using inCart3. Its image goes to arrowImage.
                    if (i == 3) {

                        inCart3=false;
                        if (productDetailActivity.cartCount != null && productDetail!=null && productDetailActivity.cartCount.getProducts() != null && productDetailActivity.cartCount.getProducts().size() > 0) {
                            for (CartProduct product : productDetailActivity.cartCount.getProducts()) {
                                if (product.getUssid().equalsIgnoreCase(productDetail.getWinningUssID()) && product.getBundledItem() != null) {
                                    for (CartProduct.BundledItem bundledItem : product.getBundledItem()) {
                                        String otherUssId = bundledItem.getUssID();
                                        if (otherUssId.equals(bundleProducts.get(3).getWinningUssID())) {
                                            inCart3 = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                            if (inCart3) {
                                if(bundleProducts.get(3).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(3).getBundlingDiscount())!=0){
                                    anyBundleDiscount=true;
                                    discountedItem3=true;
                                }
                                bundleProducts.get(3).setSelected(true);
                                bundleItemFourTitle.setEnabled(false);
                                bundleItemFourTitle.setVisibility(View.VISIBLE);
                                discountedItem3=false;
                                addToBundleButton3.setVisibility(View.GONE);
                            } else {
                                if (bundleProducts.get(3).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(3).getBundlingDiscount())!=0
                                        && (bundleProducts.get(3).getDefaultSelected()!=null && bundleProducts.get(3).getDefaultSelected())) {
                                    bundleItemFourTitle.setVisibility(View.VISIBLE);
                                    addToBundleButton3.setVisibility(View.GONE);
                                    discountedItem3=true;
                                    selectBundleItemFour();
                                } else {
                                    bundleProducts.get(3).setSelected(false);
                                    bundleItemFourTitle.setEnabled(true);
                                    bundleItemFourTitle.setVisibility(View.GONE);
                                    addToBundleButton3.setVisibility(View.VISIBLE);
                                    discountedItem3=false;

                                }
                            }
                        productName3.setText(bundleProducts.get(i).getProductName());

                        if (!bundleProducts.get(i).getRatingCount().equalsIgnoreCase("0")) {
                            ratingLayout3.setVisibility(View.VISIBLE);

                            DecimalFormat decimalFormatter = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                            try{
                                rating3.setText("" + Float.parseFloat(decimalFormatter.format(Float.parseFloat(bundleProducts.get(i).getAverageRating()))));
                            }catch (Exception e){
                                rating3.setText("0");
                            }
                            ratingCount3.setText("(" + bundleProducts.get(i).getRatingCount() + ")");
                        }

                        mrpPrice = bundleProducts.get(i).getMrpPrice();
                        winningPrice = bundleProducts.get(i).getWinningSellerPrice();

                        if (bundleProducts.get(i).getWinningSellerPrice() != null) {
                            price3.setText(winningPrice.getFormattedValueNoDecimal());
                        } else if (bundleProducts.get(i).getMrpPrice() != null) {
                            price3.setText(mrpPrice.getFormattedValueNoDecimal());
                        }

                        if (mrpPrice != null && winningPrice != null && !mrpPrice.getDoubleValue().equals(winningPrice.getDoubleValue())) {
                            if (bundleProducts.get(i).getDiscount() != 0) {
                                discount3.setVisibility(View.VISIBLE);
                                discount3.setText("(" + bundleProducts.get(i).getDiscount() + "%)");
                            } else {
                                discount3.setVisibility(View.GONE);
                            }

                            mrpPrice3.setText(mrpPrice.getFormattedValueNoDecimal());
                            mrpPrice3.setPaintFlags(mrpText2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            mrpPrice3.setVisibility(View.VISIBLE);

                        } else {
                            mrpPrice3.setVisibility(View.GONE);
                            discount3.setVisibility(View.GONE);
                        }

                        GlideImageLoader.loadBitmapWithoutAnimation(productDetailActivity,
                                bundleProducts.get(i).getImageURL(), false, new
                                        com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                                arrowImage.setImageBitmap(bitmap);
                                            }
                                            @Override
                                            public void onLoadCleared(Drawable drawable) {
                                            }

                                        });
                        if(bundleProducts.get(3).getTncPageUrl()!=null) {
                            if(bundleProducts.get(3).getBuyingTips()!=null &&!bundleProducts.get(3).getBuyingTips().isEmpty()) {
                                tipsText3.setText(Html.fromHtml(bundleProducts.get(3).getBuyingTips()+" <font color=#DA1C5C> know more</font>"));
                            }else{
                                tipsText3.setText(Html.fromHtml("Click here to <font color=#DA1C5C> know more</font>"));

                            }
                            tipsLayout3.setVisibility(View.VISIBLE);
                        }
                        else if(bundleProducts.get(3).getBuyingTips()!=null && !bundleProducts.get(3).getBuyingTips().isEmpty()){
                            tipsText3.setText(Html.fromHtml(bundleProducts.get(3).getBuyingTips()));
                            tipsLayout3.setVisibility(View.VISIBLE);
                        }
                        tipsText3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(products.get(3).getTncPageUrl()!=null ) {
                                    GeneralUtils.showNotificationSimple(productDetailActivity,
                                            products.get(3).getTncPageUrl(),
                                            "",
                                            "product details: offers",
                                            true,
                                            "",
                                            "",
                                            "");
                                }
                            }
                        });

                    if(productDetail!=null && bundleProducts.get(i).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(i).getBundlingDiscount())!=0) {
                        comboOffersHeader.setText("Combo Offers");
                        bundleTextNine.setText(Html.fromHtml("<b><font color = '#338715'> Save additional" + " " + "\u20B9" + bundleProducts.get(i).getBundlingDiscount() + "</font color></b> when you buy below item with " + productDetail.getProductName()));
                        bundleTextNine.setVisibility(View.VISIBLE);
                    } else bundleTextNine.setVisibility(View.GONE);
                    }

                }
        // Applied after the loop so it wins over any "Combo Offers" text a slot has set.
        if(!TextUtils.isEmpty(comboHeaderOverride)){
            comboOffersHeader.setText(comboHeaderOverride);
        }

        // The check below sets the same label unconditionally, so the final visibility comes from
        // the discountedItem flags.
        if(anyBundleDiscount){
            bundleDiscountLabel.setVisibility(View.VISIBLE);}
        else   bundleDiscountLabel.setVisibility(View.GONE);

        if (discountedItem0 || discountedItem1 || discountedItem2 || discountedItem3){
            bundleDiscountLabel.setVisibility(View.VISIBLE);}
        else   bundleDiscountLabel.setVisibility(View.GONE);

        // Without the main product there is no base item to price. bundlePrice and the select and
        // remove handlers below are then not set up, and handlers from an earlier call stay
        // attached.
        if(productDetail == null) return;
        ProductPrice winnersPrice = productDetail.getWinningSellerPrice();
        ProductPrice mrpPrice2 = productDetail.getMrpPrice();

        // Same price preference as the slots: winning seller price first, then MRP.
        if(winnersPrice!=null){
            bundlePrice = winnersPrice.getFormattedValueNoDecimal();
        }else if(mrpPrice2!=null){
            bundlePrice = mrpPrice2.getFormattedValueNoDecimal();

        }


                // Removes slot 0, skipped entirely while the slot is bundled in the cart.
                // Otherwise it unselects the slot and recomputes the discount label. It then
                // requests a new total for the main product plus the remaining selected slots.
                bundleItemOneTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!hasLoaded) {
                            bundleItemOneTitle.setVisibility(View.GONE);
                            addToBundleButton0.setVisibility(View.VISIBLE);
                            bundleProducts.get(0).setSelected(false);
                            discountedItem0=false;
                            // Runs after slot 0's label is hidden, so slot 0 no longer counts.
                            // Each get(n) sits behind its own label's visibility test, so slots
                            // with hidden labels are never read. The label shows if any
                            // still-visible slot has a nonzero bundling discount.
                            if((bundleItemOneTitle.getVisibility() == View.VISIBLE && (bundleProducts.get(0).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(0).getBundlingDiscount())!=0))
                                    ||(bundleItemTwoLabel.getVisibility() == View.VISIBLE && (bundleProducts.get(1).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(1).getBundlingDiscount())!=0))
                                    ||(bundleItemThreeLabel.getVisibility() == View.VISIBLE && (bundleProducts.get(2).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(2).getBundlingDiscount())!=0))
                                    ||(bundleItemFourTitle.getVisibility() == View.VISIBLE && (bundleProducts.get(3).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(3).getBundlingDiscount())!=0))
                            )
                            {
                                bundleDiscountLabel.setVisibility(View.VISIBLE);
                            }
                            else bundleDiscountLabel.setVisibility(View.GONE);

                            // The display list holds the main product first, then the selected
                            // slots in index order, which matches the order of associatedItems.
                            ArrayList<TotalPayableItems> associatedItemImageList = new ArrayList<>();
                            TotalPayableItems baseItemDetail = new TotalPayableItems();
                            // productDetail needs at least one gallery list with at least one
                            // image; an empty list throws here.
                            baseItemDetail.setImageUrl(productDetail.getGalleryImagesList().get(0).getGalleryImages().get(0).getValue());
                            baseItemDetail.setPrice(bundlePrice);
                            baseItemDetail.setProductName(productDetail.getProductName());
                            associatedItemImageList.add(baseItemDetail);


                            RequestBundleAmount requestBundleAmount = new RequestBundleAmount();
                            RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
                            // Every item is requested with quantity "1", passed as a string.
                            baseItem.setQuantity("1");
                            baseItem.setProductCode(productDetail.getProductListingId());
                            baseItem.setUssID(productDetail.getWinningUssID());
                            requestBundleAmount.setBaseItem(baseItem);

                            ArrayList<RequestBundleAmount.BaseItem> associatedItems = new ArrayList<>();

                            // Both conditions are required. A slot whose label is visible but
                            // whose item is not marked selected is left out of the request and the
                            // display list.
                            if (bundleItemTwoLabel.getVisibility() == View.VISIBLE && bundleProducts.get(1).getSelected()) {
                                RequestBundleAmount.BaseItem associatedItem = new RequestBundleAmount.BaseItem();
                                associatedItem.setQuantity("1");
                                associatedItem.setProductCode(bundleProducts.get(1).getProductListingId());
                                associatedItem.setUssID(bundleProducts.get(1).getWinningUssID());
                                associatedItems.add(associatedItem);
                                TotalPayableItems associatedItemsDetail = new TotalPayableItems();
                                associatedItemsDetail.setImageUrl(bundleProducts.get(1).getImageURL());
                                if (bundleProducts.get(1).getWinningSellerPrice() != null) {
                                    associatedItemsDetail.setPrice(bundleProducts.get(1).getWinningSellerPrice().getFormattedValueNoDecimal());
                                } else if (bundleProducts.get(1).getMrpPrice() != null) {
                                    associatedItemsDetail.setPrice(bundleProducts.get(1).getMrpPrice().getFormattedValueNoDecimal());
                                }
                                associatedItemsDetail.setProductName(bundleProducts.get(1).getProductName());
                                associatedItemImageList.add(associatedItemsDetail);

                            }
                            if (bundleItemThreeLabel.getVisibility() == View.VISIBLE && bundleProducts.get(2).getSelected()) {
                                RequestBundleAmount.BaseItem associatedItem = new RequestBundleAmount.BaseItem();
                                associatedItem.setQuantity("1");
                                associatedItem.setProductCode(bundleProducts.get(2).getProductListingId());
                                associatedItem.setUssID(bundleProducts.get(2).getWinningUssID());
                                associatedItems.add(associatedItem);
                                TotalPayableItems associatedItemsDetail = new TotalPayableItems();
                                associatedItemsDetail.setImageUrl(bundleProducts.get(2).getImageURL());
                                if (bundleProducts.get(2).getWinningSellerPrice() != null) {
                                    associatedItemsDetail.setPrice(bundleProducts.get(2).getWinningSellerPrice().getFormattedValueNoDecimal());
                                } else if (bundleProducts.get(2).getMrpPrice() != null) {
                                    associatedItemsDetail.setPrice(bundleProducts.get(2).getMrpPrice().getFormattedValueNoDecimal());
                                }
                                associatedItemsDetail.setProductName(bundleProducts.get(2).getProductName());
                                associatedItemImageList.add(associatedItemsDetail);

                            }
                            if (bundleItemFourTitle.getVisibility() == View.VISIBLE && bundleProducts.get(3).getSelected()) {
                                RequestBundleAmount.BaseItem associatedItem = new RequestBundleAmount.BaseItem();
                                associatedItem.setQuantity("1");
                                associatedItem.setProductCode(bundleProducts.get(3).getProductListingId());
                                associatedItem.setUssID(bundleProducts.get(3).getWinningUssID());
                                associatedItems.add(associatedItem);
                                TotalPayableItems associatedItemsDetail = new TotalPayableItems();
                                associatedItemsDetail.setImageUrl(bundleProducts.get(3).getImageURL());
                                if (bundleProducts.get(3).getWinningSellerPrice() != null) {
                                    associatedItemsDetail.setPrice(bundleProducts.get(3).getWinningSellerPrice().getFormattedValueNoDecimal());
                                } else if (bundleProducts.get(3).getMrpPrice() != null) {
                                    associatedItemsDetail.setPrice(bundleProducts.get(3).getMrpPrice().getFormattedValueNoDecimal());
                                }
                                associatedItemsDetail.setProductName(bundleProducts.get(3).getProductName());
                                associatedItemImageList.add(associatedItemsDetail);
                            }
                            requestBundleAmount.setAssociatedItems(associatedItems);
                            // The flag passed on is exactly the label visibility just computed
                            // above.
                            boolean hasBundledItemDiscount = false;
                            if(bundleDiscountLabel.getVisibility()==View.VISIBLE){
                                hasBundledItemDiscount=true;
                            }


                            // The request and the display list are sent together, so their orders
                            // must stay in step.
                            fetchTotalPayableAmount2(requestBundleAmount, associatedItemImageList, hasBundledItemDiscount);

                        }
                    }
                });

                // Adding slot 0 goes through selectBundleItemOne, the same call used when slot 0
                // is preselected.
                addToBundleButton0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectBundleItemOne();
                    }
                });
                // Removes slot 1, with the same steps as slot 0, guarded by inCart1. Slot 0 is
                // added before slots 2 and 3, so the lists keep index order without slot 1.
                bundleItemTwoLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    if (!inCart1){

                        bundleItemTwoLabel.setVisibility(View.GONE);
                        addToBundleButton1.setVisibility(View.VISIBLE);
                        discountedItem1=false;
                        bundleProducts.get(1).setSelected(false);
                        // Computed after slot 1's label is hidden, so slot 1 is excluded.
                        if((bundleItemOneTitle.getVisibility() == View.VISIBLE && (bundleProducts.get(0).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(0).getBundlingDiscount())!=0))
                                ||(bundleItemTwoLabel.getVisibility() == View.VISIBLE && (bundleProducts.get(1).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(1).getBundlingDiscount())!=0))
                                ||(bundleItemThreeLabel.getVisibility() == View.VISIBLE && (bundleProducts.get(2).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(2).getBundlingDiscount())!=0))
                                ||(bundleItemFourTitle.getVisibility() == View.VISIBLE && (bundleProducts.get(3).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(3).getBundlingDiscount())!=0))
                        )
                        {
                            bundleDiscountLabel.setVisibility(View.VISIBLE);
                        }
                        else bundleDiscountLabel.setVisibility(View.GONE);

                        RequestBundleAmount requestBundleAmount = new RequestBundleAmount();
                        RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
                        baseItem.setQuantity("1");
                        baseItem.setProductCode(productDetail.getProductListingId());
                        baseItem.setUssID(productDetail.getWinningUssID());
                        requestBundleAmount.setBaseItem(baseItem);

                        ArrayList<RequestBundleAmount.BaseItem> associatedItems = new ArrayList<>();
                        ArrayList<TotalPayableItems> associatedItemImageList = new ArrayList<>();
                        TotalPayableItems baseItemDetail = new TotalPayableItems();
                        baseItemDetail.setImageUrl(productDetail.getGalleryImagesList().get(0).getGalleryImages().get(0).getValue());
                        baseItemDetail.setPrice(bundlePrice);
                        baseItemDetail.setProductName(productDetail.getProductName());

                        associatedItemImageList.add(baseItemDetail);

                        if (bundleItemOneTitle.getVisibility() == View.VISIBLE && bundleProducts.get(0).getSelected()) {
                            RequestBundleAmount.BaseItem associatedItem = new RequestBundleAmount.BaseItem();
                            associatedItem.setQuantity("1");
                            associatedItem.setProductCode(bundleProducts.get(0).getProductListingId());
                            associatedItem.setUssID(bundleProducts.get(0).getWinningUssID());
                            associatedItems.add(associatedItem);
                            TotalPayableItems associatedItemsDetail = new TotalPayableItems();
                            associatedItemsDetail.setImageUrl(bundleProducts.get(0).getImageURL());
                            if (bundleProducts.get(0).getWinningSellerPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(0).getWinningSellerPrice().getFormattedValueNoDecimal());
                            } else if (bundleProducts.get(0).getMrpPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(0).getMrpPrice().getFormattedValueNoDecimal());
                            }
                            associatedItemsDetail.setProductName(bundleProducts.get(0).getProductName());
                            associatedItemImageList.add(associatedItemsDetail);
                        }
                        if (bundleItemThreeLabel.getVisibility() == View.VISIBLE && bundleProducts.get(2).getSelected()) {
                            RequestBundleAmount.BaseItem associatedItem = new RequestBundleAmount.BaseItem();
                            associatedItem.setQuantity("1");
                            associatedItem.setProductCode(bundleProducts.get(2).getProductListingId());
                            associatedItem.setUssID(bundleProducts.get(2).getWinningUssID());
                            associatedItems.add(associatedItem);
                            TotalPayableItems associatedItemsDetail = new TotalPayableItems();
                            associatedItemsDetail.setImageUrl(bundleProducts.get(2).getImageURL());
                            if (bundleProducts.get(2).getWinningSellerPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(2).getWinningSellerPrice().getFormattedValueNoDecimal());
                            } else if (bundleProducts.get(2).getMrpPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(2).getMrpPrice().getFormattedValueNoDecimal());
                            }
                            associatedItemsDetail.setProductName(bundleProducts.get(2).getProductName());
                            associatedItemImageList.add(associatedItemsDetail);

                        }
                        if (bundleItemFourTitle.getVisibility() == View.VISIBLE && bundleProducts.get(3).getSelected()) {
                            RequestBundleAmount.BaseItem associatedItem = new RequestBundleAmount.BaseItem();
                            associatedItem.setQuantity("1");
                            associatedItem.setProductCode(bundleProducts.get(3).getProductListingId());
                            associatedItem.setUssID(bundleProducts.get(3).getWinningUssID());
                            associatedItems.add(associatedItem);
                            TotalPayableItems associatedItemsDetail = new TotalPayableItems();
                            associatedItemsDetail.setImageUrl(bundleProducts.get(3).getImageURL());
                            if (bundleProducts.get(3).getWinningSellerPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(3).getWinningSellerPrice().getFormattedValueNoDecimal());
                            } else if (bundleProducts.get(3).getMrpPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(3).getMrpPrice().getFormattedValueNoDecimal());
                            }
                            associatedItemsDetail.setProductName(bundleProducts.get(3).getProductName());
                            associatedItemImageList.add(associatedItemsDetail);

                        }
                        requestBundleAmount.setAssociatedItems(associatedItems);

                        boolean hasBundledItemDiscount = false;
                        if(bundleDiscountLabel.getVisibility()==View.VISIBLE){
                            hasBundledItemDiscount=true;
                        }
                        fetchTotalPayableAmount2(requestBundleAmount, associatedItemImageList, hasBundledItemDiscount);

                    }
                    }
                });
                // Adding slot 1 goes through selectBundleItemTwo, the same call used when slot 1
                // is preselected.
                addToBundleButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectBundleItemTwo();
                    }
                });

                // Removes slot 2, guarded by inCart2. The rebuilt lists hold slots 0, 1 and 3 in
                // that order.
                bundleItemThreeLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    if (!inCart2){

                        bundleItemThreeLabel.setVisibility(View.GONE);
                        addToBundleButton2.setVisibility(View.VISIBLE);
                        bundleProducts.get(2).setSelected(false);
                        discountedItem2=false;
                        // Computed after slot 2's label is hidden, so slot 2 is excluded.
                        if((bundleItemOneTitle.getVisibility() == View.VISIBLE && (bundleProducts.get(0).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(0).getBundlingDiscount())!=0))
                                ||(bundleItemTwoLabel.getVisibility() == View.VISIBLE && (bundleProducts.get(1).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(1).getBundlingDiscount())!=0))
                                ||(bundleItemThreeLabel.getVisibility() == View.VISIBLE && (bundleProducts.get(2).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(2).getBundlingDiscount())!=0))
                                ||(bundleItemFourTitle.getVisibility() == View.VISIBLE && (bundleProducts.get(3).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(3).getBundlingDiscount())!=0))
                        )
                        {
                            bundleDiscountLabel.setVisibility(View.VISIBLE);
                        }
                        else bundleDiscountLabel.setVisibility(View.GONE);
                        RequestBundleAmount requestBundleAmount = new RequestBundleAmount();
                        RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
                        baseItem.setQuantity("1");
                        baseItem.setProductCode(productDetail.getProductListingId());
                        baseItem.setUssID(productDetail.getWinningUssID());
                        requestBundleAmount.setBaseItem(baseItem);

                        ArrayList<RequestBundleAmount.BaseItem> associatedItems = new ArrayList<>();
                        ArrayList<TotalPayableItems> associatedItemImageList = new ArrayList<>();
                        TotalPayableItems baseItemDetail = new TotalPayableItems();
                        baseItemDetail.setImageUrl(productDetail.getGalleryImagesList().get(0).getGalleryImages().get(0).getValue());
                        baseItemDetail.setPrice(bundlePrice);
                        baseItemDetail.setProductName(productDetail.getProductName());

                        associatedItemImageList.add(baseItemDetail);


                        if (bundleItemOneTitle.getVisibility() == View.VISIBLE && bundleProducts.get(0).getSelected()) {
                            RequestBundleAmount.BaseItem associatedItem = new RequestBundleAmount.BaseItem();
                            associatedItem.setQuantity("1");
                            associatedItem.setProductCode(bundleProducts.get(0).getProductListingId());
                            associatedItem.setUssID(bundleProducts.get(0).getWinningUssID());
                            associatedItems.add(associatedItem);
                            TotalPayableItems associatedItemsDetail = new TotalPayableItems();
                            associatedItemsDetail.setImageUrl(bundleProducts.get(0).getImageURL());
                            if (bundleProducts.get(0).getWinningSellerPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(0).getWinningSellerPrice().getFormattedValueNoDecimal());
                            } else if (bundleProducts.get(0).getMrpPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(0).getMrpPrice().getFormattedValueNoDecimal());
                            }
                            associatedItemsDetail.setProductName(bundleProducts.get(0).getProductName());
                            associatedItemImageList.add(associatedItemsDetail);
                        }
                        if (bundleItemTwoLabel.getVisibility() == View.VISIBLE && bundleProducts.get(1).getSelected()) {
                            RequestBundleAmount.BaseItem associatedItem = new RequestBundleAmount.BaseItem();
                            associatedItem.setQuantity("1");
                            associatedItem.setProductCode(bundleProducts.get(1).getProductListingId());
                            associatedItem.setUssID(bundleProducts.get(1).getWinningUssID());
                            associatedItems.add(associatedItem);
                            TotalPayableItems associatedItemsDetail = new TotalPayableItems();
                            associatedItemsDetail.setImageUrl(bundleProducts.get(1).getImageURL());
                            if (bundleProducts.get(1).getWinningSellerPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(1).getWinningSellerPrice().getFormattedValueNoDecimal());
                            } else if (bundleProducts.get(1).getMrpPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(1).getMrpPrice().getFormattedValueNoDecimal());
                            }
                            associatedItemsDetail.setProductName(bundleProducts.get(1).getProductName());
                            associatedItemImageList.add(associatedItemsDetail);

                        }
                        if (bundleItemFourTitle.getVisibility() == View.VISIBLE && bundleProducts.get(3).getSelected()) {
                            RequestBundleAmount.BaseItem associatedItem = new RequestBundleAmount.BaseItem();
                            associatedItem.setQuantity("1");
                            associatedItem.setProductCode(bundleProducts.get(3).getProductListingId());
                            associatedItem.setUssID(bundleProducts.get(3).getWinningUssID());
                            associatedItems.add(associatedItem);
                            TotalPayableItems associatedItemsDetail = new TotalPayableItems();
                            associatedItemsDetail.setImageUrl(bundleProducts.get(3).getImageURL());
                            if (bundleProducts.get(3).getWinningSellerPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(3).getWinningSellerPrice().getFormattedValueNoDecimal());
                            } else if (bundleProducts.get(3).getMrpPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(3).getMrpPrice().getFormattedValueNoDecimal());
                            }
                            associatedItemsDetail.setProductName(bundleProducts.get(3).getProductName());
                            associatedItemImageList.add(associatedItemsDetail);

                        }
                        requestBundleAmount.setAssociatedItems(associatedItems);

                        boolean hasBundledItemDiscount = false;
                        if(bundleDiscountLabel.getVisibility()==View.VISIBLE){
                        hasBundledItemDiscount=true;
                    }
                    fetchTotalPayableAmount2(requestBundleAmount, associatedItemImageList, hasBundledItemDiscount);
                    }
                    }
                });
                addToBundleButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateBundleTotal();
                    }
                });
                // Removes slot 3, guarded by inCart3. The rebuilt lists hold slots 0, 1 and 2 in
                // that order.
                bundleItemFourTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    if (!inCart3){

                        bundleItemFourTitle.setVisibility(View.GONE);
                        addToBundleButton3.setVisibility(View.VISIBLE);
                        bundleProducts.get(3).setSelected(false);
                        discountedItem3=false;
                        // Computed after slot 3's label is hidden, so slot 3 is excluded.
                        if((bundleItemOneTitle.getVisibility() == View.VISIBLE && (bundleProducts.get(0).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(0).getBundlingDiscount())!=0))
                                ||(bundleItemTwoLabel.getVisibility() == View.VISIBLE && (bundleProducts.get(1).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(1).getBundlingDiscount())!=0))
                                ||(bundleItemThreeLabel.getVisibility() == View.VISIBLE && (bundleProducts.get(2).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(2).getBundlingDiscount())!=0))
                                ||(bundleItemFourTitle.getVisibility() == View.VISIBLE && (bundleProducts.get(3).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(3).getBundlingDiscount())!=0))
                        )
                        {
                            bundleDiscountLabel.setVisibility(View.VISIBLE);
                        }
                        else bundleDiscountLabel.setVisibility(View.GONE);

                        RequestBundleAmount requestBundleAmount = new RequestBundleAmount();
                        RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
                        baseItem.setQuantity("1");
                        baseItem.setProductCode(productDetail.getProductListingId());
                        baseItem.setUssID(productDetail.getWinningUssID());
                        requestBundleAmount.setBaseItem(baseItem);

                        ArrayList<RequestBundleAmount.BaseItem> associatedItems = new ArrayList<>();
                        ArrayList<TotalPayableItems> associatedItemImageList = new ArrayList<>();
                        TotalPayableItems baseItemDetail = new TotalPayableItems();
                        baseItemDetail.setImageUrl(productDetail.getGalleryImagesList().get(0).getGalleryImages().get(0).getValue());
                        baseItemDetail.setPrice(bundlePrice);
                        baseItemDetail.setProductName(productDetail.getProductName());

                        associatedItemImageList.add(baseItemDetail);


                        if (bundleItemOneTitle.getVisibility() == View.VISIBLE && bundleProducts.get(0).getSelected()) {
                            RequestBundleAmount.BaseItem associatedItem = new RequestBundleAmount.BaseItem();
                            associatedItem.setQuantity("1");
                            associatedItem.setProductCode(bundleProducts.get(0).getProductListingId());
                            associatedItem.setUssID(bundleProducts.get(0).getWinningUssID());
                            associatedItems.add(associatedItem);
                            TotalPayableItems associatedItemsDetail = new TotalPayableItems();
                            associatedItemsDetail.setImageUrl(bundleProducts.get(0).getImageURL());
                            if (bundleProducts.get(0).getWinningSellerPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(0).getWinningSellerPrice().getFormattedValueNoDecimal());
                            } else if (bundleProducts.get(0).getMrpPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(0).getMrpPrice().getFormattedValueNoDecimal());
                            }
                            associatedItemsDetail.setProductName(bundleProducts.get(0).getProductName());
                            associatedItemImageList.add(associatedItemsDetail);
                        }
                        if (bundleItemTwoLabel.getVisibility() == View.VISIBLE && bundleProducts.get(1).getSelected()) {
                            RequestBundleAmount.BaseItem associatedItem = new RequestBundleAmount.BaseItem();
                            associatedItem.setQuantity("1");
                            associatedItem.setProductCode(bundleProducts.get(1).getProductListingId());
                            associatedItem.setUssID(bundleProducts.get(1).getWinningUssID());
                            associatedItems.add(associatedItem);
                            TotalPayableItems associatedItemsDetail = new TotalPayableItems();
                            associatedItemsDetail.setImageUrl(bundleProducts.get(1).getImageURL());
                            if (bundleProducts.get(1).getWinningSellerPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(1).getWinningSellerPrice().getFormattedValueNoDecimal());
                            } else if (bundleProducts.get(1).getMrpPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(1).getMrpPrice().getFormattedValueNoDecimal());
                            }
                            associatedItemsDetail.setProductName(bundleProducts.get(1).getProductName());
                            associatedItemImageList.add(associatedItemsDetail);
                        }
                        if (bundleItemThreeLabel.getVisibility() == View.VISIBLE && bundleProducts.get(2).getSelected()) {
                            RequestBundleAmount.BaseItem associatedItem = new RequestBundleAmount.BaseItem();
                            associatedItem.setQuantity("1");
                            associatedItem.setProductCode(bundleProducts.get(2).getProductListingId());
                            associatedItem.setUssID(bundleProducts.get(2).getWinningUssID());
                            associatedItems.add(associatedItem);
                            TotalPayableItems associatedItemsDetail = new TotalPayableItems();
                            associatedItemsDetail.setImageUrl(bundleProducts.get(2).getImageURL());
                            if (bundleProducts.get(2).getWinningSellerPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(2).getWinningSellerPrice().getFormattedValueNoDecimal());
                            } else if (bundleProducts.get(2).getMrpPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(2).getMrpPrice().getFormattedValueNoDecimal());
                            }
                            associatedItemsDetail.setProductName(bundleProducts.get(2).getProductName());
                            associatedItemImageList.add(associatedItemsDetail);

                        }

                        requestBundleAmount.setAssociatedItems(associatedItems);

                        boolean hasBundledItemDiscount = false;
                        if(bundleDiscountLabel.getVisibility()==View.VISIBLE){
                            hasBundledItemDiscount=true;
                        }
                        fetchTotalPayableAmount2(requestBundleAmount, associatedItemImageList, hasBundledItemDiscount);

                    }
                    }
                });

                // Adding slot 3 goes through selectBundleItemFour, the same call used when slot 3
                // is preselected.
                addToBundleButton3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectBundleItemFour();
                    }
                });

    }
    /**
     * Holds the device id read after READ_PHONE_STATE is granted. verifyImei sends it as the IMEI
     * number and forwards it as "imeiNo".
     */
    static String deviceImei = "";
    private boolean loadWithinPDP;

	//region PDP UI Updates

    /**
     * Checks connectivity, the variant selection and the login state, then adds the product
     * to or removes it from the wish list.
     */
    public void validateAndProceed() {
        // Before details have loaded there is nothing to act on, so the call returns without
        // feedback.
        if (productDetail == null) return;

        if (GeneralUtils.isNetworkConnected(productDetailActivity)) {
            // The variant and category checks apply only when the product has variant options, a
            // variant is picked, no load is running, and some variant is in stock. selectedIndex 0
            // counts as nothing picked. When any of these fails, control goes straight to the
            // login check.
            if (!GeneralUtils.isNullOrEmpty(productDetail.getVariantOptions()) && (productDetailActivity.selectedIndex > 0
                    && !productDetailActivity.isLoading)
                    && !productDetail.isAllOOStock()) {

                // HomeFurnishing without a categoryId marks sizeSpinner as an error and stops.
                // Other categories open the size guide only for a complete customer, so guests
                // fall through to the login snackbar instead.
                if ("HomeFurnishing".equalsIgnoreCase(productDetail.getRootCategory())) {
                    if (TextUtils.isEmpty(productDetailActivity.categoryId)) {
                        productDetailActivity.styleSpinner(true, sizeSpinner);
                        productDetailActivity.showSnackBarWithTrackError(productDetailActivity.mToolbar, productDetailActivity.getString(R.string.some_error_occurred), Snackbar.LENGTH_LONG, productDetailActivity.getScreenName(), true,true,"PDP");
                        return;
                    }
                }else {
                    if (TextUtils.isEmpty(productDetailActivity.categoryId)
                            && GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
                        productDetailActivity.showSizeGuide(true, false);
                        return;
                    }
                }
            }

            // Only a complete customer reaches the wish list. Everyone else gets a snackbar whose
            // action opens login.
            if (GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
                // Without a winning USS ID there is no offer to save, so the not-available message
                // is shown instead.
                if (productDetail.getWinningUssID() != null) {
                    // A deep-linked session removes the product from the wish list, and every
                    // other session adds it. The boolean given to logWishlistUpdate follows the
                    // same split: false for removal, true for addition.
                    if (productDetailActivity.isInWishList()) {
                        com.brasalio.tatacliq.analytics3.AnalyticsEvents.logWishlistUpdate(productDetail.getProductListingId(),
                                productDetail.getProductCategoryId(), productDetailActivity.category, false, AnalyticsKeys.pageTypePdp);
                        productDetailActivity.removeFromWishList(productDetail);
                    } else {
                        com.brasalio.tatacliq.analytics3.AnalyticsEvents.logWishlistUpdate(productDetail.getProductListingId(),
                                productDetail.getProductCategoryId(), productDetailActivity.category, true, AnalyticsKeys.pageTypePdp);
                        productDetailActivity.addToWishList(productDetail);
                    }
                } else {
                    productDetailActivity.showSnackBarWithTrackError(productDetailActivity.mToolbar,
                            productDetailActivity.getString(R.string.product_not_available), Snackbar.LENGTH_LONG, productDetailActivity.getScreenName(), false,true,"PDP");
                }
            } else {
                Snackbar.make(mainScroll, productDetailActivity.getString(R.string.login_heading),
                        Snackbar.LENGTH_LONG).setActionTextColor(
                        ContextCompat.getColor(productDetailActivity,
                                R.color.colorAccent)).setAction(
                        productDetailActivity.getString(R.string.login_caps),
                        this::openLogin).show();
            }
        } else {
            productDetailActivity.showSnackBarWithTrackError(productDetailActivity.mToolbar, productDetailActivity.getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG
                    , productDetailActivity.getScreenName(), true,true,"PDP");
        }
    }

    /** Before an add to bag that needs a size, sends the user to the size selection sheet. */
    public void showRedirectMessage() {
        productDetailActivity.showSizeGuide(true, false);
    }

    public void showSizeGuide() {
        if (productDetail == null) return;

        // The pin code falls back to the fixed default when none has been saved. Every analytics
        // call in this class uses the same default.
        AnalyticsTracker.trackSizeGuideClick(
                productDetailActivity,
                productDetailActivity.getScreenName(),
                "PDP",
                AppPreferences.getInstance(productDetailActivity).getString2("saved_pin_code", "110001"),
                false,
                productDetail.getProductCategoryName(),
                productDetail.getProductCategoryId(),
                productDetail.getProductListingId(),
                "Home Screen",
                "",
                "",
                "",
                String.valueOf(productDetailActivity.componentPosition)
        );
        String title;
        // Builds the sheet title, e.g. brand "Zed" and category "Shirts" give "Zed Shirts Size
        // Guide", and an empty brand gives "Shirts Size Guide". Any exception falls back to the
        // brand-only title or plain "Size Guide".
        try {
            if (!TextUtils.isEmpty(productDetail.getBrandName()))
                title = productDetail.getBrandName() + " " + productDetail.getProductCategoryName() + " Size Guide";
            else title = productDetail.getProductCategoryName() + " Size Guide";
        } catch (Exception e) {
            if (!TextUtils.isEmpty(productDetail.getBrandName()))
                title = productDetail.getBrandName() + " Size Guide";
            else
                title = "Size Guide";
        }

        // Only these two top level categories have a size guide served by the API
        if (!GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy())
                && ("MSH13".equals(productDetail.getCategoryHierarchy().get(0).getCategoryId())
                || "MSH16".equals(productDetail.getCategoryHierarchy().get(0).getCategoryId()))) {
            // The anonymous observer needs an effectively final copy of title.
            String finalTitle = title;
            // After the first successful fetch, later taps reuse the cached sizeGuide and make no
            // network call.
            if (sizeGuide == null) {
                HttpService.getInstance().getProductSizingDetails(productDetail.getProductListingId())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<SizeGuide>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(SizeGuide s) {
                                // The activity may have finished before the reply arrives, so it
                                // is checked before any UI work.
                                if (productDetailActivity == null || productDetailActivity.isFinishing())
                                    return;
                                try {
                                    // The reply is cached before the background check, so a reply
                                    // that arrives while the app is in the background is kept for
                                    // the next tap even though no sheet is shown now.
                                    sizeGuide = s;
                                    if (productDetailActivity == null || ((CliqApplication) productDetailActivity.getApplicationContext()).isAppInBackground()) {
                                        return;
                                    }
                                    // Any sheet already showing is dismissed first, so at most one
                                    // size guide sheet is open.
                                    if (sizeGuideSheet != null && sizeGuideSheet.isAdded())
                                        sizeGuideSheet.dismiss();
                                    sizeGuideSheet = SizeGuideFragment.newInstance(s, finalTitle, productDetail.getRootCategory());
                                    // The sheet is shown only when the fragment manager's N0()
                                    // check is false and the activity is not finishing. Otherwise
                                    // the guide stays cached and is not displayed.
                                    if (!productDetailActivity.getSupportFragmentManager().isStateSaved() && !productDetailActivity.isFinishing()) {
                                        FragmentTransaction ft = productDetailActivity.getSupportFragmentManager().beginTransaction();
                                        sizeGuideSheet.show(ft, sizeGuideSheet.getTag());
                                    }
                                } catch (Exception e) {
                                    GeneralUtils.logError(productDetailActivity, e);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (productDetailActivity == null || productDetailActivity.isFinishing())
                                    return;
                                productDetailActivity.hideProgressHUD();
                                productDetailActivity.handleRetrofitError(e,productDetailActivity.getScreenName(),"PDP");
                            }

                            @Override
                            public void onComplete() {
                                productDetailActivity.hideProgressHUD();
                            }
                        });
            } else {
                if (!productDetailActivity.getSupportFragmentManager().isStateSaved()) {
                    if (sizeGuideSheet != null && sizeGuideSheet.isAdded())
                        sizeGuideSheet.dismiss();
                    sizeGuideSheet = SizeGuideFragment.newInstance(sizeGuide, finalTitle, productDetail.getRootCategory());
                    if (!productDetailActivity.isFinishing()) {
                        FragmentTransaction ft = productDetailActivity.getSupportFragmentManager().beginTransaction();
                        sizeGuideSheet.show(ft, sizeGuideSheet.getTag());
                    }
                }
            }
        } else {
                // Categories without a size guide from the API use the activity's size chart with
                // the same title.
                productDetailActivity.openSizeGuide(title, false);
        }
    }

    //endregion

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @SuppressLint("MissingPermission")
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults, Context con) {
        // Request code 0 matches the READ_PHONE_STATE request sent from the sheet's ok button. A
        // cancelled request arrives with empty grantResults and is treated as a denial, which
        // shows the imei_failed sheet.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AnalyticsTracker.trackExchangeAllowAccess(productDetailActivity, "PDP", "PDP", AppPreferences.getInstance(
                    productDetailActivity).getString2("saved_pin_code", "110001"), productDetail != null && !productDetail.isAllOOStock(), "Allow");
            // getDeviceId is only read below Android Q. On Q and later deviceImei keeps
            // whatever it already held, starting as the empty string, and verifyImei still sends
            // that value as the IMEI number.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                deviceImei = ((TelephonyManager) con.getSystemService("phone")).getDeviceId();
            // The pickup charge defaults to 0.0 when there is no pin-code result or the result has
            // no charge. This path reads the static pinCodeResponseListOfData.
            Double pickupCharge = 0.0;
            if (pinCodeResponseListOfData != null && pinCodeResponseListOfData.getPickupCharge() != null) {
                pickupCharge = pinCodeResponseListOfData.getPickupCharge().getValue();
            }
            // Exchange details are fetched only when the product has a max exchange amount.
            // Otherwise a grant ends after the analytics call.
            if (productDetail.getMaxExchangeAmount() != null) {
                fetchExchangeDetails(productDetail.getProductListingId(), productDetail.getWinningUssID(), productDetail.getMaxExchangeAmount().getValue(), pickupCharge);
            }
        } else {
            AnalyticsTracker.trackExchangeAllowAccess(productDetailActivity, "PDP", "PDP", AppPreferences.getInstance(
                    productDetailActivity).getString2("saved_pin_code", "110001"), productDetail != null && !productDetail.isAllOOStock(), "Deny");
            showAvailExchangeSheet("imei_failed");
        }
    }

    /**
     * bottomSheetType is matched case-insensitively against "auto", "imei_failed" and "imei_used".
     * Any other value leaves the layout's default texts and shows both buttons.
     */
    public void showAvailExchangeSheet(String bottomSheetType) {
        BottomSheetDialog dialog = new BottomSheetDialog(productDetailActivity, R.style.MyTransparentBottomSheetDialogTheme);
        dialog.setContentView(R.layout.layout_common_bottom_sheet_bottom);
        TextView cancel = dialog.findViewById(R.id.cd_btn_cancel);
        TextView title = dialog.findViewById(R.id.cd_sheet_title);
        TextView message = dialog.findViewById(R.id.cd_sheet_message);
        ImageView icon = dialog.findViewById(R.id.cd_sheet_icon);
        TextView ok = dialog.findViewById(R.id.cd_btn_ok);
        if (bottomSheetType.equalsIgnoreCase("auto")) {
            icon.setImageDrawable(productDetailActivity.getDrawable(R.drawable.ic_bottom_sheet_rupee_icon));
            title.setText(productDetailActivity.getResources().getString(R.string.get_exchange_rates));
            message.setText(productDetailActivity.getResources().getString(R.string.enter_imei_auto_bottomsheet_text));
            ok.setText(productDetailActivity.getResources().getString(R.string.enable_access));
        }
        if (bottomSheetType.equalsIgnoreCase("imei_failed")) {
            icon.setImageDrawable(productDetailActivity.getDrawable(R.drawable.ic_info_verification_failed));
            title.setText(productDetailActivity.getResources().getString(R.string.imei_info_title));
            message.setText(productDetailActivity.getResources().getString(R.string.imei_info_text));
            ok.setText("Enter Manually");
            // Without a cancel button, manual entry is the only way forward from a failed IMEI
            // read.
            cancel.setVisibility(View.GONE);
        }
        if (bottomSheetType.equalsIgnoreCase("imei_used")) {
            icon.setImageDrawable(productDetailActivity.getDrawable(R.drawable.ic_info_verification_failed));
            title.setText(productDetailActivity.getResources().getString(R.string.imei_used_title));
            message.setText(productDetailActivity.getResources().getString(R.string.imei_used_info_text));
            ok.setText(productDetailActivity.getResources().getString(R.string.exchange_info));
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // For "auto" and "imei_used", ok asks for READ_PHONE_STATE. If the permission is
                // already granted, it does the same work as the grant branch of
                // handlePermissionResult inline. For "imei_failed", ok opens AvailExchangeActivity
                // directly for manual entry with imei "no".
                if (!bottomSheetType.equalsIgnoreCase("imei_failed")) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Requires the static context to be a ProductDetailActivity; the cast
                        // throws otherwise. Request code 0 must stay equal to the one
                        // handlePermissionResult checks.
                        ActivityCompat.requestPermissions((ProductDetailActivity) context,
                                new String[]{Manifest.permission.READ_PHONE_STATE}, 0);

                    } else {
                        AnalyticsTracker.trackExchangeAllowAccess(productDetailActivity, "PDP", "PDP", AppPreferences.getInstance(
                                productDetailActivity).getString2("saved_pin_code", "110001"), productDetail != null && !productDetail.isAllOOStock(), "Allow");

                        Double pickupCharge = 0.0;
                        if (pinCodeResponse != null && pinCodeResponse.getPickupCharge() != null) {
                            pickupCharge = pinCodeResponse.getPickupCharge().getValue();
                        }

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                            deviceImei = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
                        if (productDetail.getMaxExchangeAmount() != null) {
                            fetchExchangeDetails(productDetail.getProductListingId(), productDetail.getWinningUssID(), productDetail.getMaxExchangeAmount().getValue(), pickupCharge);
                        }
                    }
                } else {
                    Intent in = new Intent(productDetailActivity, AvailExchangeActivity.class);
                    in.putExtra("flagAuto", false);
                    in.putExtra("direct", false);
                    in.putExtra("pincode", brandSectionCode);
                    in.putExtra("imei", "no");
                    in.putExtra("product_detail", productDetailActivity.product);
                    in.putExtra("maxExchangeAmount", productDetail.getMaxExchangeAmount().getDoubleValue());
                    if (productDetailActivity.getPinCodeData().getPickupCharge() != null) {
                        in.putExtra("pickUpCharge", productDetailActivity.getPinCodeData().getPickupCharge().getDoubleValue());
                    } else {
                        in.putExtra("pickUpCharge", 0);
                    }
                    in.putExtra("auto", false);
                    context.startActivity(in);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AnalyticsTracker.trackEnterManually(productDetailActivity,
                        "PDP",
                        "PDP",
                        AppPreferences.getInstance(productDetailActivity).getString2("saved_pin_code", "110001"),
                        productDetail != null && !productDetail.isAllOOStock());
                dialog.dismiss();
                Intent inte = new Intent(productDetailActivity, AvailExchangeActivity.class);
                inte.putExtra("product_detail", productDetailActivity.product);
                inte.putExtra("flagAuto", false);
                inte.putExtra("direct", false);
                inte.putExtra("pincode", brandSectionCode);
                // maxExchangeAmount is put only when the amount and its formatted value both
                // exist, so the receiving screen may get no such extra.
                if (productDetail.getMaxExchangeAmount() != null && productDetail.getMaxExchangeAmount().getFormattedValueNoDecimal() != null) {
                    inte.putExtra("maxExchangeAmount", productDetail.getMaxExchangeAmount().getDoubleValue());
                }
                if (productDetailActivity.getPinCodeData() != null && productDetailActivity.getPinCodeData().getPickupCharge() != null) {
                    inte.putExtra("pickUpCharge", productDetailActivity.getPinCodeData().getPickupCharge().getDoubleValue());
                } else {
                    inte.putExtra("pickUpCharge", 0.0);
                }
                inte.putExtra("auto", false);
                context.startActivity(inte);
            }
        });
        // Skipping show on a finishing activity avoids attaching a dialog window to an activity
        // that is going away.
        if (!productDetailActivity.isFinishing())
            dialog.show();
    }
    private static String brandSectionCode = "";

    /**
     * Builds the verification request from the given quote plus deviceImei. TULBump and
     * the pickup charge default to 0.0 when absent. The progress HUD shown here is hidden on
     * error, on completion, and before the verified hand-off.
     */
    public void verifyImei(final VerifyIMEI verifyIMEI, String listingID, String winningUssId) {
        productDetailActivity.showProgressHUD(true);

        VerifyIMEINew imeinew = new VerifyIMEINew();
        imeinew.setUssid(winningUssId);
        imeinew.setListingId(listingID);
        imeinew.setIMEINumber(deviceImei);
        imeinew.setDetailCheckNotAllowed(verifyIMEI.isDetailCheckNotAllowed());
        imeinew.setExchangeProductId(verifyIMEI.getExchangeProductId());
        imeinew.setExchangeAmountDortavel(verifyIMEI.getExchangeAmountDortavel().getValue());

        Double tulbump = 0.0;
        Double pickupCharge = 0.0;

        if (verifyIMEI.getTULBump() != null) {

            tulbump = verifyIMEI.getTULBump().getValue();
        }
        if (verifyIMEI.getPickupCharge() != null) {
            pickupCharge = verifyIMEI.getPickupCharge().getValue();
        }

        imeinew.setTULBump(tulbump);
        imeinew.setPickUpCharge(pickupCharge);

        HttpService.getInstance()
                .verifyIMEI(imeinew, GeneralUtils.getAppVersionName(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VerifyIMEI>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(VerifyIMEI verifyIMEI1) {
                        // A verified reply is stored with auto set to true and passed on with its
                        // quote fields. An unverified reply instead stores the quote this method
                        // was called with, with auto set to false, and starts the screen with imei
                        // "no" and no quote extras.
                        if (verifyIMEI1.isIMEIVerified()) {

                            productDetailActivity.hideProgressHUD();

                            verifyIMEI1.setAuto(true);
                            HashMap<String, VerifyIMEI> user = new HashMap<>();
                            // Both branches store the same shape under "exchange_details": a JSON
                            // map with one entry keyed "0", such as {"0": {...quote...}}. Each
                            // call replaces the previous value.
                            user.put("0", verifyIMEI1);

                            // Convert that object into String
                            // using Gson-library
                            String empJSONString = gson.toJson(user);

                            AppPreferences.getInstance(productDetailActivity).putString2("exchange_details", empJSONString);

                            Intent in = new Intent(productDetailActivity, AvailExchangeActivity.class);
                            in.putExtra("flagAuto", true);
                            in.putExtra("direct", false);
                            in.putExtra("pincode", brandSectionCode);
                            in.putExtra("imei", "yes");
                            in.putExtra("imeiNo", deviceImei);
                            in.putExtra("quoteExpiryDate", verifyIMEI1.getQuoteExpiryDate());
                            in.putExtra("requestId", verifyIMEI1.getRequestId());
                            in.putExtra("exchangeAmountDortavel", verifyIMEI1.getExchangeAmountDortavel().getDoubleValue());
                            in.putExtra("exchangeId", verifyIMEI1.getExchangeProductId());
                            in.putExtra("exchange_id", verifyIMEI1.getExchangeProductId());
                            in.putExtra("product_detail", productDetailActivity.product);
                            in.putExtra("maxExchangeAmount", productDetail.getMaxExchangeAmount().getDoubleValue());
                            if (productDetailActivity.getPinCodeData().getPickupCharge() != null) {
                                in.putExtra("pickUpCharge", productDetailActivity.getPinCodeData().getPickupCharge().getDoubleValue());
                            } else {
                                in.putExtra("pickUpCharge", 0);
                            }
                            in.putExtra("auto", true);
                            context.startActivity(in);

                        } else {
                            verifyIMEI.setAuto(false);
                            HashMap<String, VerifyIMEI> user = new HashMap<>();
                            user.put("0", verifyIMEI);

                            // Convert that object into String
                            // using Gson-library
                            String empJSONString = gson.toJson(user);

                            AppPreferences.getInstance(productDetailActivity).putString2("exchange_details", empJSONString);
                            Intent in = new Intent(productDetailActivity, AvailExchangeActivity.class);
                            in.putExtra("flagAuto", true);
                            in.putExtra("direct", false);
                            in.putExtra("pincode", brandSectionCode);
                            in.putExtra("imei", "no");

                            in.putExtra("product_detail", productDetailActivity.product);
                            in.putExtra("maxExchangeAmount", productDetail.getMaxExchangeAmount().getDoubleValue());
                            if (productDetailActivity.getPinCodeData().getPickupCharge() != null) {
                                in.putExtra("pickUpCharge", productDetailActivity.getPinCodeData().getPickupCharge().getDoubleValue());
                            } else {
                                in.putExtra("pickUpCharge", 0);
                            }
                            in.putExtra("auto", false);
                            context.startActivity(in);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        productDetailActivity.hideProgressHUD();
                    }

                    @Override
                    public void onComplete() {
                        productDetailActivity.hideProgressHUD();
                    }
                });
    }
    private TextView detailsText;
    private TextView brandText2;
    private View priceDivider;
    HorizontalScrollView variantScroll;
    FrameLayout imageContainer;
    FrameLayout videoContainer;
    TextView infoTextOne;
    TextView infoTextTwo;
    boolean exchangeChecked;
    boolean pinCodeChecked;
    boolean offersLoaded = false;
    boolean emiLoaded = false;
    boolean bundleLoaded = false;
    boolean reviewsLoaded = false;
    boolean sellersLoaded = false;
    private String selectedSizeText = "";
    private String selectedColorText = "";
    private String selectedUssId = "";
    private String selectedPinCode = "";

    public TextView getExchangeText() {
        return exchangeText2;
    }


    public LinearLayout getDetailsLayout() {
        return detailsLayout;
    }


    public EditText getImeiInput() {
        return imeiInput;
    }


    public void animateArrow() {
        arrowIcon.startAnimation(AnimationUtils
                .loadAnimation(getActivity(), R.anim.anim_rotate));

    }
    /**
     * With a bundle, productDetail and loadWithinPDP are replaced from it. Without one, the
     * current static productDetail is kept. Offers, variant selection and the activity refresh
     * then run in that order on whichever product results.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            productDetail = (ProductDetail) savedInstanceState.getSerializable("BUNDLE_PRODUCT_DETAILS");

            loadWithinPDP = savedInstanceState.getBoolean("loadWithinPDP");
        }
        loadOfferCallouts(productDetail);

        selectVariantAndShow(productDetail);

        productDetailActivity.refreshDetailView();

    }
    /** The quick-delivery label (getShortInfoView's view); statusText is the all-offers link. */
    public TextView getStatusText() {
        return deliveryModeText;
    }

    public TextView getStockText() {
        return sellerCountText;
    }

    public TextView getBrandText() {
        return brandText2;
    }

    public LinearLayout getVariantLayout() {
        return bundleRowSeven;
    }

    public View getSizeDivider() {
        return sellerDivider;
    }

    public View getColorDivider() {
        return colorDivider;
    }

    public CliqSpinner getSizeSpinner() {
        return quantitySpinner;
    }

    /**
     * sizeSpinner is also the view validateAndProceed marks as an error for HomeFurnishing
     * products without a category.
     */
    public CliqSpinner getColorSpinner() {
        return sizeSpinner;
    }

    public TextView getAmountText() {
        return amountText;
    }

    public View getSellerRow() {
        return sellerLayout;
    }

    public View getSpecLayout() {
        return specificationsLayout;
    }

    public RecyclerView getSpecRecycler() {
        return classificationRecycler;
    }

    public View getShortInfoView() {
        return deliveryModeText;
    }

    public View getStockInfoView() {
        return deliveryLayout2;
    }

    public TextView getStockInfoText() {
        return deliveryInfoText;
    }

    public View getDeliveryLayout() {
        return deliveryLayout;
    }

    public TextView getDeliveryText() {
        return deliveryText;
    }

    public View getWarrantyLayout() {
        return warrantyText;
    }

    public View getSellerInfoLayout() {
        return sellerNameText;
    }

    public View getCodLayout() {
        return codText;
    }

    public TextView getColorsLabel() {
        return colorText;
    }

    public TextView getLenseText() {
        return typeText;
    }

    public TextView getPincodeTextView() {
        return pinCodeText;
    }

    public TextView getStoreCountView() {
        return availabilityText;
    }
    FrameLayout bundleFrameTwo;



    /**
     * Marks bundle item 0 as selected, then builds a request from the page's product, item 0 and
     * any other visible, selected items. Needs at least one bundle product and the product's first
     * gallery image.
     */
    public void selectBundleItemOne() {
        bundleProducts.get(0).setSelected(true);
        discountedItem0 = true;
        activity.addToBagButton.setText(AnalyticsEvents.remoteConfigFetched ? AnalyticsEvents.addToCartPdpText() : getString(R.string.add_to_cart_cca));
        activity.addToBagButton.setContentDescription(activity.addToBagButton.getText());
        bundleItemOneTitle.setVisibility(View.VISIBLE);
        addToBundleButton0.setVisibility(View.GONE);

        // The discount label shows if any visible row has a non-zero discount. Because of the
        // short-circuit, index 1 to 3 is read only when its label is visible. A value like "0.00"
        // parses to zero and counts as no discount; a non-numeric value throws
        // NumberFormatException.
        if ((bundleItemOneTitle.getVisibility() == View.VISIBLE && bundleProducts.get(0).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(0).getBundlingDiscount()) != 0) ||
                (bundleItemTwoLabel.getVisibility() == View.VISIBLE && bundleProducts.get(1).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(1).getBundlingDiscount()) != 0) ||
                (bundleItemThreeLabel.getVisibility() == View.VISIBLE && bundleProducts.get(2).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(2).getBundlingDiscount()) != 0) ||
                (bundleItemFourTitle.getVisibility() == View.VISIBLE && bundleProducts.get(3).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(3).getBundlingDiscount()) != 0)) {
            bundleDiscountLabel.setVisibility(View.VISIBLE);
        } else {
            bundleDiscountLabel.setVisibility(View.GONE);
        }
        RequestBundleAmount bundleAmount = new RequestBundleAmount();
        RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
        baseItem.setQuantity("1");
        // The base item is always the page's own product at quantity "1". Bundle items are added
        // to associated items, not here.
        baseItem.setProductCode(productDetail.getProductListingId());
        baseItem.setUssID(productDetail.getWinningUssID());
        bundleAmount.setBaseItem(baseItem);
        ArrayList<RequestBundleAmount.BaseItem> items = new ArrayList<>();
        ArrayList<TotalPayableItems> payableItemsArrayList = new ArrayList<>();
        TotalPayableItems totalPayableItems1 = new TotalPayableItems();
        // Throws if the product has no gallery group or its first group has no image.
        totalPayableItems1.setImageUrl(productDetail.getGalleryImagesList().get(0).getGalleryImages().get(0).getValue());
        // bundlePrice may still be null here, and then the base entry carries no price.
        totalPayableItems1.setPrice(bundlePrice);
        totalPayableItems1.setProductName(productDetail.getProductName());
        payableItemsArrayList.add(totalPayableItems1);

        RequestBundleAmount.BaseItem baseItem2 = new RequestBundleAmount.BaseItem();
        baseItem2.setQuantity("1");
        baseItem2.setProductCode(bundleProducts.get(0).getProductListingId());
        baseItem2.setUssID(bundleProducts.get(0).getWinningUssID());
        items.add(baseItem2);

        TotalPayableItems totalPayableItems2 = new TotalPayableItems();
        totalPayableItems2.setImageUrl(bundleProducts.get(0).getImageURL());
        // The winning seller price comes first and MRP second. If both are null the price stays
        // unset.
        if (bundleProducts.get(0).getWinningSellerPrice() != null)
            totalPayableItems2.setPrice(bundleProducts.get(0).getWinningSellerPrice().getFormattedValueNoDecimal());
        else if (bundleProducts.get(0).getMrpPrice() != null)
            totalPayableItems2.setPrice(bundleProducts.get(0).getMrpPrice().getFormattedValueNoDecimal());
        totalPayableItems2.setProductName(bundleProducts.get(0).getProductName());
        payableItemsArrayList.add(totalPayableItems2);

        // Rows 1 to 3 are added only when visible and selected. Both lists keep the order base, 0,
        // 1, 2, 3, so their entries line up after the base entry.
        if (bundleItemTwoLabel.getVisibility() == View.VISIBLE && bundleProducts.get(1).getSelected()) {
            RequestBundleAmount.BaseItem bundleItem1 = new RequestBundleAmount.BaseItem();
            bundleItem1.setQuantity("1");
            bundleItem1.setProductCode(bundleProducts.get(1).getProductListingId());
            bundleItem1.setUssID(bundleProducts.get(1).getWinningUssID());
            items.add(bundleItem1);

            TotalPayableItems bundleItem1Payable = new TotalPayableItems();
            bundleItem1Payable.setImageUrl(bundleProducts.get(1).getImageURL());
            if (bundleProducts.get(1).getWinningSellerPrice() != null)
                bundleItem1Payable.setPrice(bundleProducts.get(1).getWinningSellerPrice().getFormattedValueNoDecimal());
            else if (bundleProducts.get(1).getMrpPrice() != null)
                bundleItem1Payable.setPrice(bundleProducts.get(1).getMrpPrice().getFormattedValueNoDecimal());
            bundleItem1Payable.setProductName(bundleProducts.get(1).getProductName());
            payableItemsArrayList.add(bundleItem1Payable);
        }
        if (bundleItemThreeLabel.getVisibility() == View.VISIBLE && bundleProducts.get(2).getSelected()) {
            RequestBundleAmount.BaseItem bundleItem2 = new RequestBundleAmount.BaseItem();
            bundleItem2.setQuantity("1");
            bundleItem2.setProductCode(bundleProducts.get(2).getProductListingId());
            bundleItem2.setUssID(bundleProducts.get(2).getWinningUssID());
            items.add(bundleItem2);

            TotalPayableItems bundleItem2Payable = new TotalPayableItems();
            bundleItem2Payable.setImageUrl(bundleProducts.get(2).getImageURL());
            if (bundleProducts.get(2).getWinningSellerPrice() != null)
                bundleItem2Payable.setPrice(bundleProducts.get(2).getWinningSellerPrice().getFormattedValueNoDecimal());
            else if (bundleProducts.get(2).getMrpPrice() != null)
                bundleItem2Payable.setPrice(bundleProducts.get(2).getMrpPrice().getFormattedValueNoDecimal());
            bundleItem2Payable.setProductName(bundleProducts.get(2).getProductName());
            payableItemsArrayList.add(bundleItem2Payable);
        }
        if (bundleItemFourTitle.getVisibility() == View.VISIBLE && bundleProducts.get(3).getSelected()) {
            RequestBundleAmount.BaseItem bundleItem3 = new RequestBundleAmount.BaseItem();
            bundleItem3.setQuantity("1");
            bundleItem3.setProductCode(bundleProducts.get(3).getProductListingId());
            bundleItem3.setUssID(bundleProducts.get(3).getWinningUssID());
            items.add(bundleItem3);

            TotalPayableItems bundleItem3Payable = new TotalPayableItems();
            bundleItem3Payable.setImageUrl(bundleProducts.get(3).getImageURL());
            if (bundleProducts.get(3).getWinningSellerPrice() != null)
                bundleItem3Payable.setPrice(bundleProducts.get(3).getWinningSellerPrice().getFormattedValueNoDecimal());
            else if (bundleProducts.get(3).getMrpPrice() != null)
                bundleItem3Payable.setPrice(bundleProducts.get(3).getMrpPrice().getFormattedValueNoDecimal());
            bundleItem3Payable.setProductName(bundleProducts.get(3).getProductName());
            payableItemsArrayList.add(bundleItem3Payable);
        }
        bundleAmount.setAssociatedItems(items);
        // Tells the total lookup whether a bundle discount applies, using the label state set
        // above.
        fetchTotalPayableAmount2(bundleAmount, payableItemsArrayList, bundleDiscountLabel.getVisibility() == View.VISIBLE);
    }

    /**
     * Rebuilds the size chips. activity.categoryId holds the selected size value, and an empty
     * string means none is selected.
     */
    public void bindSizeOptions(ArrayList<Sizelink> sizelinkList, HashMap<String, Sizelink> sizelinkHashMap,
                          ProductDetail productDetail, LinearLayout sizesLayout, boolean inSheet, boolean popAllStack, boolean initialSize) {
        // Clears a selection that names a size no longer in the map.
        if (!sizelinkHashMap.containsKey(activity.categoryId) && !TextUtils.isEmpty(activity.categoryId)) {
            activity.categoryId = "";
        }
        // stays true only when no size is available
        activity.isLoading = true;
        for (Sizelink availableSize : sizelinkList) {
            if (availableSize.isAvailable()) {
                activity.isLoading = false;
                break;
            }
        }
        // With no size in stock, nothing may appear selected.
        if (activity.isLoading)
            activity.categoryId = "";
        if (!TextUtils.isEmpty(productDetail.getModelFit())) {
            returnDaysText.setVisibility(View.VISIBLE);
            returnDaysText.setText(productDetail.getModelFit());
        } else {
            returnDaysText.setVisibility(View.GONE);
        }
        // Hidden first; it is shown again below once an out-of-stock size is found.
        bundleContainerOne.setVisibility(View.GONE);
        // Old chips are removed so repeated calls don't stack duplicates.
        sizesLayout.removeAllViews();
        Drawable sizeDrawable = ContextCompat.getDrawable(activity, R.drawable.size_background);
        final ArrayList<String> outOfStockSizes = new ArrayList<>(0);
        for (final Sizelink size : sizelinkList) {
            final String sizeValue = size.getSize();
            boolean available = size.isAvailable();
            LinearLayout sizeLayoutWithCount = new LinearLayout(activity);
            sizeLayoutWithCount.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            sizeLayoutWithCount.setOrientation(LinearLayout.VERTICAL);
            TextView tvDynamic = new TextView(activity);
            LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams.setMargins(2, 15, 25, 10);
            tvDynamic.setLayoutParams(LayoutParams);
            tvDynamic.setPadding(2, 2, 2, 2);
            tvDynamic.setMinimumWidth(activity.getResources().getDimensionPixelSize(R.dimen.dp_40));
            tvDynamic.setMinimumHeight(activity.getResources().getDimensionPixelSize(R.dimen.dp_40));
            tvDynamic.setText(size.getSize());
            tvDynamic.setElevation(5);
            tvDynamic.setSingleLine();
            tvDynamic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvDynamic.setTypeface(TypefaceProvider.getPrimaryTypeface(activity));
            tvDynamic.setGravity(Gravity.CENTER);
            TextView tvDynamicForStockCount = new TextView(activity);
            LinearLayout.LayoutParams ooStockCountParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ooStockCountParams.gravity = Gravity.CENTER;
            ooStockCountParams.setMargins(2, 15, 15, 10);
            tvDynamicForStockCount.setLayoutParams(ooStockCountParams);
            // A null count would read "null left", but the view is hidden below for null or empty
            // counts. A count of "3" shows "3 left".
            tvDynamicForStockCount.setText(size.getOoStockCount() + " left");
            tvDynamicForStockCount.setElevation(2);
            tvDynamicForStockCount.setSingleLine();
            tvDynamicForStockCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tvDynamicForStockCount.setTypeface(TypefaceProvider.getSecondaryTypeface(activity));
            tvDynamicForStockCount.setGravity(Gravity.CENTER);
            tvDynamicForStockCount.setTextColor(ContextCompat.getColor(activity, R.color.marigold_color));
            if (!TextUtils.isEmpty(size.getOoStockCount())) {
                tvDynamicForStockCount.setVisibility(View.VISIBLE);
            } else {
                tvDynamicForStockCount.setVisibility(View.GONE);
            }
            // Sizes missing from the map are skipped: they are neither drawn nor listed as out of
            // stock.
            if (sizelinkHashMap.containsKey(sizeValue)) {

                if (available) {
                    tvDynamic.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            if (GeneralUtils.isNetworkAvailable(activity)) {
                                // Tapping the chip that is already selected does nothing.
                                if (!tvDynamic.isSelected()) {
                                    boolean shouldPop = false;
                                    // shouldPop is true only when the tap came from inside the
                                    // bottom sheet.
                                    if (inSheet) {
                                        activity.dismissBottomSheet();
                                        shouldPop = true;
                                    }
                                    activity.showProgressHUD(true);
                                    // Set before loading, so the next showSizes call marks this
                                    // chip as selected.
                                    activity.categoryId = sizeValue;
                                    activity.loadProductDetails(sizelinkHashMap.get(sizeValue).getProductCode().toUpperCase(),
                                            false, true, inSheet, popAllStack, initialSize, shouldPop);
                                }
                            } else {
                                activity.showSnackBarWithTrackError(activity.mToolbar, activity.getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG, activity.getScreenName(), true, true, "PDP");
                            }
                        }
                    });
                    // categoryId must be non-null here. The checks above only ever set it to "" or
                    // to a size value.
                    if (activity.categoryId.equals(sizeValue)) {
                        tvDynamic.setSelected(true);
                        tvDynamic.setBackground(ContextCompat.getDrawable(activity, R.drawable.size_background_selected));
                        tvDynamic.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    } else {
                        tvDynamic.setSelected(false);
                        tvDynamic.setBackground(sizeDrawable);
                        tvDynamic.setTextColor(ContextCompat.getColor(activity, R.color.dark_black));
                    }
                } else {
                    // Disabled chips get no click listener and are collected for the
                    // similar-products action.
                    outOfStockSizes.add(size.getSize());
                    tvDynamic.setEnabled(false);
                    tvDynamic.setBackground(ContextCompat.getDrawable(activity, R.drawable.size_background_disable));
                    tvDynamic.setTextColor(ContextCompat.getColor(activity, R.color.black_37));
                }
                sizeLayoutWithCount.addView(tvDynamic);
                sizeLayoutWithCount.addView(tvDynamicForStockCount);
                sizesLayout.addView(sizeLayoutWithCount);
            }
            // Reassigned on every pass, so the last listener wins. It captures the same list, so
            // it sees every out-of-stock size.
            serviceText.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Falls back to the literal default when no pin code is saved.
                    AnalyticsTracker.trackSimilarProductClick(activity, activity.getScreenName(), "PDP", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"), !productDetail.isAllOOStock(),
                            productDetail.getProductCategoryName(), productDetail.getProductCategoryId(), productDetail.getProductListingId(), productDetail.getBrandName());
                    // Two or more out-of-stock sizes open the size sheet. Otherwise index 0 is
                    // read, which needs at least one out-of-stock size.
                    if (outOfStockSizes.size() > 1)
                        activity.showSizeDetailsSheet(outOfStockSizes, productDetail);
                    else
                        activity.showSimilarProductsSheet(null, outOfStockSizes.get(0), productDetail);
                }
            });
            if (outOfStockSizes.size() > 0)
                bundleContainerOne.setVisibility(View.VISIBLE);
        }
    }
    /**
     * If the host is not a ProductDetailActivity, the error is only printed and the static
     * activity keeps its previous value.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            activity = productDetailActivity = (ProductDetailActivity) context;
            fragmentContext = ProductDetailFragment2.context = context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // Stored statically for fetchDeviceDetails, which runs on this context.
        appContext = getActivity();

        if (getArguments() != null) {
            // These values hold only until onResume, which replaces productDetail with the host's
            // product.
            productDetail = (ProductDetail) getArguments().getSerializable("BUNDLE_PRODUCT_DETAILS");
            pinCode2 = brandSectionCode = getArguments().getString("PIN_CODE");
            imeiVerified = getArguments().getBoolean("updateView", false);
            loadWithinPdp = getArguments().getBoolean("loadWithinPDP", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_detail2, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when both the host and the receiver exist.
        if (activity != null && applianceExchangeReceiver != null)
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(applianceExchangeReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (slideAnimation != null)
            slideAnimation.cancel();
        // Re-reads the host and product on every resume and resets the shared selected-items list
        // before the delivery info refresh.
        activity = (ProductDetailActivity) getActivity();
        productDetail = activity.product;
        ProductDetailActivity.bundleProducts = new ArrayList<>();
        AppPreferences.getInstance(activity).refresh();
        activity.findViewById(R.id.coordinator_layout).setVisibility(View.GONE);
        // The first resume follows the bind in onViewCreated, which has just checked the pincode.
        if (resumedBefore) {
            updateDeliveryAndPinCode(false, false, false, true, false, false);
        }
        resumedBefore = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before restoreState touches them.
        initViews(view);
        // The pieces of this class read these views under other names than the ones they are
        // looked up under: each name read is joined to the view looked up for the same part.
        brandText = headerText;
        mrpText2 = view.findViewById(R.id.pdp_strike_price_text);
        discountText2 = discountPercentText;
        shippingRow = pinCodeLayout;
        bundleLayout2 = emiLayout;
        deliveryInfoLayout = bannerLayout;
        bankOfferRow = headerLayout;
        offerLayout0 = returnPolicyLayout;
        aPlusLayout = reviewLayout;
        bundleContainer = sellerLayout;
        packageText = installationText;
        colorSwatchContainer = specificationsLayout;
        bundleLayout = featuresLayout;
        bundleContainerOne = ratingRowLayout;
        bundleContainerTwo = view.findViewById(R.id.spinnerLinearlayout);
        certificationContainer = productInfoLayout;
        bundleRowSix = descriptionLayout;
        descriptionText = highlightsText;
        emiLabelFour = noCostEmiText;
        exchangeEmiText = noCostEmiDetailsText;
        codText = offerTitleText;
        codOnlyText = offerSubtitleText;
        pinCodeText = (AppCompatTextView) deliveryLabelText;
        sellerCountText = stockText;
        bottomLayout = shippingLayout2;
        exchangeText2 = exchangeTitleText;
        couponText = offerText;
        cashbackText = bankOfferText;
        countryText = statusText;
        // the two offer slots' callout names, in the slot layouts joined above
        nameText = view.findViewById(R.id.pdp_offer_name_text);
        dimensionText = view.findViewById(R.id.pdp_offer_name_text_two);
        buyingGuideText = view.findViewById(R.id.checkBuyingGuide);
        exchangeText = exchangeTitleText;
        applianceExchangeInfo = detailsLinkText;
        exchangeCashbackText2 = exchangeSubtitleText;
        exchangeNewBadge = exchangeInfoText;
        priceBreakUpLink = finalPriceText;
        // the jewellery's style note, below its price breakup link
        codText2 = view.findViewById(R.id.txtStyleNote);
        contentView = offerDescriptionText;
        brandInfoText = materialText;
        deliveryText2 = deliveryTitleText;
        offerDivider1 = offerCountText;
        primaryOfferTimer = modelText;
        rating1 = view.findViewById(R.id.textView235);
        infoContainer = ratingLayout;
        brandNameView = ratingCountText;
        discountView = reviewCountText;
        mrpView = productDetailActivity.findViewById(R.id.viewAllRating);
        offerView = productDetailActivity.findViewById(R.id.nameCount);
        addToBagLayout = deviceLayout;
        exchangeLayout2 = exchangeLayout;
        bundleContainerFour = exchangeLayout;
        emiRowLayout = manufacturingInfoLayout;
        offerContainer = offerLayout;
        bundleRowFive = imageIndicatorLayout;
        bundleRowSeven = accessoriesLayout;
        bundleRowEight = accessoriesListLayout;
        reviewSummaryLayout = ratingContainer;
        mediaLayout = accessoriesHeaderLayout;
        scrollview = imageScroll;
        mainLayout = mainScroll = contentScrollView;
        bannerImage1 = firstBadgeImage;
        bannerImage2 = secondBadgeImage;
        offerImage1 = thirdBadgeImage;
        arrowIcon = exchangeArrowIcon;
        bundleFrameOne = container = exchangeFrame;
        restoreState(null);
    }

    /**
     * The chosen address's pin code is saved before the refresh, so the refresh reads the new
     * value. shouldCallPinCodeApi is passed through unchanged.
     */
    @Override
    public void onOptionSelected(String addressId, boolean shouldCallPinCodeApi) {
        activity.savePinCode(addressId);
        activity.showProgressHUD(true);
        updateDeliveryAndPinCode(false, false, false, true, true, shouldCallPinCodeApi);
    }

    /**
     * A null or empty value is stored but leaves the current header text as it is.
     */
    public void setComboOffersHeader(String value) {
        comboHeaderOverride = value;
        if (!TextUtils.isEmpty(comboHeaderOverride)) {
            comboOffersHeader.setText(comboHeaderOverride);
        }
    }

    /**
     * Exactly one of the bank offer row and the delivery info layout is visible after this call.
     */
    public void applyLargeLayout(boolean showLarge) {
        showLargeLayout = showLarge;
        if (showLarge) {
            bankOfferRow.setVisibility(View.GONE);
            deliveryInfoLayout.setVisibility(View.VISIBLE);
        } else {
            bankOfferRow.setVisibility(View.VISIBLE);
            deliveryInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up brand and common name of a device in the saved Dortavel products, first by product code, then by
     * parent code. Returns {brand, commonName}.
     */
    public String[] getBrandAndModel(String productCode, String parentCode) {
        // Entries stay null when no match is found or the saved data can't be read.
        String[] deviceDetails = new String[2];
        try {
            Gson gson = new Gson();
            String savedJSonDevices = AppPreferences.getInstance(appContext).getString("DORTAVEL_PRODUCTS", "");
            // An empty saved string gives null from Gson, so both entries stay null. A top-level
            // JSON array fails the cast and is caught below.
            Map<String, LinkedTreeMap> savedDevicesMap = (Map<String, LinkedTreeMap>) gson.fromJson(savedJSonDevices, Object.class);
            if (savedDevicesMap != null) {
                LinkedTreeMap product = savedDevicesMap.get(productCode);
                // Both fields must be present. Otherwise the parent code is tried, even if the
                // product entry exists.
                if (product != null && !product.isEmpty() && product.get("commonName") != null && product.get("brand") != null) {
                    // Gson reads JSON numbers as Double, so a numeric value of 12 becomes "12.0".
                    deviceDetails[1] = String.valueOf(product.get("commonName"));
                    deviceDetails[0] = String.valueOf(product.get("brand"));
                } else {
                    LinkedTreeMap parentProduct = savedDevicesMap.get(parentCode);
                    if (parentProduct != null && !parentProduct.isEmpty() && parentProduct.get("commonName") != null && parentProduct.get("brand") != null) {
                        deviceDetails[1] = String.valueOf(parentProduct.get("commonName"));
                        deviceDetails[0] = String.valueOf(parentProduct.get("brand"));
                    }
                }
            }
        } catch (Exception e) {
            GeneralUtils.logCrash(appContext, e, "fetchDeviceDetails", "fetchDeviceDetails");
        }
        return deviceDetails;
    }

    /**
     * The flag is always stored. The classification list is rebuilt only when the flag is true and
     * an adapter exists. Setting the adapter again makes the list redraw with the new data.
     */
    public void setBundleDiscountApplied(boolean bundleDiscountResult) {
        bundleDiscountApplied = bundleDiscountResult;
        if (classificationAdapter != null) {
            if (bundleDiscountResult) {
                List<ClassificationList> listData = buildClassificationLists(productDetail);
                classificationAdapter.setClassificationList(listData);
                classificationRecycler.setAdapter(classificationAdapter);
            }
        }
    }
}
