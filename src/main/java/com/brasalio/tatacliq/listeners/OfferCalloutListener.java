/*
 * Receives a tap on an offer callout, with its view, its position and the full callout list.
 */
package com.brasalio.tatacliq.listeners;

import android.view.View;

import com.brasalio.tatacliq.model.OfferCalloutList;

import java.util.List;

public interface OfferCalloutListener {

    void onOfferCalloutClick(View view, int position, List<OfferCalloutList> offerCalloutList);
}
