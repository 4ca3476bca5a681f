/*
 * Lists exchange model names from VerifyIMEI entries, and tapping a name passes that entry to the
 * OnExchangeSelectedListener. The adapter keeps its own list: the constructor and updateList copy
 * entries into it, so changes to the caller's list appear only after updateList.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ionicframework.epixelapp260847.R;
import com.brasalio.tatacliq.model.VerifyIMEI;

import java.util.ArrayList;
import java.util.List;

public class VerifyImeiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<VerifyIMEI> imeis = new ArrayList<>();
    private OnExchangeSelectedListener listener;

    public VerifyImeiAdapter(Context context, List<VerifyIMEI> imeis, OnExchangeSelectedListener listener) {
        // Copies the entries. A null list throws NullPointerException from addAll.
        this.imeis.addAll(imeis);
        this.listener = listener;
    }

    public void updateList(List<VerifyIMEI> imeis) {
        this.imeis.clear();
        this.imeis.addAll(imeis);
        // Rebinds every row, because the whole contents may have changed.
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return imeis.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VerifyIMEI imei = imeis.get(position);
        ExchangeViewHolder exchangeHolder = (ExchangeViewHolder) holder;
        exchangeHolder.nameText.setText(imei.getExchangeModelName());
        // The entry is captured at bind time, so the listener receives the entry that was shown in
        // this row.
        exchangeHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onExchangeSelected(imei);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_product_exchange, parent, false);
        return new ExchangeViewHolder(v);
    }

    public interface OnExchangeSelectedListener {
        public void onExchangeSelected(VerifyIMEI imei);
    }

    private static class ExchangeViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ExchangeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.exchangeName);
        }
    }
}
