/*
 * Second step of the chain: binds the full store list into the fragment and view held by the
 * StoreDataCallback that created it. Errors are ignored.
 */
package com.brasalio.tatacliq.inventa;

import proto.inventa.cct.com.inventalibrary.store.StoreHelper;

class StoreRefreshCallback implements StoreHelper.StoreDataListener {

    final StoreDataCallback owner;

    StoreRefreshCallback(StoreDataCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onStores(String jsonStoreList) {
        owner.fragment.bindStoreList(owner.view, jsonStoreList);
    }

    @Override
    public void onStoresError(String s) {
    }
}
