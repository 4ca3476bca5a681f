/*
 * Shows an order-tracking confirmation dialog and reports the user's choice to a registered
 * ConfirmationListener. An action string in the fragment arguments picks the message. The styling
 * getters feed the base class from fields that nothing in this class changes. onAttach stores the
 * host activity, and onCreateDialog later uses it for inflation and for the AlertDialog builder;
 * the two buttons call onConfirm or onCancel.
 */
package com.brasalio.tatacliq.checkout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.views.SafeClickListener;

public class ConfirmationDialog extends BaseStyledDialogFragment {

    /**
     * Callback pair for the submit and cancel buttons. Neither button dismisses the dialog in this
     * class.
     */
    public interface ConfirmationListener {
        void onConfirm(final Bundle data);
        void onCancel();
    }

    @Override protected int getCornerRadius() {
        return cornerRadius;
    }

    @Override protected float getDimAmount() {
        return dimAmount;
    }

    @Override protected boolean isDismissOnOutside() {
        return dismissOnOutside;
    }

    @Override protected boolean isDialogCancelable() {
        return cancelable;
    }

    @Override protected boolean isFullScreen() {
        return fullScreen;
    }

    private ConfirmationListener listener;

    /**
     * The click handlers read this field when a click happens, so it can be set before or after
     * the dialog is shown. With no listener set, both buttons do nothing.
     */
    public void setConfirmationListener(final ConfirmationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the fragment is attached to an Activity. onCreateDialog runs after
        // attach and needs this reference.
        activity = (Activity) context;
    }

    private Activity activity;
    private int cornerRadius = 10;
    private float dimAmount = 5.2F;
    private boolean cancelable = true, dismissOnOutside = true, fullScreen = true;
    private String action;
    private String orderId;
    private String transactionId;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        @SuppressLint("InflateParams") final View view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_for_order_tracking_confirmation,
                        (ViewGroup) activity.findViewById(android.R.id.content), false);

        final Bundle arguments = getArguments();
        // Arguments are read only when the action key is present. Otherwise action stays null,
        // neither equalsIgnoreCase check below matches, and the layout keeps its default text.
        if (arguments != null &&
                arguments.containsKey("INTENT_PARAM_CONFIRMATION_DIALOG_ACTION")) {
            action = arguments.getString("INTENT_PARAM_CONFIRMATION_DIALOG_ACTION");
            orderId = arguments.getString("INTENT_PARAM_ORDER_ID");
            transactionId = arguments.getString("INTENT_PARAM_TRANSACTION_ID");
        }

        // The action is matched ignoring case to pick the message; an unrecognised action also
        // leaves the default text.
        if ("action_order_product_deliver_confirmation"
                .equalsIgnoreCase(action)) {
            ((TextView) view.findViewById(R.id.des)).setText(R.string.confirm_delivery);
        } else if ("action_order_product_cancel_return_confirmation"
                .equalsIgnoreCase(action)) {
            ((TextView) view.findViewById(R.id.des)).setText(R.string.delete_reorder);
        }

        view.findViewById(R.id.action_submit).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                final Bundle data = new Bundle();
                if ("action_order_product_deliver_confirmation"
                        .equalsIgnoreCase(action)) {
                    data.putString("INTENT_PARAM_ORDER_ID", orderId);
                    data.putString("INTENT_PARAM_TRANSACTION_ID", transactionId);
                }
                // The listener receives the dialog's own arguments
                if (listener != null) listener.onConfirm(arguments);
            }
        });

        view.findViewById(R.id.action_cancel).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (listener != null) listener.onCancel();
            }
        });

        return new AlertDialog.Builder(activity).setView(view).create();
    }
}
