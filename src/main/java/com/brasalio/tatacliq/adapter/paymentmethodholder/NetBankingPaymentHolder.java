package com.brasalio.tatacliq.adapter.paymentmethodholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CheckoutActivity;
import com.brasalio.tatacliq.adapters.PaymentModeAdapter;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.JustPayOrderResponse;
import com.brasalio.tatacliq.model.JustPayTxnResponse;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.AppConstants;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The net banking row of the payment modes: the customer picks one of the banks of
 * AppConstants.netBankingBanks, and paying creates the order for that bank and opens the bank's
 * page, as the wallet row does for its wallet.
 */
public class NetBankingPaymentHolder extends PaymentMethodViewHolder {
    private static final String PAYMENT_MODE = "Netbanking";

    private final RecyclerView bankList;
    /** Index into AppConstants.netBankingBanks; -1 while no bank is picked. */
    private int selectedPosition = -1;

    public NetBankingPaymentHolder(Context context, View itemView, PaymentModeAdapter paymentHelper, boolean isGiftCardCheckout) {
        super(context, itemView);
        this.paymentHelper = paymentHelper;
        this.isGiftCardCheckout = isGiftCardCheckout;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_netbanking_payment_item, null);
        if (rootLayout.getChildCount() == 0) {
            rootLayout.addView(view);
        }
        titleView = itemView.findViewById(R.id.titleView);
        bankList = itemView.findViewById(R.id.bank_list);
    }

    public void setupListeners() {
        setCardType(PAYMENT_MODE);
        iconView.setText(context.getString(R.string.netbanking));
        bankList.setLayoutManager(new LinearLayoutManager(context));
        bankList.setAdapter(new BankAdapter());
        actionLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                paymentHelper.togglePaymentMode(getAdapterPosition(), (LinearLayout) itemView, PAYMENT_MODE);
            }
        });
    }

    /** Drops the bank choice, as when the payable amount changed under it. */
    public void resetBankSelection() {
        selectedPosition = -1;
        bankName = null;
        if (bankList.getAdapter() != null) {
            bankList.getAdapter().notifyDataSetChanged();
        }
        setContinueEnabled(false);
    }

    public void onPayClicked() {
        if (TextUtils.isEmpty(bankName)) {
            Toast.makeText(context, context.getString(R.string.netbanking_select_bank), Toast.LENGTH_SHORT).show();
            return;
        }
        checkInventoryForPayment(PAYMENT_MODE, "", "");
    }

    /**
     * Creates the order for the chosen bank, then starts its net banking transaction and opens the
     * page the transaction answers with.
     */
    @Override
    public void proceedToPayment() {
        final CheckoutActivity checkout = (CheckoutActivity) context;
        Address address = isGiftCardCheckout ? GeneralUtils.getGiftCardAddress() : paymentHelper.getAddress();
        HttpService.getInstance().createJustPayOrder(null, "", address.getPostalCode(), false, "true", bankName,
                        checkout.collectPaymentRequest, null, null, checkout.getCart().getCartGuid(), PAYMENT_MODE, null, null,
                        checkout.isPrepaidOrder(), checkout.getCodEligible())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JustPayOrderResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JustPayOrderResponse order) {
                        checkout.setPaymentLoading(false);
                        String txnOrderId = order == null ? null : checkout.isPrepaidOrder() ? order.getPspOrderId() : order.getDortarixOrderId();
                        if (order == null || !order.isSuccess() || TextUtils.isEmpty(txnOrderId) || TextUtils.isEmpty(order.getPspReturnUrl())) {
                            showFailure();
                            return;
                        }
                        checkout.setDisplayNote(txnOrderId);
                        startTransaction(checkout, order, txnOrderId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        checkout.setPaymentLoading(false);
                        ((BaseActivity) context).hideProgressHUD();
                        ((BaseActivity) context).handleRetrofitError(e, "checkout", "Payment Screen");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void startTransaction(final CheckoutActivity checkout, final JustPayOrderResponse order, final String txnOrderId) {
        final String merchantId = order.getDortarixMerchantId();
        HttpService.getInstance().initiateNetbankingTransaction("NB", txnOrderId, merchantId, bankName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JustPayTxnResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JustPayTxnResponse txn) {
                        ((BaseActivity) context).hideProgressHUD();
                        if (txn != null && txn.getPayment() != null && txn.getPayment().getAuthentication() != null
                                && txn.getPayment().getAuthentication().getUrl() != null) {
                            checkout.launchOnlinePayment(txn, txnOrderId, order.getPspReturnUrl(), merchantId, PAYMENT_MODE,
                                    order.getPspName(), order.getPspOrderId(), order.getPspAuditId(), order.getOrderId());
                        } else {
                            showFailure();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((BaseActivity) context).hideProgressHUD();
                        ((BaseActivity) context).handleRetrofitError(e, "checkout", "Payment Screen");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showFailure() {
        ((BaseActivity) context).hideProgressHUD();
        ((BaseActivity) context).showSnackBarWithTrackError(((CheckoutActivity) context).mToolbar,
                context.getString(R.string.some_error_occurred), Toast.LENGTH_SHORT, "checkout", false, true, "Payment Screen");
    }

    /** One row per bank code, e.g. "NB_HDFC" shown as "HDFC"; picking a row checks that bank. */
    private class BankAdapter extends RecyclerView.Adapter<BankAdapter.BankViewHolder> {
        @NonNull
        @Override
        public BankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BankViewHolder(LayoutInflater.from(context).inflate(R.layout.item_netbanking_bank, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BankViewHolder holder, int position) {
            String code = AppConstants.netBankingBanks.get(position);
            holder.nameView.setText(code.startsWith("NB_") ? code.substring(3) : code);
            holder.checkBox.setBackground(ContextCompat.getDrawable(context, position == selectedPosition
                    ? R.drawable.ic_radio_button_filled_checkout : R.drawable.ic_radio_button_checkout));
            holder.itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    selectedPosition = holder.getAdapterPosition();
                    bankName = AppConstants.netBankingBanks.get(selectedPosition);
                    notifyDataSetChanged();
                    setContinueEnabled(true);
                }
            });
        }

        @Override
        public int getItemCount() {
            return AppConstants.netBankingBanks.size();
        }

        class BankViewHolder extends RecyclerView.ViewHolder {
            final TextView nameView;
            final AppCompatCheckBox checkBox;

            BankViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.bank_name);
                checkBox = itemView.findViewById(R.id.checkBox);
            }
        }
    }
}
