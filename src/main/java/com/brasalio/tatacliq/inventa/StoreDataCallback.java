/*
 * First step of the store loading chain: receives the zone's matching stores, binds them as the
 * fragment's featured grid, then requests the full zone store list, passing itself to
 * StoreRefreshCallback. Errors are ignored.
 */
package com.brasalio.tatacliq.inventa;

import android.view.View;

import proto.inventa.cct.com.inventalibrary.store.StoreHelper;

class StoreDataCallback implements StoreHelper.StoreDataListener {

    final GeofenceZoneFragment fragment;
    final View view;

    StoreDataCallback(GeofenceZoneFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onStores(String jsonStoreList) {
        fragment.bindTopStores(view, jsonStoreList);

        StoreHelper.getStoreDataByGeoZoneId(fragment.geoZoneId, new StoreRefreshCallback(StoreDataCallback.this));
    }

    @Override
    public void onStoresError(String s) {

    }
}
