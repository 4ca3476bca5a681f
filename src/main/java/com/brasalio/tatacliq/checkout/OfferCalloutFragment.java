/*
 * Shows a single offer callout, picked from a list, in a dialog, and on dismiss hands the whole
 * list to a product detail host. newInstance packs the list and the chosen position into
 * arguments. After the base class inflates the layout, init copies the entry at that position into
 * a one-item list for OfferCalloutAdapter.
 */
package com.brasalio.tatacliq.checkout;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.adapters.OfferCalloutAdapter;
import com.brasalio.tatacliq.model.OfferCalloutList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OfferCalloutFragment extends BaseDialogFragment {

    private List<OfferCalloutList> offerCallouts;

    /**
     * The list is cast to Serializable, so the List implementation passed in must be serializable
     * or this cast throws.
     */
    public static OfferCalloutFragment newInstance(List<OfferCalloutList> offerCalloutLists, int position) {
        Bundle args = new Bundle();
        args.putSerializable("offerCalloutLists", (Serializable) offerCalloutLists);
        args.putInt("position", position);

        OfferCalloutFragment fragment = new OfferCalloutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void init(View view) {

        // Kept in a field so onDismiss can pass the full list on.
        offerCallouts = (List<OfferCalloutList>) getArguments().getSerializable("offerCalloutLists");
        int position = getArguments().getInt("position");
        // A position past the end, e.g. 3 for a three-item list, binds no adapter and leaves the
        // list empty.
        if (offerCallouts != null && offerCallouts.size() > position) {
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_offer_callout);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            List<OfferCalloutList> offerCalloutLists = new ArrayList<>();
            offerCalloutLists.add(offerCallouts.get(position));
            OfferCalloutAdapter adapter = new OfferCalloutAdapter(context, offerCalloutLists);
            recyclerView.setAdapter(adapter);

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_card_offer_callout_layout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        init(v);
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Once the fragment is detached, nothing runs, not even the base dismiss; otherwise a
        // ProductDetailActivity host receives the full callout list, not just the one shown.
        if (isAdded()) {
            super.onDismiss(dialog);

            if (context instanceof ProductDetailActivity)
                ((ProductDetailActivity) context).applyPendingOffers(offerCallouts);
        }
    }
}
