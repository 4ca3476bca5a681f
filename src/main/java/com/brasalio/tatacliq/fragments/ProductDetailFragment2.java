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
import com.brasalio.tatacliq.analytics2.AnalyticsTracker;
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
import com.brasalio.tatacliq.tracking.PDPAnalyticsKeys;
import com.brasalio.tatacliq.tracking.PDPAnalyticsTracker;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.CliqSpinner;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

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
  public ai.welraro.commerce_iva.a welraroAssistant;
  boolean hasExchangeOffer;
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
  private TextView deliveryDateText;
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
  private TextView dimensionText;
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
  private LinearLayout priceLayout;
  private boolean bundleDiscountApplied = false;
  private ProductClassificationAdapter classificationAdapter = null;
  private boolean autoCheck;
  private boolean imeiVerified;
  private boolean loadWithinPdp;
  private RecyclerView classificationRecycler;
  private LinearLayout bankOfferLayout;
  private TextView codText;
  private TextView packageText;
  private LinearLayout highlightsLayout;
  private boolean showLargeLayout;
  private String comboHeaderOverride = "";
  private String statusMessage = "";
  private TextView buyOnEmiText;
  private boolean colorTouched;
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
  private TextView bundleTextNine;
  private TextView comboOffersHeader;
  private TextView bundleDiscountLabel;
  private TextView bundlePrice;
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

  private void matchFlixProduct(final ProductDetail productDetail) {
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
        .z(io.reactivex.w.a.b())
        .p(io.reactivex.r.b.a.a())
        .a(new Observer<JsonObject>() {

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
      AnalyticsTracker.trackContentView(productDetailActivity, productDetail,
          productDetailActivity.category);

      PDPAnalyticsTracker.logPageView(productDetail.getProductListingId(),
          productDetail.getProductCategoryId(), productDetailActivity.category,
          PDPAnalyticsKeys.pageTypePdp);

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
    SpannableString str = new SpannableString(exchangeCashbackText2.getText().toString().trim());
    // Bolding starts at index 14, the length of "Exchange your ", so only the brand, type and "
    // AC" part is bold. Changing that prefix means changing this offset too.
    str.setSpan(new StyleSpan(Typeface.BOLD), 14, str.length(),
        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    exchangeCashbackText2.setText(str);
    exchangeCashbackText.setText("get " + applianceExchangeItemDetails.getTotalExchangeAmount() + " Exchange Cashback");
    SpannableString str1 = new SpannableString(exchangeCashbackText.getText().toString().trim());
    // Index 4 is the length of "get ", so the bold span covers exactly the amount, e.g. "2500"
    // spans 4 to 8. The amount must be non-null because its length is read here.
    str1.setSpan(new StyleSpan(Typeface.BOLD), 4, 4 + applianceExchangeItemDetails
        .getTotalExchangeAmount().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    exchangeCashbackText.setText(str1);
    exchangeText.setTextColor(ContextCompat.getColor(appContext, 2131099756));
    exchangeText.setVisibility(View.VISIBLE);
    container.setVisibility(View.GONE);
    applianceExchangeIcon.setVisibility(View.VISIBLE);
    GeneralUtils.setHtmlText(applianceExchangeInfo,
        getResources().getString(2131886182));
  }

  private void loadBundleProducts(final ProductDetail productDetail) {
    // The progress HUD is hidden in onNext and onError but not in onComplete.
    productDetailActivity.showProgressHUD(true);
    HttpService.getInstance()
        .getBundleProducts("PDP", pinCode2,
            productDetail.getProductListingId(), productDetail.getWinningUssID(),
            productDetail.getBrandID().toUpperCase(), productDetail.getCategoryL4Code())
        .z(io.reactivex.w.a.b())
        .p(io.reactivex.r.b.a.a())
        .a(new Observer<SuggestionBundle>() {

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

  private void applyVariantOptions(final ProductDetail productDetail) {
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
          return (o2 == null || o2.getSizelink() == null) ? -1 : 0;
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
          productDetailActivity.getResources().getString(2131887421, type));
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
              .getString(2131887133, type));
          bundleContainerTwo.setVisibility(View.VISIBLE);
          setupSizeOptions(productDetailActivity.sizeLinks, productDetailActivity.sizeLinkMap);
        } else {
          buildSizeOptions(productDetailActivity.sizeLinks, productDetailActivity.sizeLinkMap,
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
  private void findViews(View layout) {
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
    LinearLayout bundleRowLayout = (LinearLayout) layout.findViewById(2131363779);
    bundleRowTwo = (LinearLayout) layout.findViewById(R.id.linearLayout21);
    bundleRowFour = (LinearLayout) layout.findViewById(R.id.linearLayout20);
    fourthItemLayout = (LinearLayout) layout.findViewById(R.id.linearLayout18);
    bundleRowOne = (LinearLayout) layout.findViewById(R.id.linearLayout24);
    bundleRowThree = (LinearLayout) layout.findViewById(R.id.linearLayout5);
    offerLayout = (LinearLayout) layout.findViewById(R.id.linearLayout4);
    tipsLayout3 = (LinearLayout) layout.findViewById(R.id.linearLayout3);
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
    amountDivider = (View) layout.findViewById(R.id.view46);

    colorDivider = (View) layout.findViewById(R.id.view45);

  }
}
