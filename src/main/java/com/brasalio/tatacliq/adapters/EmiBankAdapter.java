/*
 * Shows one collapsible row per EMI bank, with the bank name as a header and a details panel built
 * at bind time from that bank's term list: one text cell per term in each of the terms, interest,
 * monthly instalment and total cost columns. Each bind fills the columns, waits for the first
 * layout pass to measure the filled panel, pins the panel to that size and then hides it. A tap on
 * the row toggles the panel, using the measured height for the expand animation, and each expand
 * sends an analytics event built from the bank name, the optional product detail and the saved pin
 * code.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.EMIDetailsActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.BankList;
import com.brasalio.tatacliq.model.EmiTermsRate;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.TypefaceProvider;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class EmiBankAdapter extends RecyclerView.Adapter<EmiBankAdapter.EmiBankViewHolder> {
    /**
     * Sent as the screen title in the analytics event on each expand; static, so every instance of
     * the adapter shares it.
     */
    private static String screenTitle = "EMI Bank Details";
    private List<BankList> banks;
    private Context context;
    private LayoutInflater inflater;
    /**
     * When true, the interest column gets no cells and its header is hidden, leaving three
     * columns.
     */
    private boolean compactMode;
    /**
     * May be null; the analytics call then sends false for the stock flag and empty strings for
     * the category and listing values.
     */
    private ProductDetail productDetail;

    public EmiBankAdapter(Context context, List<BankList> banks, boolean compactMode, ProductDetail productDetail) {
        this.context = context;
        this.banks = banks;
        this.compactMode = compactMode;
        this.productDetail = productDetail;
        // The inflater is taken from the constructor's context, so rows are inflated with that
        // context's theme.
        this. inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull

    @Override
    public EmiBankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.emi_item, parent, false);
        return new EmiBankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmiBankViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // The list is read directly, so it must be non-null; changes to it show only after the
        // owner notifies the adapter.
        return banks.size();
    }

    public class EmiBankViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout detailsLayout;
        private RelativeLayout clickableRow;
        private LinearLayout termsColumn;
        private LinearLayout interestColumn;
        private LinearLayout installmentColumn;
        private LinearLayout totalCostColumn;
        /**
         * Height of the filled details panel, measured in the layout listener set up by bind();
         * passed to the expand animation.
         */
        private int itemHeight;
        /**
         * Written next to each visibility change; the click handler decides between expand and
         * collapse from the panel's visibility, not from this flag.
         */
        private boolean expanded;
        private TextView bankName;
        private AppCompatImageView arrowIcon;
        private LinearLayout header;
        private LinearLayout rateColumnHeader;
        private TextView infoText;

        public EmiBankViewHolder(@NonNull View view) {
            super(view);

            // Views
            bankName = view.findViewById(R.id.bank_name);
            arrowIcon = view.findViewById(R.id.arrow_icon);
            header = view.findViewById(R.id.header);

            // Layouts
            detailsLayout = view.findViewById(R.id.details_layout);
            clickableRow = view.findViewById(R.id.clickable_row);
            rateColumnHeader = view.findViewById(R.id.rate_column_header);

            // Columns
            termsColumn = view.findViewById(R.id.terms_column);
            interestColumn = view.findViewById(R.id.interest_column);
            installmentColumn = view.findViewById(R.id.installment_column);
            totalCostColumn = view.findViewById(R.id.total_cost_column);

            // Others
            infoText = view.findViewById(R.id.info);
        }

        /**
         * Appends one centred text cell that fills the column's width; the column is a vertical
         * LinearLayout, so successive calls stack the cells top to bottom.
         */
        private void addCell(LinearLayout parent, String text) {
            TextView cell = new TextView(context);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins and padding are raw pixels, not dp, so the spacing varies with screen
            // density; the text size is in sp.
            layoutParams.setMargins(0, 10, 0, 10);
            cell.setLayoutParams(layoutParams);
            cell.setPadding(2, 2, 2, 2);

            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            cell.setTypeface(TypefaceProvider.getTertiaryTypeface(context));
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(ContextCompat.getColor(context, R.color.color_444444));
            cell.setText(text);
            parent.addView(cell);
        }

        public void bind(int position) {
            BankList bankList = banks.get(position);
            bankName.setText(bankList.getEmiBank());
            header.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            infoText.setVisibility(View.GONE);

            // The weight sum equals the number of visible columns: 3 without the interest column,
            // 4 with it, so the remaining columns share the row's full width.
            if (compactMode) {
                detailsLayout.setWeightSum(3);
                rateColumnHeader.setVisibility(View.GONE);
            } else {
                detailsLayout.setWeightSum(4);
                rateColumnHeader.setVisibility(View.VISIBLE);
            }
            // Holders are recycled, so cells from the previously bound bank must be removed first
            // or they would pile up under the new ones.
            termsColumn.removeAllViews();
            interestColumn.removeAllViews();
            installmentColumn.removeAllViews();
            totalCostColumn.removeAllViews();
            // Each rate entry adds one cell per non-null field, so a null field leaves only that
            // column one cell shorter; a null or empty term list leaves all four columns empty.
            if(!GeneralUtils.isNullOrEmpty(bankList.getEmitermsrate())) {
                for (EmiTermsRate emiTermsRate : bankList.getEmitermsrate()) {
                    if (emiTermsRate.getTerm() != null)
                        addCell(termsColumn, emiTermsRate.getTerm());
                    if (emiTermsRate.getInterestRate() != null && !compactMode)
                        addCell(interestColumn, emiTermsRate.getInterestRate() + "%");
                    if (emiTermsRate.getMonthlyInstallment() != null)
                        addCell(installmentColumn, "₹" + emiTermsRate.getMonthlyInstallment());
                    if (emiTermsRate.getOverallCost() != null)
                        addCell(totalCostColumn, "₹" + emiTermsRate.getOverallCost());
                }
            }

            // The panel is still laid out at its natural size here, so the first layout pass after
            // the cells are added gives its real size; the listener runs once and then resets the
            // row to the collapsed state.
            detailsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int width = detailsLayout.getMeasuredWidth();
                    float measuredHeight = detailsLayout.getMeasuredHeight() * 1.0f;

                    // The measured width and height are fixed into the layout params, so later
                    // expands restore the panel to this exact size rather than re-measuring it.
                    layoutParams.width = width;
                    layoutParams.height = (int) measuredHeight;
                    itemHeight = layoutParams.height;
                    detailsLayout.setLayoutParams(layoutParams);
                    // Removing itself makes the listener run only once per bind; without this,
                    // every later layout pass would hide the panel again, even after the user
                    // expands it.
                    detailsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    expanded = false;
                    // The panel is hidden only after measuring, because a view that is GONE has no
                    // size to measure.
                    detailsLayout.setVisibility(View.GONE);
                    arrowIcon.setImageResource(R.drawable.arrow_more);
                    bankName.setTypeface(TypefaceProvider.getPrimaryTypeface(context));
                }
            });
            clickableRow.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Visible means the panel is expanded, so this branch collapses it and puts
                    // back the white header, the down arrow and the primary typeface.
                    if (detailsLayout.getVisibility() == View.VISIBLE) {
                        infoText.setVisibility(View.GONE);
                        GeneralUtils.collapseView(detailsLayout);
                        expanded = false;
                        arrowIcon.setImageResource(R.drawable.arrow_more);
                        bankName.setTypeface(TypefaceProvider.getPrimaryTypeface(context));
                        header.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        // The info line is shown only while expanded, and only when the bank has
                        // non-empty EMI info text.
                        if (!TextUtils.isEmpty(bankList.getEMIInfo())) {
                            infoText.setVisibility(View.VISIBLE);
                            infoText.setText(bankList.getEMIInfo());
                        } else
                            infoText.setVisibility(View.GONE);

                        // Expands from hidden to the height recorded by the layout listener; if
                        // the listener has not run yet, itemHeight still holds 0 or the previous
                        // bank's height.
                        GeneralUtils.fadeIn(detailsLayout, itemHeight);
                        expanded = true;
                        arrowIcon.setImageResource(R.drawable.arrow_less);
                        bankName.setTypeface(TypefaceProvider.getSecondaryTypeface(context));
                        header.setBackgroundColor(ContextCompat.getColor(context, R.color.color_eeeeee));

                        // The context is cast to EMIDetailsActivity, so the adapter must be
                        // created with that activity as its context or this throws on the first
                        // expand; when no pin code is saved, a fixed default is sent.
                        AnalyticsTracker.trackEmiBankClick(context, ((EMIDetailsActivity) context).getScreenNameOrDefault(), screenTitle, AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), productDetail != null && !productDetail.isAllOOStock(), productDetail != null ? productDetail.getProductCategoryName() : "", productDetail != null ? productDetail.getProductCategoryId() : "", productDetail != null ? productDetail.getProductListingId() : "", bankList.getEmiBank());
                    }
                }
            });

        }
    }
}
