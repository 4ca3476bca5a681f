/*
 * Shows a gift card's balance passed in by intent extras: its card number in groups of four, its
 * expiry date in words, and its amount with the last two characters resized. A single-page
 * ViewPager is styled with a margin, padding and a ScalePageTransformer. A toggle shows or hides
 * the details section. The reveal-pin button opens a RedeemVoucherDialog over a blurred snapshot
 * of the screen, and that overlay is removed 100 ms after the dialog is dismissed.
 */
package com.brasalio.tatacliq.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.RenderScript;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.cliqcash.GiftCardCheckBalanceResponse;
import com.brasalio.tatacliq.model.cliqcash.RequestGiftCardCheckBalance;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.BitmapBlurHelper;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.ScalePageTransformer;
import com.brasalio.tatacliq.views.RedeemVoucherDialog;
import com.brasalio.tatacliq.views.SafeClickListener;

import in.dortarix.hypersdk.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CliqCashCheckBalancePhase3Activity extends BaseActivity {

    private RedeemVoucherDialog cardDetailsSheet;
    private ImageView blurOverlay;
    CardView balanceCard;
    private LinearLayout expandToggle;
    private LinearLayout detailsLayout;
    private ImageView expandIcon;
    TextView revealPinButton;
    private ViewPager cardPager;
    private TextView cardNumberText;
    private TextView expiryText;
    private TextView amountText;
    private RequestGiftCardCheckBalance requestData;
    private GiftCardCheckBalanceResponse balanceResponse;
    /**
     * Inverted flag: 1 means the details are collapsed and 0 means they are open. It starts at 1,
     * so the first tap shows the details and turns the icon up.
     */
    private int detailsVisibility = 1;
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_cliq_cash_card_balance_phase3;
    }

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.cliq_cash_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        initViews();
        readIntentExtras();
        // Binding happens only when the response extra could be read; otherwise the balance views
        // stay as the layout defines them.
        if (balanceResponse != null) {
            bindBalance(balanceResponse);
        }
        // A page margin and horizontal padding let the neighbouring pages peek in beside the
        // current one, which the scale transformer then resizes.
        cardPager.setPageMargin(30);
        cardPager.setPadding(60,20,60,20);
        cardPager.setPageTransformer(false, new ScalePageTransformer(this, true));
        CardPagerAdapter cprs = new CardPagerAdapter(this);
        cardPager.setAdapter(cprs);
        cardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        revealPinButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showPinDialog();
            }
        });

        expandToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailsVisibility == 0) {
                    detailsLayout.setVisibility(View.GONE);
                    expandIcon.setImageResource(R.drawable.ic_navigation_down);
                    detailsVisibility = 1;
                } else {
                    detailsLayout.setVisibility(View.VISIBLE);
                    expandIcon.setImageResource(R.drawable.ic_navigation_up);
                    detailsVisibility = 0;
                }
            }
        });
    }

    private void initViews() {
        expandToggle = findViewById(R.id.ll_deatails);
        expandIcon = findViewById(R.id.iv_expand);
        detailsLayout = findViewById(R.id.ll_details);
        LinearLayout bodyLayout = findViewById(R.id.ll_body);
        expiryText = findViewById(R.id.txt_expiryText);
        cardNumberText = findViewById(R.id.txt_cardNumber);
        amountText = findViewById(R.id.txt_balance_amount);
        TextView recipientText = findViewById(R.id.txt_redeem);
        TextView cardNumberLabel = findViewById(R.id.txt_card_number);
        cardPager = findViewById(R.id.vw_pager_card);
        blurOverlay = findViewById(R.id.ivBlur);
        revealPinButton = findViewById(R.id.btnshowpin);
        ShimmerFrameLayout footerLayout = findViewById(R.id.shimmer);
        balanceCard = findViewById(R.id.cd_balance);
    }

    private void readIntentExtras() {
        // Any failure while reading the extras is swallowed and leaves the fields null. A null
        // request makes showPinDialog return without opening anything.
        if (getIntent().getExtras() != null) {
            try {
                balanceResponse = (GiftCardCheckBalanceResponse) getIntent().getSerializableExtra("INTENT_PARAM_CLIQ_CASH_CHECK_BAL_RES");
                requestData = (RequestGiftCardCheckBalance) getIntent().getSerializableExtra("INTENT_PARAM_CLIQ_CASH_CHECK_BAL_REQ");
            } catch (Exception localException) {
            }
        }
    }

    private class CardPagerAdapter extends PagerAdapter {

        private Context context;

        public CardPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.item_cliq_cash_card_balance_3, container, false);
            container.addView(layout);
            return layout;
        }

        @Override
        public int getCount() {
            // The pager always holds exactly one page, built from the item layout.
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    // Inserts the separator every groupSize characters, counted from the end of the value.
    private String groupDigits(String value, String separator, int groupSize) {
        if (value != null && groupSize > 0) {
            if (value.length() <= groupSize) {
                return value;
            }
            StringBuilder builder = new StringBuilder(value);
            // Separators are inserted from the right so earlier insert positions stay valid. For
            // "1234567890" with a size of 4, the inserts at 6 and then 2 give "12 3456 7890", so a
            // short group appears only at the start.
            for (int position = builder.length() - groupSize; position > 0; position -= groupSize) {
                builder.insert(position, separator);
            }
            return builder.toString();
        }
        return value;
    }

    private String formatExpiryDate(String expiryDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.ENGLISH);
        try {
            Calendar calendar = Calendar.getInstance();
            Date date = inputFormat.parse(expiryDate);
            calendar.setTime(date);
            // The pattern quotes the suffix from GeneralUtils.getDayOfMonthSuffix as literal text.
            // The output is the day, its suffix, " of ", the full month name and the year. On a
            // parse failure the method returns "", so the label reads "Expiring on " with no date.
            return new SimpleDateFormat("d'" + GeneralUtils.getDayOfMonthSuffix(calendar.get(Calendar.DAY_OF_MONTH)) + " of' MMMM yyyy", Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    private void hideKeyboard() {
        // The blur overlay is hidden even when the activity is finishing. The keyboard is hidden
        // only if it is not, using the toolbar's window token.
        blurOverlay.setVisibility(View.GONE);
        if (!isFinishing()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mToolbar.getWindowToken(), 0);
            }
        }
    }

    private void onSheetDismissed(DialogInterface dialog) {
        // Hiding is delayed 100 ms after the dialog closes.
        new Handler().postDelayed(() ->
                hideKeyboard(), 100);
    }

    private void showPinDialog() {
        // The click is tracked before the checks below, so it is counted even when no dialog
        // opens.
        AnalyticsTracker.trackAddGiftCardClick(this, "my account: cliq cash", "My Account - Cliq Cash", AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), false);
        // A second tap while the dialog is showing does nothing. A stale, closed instance is
        // dropped so a new one can be built.
        if (cardDetailsSheet != null && cardDetailsSheet.isShowing()) {
            return;
        } else {
            if (cardDetailsSheet != null) {
                cardDetailsSheet = null;
            }
        }

        if (requestData == null)
            return;
        cardDetailsSheet = new RedeemVoucherDialog(this, requestData.getCardNumber(), requestData.getCardPin());
        cardDetailsSheet.setOnDismissListener(dialog -> {
            onSheetDismissed(dialog);
        });
        if (!isFinishing()) {
            // The bottom sheet's background is cleared so the blurred snapshot behind it shows
            // through.
            cardDetailsSheet.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
            cardDetailsSheet.show();
            RenderScript rs = RenderScript.create(this);
            final BitmapBlurHelper helper = new BitmapBlurHelper(rs);
            // Takes a bitmap of the root view, blurs it with BitmapBlurHelper, then releases the
            // RenderScript context. Glide draws the result into the overlay, which is then shown
            // over the screen.
            Bitmap viewBitmap = BitmapBlurHelper.createViewBitmap(findViewById(R.id.llroot));
            Bitmap blurredBitmap = helper.blurBitmap(viewBitmap, 10f, 1);
            rs.destroy();
            Glide.with(this)
                    .load(blurredBitmap)
                    .into(blurOverlay);
            blurOverlay.setVisibility(View.VISIBLE);
        }
    }

    private void bindBalance(GiftCardCheckBalanceResponse response) {
        if (response != null) {
            balanceCard.setVisibility(View.VISIBLE);
            String expiryDateFormat = formatExpiryDate(response.getExpiryDate());
            expiryText.setText("Expiring on "+expiryDateFormat);
            cardNumberText.setText("("+groupDigits(response.getCardNumber(), " ", 4)+")");
            String rupeeValue = response.getAmount().getFormattedValue();
            // The rupee sign is removed, and an AbsoluteSizeSpan sized by R.dimen.value_scaling is
            // applied to the last two characters. For "₹1,250.50" the text becomes "1,250.50", and
            // "50" is drawn at that size.
            String pointsValue = rupeeValue.replace("\u20b9", "").trim();
            final SpannableStringBuilder sb = new SpannableStringBuilder(pointsValue);
            int valueScaleSize = getResources().getDimensionPixelSize(R.dimen.value_scaling);
            final AbsoluteSizeSpan fcsp = new AbsoluteSizeSpan(valueScaleSize);
            sb.setSpan(fcsp, pointsValue.length()-2, pointsValue.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            amountText.setText(sb);
        }
    }

}
