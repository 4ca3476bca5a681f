/*
 * Renders a product page: size and colour chips built from variant data, warranty, key-feature and
 * specification sections, an image pager with indicator dots, and a toolbar that fades in as the
 * page scrolls. The chosen colour and size are kept in selectedColor and selectedSize. The chip
 * builders read these to decide which chip is highlighted, and the chip click handlers write them.
 * Tapping a different chip derives a product code from the matching variant URL and passes it to
 * loadProduct. Other steps share productId, productDetail, productUrl, detailsLoaded and
 * pagerHeight, so those must be set before the matching builders or scroll callbacks run.
 */
package com.daldatec.unistore.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.daldatec.unistore.adapters.ImagePagerAdapter;
import com.daldatec.unistore.analytics.AnalyticsTracker;
import com.daldatec.unistore.model.Classifications;
import com.daldatec.unistore.model.Color;
import com.daldatec.unistore.model.Details;
import com.daldatec.unistore.model.GalleryImage;
import com.daldatec.unistore.model.GalleryImages;
import com.daldatec.unistore.model.KnowMoreItem;
import com.daldatec.unistore.model.ProductDetail;
import com.daldatec.unistore.model.Size;
import com.daldatec.unistore.model.Specifications;
import com.daldatec.unistore.model.Variant;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.FontUtils;
import com.daldatec.unistore.util.Logger;
import com.brasalio.tatacliq.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @class ProductDetailsActivity
 * @details All product details like name, specifications etc., are shown here
 */
public class ProductDetailsActivity extends BaseActivity implements ObservableScrollViewCallbacks, BaseActivity.ActivityCallback {

    /**
     * Set elsewhere; until it is true the gallery opens at the position passed in the launching
     * intent, and after that it opens at page 0.
     */
    private boolean detailsLoaded;
    private boolean cartLoaded;

    /**
     * Scroll distance over which the toolbar and header overlay go from transparent to opaque;
     * onScrollChanged divides by it.
     */
    private int pagerHeight;

    /**
     * Empty means no colour chosen, in which case populateColorOptions highlights the first
     * swatch.
     */
    public String selectedColor = "";
    /**
     * Empty means no size chosen; populateSizeOptions and the colour click handler reset it to
     * empty when the current size cannot be used.
     */
    public String selectedSize = "";

    private View headerOverlay;

    private ObservableScrollView scrollView;

    private ViewPager imagePager;

    private ImagePagerAdapter imageAdapter;

    private RelativeLayout coachMarksLayout;

    /**
     * Rewritten by populateSizeOptions: after that call it is true only when none of the given
     * sizes is available.
     */
    private boolean firstLoad = true;

    /**
     * Last gallery page reported to analytics; it lets a swipe back to page 0 be tracked while the
     * first display of page 0 is not.
     */
    private int currentPage;

    private String sectionTitle = "";

    /**
     * First non-video gallery URL, filled by setupImageGallery and read when the specifications
     * screen is opened.
     */
    private String productUrl = "";

    /**
     * Compared, lower-cased, against variant URLs so that the colour handler only picks a variant
     * pointing to a different product.
     */
    private String productId;

    /**
     * Its variant options are read when a colour swatch is tapped, so it must be assigned before
     * any swatch can be clicked.
     */
    public ProductDetail productDetail;

    private boolean isInitialised = false;

    /**
     * Adds one chip per size whose name is a key of availableSizesUrlArray; other sizes get no
     * view at all. Available chips are clickable, the one equal to selectedSize is highlighted,
     * and unavailable ones are shown disabled with lighter text.
     */
    private void populateSizeOptions(ArrayList<Size> sizes, HashMap<String, Size> availableSizesUrlArray) {
        // A remembered size that has no entry in the map cannot be shown as selected, so it is
        // cleared.
        if (!availableSizesUrlArray.containsKey(selectedSize) && !TextUtils.isEmpty(selectedSize)) {
            selectedSize = "";
        }
        // Scans for any available size; when none is found the selection is cleared, since no chip
        // could be highlighted.
        firstLoad = true;
        for (Size sz : sizes) {
            if (sz.isAvailable()) {
                firstLoad = false;
                break;
            }
        }
        if (firstLoad) {
            selectedSize = "";
        }
        for (Size size : sizes) {
            final String sizeName = size.getSize();
            final boolean isAvailable = size.isAvailable();
            // Both chip sizes come from the grey shadow drawable: the outer layout is 5 px smaller
            // and the text view 15 px smaller, so 10 px of the shadow stays visible around the
            // text.
            final int intrinsicHeight = this.getResources().getDrawable(R.drawable.shadow_grey).getIntrinsicHeight();
            int intrinsicWidth = this.getResources().getDrawable(R.drawable.shadow_grey).getIntrinsicWidth();
            final LinearLayout outerLayout = new LinearLayout(this);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            outerLayout.setLayoutParams(llp);
            // The margins are in pixels and apply because llp is the same object already set on
            // the layout.
            llp.setMargins(2, 5, 8, 2);
            outerLayout.setMinimumWidth(intrinsicWidth - 5);
            outerLayout.setMinimumHeight(intrinsicHeight - 5);
            outerLayout.setGravity(Gravity.FILL);
            final TextView sizeView = new TextView(this);
            sizeView.setBackground(getResources().getDrawable(R.drawable.button_size));
            sizeView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            sizeView.setText(sizeName);
            sizeView.setMinimumWidth(intrinsicWidth - 15);
            sizeView.setMinimumHeight(intrinsicHeight - 15);
            sizeView.setSingleLine();
            sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            sizeView.setTypeface(FontUtils.getTypeface(this));
            sizeView.setGravity(Gravity.CENTER);
            sizeView.setPadding(8, 0, 8, 0);
            sizeView.setTextColor(ContextCompat.getColor(this,R.color.text_color_grey_dark));
            if (availableSizesUrlArray.containsKey(sizeName)) {
                if (isAvailable) {
                    // Only available sizes get a listener; taps on the already selected chip do
                    // nothing, so the current product is not reloaded.
                    sizeView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!sizeView.isSelected()) {
                                showProgress(true, false);

                                // selectedSize is set before the reload so the rebuilt chips can
                                // highlight this size.
                                selectedSize = sizeName;
                                Size selectedSizevalue = availableSizesUrlArray.get(sizeName);
                                String url = selectedSizevalue.getUrl();
                                // The product code is the last path segment of the size URL.
                                // Without "/p/" in the URL its first two characters are dropped as
                                // well. For example, a URL ending in /xyABC123 and without "/p/"
                                // gives "ABC123", which is then upper-cased.
                                String sbc = url.contains("/p/") ?
                                        url.substring(url.lastIndexOf("/") + 1, url.length()) :
                                        url.substring(url.lastIndexOf("/") + 1, url.length())
                                                .substring(2);
                                loadProduct(sbc.toUpperCase(), false, true);
                            }
                        }
                    });
                    // The selected chip gets the grey shadow and is scaled up by 10 percent; all
                    // other available chips are reset to the white shadow at normal scale.
                    if (selectedSize.equals(sizeName)) {
                        sizeView.setSelected(true);
                        outerLayout.setBackground(getResources().getDrawable(R.drawable.shadow_grey));
                        outerLayout.setScaleX(1.1f);
                        outerLayout.setScaleY(1.1f);
                    } else {
                        sizeView.setSelected(false);
                        outerLayout.setBackground(getResources().getDrawable(R.drawable.shadow_white));
                        outerLayout.setScaleX(1.0f);
                        outerLayout.setScaleY(1.0f);
                    }
                } else {
                    // Unavailable sizes still appear, but disabled and without a click listener.
                    sizeView.setEnabled(false);
                    outerLayout.setBackground(getResources().getDrawable(R.drawable.shadow_white));
                    outerLayout.setScaleX(1.0f);
                    outerLayout.setScaleY(1.0f);
                    sizeView.setTextColor(ContextCompat.getColor(this, R.color.color36));
                }

                outerLayout.addView(sizeView);
                // Chips are appended to the existing layout, which is not cleared here, so
                // repeated calls add to whatever is already there.
                LinearLayout sizeOptionsLayout =
                        ((LinearLayout) (findViewById(R.id.layout_size_options)));
                sizeOptionsLayout.addView(outerLayout);
            }
        }
    }

    /**
     * Adds one rounded swatch per map key, in the map's insertion order. The fill comes from the
     * hex code of the first Color in each list. At most one swatch is shown as selected, and only
     * unselected swatches get a click handler.
     */
    private void populateColorOptions(LinkedHashMap<String, ArrayList<Color>> availableColorsMap) {
        boolean isFirstSelected = false;
        for (final String colorValue : availableColorsMap.keySet()) {
            // Eight radii of 6 px round all four corners. The bounds are square, using
            // intrinsicHeight for both sides.
            ShapeDrawable colorDrawable = new ShapeDrawable(new RoundRectShape(new float[]{6, 6, 6, 6, 6, 6, 6, 6}, null, null));
            int intrinsicHeight = this.getResources().getDrawable(R.drawable.shadow_grey).getIntrinsicHeight();
            int intrinsicWidth = this.getResources().getDrawable(R.drawable.shadow_grey).getIntrinsicWidth();
            colorDrawable.setIntrinsicHeight(intrinsicHeight);
            colorDrawable.setIntrinsicWidth(intrinsicWidth);
            colorDrawable.setPadding(getResources().getDimensionPixelSize(R.dimen.circle_padding)
                    , getResources().getDimensionPixelSize(R.dimen.circle_padding),
                    getResources().getDimensionPixelSize(R.dimen.circle_padding),
                    getResources().getDimensionPixelSize(R.dimen.circle_padding));
            colorDrawable.setBounds(new Rect(0, 0, intrinsicHeight
                    , intrinsicHeight));
            // The fill has three cases. A "Multicolor" or "Multi" code (any case) without a
            // leading '#' gets a vertical cyan-to-red gradient. A code starting with '#' is parsed
            // as a colour. Anything else is painted black.
            if ((!availableColorsMap.get(colorValue).get(0)
                    .getColorHexCode().startsWith("#"))
                    && (availableColorsMap.get(colorValue).get(0)
                    .getColorHexCode().equalsIgnoreCase("Multicolor")
                    || availableColorsMap.get(colorValue).get(0)
                    .getColorHexCode().equalsIgnoreCase("Multi"))) {
                Shader textShader = new LinearGradient(0, 0, 0, (float) intrinsicHeight,
                        android.graphics.Color.CYAN, android.graphics.Color.RED, Shader.TileMode.MIRROR);
                colorDrawable.getPaint().setShader(textShader);
            } else if (availableColorsMap.get(colorValue).get(0)
                    .getColorHexCode().startsWith("#")
                    && !availableColorsMap.get(colorValue).get(0)
                    .getColorHexCode().equalsIgnoreCase("Multicolor")
                    && !availableColorsMap.get(colorValue).get(0)
                    .getColorHexCode().equalsIgnoreCase("Multi")) {
                colorDrawable.getPaint().setColor(android.graphics.Color.
                        parseColor(availableColorsMap.get(colorValue).get(0).getColorHexCode()));
            } else {
                colorDrawable.getPaint().setColor(android.graphics.Color.parseColor("#000000"));
            }

            // A one-layer LayerDrawable wraps the swatch, so the padding set on the shape drawable
            // is honoured when it is drawn.
            Drawable[] layers;
            layers = new Drawable[1];

            layers[0] = colorDrawable;
            LayerDrawable layerDrawable = new LayerDrawable(layers);

            final LinearLayout outerLayout = new LinearLayout(this);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(intrinsicWidth,
                    intrinsicHeight
            );
            llp.setMargins(2, 5, 12, 2);
            outerLayout.setLayoutParams(llp);
            outerLayout.setGravity(Gravity.FILL);
            final ImageView colorView = new ImageView(this);
            colorView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            colorView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            colorView.setImageDrawable(layerDrawable);
            colorView.setBackground(getResources().getDrawable(R.drawable.button_color));

            // With no remembered colour, the first key is highlighted. Otherwise the first swatch
            // whose hex code exactly equals selectedColor (case-sensitive) is highlighted.
            // isFirstSelected stops a second match from being highlighted too.
            if (!isFirstSelected && selectedColor.length() == 0) {
                isFirstSelected = true;
                colorView.setPadding(4, 4, 4, 4);
                outerLayout.setBackground(getResources().getDrawable(R.drawable.shadow_grey));
                outerLayout.setScaleX(1.12f);
                outerLayout.setScaleY(1.12f);
                colorView.setSelected(true);
            } else if (!isFirstSelected && availableColorsMap.get
                    (colorValue).get(0).getColorHexCode()
                    .equals(selectedColor)) {
                isFirstSelected = true;
                colorView.setPadding(4, 4, 4, 4);
                outerLayout.setBackground(getResources().getDrawable(R.drawable.shadow_grey));
                outerLayout.setScaleX(1.12f);
                outerLayout.setScaleY(1.12f);
                colorView.setSelected(true);
            } else {
                // Non-selected swatches get the light shadow and normal scale; only these get a
                // listener, so tapping the current colour does nothing.
                outerLayout.setBackground(getResources().getDrawable(R.drawable.shadow_light_grey));
                outerLayout.setScaleX(1.0f);
                outerLayout.setScaleY(1.0f);
                colorView.setSelected(false);
                colorView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The map key is stored in selectedColor and then compared, ignoring case,
                        // with the variants' hex codes, so keys are expected to match those codes.
                        if (!selectedColor.equalsIgnoreCase(colorValue)) {
                            selectedColor = colorValue;
                            // Keeps the chosen size only if some variant of the new colour offers
                            // it as available; otherwise the size is cleared so the next search
                            // matches on colour alone.
                            boolean isThisSizeAvailableToo = false;
                            for (Variant pvo : productDetail.getVariantOptions()) {
                                if (pvo.getColorlink().getColorHexCode()
                                        .equalsIgnoreCase(selectedColor)) {
                                    if (pvo.getSizeLink() != null &&
                                            pvo.getSizeLink().getSize() != null &&
                                            pvo.getSizeLink().getSize()
                                                    .equalsIgnoreCase(selectedSize)
                                            && pvo.getSizeLink().isAvailable()) {
                                        isThisSizeAvailableToo = true;
                                        break;
                                    }
                                }
                            }
                            if (!isThisSizeAvailableToo) {
                                selectedSize = "";
                            }

                            // Look for another variant of the selected colour (and size, if one is chosen)
                            Variant matchedOption = null;
                            // The first branch needs the same size and colour, and both URLs must
                            // point to a product other than productId. The second branch applies
                            // only when no size is chosen, and needs just the colour and a colour
                            // URL for another product. The first variant meeting either branch
                            // wins.
                            for (Variant pvo : productDetail.getVariantOptions()) {
                                if (pvo.getSizeLink() != null &&
                                        pvo.getSizeLink().getSize() != null &&
                                        pvo.getSizeLink().getSize()
                                                .equalsIgnoreCase(selectedSize)
                                        && pvo.getColorlink().getColorHexCode()
                                        .equalsIgnoreCase(selectedColor)
                                        && !pvo.getSizeLink().getUrl()
                                        .toLowerCase()
                                        .contains(productId.toLowerCase())
                                        && !pvo.getColorlink().getColorurl()
                                        .toLowerCase()
                                        .contains(productId.toLowerCase())) {
                                    matchedOption = pvo;
                                    break;
                                }
                                if (TextUtils.isEmpty(selectedSize)
                                        && !pvo.getColorlink().getColorurl()
                                        .toLowerCase()
                                        .contains(productId.toLowerCase())
                                        && pvo.getColorlink().getColorHexCode()
                                        .equalsIgnoreCase(selectedColor)) {
                                    matchedOption = pvo;
                                    break;
                                }
                            }
                            // With no other variant found, nothing is loaded, and selectedColor
                            // and selectedSize keep the values just assigned.
                            if (matchedOption == null) {
                                return;
                            }
                            showProgress(true, false);
                            String colorLink = matchedOption.getColorlink().getColorHexCode();
                            // The matched variant's own hex code replaces the key, so the rebuilt
                            // swatches can find it by exact comparison.
                            selectedColor = colorLink;
                            String colorUrl = matchedOption.getColorlink().getColorurl();
                            // The product code comes from the colour URL by the same rule as for
                            // sizes: the last path segment, minus its first two characters when
                            // "/p/" is absent.
                            String sbc = colorUrl.contains("/p/") ?
                                    colorUrl.substring(colorUrl.lastIndexOf("/") + 1,
                                            colorUrl.length()) :
                                    colorUrl.substring(colorUrl.lastIndexOf("/") + 1,
                                            colorUrl.length())
                                            .substring(2);
                            loadProduct(sbc.toUpperCase(), false, true);

                        }
                    }
                });
            }
            outerLayout.addView(colorView);
            ((LinearLayout) (findViewById(R.id.layout_colour_options))).addView(outerLayout);
        }
    }

    /**
     * Returns the know-more texts in the order the product detail lists them.
     */
    private ArrayList<String> getKnowMoreItems(ProductDetail productDetail) {
        ArrayList<String> knowMoreDetails = new ArrayList<>();

        for (KnowMoreItem knowMoreItem : productDetail.getKnowMore()) {
            knowMoreDetails.add(knowMoreItem.getKnowMoreItem());
        }
        return knowMoreDetails;
    }

    /**
     * Formats each detail as "key : value", passing the value through AppUtils.formatValue.
     */
    private ArrayList<String> getDetailsList(ProductDetail productDetail) {
        ArrayList<String> detailsList = new ArrayList<>();

        for (Details detail : productDetail.getDetails()) {
            detailsList.add(detail.getKey() + " : " + AppUtils.formatValue(detail.getValue()));
        }
        return detailsList;
    }

    /**
     * Optional recommendation widgets are requested first. Then the warranty rows are added, and
     * then either key features plus a specifications entry, or only the specifications entry when
     * there are no key features.
     */
    private void bindDetailSections(final ProductDetail productDetail) {
        SharedPreferences sharedPreferences = HttpService.getInstance().getSharedPreferences();
        if (sharedPreferences.getBoolean("PREFERENCE_IA_THINGS_THAT_GO_WITH_THIS_WIDGET", false))
            loadBoughtTogether();
        // The else pairs with the inner if: when this preference is false, neither the electronics
        // widget nor the similar-products widget is loaded. When it is true, a remote boolean flag
        // chooses between them.
        if (sharedPreferences.getBoolean("PREFERENCE_IA_MORE_STUFF_LIKE_THIS_WIDGET", false))
            if (HttpService.getInstance().getApptimizeBoolValue("Pdp Electronic IA or DWH widgets"))
                loadDwhProducts(this.getString(R.string.electronics));
            else
                loadSimilarProducts();

        // The warranty section stays in its default state unless there is at least one line; each
        // line becomes one inflated row.
        if (productDetail.getWarranty().size() > 0) {
            findViewById(R.id.layout_warranty).setVisibility(View.VISIBLE);
            findViewById(R.id.text_warranty_header).setVisibility(View.VISIBLE);
            for (String warrantyText : productDetail.getWarranty()) {
                // The row is inflated without a parent, so the layout_ attributes on its root are
                // not applied; addView gives it default LinearLayout parameters.
                View productDescriptionView = getLayoutInflater().inflate(R.layout.item_product_details_row, null);

                ((TextView) productDescriptionView.findViewById(R.id.text_info)).setText(warrantyText);
                ((TextView) productDescriptionView.findViewById(R.id.text_info))
                        .setTypeface(FontUtils.getTypeface(this));
                ((LinearLayout) findViewById(R.id.layout_warranty_details)).addView(productDescriptionView);
            }

        }

        ArrayList<String> generalFeatures = getGeneralFeatures(productDetail);

        // When a brand is present, it is placed before the general features, so the key-features
        // section can consist of the brand alone.
        if (null != productDetail.getBrandName() && productDetail.getBrandName().length() > 0) {
            generalFeatures.add(0, "Brand" + " : " + productDetail.getBrandName());
        }

        // With no key features, the section is hidden, and the specifications entry appears only
        // if some classification has at least one specification. For example, no "General
        // Features" group, no brand and one group with two specifications gives a hidden features
        // section and a visible specifications entry.
        if (generalFeatures.size() == 0) {
            findViewById(R.id.layout_key_features).setVisibility(View.GONE);
            ArrayList<String> specifications = getAllSpecifications(productDetail);
            if (specifications.size() > 0) {
                setupSpecifications(productDetail);
            }
        } else {
            findViewById(R.id.text_key_features_header).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.text_key_features_header)).setText(getString(R.string.text_activity_product_details_key_features));
            for (String generalFeature : generalFeatures) {
                View productDescriptionView = getLayoutInflater().inflate(R.layout.item_product_details_row, null);

                ((TextView) productDescriptionView.findViewById(R.id.text_info)).setText(generalFeature);
                ((TextView) productDescriptionView.findViewById(R.id.text_info))
                        .setTypeface(FontUtils.getTypeface(this));
                ((LinearLayout) findViewById(R.id.layout_key_features_details)).addView(productDescriptionView);
            }

            // When key features exist, the specifications entry is always shown, even if there are
            // no other specifications.
            setupSpecifications(productDetail);

        }
    }

    /**
     * Shows the A+ section and opens the A+ screen with the product's A+ content and name when it
     * is tapped.
     */
    private void setupAPlusContent(final ProductDetail detail) {
        findViewById(R.id.layout_aplusContent).setVisibility(View.VISIBLE);
        findViewById(R.id.view_aplus).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent aPlusIntent = new Intent(ProductDetailsActivity.this, ProductAPlusContentActivity.class);
                aPlusIntent.putExtra("INTENT_PARAM_PRODUCT_DETAILS_APLUS_CONTENT", detail.getAPlusContent());
                aPlusIntent.putExtra("INTENT_PARAM_PRODUCT_NAME", detail.getProductName());
                startActivity(aPlusIntent);
            }
        });
    }

    /**
     * The click handler reads productUrl when the tap happens, so the specifications screen gets
     * whatever URL the gallery setup stored last.
     */
    private void setupSpecifications(final ProductDetail productDetail) {
        findViewById(R.id.layout_specifications).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_specifications).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent specIntent = new Intent(ProductDetailsActivity.this, ProductDetailsKeyDescriptionActivity.class);
                specIntent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                specIntent.putExtra("INTENT_PARAM_PRODUCT_URL", productUrl);
                startActivity(specIntent);
            }
        });
    }

    /**
     * Collects specifications only from groups named exactly "General Features" (case-sensitive),
     * in the order the groups and their specifications are listed.
     */
    private ArrayList<String> getGeneralFeatures(ProductDetail productDetail) {
        ArrayList<String> generalFeatures = new ArrayList<>();

        for (Classifications classification : productDetail.getClassifications()) {
            if (classification.getGroupName().equals("General Features")) {
                for (Specifications specification : classification.getSpecifications()) {
                    generalFeatures.add(specification.getKey() + " : " + AppUtils.formatValue
                            (specification.getValue()));
                }
            }
        }
        return generalFeatures;
    }

    /**
     * Flattens the specifications of every classification group into "key : value" lines;
     * bindDetailSections only checks whether the result is empty.
     */
    private ArrayList<String> getAllSpecifications(ProductDetail productDetail) {
        ArrayList<String> specifications = new ArrayList<>();

        for (Classifications classification : productDetail.getClassifications()) {

            for (Specifications specification : classification.getSpecifications()) {
                specifications.add(specification.getKey() + " : " + AppUtils.formatValue
                        (specification.getValue()));
            }
        }
        return specifications;
    }

    /**
     * Builds the pager and one indicator dot per adapter page, then keeps the dots and analytics
     * in step with page changes. Any exception during setup is printed, and the remaining steps
     * are skipped.
     */
    private void setupImageGallery(ProductDetail productDetail) {
        int index = 0;
        try {
            ArrayList<String> imageUrls = getGalleryImageUrls(productDetail);
            int startPosition;
            // Before the details are first loaded, the start page comes from the intent's
            // "imagePosition" extra, and Bundle.getInt returns 0 when that key is absent; later
            // loads start at page 0.
            if (!detailsLoaded) {
                startPosition = getIntent().getExtras().getInt("imagePosition");
            } else {
                startPosition = 0;
            }
            // Entries prefixed "Video" are video thumbnails, so productUrl is taken only from a
            // first entry that is an image.
            if (imageUrls != null && !imageUrls.get(0).startsWith("Video")) {
                productUrl = imageUrls.get(0);
            }
            initImagePager();
            imageAdapter.setImages(imageUrls, productDetail);
            imageAdapter.notifyDataSetChanged();
            imagePager.setAdapter(imageAdapter);
            imagePager.setCurrentItem(startPosition);
            LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.viewPagerCountDots);
            // The dot count comes from the adapter rather than the URL list, so it matches what
            // the pager actually shows.
            final int dotsCount = imageAdapter.getCount();
            final ImageView[] dots = new ImageView[dotsCount];
            for (; index < dotsCount; index++) {
                dots[index] = new ImageView(getBaseContext());
                dots[index].setImageResource(R.drawable.product_details_indicator_disabled);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every dot except the first gets a 15 px left gap.
                if (index > 0) {
                    params.setMargins(15, 0, 0, 0);
                }
                dots[index].setLayoutParams(params);
                dotsLayout.addView(dots[index]);
            }
            // The start dot is lit only when startPosition is within range, so an out-of-range
            // start page leaves every dot dim.
            if (dotsCount > startPosition) {
                dots[startPosition].setImageResource(R.drawable.product_details_indicator_enabled);
            }
            imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                @Override
                public void onPageSelected(int position) {
                    int dotIndex = 0;
                    try {
                        // All dots are dimmed, then only the selected one is lit.
                        for (; dotIndex < dotsCount; dotIndex++) {
                            dots[dotIndex].setImageResource(R.drawable.product_details_indicator_disabled);
                        }
                        dots[position].setImageResource(R.drawable.product_details_indicator_enabled);
                        // Page 0 is tracked only when arriving from another page. For example, 0
                        // to 2 is tracked and sets currentPage to 2, then 2 to 0 is tracked and
                        // sets it back to 0, and selecting 0 again after that is not tracked.
                        if (position > 0 || currentPage != 0) {
                            AnalyticsTracker.trackImageSwipe(position);
                            currentPage = position;
                        }
                    } catch (Exception e) {
                        // If the lookup or tracking throws, for example because the position has
                        // no dot, the remembered page falls back to 0.
                        currentPage = 0;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {}
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each gallery group into one list entry, keeping the order of the groups. Video groups
     * add their thumbnail values prefixed with "Video". Image groups add one URL, preferring the
     * luxuryProduct entry over the product entry.
     */
    private ArrayList<String> getGalleryImageUrls(ProductDetail productDetail) {
        ArrayList<String> imageUrls = new ArrayList<>(8);
        for (GalleryImages galleryImages : productDetail.getGalleryImagesList()) {
            if ("Video".equalsIgnoreCase(galleryImages.getMediaType())) {
                // Videos are listed by their thumbnail, marked with a "Video" prefix
                for (GalleryImage galleryImage : galleryImages.getGalleryImages()) {
                    if ("thumbnail".equals(galleryImage.getKey())) {
                        imageUrls.add("Video" + galleryImage.getValue());
                    }
                }
                // Video groups skip the image handling below, so their thumbnails get no "https:"
                // prefix.
                continue;
            }
            // Pairs with a null key or value are dropped. A repeated key keeps the last value.
            // Each value is prefixed with "https:", so a value beginning with two slashes becomes
            // an https URL.
            Map<String, String> imageMap = new HashMap<>(10);
            for (GalleryImage galleryImage : galleryImages.getGalleryImages()) {
                if (galleryImage.getKey() != null && galleryImage.getValue() != null) {
                    imageMap.put(galleryImage.getKey(), "https:" + galleryImage.getValue());
                }
            }
            // With neither key present, the empty string set here is the entry added for this
            // group.
            String imageUrl = "";
            if (imageMap.get("luxuryProduct") != null) {
                imageUrl = imageMap.get("luxuryProduct");
            } else if (imageMap.get("product") != null) {
                imageUrl = imageMap.get("product");
            }
            if (imageUrl != null) {
                imageUrls.add(imageUrl);
            }
        }
        return imageUrls;
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // The overlay alpha is the scrolled fraction of pagerHeight, capped at 1. For example,
        // with pagerHeight 800, scrollY 400 gives 0.5 and scrollY 1200 gives 1. The parallax view
        // moves at half the scroll speed, using integer division: scrollY 401 shifts it by 200.
        Logger.log("scrollY, FirstScroll, dragging: ", scrollY + ":" + firstScroll + ":" + dragging);
        // Translate overlay and image
        float overlayAlpha = Math.min(1, (float) scrollY / pagerHeight);
        int baseColor = getResources().getColor(R.color.color3);
        final int outScrollColor = ScrollUtils.getColorWithAlpha(overlayAlpha, baseColor);
        toolbar.setBackgroundColor(outScrollColor);
        headerOverlay.setAlpha(overlayAlpha);
        findViewById(R.id.parallaxView).setTranslationY(scrollY / 2);
        try {
            // Above 40 percent opacity, the coach marks and wishlist action are toggled by whether
            // the product name row is still on screen. Any exception in this block, for example
            // from a menu lookup, is printed, and the colour, alpha and parallax updates above are
            // already applied.
            double minFlip = 0.4;
            Rect scrollBounds = new Rect();
            scrollView.getHitRect(scrollBounds);
            if (overlayAlpha > minFlip) {
                MenuItem wishListItem = menu
                        .findItem(R.id.action_wishlist);
                if (findViewById(R.id.productNameLayout).
                        getLocalVisibleRect(scrollBounds)) {
                    // isInitialised holds this hide or show state for this screen only. Each
                    // animation runs only on a change of state,
                    // not on every scroll event.
                    if (!isInitialised) {
                        isInitialised = true;
                        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_up);
                        coachMarksLayout.startAnimation(animation);
                        coachMarksLayout.setVisibility(View.GONE);
                        wishListItem.setVisible(false);
                    }
                } else {
                    if (isInitialised) {
                        isInitialised = false;
                        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_down);
                        coachMarksLayout.startAnimation(animation);
                        coachMarksLayout.setVisibility(View.VISIBLE);
                        wishListItem.setVisible(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
