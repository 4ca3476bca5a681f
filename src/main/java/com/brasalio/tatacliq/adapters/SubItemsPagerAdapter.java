/*
 * Supplies a view pager with one SubItemFragment per SubItems entry, built by the fragment state
 * pager base class. The fixed-count flag caps the pages at three and is passed to each fragment,
 * except in single-banner mode, where the fragment always gets false.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brasalio.tatacliq.fragments.SubItemFragment;
import com.brasalio.tatacliq.model.homepage.SubItems;

import java.util.List;

public class SubItemsPagerAdapter extends FragmentStatePagerAdapter {
    private List<SubItems> subItems;
    private boolean isFixedCount;
    private boolean isSingleBanner;

    private String sourceName;

    public SubItemsPagerAdapter(FragmentManager fm, Context context, List<SubItems> items, String source, boolean fixedCount, boolean singleBannerComponent) {
        super(fm);
        subItems = items;
        sourceName = source;
        isFixedCount = fixedCount;
        isSingleBanner = singleBannerComponent;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only delegates to the base class, which saves and removes the page's fragment.
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // In fixed-count mode there are always three pages, so the list needs at least three
        // entries, since getItem indexes it by position.
        return isFixedCount ? 3 : subItems.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A single banner always gets false for the fixed-count argument, whatever isFixedCount
        // holds.
        if(isSingleBanner) {
            return SubItemFragment.newInstance(subItems.get(position), sourceName, false);
        }else {
            return SubItemFragment.newInstance(subItems.get(position), sourceName, isFixedCount);
        }
    }

}
