package com.brasalio.tatacliq.fragments;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.EMIDetailsActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.adapters.AddressAdapter;
import com.brasalio.tatacliq.adapters.ProductClassificationAdapter;
import com.brasalio.tatacliq.model.ClassificationList;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.ProductDetailEventsTrack;
import com.brasalio.tatacliq.model.ProductPrice;
import com.brasalio.tatacliq.model.manufacturingdetails.ManufacturingDetails;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;
import java.util.List;

public class ProductDetailFragment2 extends Fragment implements AddressAdapter.AddressSelectionListener {

    private TextView discountText;
    private TextView mrpText;
    private TextView exclusiveText;
    HorizontalScrollView scrollview;
    private TextView mrpText2;
    private TextView discountText2;
    private TextView exchangeCashbackText;
    private TextView couponText;
    private TextView emiInfoText;
    private TextView cashbackText;
    private TextView standardEmiText;
    private TextView codText;
    private TextView emiLabelOne;
    private TextView emiLabelTwo;
    private TextView emiLabelThree;
    private TextView descriptionText;
    private AppCompatTextView quantityText;
    private TextView buyOnEmiText;
    private TextView deliveryDateText;
    private AppCompatImageView bundleImageThree;
    private AppCompatImageView applianceExchangeIcon;
    private LinearLayout exchangeLayout2;
    private TextView codOnlyText;
    private TextView codLabel;
    private LinearLayout bundleRowFive;
    private RelativeLayout bundleLayout2;
    private TextView exchangeNewBadge;
    private LinearLayout priceLayout;

    private LinearLayout deliveryLayout2;
    private LinearLayout bottomLayout;
    private LinearLayout actionsLayout;
    private LinearLayout addToBagLayout;
    private RelativeLayout shippingRow;
    private TextView emiLabelFour;
    private TextView exchangeEmiText;
    private TextView addToBundleButton1;
    TextView bundleItemOneTitle;
    FrameLayout bundleFrameOne;
    private RecyclerView classificationRecycler;
    private LinearLayout bundleRowEight;
    private TextView discountPercentText;

    boolean discountedItem0 = false;
    boolean discountedItem2 = false;


    /**
     * Static, so every instance of this fragment reads the same activity. The click handlers read
     * it at click time, not bind time.
     */
    static ProductDetailActivity productDetailActivity;

    private ManufacturingDetails manufacturingDetails = null;
    private ProductClassificationAdapter classificationAdapter = null;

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


}
