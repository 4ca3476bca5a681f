/*
 * Shows CliqCash wallet transactions in a RecyclerView, either as a preview capped at five rows or
 * as a full list that falls back to one empty-state row when there is nothing to show. The adapter
 * keeps its own copies of the transactions in two lists, and all counting and binding read the
 * filtered list, so the rows reflect whatever that list holds. Each row is bound by
 * TransactionViewHolder, which picks text, colour and typeface from the transaction type and adds
 * a month-day header in the full list when the date changes from the previous item. Tapping a row
 * opens the detail screen, and for the first five rows in some hosts it also logs an analytics
 * event.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CliqCashActivity;
import com.brasalio.tatacliq.activities.CliqCashTransactionDetailActivity;
import com.brasalio.tatacliq.activities.CliqCashWalletTransactionFilterActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.cliqcash.CliqCashTransactionItem;
import com.brasalio.tatacliq.model.cliqcash.OrderInfo;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.TypefaceProvider;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CliqCashTransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both lists belong to the adapter: the constructor and updateData copy the caller's elements
     * into them instead of keeping the caller's list, so later changes to that list do not reach
     * the adapter.
     */
    private List<CliqCashTransactionItem> transactions = new ArrayList<>();
    private List<CliqCashTransactionItem> filteredTransactions = new ArrayList<>();
    /**
     * Indexed by month number minus one when building day headers, so "01" maps to January and
     * "12" to December.
     */
    private String[] monthNames = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September",
            "October", "November", "December"};

    private Context context;
    /**
     * When true the adapter acts as a preview: at most five rows, no day headers and no
     * empty-state row.
     */
    private boolean limitToFive;

    /**
     * View type ids returned by getItemViewType and tested in onCreateViewHolder; they only need
     * to differ from each other.
     */
    private int typeItem = 0;
    private int typeEmpty = 1;

    /**
     * Copies the given transactions into both the full and the filtered list, so the filtered view
     * starts out identical to the full one. The passed list must not be null, since addAll is
     * called on it.
     */
    public CliqCashTransactionAdapter(Context context, List<CliqCashTransactionItem> transactions, boolean limitToFive) {
        this.context = context;
        this.transactions.addAll(transactions);
        this.filteredTransactions.addAll(transactions);
        this.limitToFive = limitToFive;
    }

    /**
     * Returns the adapter's own full list rather than a copy, so changes made through it affect
     * the adapter directly.
     */
    public List<CliqCashTransactionItem> getTransactions() {
        return transactions;
    }

    /**
     * In preview mode the count is the smaller of the size and 5: 8 transactions give 5 rows, 3
     * give 3, and an empty list gives 0 rows with no empty-state row. In full mode an empty list
     * yields 1 so the empty-state row can be drawn.
     */
    @Override
    public int getItemCount() {
        if (filteredTransactions == null) {
            return 0;
        }
        if (limitToFive) {
            return filteredTransactions.size() > 5 ? 5 : filteredTransactions.size();
        } else {
            // An empty list still shows a single empty-state row
            return GeneralUtils.isNullOrEmpty(filteredTransactions) ? 1 : filteredTransactions.size();
        }
    }

    /**
     * Only position 0 of an empty full-mode list gets the empty-state type, which matches
     * getItemCount reporting exactly one row in that case.
     */
    @Override
    public int getItemViewType(int position) {
        if (!limitToFive && GeneralUtils.isNullOrEmpty(filteredTransactions) && position == 0) {
            return typeEmpty;
        }
        return typeItem;
    }

    /**
     * Returns the live filtered list rather than a copy; rows are counted and bound from it.
     */
    public List<CliqCashTransactionItem> getFilteredTransactions() {
        return filteredTransactions;
    }

    public String[] getMonthNames() {
        return monthNames;
    }

    /**
     * Replaces the contents of both lists with the new data and resets the preview flag. It does
     * not notify the RecyclerView, so callers must do that for the change to appear.
     */
    public void updateData(List<CliqCashTransactionItem> data, boolean limitToFive) {
        this.limitToFive = limitToFive;
        transactions.clear();
        filteredTransactions.clear();
        transactions.addAll(data);
        filteredTransactions.addAll(data);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Empty-state holders carry no data, so only transaction holders are bound, which also
        // avoids reading index 0 of an empty filtered list.
        if (holder instanceof TransactionViewHolder) {
            ((TransactionViewHolder) holder).bind(filteredTransactions.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The empty layout is inflated only for the type that getItemViewType reports for the
        // single row of an empty full list.
        if (viewType == typeEmpty) {
            return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_empty_transactions, parent, false));
        } else {
            return new TransactionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cash_transaction, parent, false));
        }
    }

    /**
     * Holds the static empty-state layout; nothing is bound to it.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Caches the row's text views and fills them from one transaction in bind. Holders are
     * recycled, so each bind must reset whatever an earlier transaction changed.
     */
    class TransactionViewHolder extends RecyclerView.ViewHolder {
        private TextView amountView, dateView, expiryView, nameView, idView, dayHeaderView;

        TransactionViewHolder(View itemView) {
            super(itemView);
            amountView = itemView.findViewById(R.id.txt_trans_amount);
            dateView = itemView.findViewById(R.id.txt_trans_date);
            dayHeaderView = itemView.findViewById(R.id.txt_day_header);
            expiryView = itemView.findViewById(R.id.txt_trans_expiry);
            nameView = itemView.findViewById(R.id.txt_trans_name);
            idView = itemView.findViewById(R.id.txt_trans_id);
        }

        /**
         * Turns an expiry timestamp into a label relative to the start of today. The same calendar
         * day gives the "expires today" string, the next day gives the "expires tomorrow" string,
         * and any later day gives a date formatted through GeneralUtils. An expiry before midnight
         * today, or any exception while parsing or formatting, returns an empty string, which
         * callers treat as no expiry line.
         */
        private String formatExpiry(Context context, String iso8601Time) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.ENGLISH);
            try {
                Date expiry = format.parse(iso8601Time);
                Calendar expCal = Calendar.getInstance();
                expCal.setTime(expiry);

                // now is moved back to midnight so that an expiry earlier today still counts as
                // not past and is reported as today.
                Calendar now = Calendar.getInstance();
                now.set(Calendar.HOUR_OF_DAY, 0);
                now.set(Calendar.MINUTE, 0);
                now.set(Calendar.SECOND, 0);
                now.set(Calendar.MILLISECOND, 0);


                if (expCal.compareTo(now) >= 0) {
                    if (expCal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                            && expCal.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                            && expCal.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {
                        return context.getString(R.string.ct_expires_today);
                    } else {
                        // Shifting now by one day lets the same year-month-day test detect
                        // tomorrow. For example, if today is 31 January, now becomes 1 February:
                        // an expiry on 1 February returns the tomorrow string, while 2 February
                        // falls through to the dated label. Calendar handles the month and year
                        // rollover.
                        now.add(Calendar.DAY_OF_MONTH, 1);
                        if (expCal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                                && expCal.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                                && expCal.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {
                            return context.getString(R.string.ct_expires_tomorrow);
                        } else {
                            return context.getString(R.string.ct_expires_date, GeneralUtils.formatDateWithOrdinal(iso8601Time,
                                    null,
                                    false,
                                    false));
                        }
                    }
                }
            } catch (Exception e) {
            }
            return "";
        }

        /**
         * Resets the row, then fills it from one transaction; for a null item only the divider and
         * the click listener are reset.
         */
        public void bind(final CliqCashTransactionItem cashTransactionItem) {
            // The divider and click listener are cleared before the null check because a recycled
            // row may still carry them from an earlier transaction.
            itemView.findViewById(R.id.vw_day_divider).setVisibility(View.GONE);
            itemView.setOnClickListener(null);
            if (cashTransactionItem != null) {
                // Texts are blanked first so no field keeps text from a previous transaction that
                // this type does not overwrite.
                nameView.setText("");
                idView.setText("");
                expiryView.setText("");
                amountView.setText("");
                dateView.setText("");

                if (!TextUtils.isEmpty(cashTransactionItem.getTransactionName())) {
                    // Trims the name on the model object itself, so the trimmed value also reaches
                    // the detail screen and any later reads.
                    cashTransactionItem.setTransactionName(cashTransactionItem.getTransactionName().trim());
                }

                // A header shows only in full mode and only when this item's date key differs from
                // previousDate, so consecutive items on the same day share one header. The key is
                // split on "-" into a month number and a day: "03-15" picks monthNames[2],
                // "March", and passes "15" to the format string. A non-numeric month, a month
                // outside 1 to 12, or a missing day part throws, and the raw key is shown instead.
                if (!limitToFive && !TextUtils.isEmpty(cashTransactionItem.getCurrentDate()) && !cashTransactionItem.getCurrentDate().equals(cashTransactionItem.getPreviousDate())) {
                    String[] dayMonth = cashTransactionItem.getCurrentDate().split("-");
                    try {
                        dayHeaderView.setText(context.getString(R.string.ct_date_with_suffix, monthNames[Integer.parseInt(dayMonth[0]) - 1], dayMonth[1]));
                    } catch (Exception e) {
                        dayHeaderView.setText(cashTransactionItem.getCurrentDate());
                    }
                    itemView.findViewById(R.id.vw_day_divider).setVisibility(View.VISIBLE);
                }

                // Date and time are joined with "T" into one timestamp string for the
                // relative-date formatter.
                dateView.setText(GeneralUtils.formatRelativeDate(cashTransactionItem.getTransactionDate() + "T" + cashTransactionItem.getTransactionTime(), false));

                // Id and expiry start hidden on each bind, and each case below shows only the ones
                // it uses.
                idView.setVisibility(View.GONE);
                expiryView.setVisibility(View.GONE);

                // The type is matched after upper-casing. EXPIRED, PAID and CANCELLED use the
                // debited string, the expired-red colour and the primary typeface; all other types
                // use the credited string, green and the secondary typeface. EXPIRED, ADDED and
                // TOP-UP format the amount without decimals, and the rest use getFormattedValue.
                switch (cashTransactionItem.getTransactionType().toUpperCase()) {
                    case "EXPIRED":
                        nameView.setText(cashTransactionItem.getTransactionName());
                        amountView.setText(context.getString(R.string.ct_debited_amount, GeneralUtils.formatPrice(context, cashTransactionItem.getAmount().getFormattedValueNoDecimal())));
                        amountView.setTextColor(ContextCompat.getColor(context, R.color.expired_red));
                        amountView.setTypeface(TypefaceProvider.getPrimaryTypeface(context));
                        expiryView.setVisibility(View.VISIBLE);
                        // Expired items show their expiry date directly, without the today or
                        // tomorrow wording of formatExpiry.
                        expiryView.setText(context.getString(R.string.ct_expired_on_date, GeneralUtils.formatDateWithOrdinal(cashTransactionItem.getExpiryDate(), null, false, false)));
                        break;

                    case "ADDED":
                    case "TOP-UP":
                        nameView.setText(cashTransactionItem.getTransactionName());
                        idView.setText(context.getString(R.string.ct_transaction_id, cashTransactionItem.getTransactionId()));
                        idView.setVisibility(View.VISIBLE);
                        amountView.setText(context.getString(R.string.ct_credited_amount, GeneralUtils.formatPrice(context, cashTransactionItem.getAmount().getFormattedValueNoDecimal())));
                        amountView.setTextColor(ContextCompat.getColor(context, R.color.cliqcash_green));
                        amountView.setTypeface(TypefaceProvider.getSecondaryTypeface(context));
                        // An empty result means the expiry lies before today or could not be
                        // parsed, so the expiry line stays hidden.
                        String expiry = formatExpiry(context, cashTransactionItem.getExpiryDate());
                        if (!TextUtils.isEmpty(expiry)) {
                            expiryView.setVisibility(View.VISIBLE);
                            expiryView.setText(expiry);
                        }
                        break;

                    case "RECEIVED":
                        nameView.setText(cashTransactionItem.getTransactionName());
                        idView.setText(context.getString(R.string.ct_transaction_id, cashTransactionItem.getTransactionId()));
                        idView.setVisibility(View.VISIBLE);
                        amountView.setText(context.getString(R.string.ct_credited_amount, GeneralUtils.formatPrice(context, cashTransactionItem.getAmount().getFormattedValue())));
                        amountView.setTextColor(ContextCompat.getColor(context, R.color.cliqcash_green));
                        amountView.setTypeface(TypefaceProvider.getSecondaryTypeface(context));
                        String receivedExpiry = formatExpiry(context, cashTransactionItem.getExpiryDate());
                        if (!TextUtils.isEmpty(receivedExpiry)) {
                            expiryView.setVisibility(View.VISIBLE);
                            expiryView.setText(receivedExpiry);
                        }
                        break;

                    case "RECEIVED REFUND":
                        nameView.setText(cashTransactionItem.getTransactionName());
                        // Refunds are identified by the order number instead of a transaction id.
                        idView.setText(context.getString(R.string.ct_order_id, cashTransactionItem.getOrderNo()));
                        idView.setVisibility(View.VISIBLE);
                        amountView.setText(context.getString(R.string.ct_credited_amount, GeneralUtils.formatPrice(context, cashTransactionItem.getAmount().getFormattedValue())));
                        amountView.setTextColor(ContextCompat.getColor(context, R.color.cliqcash_green));
                        amountView.setTypeface(TypefaceProvider.getSecondaryTypeface(context));
                        String expiry2 = formatExpiry(context, cashTransactionItem.getExpiryDate());
                        if (!TextUtils.isEmpty(expiry2)) {
                            expiryView.setVisibility(View.VISIBLE);
                            expiryView.setText(expiry2);
                        }
                        break;

                    case "PAID":
                        // Product names from the order info are joined with ", " after a " for "
                        // prefix, so a name "Paid" with products Shirt and Shoes reads "Paid for
                        // Shirt, Shoes". isFirst keeps the separator off the first name.
                        StringBuilder builder = new StringBuilder(" for ");
                        if (!GeneralUtils.isNullOrEmpty(cashTransactionItem.getOrderInfo())) {
                            boolean isFirst = true;
                            for (OrderInfo orderInfo : cashTransactionItem.getOrderInfo()) {
                                if (!isFirst) {
                                    builder.append(", ");
                                } else {
                                    isFirst = false;
                                }
                                builder.append(orderInfo.getProductName());
                            }
                        }
                        nameView.setText(cashTransactionItem.getTransactionName() + builder.toString());
                        idView.setText(context.getString(R.string.ct_order_id, cashTransactionItem.getOrderNo()));
                        idView.setVisibility(View.VISIBLE);
                        amountView.setText(context.getString(R.string.ct_debited_amount, GeneralUtils.formatPrice(context, cashTransactionItem.getAmount().getFormattedValue())));
                        amountView.setTextColor(ContextCompat.getColor(context, R.color.expired_red));
                        amountView.setTypeface(TypefaceProvider.getPrimaryTypeface(context));
                        break;

                    case "CANCELLED":
                        nameView.setText(cashTransactionItem.getTransactionName());
                        amountView.setText(context.getString(R.string.ct_debited_amount, GeneralUtils.formatPrice(context, cashTransactionItem.getAmount().getFormattedValue())));
                        amountView.setTextColor(ContextCompat.getColor(context, R.color.expired_red));
                        amountView.setTypeface(TypefaceProvider.getPrimaryTypeface(context));
                        idView.setText(context.getString(R.string.ct_transaction_id, cashTransactionItem.getTransactionId()));
                        idView.setVisibility(View.VISIBLE);
                        break;

                    // Unrecognised types are shown as credits, with a transaction id and an
                    // optional expiry line.
                    default:
                        nameView.setText(!TextUtils.isEmpty(cashTransactionItem.getTransactionName()) ? cashTransactionItem.getTransactionName() : "");
                        idView.setText(context.getString(R.string.ct_transaction_id, cashTransactionItem.getTransactionId()));
                        idView.setVisibility(View.VISIBLE);
                        amountView.setText(context.getString(R.string.ct_credited_amount, GeneralUtils.formatPrice(context, cashTransactionItem.getAmount().getFormattedValue())));
                        amountView.setTextColor(ContextCompat.getColor(context, R.color.cliqcash_green));
                        amountView.setTypeface(TypefaceProvider.getSecondaryTypeface(context));
                        String expiry3 = formatExpiry(context, cashTransactionItem.getExpiryDate());
                        if (!TextUtils.isEmpty(expiry3)) {
                            expiryView.setVisibility(View.VISIBLE);
                            expiryView.setText(expiry3);
                        }
                        break;
                }

                // The listener captures this bind's item, so it is replaced on every bind.
                itemView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // Analytics fire only when the host is CliqCashActivity or the filter
                        // screen reports all filters selected, and only for the first five adapter
                        // positions. getAdapterPosition returns a negative value while the row is
                        // being removed, which is why the lower bound is checked.
                        if (context instanceof CliqCashActivity || ((CliqCashWalletTransactionFilterActivity) context).isAllSelected()) {
                            if (getAdapterPosition() >= 0 && getAdapterPosition() < 5) {
                                // The pin code is read from saved preferences, with a fixed
                                // default when none is stored.
                                AnalyticsTracker.trackTransactionClick(context, "my account: store wallet", "Store Wallet", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false);
                            }
                        }
                        // The tapped item is passed whole under the CLIQ_CASH_TRANSACTION_ITEM
                        // key, so its type must be one that putExtra accepts, such as Serializable
                        // or Parcelable.
                        Intent intent = new Intent(context, CliqCashTransactionDetailActivity.class);
                        intent.putExtra("CLIQ_CASH_TRANSACTION_ITEM", cashTransactionItem);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }
}
