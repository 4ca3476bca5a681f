/*
 * Pages through store details, creating a StoreItemFragment for a position when the pager asks,
 * and handing it that store, its index, the display flags and the selected store id fixed at
 * construction.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brasalio.tatacliq.fragments.StoreItemFragment;
import com.brasalio.tatacliq.model.StoreDetails;

import java.util.List;

public class StoreDetailsPagerAdapter extends FragmentStatePagerAdapter {

    private List<StoreDetails> stores;

    private boolean showAddress;
    private final String pageType;
    private boolean showHours;
    private boolean showPhone;
    private final String selectedStoreId;

    public StoreDetailsPagerAdapter(Context context, List<StoreDetails> stores,boolean showAddress,String pageType,FragmentManager fm,boolean showPhone,String selectedStoreId,boolean showHours){
        super(fm);
        this.pageType = pageType;
        this.showHours=showHours;
        this.showAddress = showAddress;
        this.stores = stores;
        this.showPhone=showPhone;
        this.selectedStoreId = selectedStoreId;
    }

    @Override
    public int getCount() {
        return stores.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call; FragmentStatePagerAdapter decides when to call and
        // restores saved state for pages it recreates.
        return StoreItemFragment.newInstance(showAddress,pageType,stores.get(position),position,showPhone,this.selectedStoreId,showHours);
    }



}
