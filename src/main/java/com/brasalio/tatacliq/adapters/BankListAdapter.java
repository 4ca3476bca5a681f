/*
 * Shows one of three bank lists as selectable tiles and reports the tapped bank to an
 * OnBankSelectedListener. The six-argument constructor stores the lists and notes which ones are
 * non-empty. getItemCount, bind and the click handler then pick a list in the same fixed order:
 * plain banks, then no-cost EMI banks, then EMI banks. So only the first non-empty list is shown.
 * selectedPosition is shared by all rows: a tap stores it and refreshes every row, which moves the
 * blue border to the tapped tile.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CheckoutActivity;
import com.brasalio.tatacliq.model.Bank;
import com.brasalio.tatacliq.model.BaseBank;
import com.brasalio.tatacliq.model.EMIBankList;
import com.brasalio.tatacliq.model.NoCostEMIBank;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.BankViewHolder> {
    private Context context;
    /**
     * The lists are held as passed, not copied, and may be null; the has* flags and isNullOrEmpty
     * checks cover null.
     */
    private List<Bank> banks;
    private List<NoCostEMIBank> noCostBanks;
    private List<EMIBankList> emiBanks;
    private LayoutInflater inflater;
    private OnBankSelectedListener listener;
    /**
     * These flags belong to each instance and are set by the six-argument constructor. The
     * two-argument constructor leaves them false.
     */
    private boolean hasBanks, hasNoCostBanks, hasEmiBanks;
    /**
     * Adapter position of the highlighted tile, where -1 means none. The constructor sets it to 0
     * when no-cost banks exist and the checkout screen reports isLoyaltyApplicable or isK0Enabled,
     * so the first tile starts highlighted.
     */
    private int selectedPosition = -1;
    /**
     * When true, taps are ignored: the highlight stays where it is and no listener method is
     * called.
     */
    private boolean isSelectionDisabled = false;

    /**
     * With this constructor alone the lists stay null, so getItemCount returns 0.
     */
    public BankListAdapter(Context context, OnBankSelectedListener bankListener) {
        this.context = context;
        this.listener = bankListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * context must be a CheckoutActivity whenever noCostBanks is non-empty, because it is cast to
     * call isLoyaltyApplicable and isK0Enabled; any other Context throws ClassCastException.
     * Preselecting position 0 only changes the highlight and does not call the listener.
     */
    public BankListAdapter(Context context, List<Bank> banks, List<NoCostEMIBank> noCostBanks, List<EMIBankList> emiBanks, OnBankSelectedListener bankListener, boolean isSelectionDisabled) {
        this(context, bankListener);
        this.banks = banks;
        this.noCostBanks = noCostBanks;
        this.emiBanks = emiBanks;
        this.isSelectionDisabled = isSelectionDisabled;
        hasBanks = !GeneralUtils.isNullOrEmpty(banks);
        hasNoCostBanks = !GeneralUtils.isNullOrEmpty(noCostBanks);
        hasEmiBanks = !GeneralUtils.isNullOrEmpty(emiBanks);
        if (!GeneralUtils.isNullOrEmpty(noCostBanks)) {
            if (((CheckoutActivity) context).isLoyaltyApplicable() || ((CheckoutActivity) context).isK0Enabled())
                selectedPosition = 0;
        }
    }

    /**
     * The lists are checked alongside the flags.
     */
    @Override
    public int getItemCount() {
        // The first list whose flag is set and which is non-empty decides the count. For example,
        // no plain banks and three no-cost banks give 3, even when EMI banks also exist.
        if (hasBanks && !GeneralUtils.isNullOrEmpty(banks)) return banks.size();
        if (hasNoCostBanks && !GeneralUtils.isNullOrEmpty(noCostBanks)) return noCostBanks.size();
        if (hasEmiBanks && !GeneralUtils.isNullOrEmpty(emiBanks)) return emiBanks.size();
        return 0;
    }

    /**
     * Removes the highlight without calling the listener. Every row is refreshed because any of
     * them may have carried the border.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BankViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public BankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the template_bank layout, whichever list is shown.
        View view = inflater.inflate(R.layout.template_bank, parent, false);
        return new BankViewHolder(view);
    }

    public class BankViewHolder extends RecyclerView.ViewHolder {
        private ImageView bankImage;
        private RelativeLayout bankContainer, bankLayout;
        private TextView bankName;

        public BankViewHolder(View itemView) {
            super(itemView);
            bankImage = itemView.findViewById(R.id.iv_bank);
            bankContainer = itemView.findViewById(R.id.rl_bank_container);
            bankName = itemView.findViewById(R.id.tv_bank_name);
            bankLayout = itemView.findViewById(R.id.rl_bank_container);
        }

        /**
         * Takes the item from the same list that getItemCount counted, so position is in range for
         * it. The background is reset on each bind because holders are recycled, and only the row
         * at selectedPosition gets the blue border.
         */
        public void bind(final int position) {

            BaseBank bankList = null;

            if (hasBanks) { //display the banks
                bankList = banks.get(position);
            } else if (hasNoCostBanks) {
                bankList = noCostBanks.get(position);
            } else if (hasEmiBanks) {
                bankList = emiBanks.get(position);
            }

            if (bankList != null) {
                bankContainer.setBackground(ContextCompat.getDrawable(context, selectedPosition != -1 && position == selectedPosition ? R.drawable.back_border_blue : R.drawable.back_choose_size));
                // Plain banks get a bundled drawable chosen by bank code, ignoring case; codes
                // other than the six listed set no image here. No-cost and EMI banks load their
                // image URL through Glide instead.
                if (hasBanks) {

                    if ("NB_HDFC".equalsIgnoreCase(bankList.getBankCode())) {
                        bankImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_hdfc_offer));
                    } else if ("NB_SBI".equalsIgnoreCase(bankList.getBankCode())) {
                        bankImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sbi_offer));
                    } else if ("NB_ICICI".equalsIgnoreCase(bankList.getBankCode())) {
                        bankImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_icici_offer));
                    } else if ("NB_AXIS".equalsIgnoreCase(bankList.getBankCode())) {
                        bankImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_axis_offer));
                    } else if ("NB_KOTAK".equalsIgnoreCase(bankList.getBankCode())) {
                        bankImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_kotak_offer));
                    } else if ("NB_INDUS".equalsIgnoreCase(bankList.getBankCode())) {
                        bankImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_indusland_bank));
                    }

                } else {
                    GlideImageLoader.loadIntoView(context, bankImage, bankList.getBankImageURL(), false, 0);
                }
                bankName.setText(bankList.getBankName());
                // Centres the tile horizontally only when a non-empty plain bank list is present.
                if (!GeneralUtils.isNullOrEmpty(banks)) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    bankLayout.setLayoutParams(layoutParams);
                }
                // The handler keeps the bound position. notifyDataSetChanged rebinds all rows so
                // the old tile loses its border and the new one gains it. Then the listener method
                // for the displayed list receives the item at that position.
                itemView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        if (isSelectionDisabled)
                            return;
                        selectedPosition = position;
                        notifyDataSetChanged();

                        if (hasBanks) {
                            listener.onBankSelected(GeneralUtils.isNullOrEmpty(banks) ? null : banks.get(position));
                        } else if (hasNoCostBanks) {
                            listener.onNoCostBankSelected(GeneralUtils.isNullOrEmpty(noCostBanks) ? null : noCostBanks.get(position));
                        } else if (hasEmiBanks) {
                            listener.onEmiBankSelected(GeneralUtils.isNullOrEmpty(emiBanks) ? null : emiBanks.get(position));
                        }
                    }
                });
            }
        }
    }

    /**
     * One callback per list kind; a tap calls only the one that matches the list being shown.
     */
    public interface OnBankSelectedListener {
        void onBankSelected(Bank bankListResponse);

        void onNoCostBankSelected(NoCostEMIBank bankListResponse);

        void onEmiBankSelected(EMIBankList emiBankListResponse);
    }
}
