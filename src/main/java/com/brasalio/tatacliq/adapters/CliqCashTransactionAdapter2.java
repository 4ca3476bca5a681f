/*
 * RecyclerView adapter that lists cash transactions in two row layouts. getItemViewType picks
 * layout 2 when an item's redeem start date falls on a later calendar day than today and layout 1
 * otherwise; onCreateViewHolder inflates the matching holder and onBindViewHolder casts back to
 * it. Transaction rows get an amount, a status icon and a date line chosen by transaction type,
 * using daysUntil to compare the expiry date with today. The item list is shared by reference with
 * the caller and is read on every call.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.cliqcash.CliqCashTransactionItem;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CliqCashTransactionAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Caller's list, kept by reference; getItemCount treats null as empty, but the other methods
     * read it without a null check.
     */
    List<CliqCashTransactionItem> items;

    public CliqCashTransactionAdapter2(Context context, List<CliqCashTransactionItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Items with no redeem start date use the plain transaction layout, type 1.
        if (GeneralUtils.isNullOrEmpty(items)||items.get(position).getRedeemStartDate()==null) {
            return 1;
        } else {
            // This all-zero timestamp is treated like a missing date, so it never selects the
            // expiry layout.
            if (items.get(position).getRedeemStartDate().equalsIgnoreCase("0001-01-01T00:00:00")) {
                return 1;
            } else {
                // Only a strictly positive day count picks type 2. Today (0) and an unparseable
                // date (-1) both fall through to type 1.
                if (daysUntil(items.get(position).getRedeemStartDate())>0)
                    return 2;
                return 1;
            }
        }
    }

    /**
     * Returns only the time of day, e.g. an input whose time part is 14:05:00 gives "2:05 PM". On
     * a parse failure the stack trace is printed and an empty string is returned, so callers
     * always get a non-null string.
     */
    private String formatTime(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat spf = new SimpleDateFormat("h:mm a",Locale.ENGLISH);
        String time = "";
        try {
            Date newDate = sdf.parse(dateTime);
            time = spf.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    // Whole days from today to the given date, or -1 if it can't be parsed
    public int daysUntil(String date) {
        int diff = -1;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss",Locale.ENGLISH);
        try {
            Date ending = format.parse(date);
            // Both calendars are cut to midnight, so only the calendar day counts and not the time
            // of day.
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(ending);
            endCalendar.set(Calendar.HOUR_OF_DAY, 0);
            endCalendar.set(Calendar.MINUTE, 0);
            endCalendar.set(Calendar.SECOND, 0);
            endCalendar.set(Calendar.MILLISECOND, 0);
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.set(Calendar.HOUR_OF_DAY, 0);
            startCalendar.set(Calendar.MINUTE, 0);
            startCalendar.set(Calendar.SECOND, 0);
            startCalendar.set(Calendar.MILLISECOND, 0);
            // Dividing by the length of a day and rounding absorbs days that are an hour short or
            // long. For example, 23 hours gives 0.958, which rounds to 1; plain integer division
            // would give 0.
            diff = (int) Math.round((endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diff;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Matches the codes from getItemViewType: 2 inflates the expiry layout, and every other
        // value inflates the transaction layout.
        if (viewType == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.item_cliq_cash_expirysoon, parent, false);
            return new ExpiryViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_cliq_cash_transaction, parent, false);
            return new CashTransactionViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CliqCashTransactionItem item = items.get(position);

        // The holder's own view type is used, so each cast below matches the holder class that
        // onCreateViewHolder built for that type.
        switch (holder.getItemViewType()) {
            case 1:
                CashTransactionViewHolder cashTransactionViewHolder = (CashTransactionViewHolder) holder;
                cashTransactionViewHolder.titleText.setText(item.getAmount().getFormattedValue());

                // The date colour is reset on every bind because holders are recycled. Without it,
                // a red "Expiring at" row could pass its colour to a later cancelled, expired or
                // paid row, since those branches don't set a colour.
                cashTransactionViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.color_444444));
                // The type is upper-cased, so matching ignores case. A type not listed below
                // leaves the icon and date text as the holder already had them.
                switch (item.getTransactionType().toUpperCase()) {
                    case "RECEIVED":
                    case "ADDED":
                    case "RECEIVED REFUND":
                        // Days from today to expiry: 0 means it expires today and shows the time
                        // in red, a positive count shows the expiry date, and a negative count,
                        // which includes -1 for an unparseable date, shows the received date
                        // instead.
                        int daysLeft = daysUntil(item.getExpiryDate());
                        if (daysLeft == 0) {
                            cashTransactionViewHolder.statusIcon.setImageResource(R.drawable.ic_active);
                            cashTransactionViewHolder.dateText.setText("Expiring at: " + formatTime(item.getExpiryDate()));
                            cashTransactionViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.status_red));
                        } else if (daysLeft < 0) {
                            cashTransactionViewHolder.statusIcon.setImageResource(R.drawable.ic_active);
                            cashTransactionViewHolder.dateText.setText("Received on: " + GeneralUtils.formatDateShort(item.getTransactionDate(), "yyyy-MM-dd", false,false));
                            cashTransactionViewHolder.dateText.setTextColor(context.getResources().getColor(in.dortarix.hypersdk.R.color.black));
                        } else {
                            cashTransactionViewHolder.statusIcon.setImageResource(R.drawable.ic_active);
                            cashTransactionViewHolder.dateText.setText("Expiring on: " + GeneralUtils.formatDateShort(item.getExpiryDate(), null, false,false));
                            cashTransactionViewHolder.dateText.setTextColor(context.getResources().getColor(in.dortarix.hypersdk.R.color.black));
                        }
                        break;
                    case "CANCELLED":
                        cashTransactionViewHolder.statusIcon.setImageResource(R.drawable.ic_cancelled);
                        cashTransactionViewHolder.dateText.setText("Cancelled : " + GeneralUtils.formatDateShort(item.getTransactionDate(), "yyyy-MM-dd", false,false));
                        break;
                    case "EXPIRED":
                        cashTransactionViewHolder.statusIcon.setImageResource(R.drawable.ic_cancelled);
                        cashTransactionViewHolder.dateText.setText("Expired : " + GeneralUtils.formatDateShort(item.getExpiryDate(), null, false,false));
                        break;
                    case "PAID":
                        cashTransactionViewHolder.statusIcon.setImageResource(R.drawable.ic_paid);
                        cashTransactionViewHolder.dateText.setText("Utilized on: " + GeneralUtils.formatDateShort(item.getTransactionDate(), "yyyy-MM-dd", false,false));
                        break;
                }
                break;
            case 2:
                ExpiryViewHolder expiryViewHolder = (ExpiryViewHolder) holder;
                // The expiry layout shows only the redeem start date; the amount is not bound
                // here.
                expiryViewHolder.titleText.setText(GeneralUtils.formatDateShort(item.getRedeemStartDate(), null, false,false));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView shows nothing instead of failing.
        return items != null ? items.size() : 0;
    }

    /**
     * Holder for layout 1. titleText is bound to the amountText view and carries the formatted
     * amount.
     */
    public class CashTransactionViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout parentLayout;
        LinearLayout container;
        CardView radioCardview;
        TextView titleText;
        TextView dateText;
        AppCompatImageView statusIcon;

        CashTransactionViewHolder(View view) {
            super(view);

            parentLayout = view.findViewById(R.id.parentLayout);
            container = view.findViewById(R.id.container);
            titleText = view.findViewById(R.id.amountText);
            dateText = view.findViewById(R.id.dateText);
            statusIcon = view.findViewById(R.id.statusIcon);
            radioCardview = view.findViewById(R.id.radioCardview);
        }
    }

    /**
     * Holder for layout 2. titleText is bound to redeemDateText, which receives the redeem start
     * date.
     */
    public class ExpiryViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout parentLayout;
        RelativeLayout container;
        CardView radioCardview;
        TextView titleText;

        ExpiryViewHolder(View view) {
            super(view);

            parentLayout = view.findViewById(R.id.parentLayout);
            container = view.findViewById(R.id.expiryContainer);
            titleText = view.findViewById(R.id.redeemDateText);
            radioCardview = view.findViewById(R.id.radioCardview);
        }
    }
}
