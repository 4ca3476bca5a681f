package com.brasalio.tatacliq.checkout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brasalio.tatacliq.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet that explains an exchange offer. The product page, the bag, the exchange screens
 * and the wishlist open it with what to explain: a key such as "know_more",
 * "appliance_know_more" or "exchange_tnc" shows the string resource of that name, and any other
 * text is shown as it is.
 */
public class ExchangeInfoSheet extends BottomSheetDialogFragment {

    private static final String ARG_MESSAGE = "message";

    public static ExchangeInfoSheet newInstance(String message) {
        ExchangeInfoSheet sheet = new ExchangeInfoSheet();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        sheet.setArguments(args);
        return sheet;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_exchange_info, container, false);
        String message = getArguments() != null ? getArguments().getString(ARG_MESSAGE, "") : "";
        int resId = message.isEmpty() ? 0 : getResources().getIdentifier(message, "string", requireContext().getPackageName());
        ((TextView) view.findViewById(R.id.exchange_info_text)).setText(resId != 0 ? getString(resId) : message);
        view.findViewById(R.id.exchange_info_close).setOnClickListener(v -> dismiss());
        return view;
    }
}
