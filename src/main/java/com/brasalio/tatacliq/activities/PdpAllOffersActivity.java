/*
 * Builds one ordered list of offers from the offer callout held in ProductDetailActivity's static
 * field and shows it on one screen. When the "isNeupassEnabled" flag is on, other offers marked as
 * NeuPass come first, then bank offers, then the remaining other offers after sorting. When the
 * flag is off, bank offers come first, then all other offers sorted. The result is then shown
 * either in a ComposeView or, on the other branch of fo.z.Q2(), in a RecyclerView. Only the
 * RecyclerView branch appends generic offers at the end.
 */
package com.brasalio.tatacliq.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.pdp.model.Bankoffer;
import com.brasalio.tatacliq.pdp.model.OfferCallout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This activity handles the new PDP show all offers flow
 *
 */
public class PdpAllOffersActivity extends BaseActivity {
    private OfferCallout offerCallout;
    /**
     * Accumulates offers in display order. It is filled once, from onCreate, so nothing is added
     * twice.
     */
    private ArrayList<Bankoffer> offers = new ArrayList<>();
    private LinearLayout oldOffersLayout;
    private RecyclerView offersRecyclerView;
    private com.microsoft.clarity.vj.e adapter;
    private ComposeView composeView;
    /**
     * Chooses between the two ordering rules in setupOffersView.
     */
    private boolean neuPassEnabled = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_all_offers_pdp;
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.text_all_offers);
    }

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        neuPassEnabled = com.microsoft.clarity.rl.a.d(getApplicationContext()).b("isNeupassEnabled", false);
        // Read from a static field, so it must be set before this activity starts. If it is null,
        // the list stays empty apart from nothing being added.
        offerCallout = ProductDetailActivity.offerCallout;
        setupOffersView();
    }

    /**
     * Callers must have checked that offerCallout is non-null. It is only called inside that
     * check.
     */
    private void addBankOffers() {
        if (offerCallout.getBankofferList() != null) {
            offers.addAll(offerCallout.getBankofferList());
        }
    }

    private void setupOffersView() {
        findViewById(R.id.toolbar_icon).setVisibility(View.GONE);
        offersRecyclerView = findViewById(R.id.rv_all_offers);
        composeView = findViewById(R.id.new_all_offers);
        oldOffersLayout = findViewById(R.id.old_all_offers);
        try {
            if (offerCallout != null) {
                // Example: other offers [A (NeuPass), B, C (NeuPass)] and bank offers [X] give A,
                // C, X, then B. Only the non-NeuPass group is sorted.
                if (neuPassEnabled) {
                    List<Bankoffer> neuPassOffers = new ArrayList<>();
                    List<Bankoffer> otherOffers = new ArrayList<>();
                    List<Bankoffer> bankOffers = new ArrayList<>();

                    if (!com.microsoft.clarity.fo.z.M2(offerCallout.getOtherOffers())) {
                        for (Bankoffer offer : offerCallout.getOtherOffers()) {
                            if (offer.getNeuPassOffer()) {
                                neuPassOffers.add(offer);
                            } else {
                                otherOffers.add(offer);
                            }
                        }
                    }
                    // NeuPass offers keep the order they had in the callout; they are not sorted.
                    offers.addAll(neuPassOffers);
                    addBankOffers();
                    // Sorted with the fo.j.g comparator before being appended after the bank
                    // offers.
                    Collections.sort(otherOffers, new com.microsoft.clarity.fo.j.g());
                    Collections.sort(bankOffers, new com.microsoft.clarity.fo.j.g());
                    offers.addAll(otherOffers);
                } else {
                    addBankOffers();
                    if (!com.microsoft.clarity.fo.z.M2(offerCallout.getOtherOffers())) {
                        List<Bankoffer> bankOffers = new ArrayList<>();
                        // Copied into a new list so sorting does not reorder the callout's own
                        // list.
                        List<Bankoffer> otherOffers = new ArrayList<>(offerCallout.getOtherOffers());
                        Collections.sort(otherOffers, new com.microsoft.clarity.fo.j.g());
                        Collections.sort(bankOffers, new com.microsoft.clarity.fo.j.g());
                        offers.addAll(otherOffers);
                    }
                }
            }
        } catch (NumberFormatException e) {
            new StringBuilder().append("").append(e.getMessage());
        }
        if (com.microsoft.clarity.fo.z.Q2()) {
            composeView.setVisibility(View.VISIBLE);
            // The Compose branch gets the list without generic offers, labelled "all offers".
            com.microsoft.clarity.ol.a.a_4.a(composeView, this, "all offers", offers, "");

        } else {
            // Generic offers are appended last, and only on this RecyclerView branch.
            if (offerCallout != null && !com.microsoft.clarity.fo.z.M2(offerCallout.getGenericOffers())) {
                offers.addAll(offerCallout.getGenericOffers());
            }
            oldOffersLayout.setVisibility(View.VISIBLE);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            offersRecyclerView.setLayoutManager(layoutManager);
            offersRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // Orientation 1 is DividerItemDecoration.VERTICAL, giving a divider between stacked
            // rows.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(offersRecyclerView.getContext(), 1);
            offersRecyclerView.addItemDecoration(dividerItemDecoration);
            adapter = new com.microsoft.clarity.vj.e(this, offers);
            offersRecyclerView.setAdapter(adapter);
        }
    }

}
