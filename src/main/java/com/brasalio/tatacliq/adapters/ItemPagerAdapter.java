/*
 * Builds a pager whose pages are SubItemFragment2 instances, one for each SubItems. Each page is
 * given the section title, the parent Item, and the pager's current position from the base class.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brasalio.tatacliq.fragments.SubItemFragment2;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.util.SubItemsPagerAdapter;

import java.util.List;

public class ItemPagerAdapter extends SubItemsPagerAdapter<SubItems> {

    private final Context context;
    private String title;
    private Item item;

    ItemPagerAdapter(Context context, FragmentManager fragmentManager, List<SubItems> items, String title, boolean isPageInfiniteScroll, Item item) {
        super(fragmentManager, items, isPageInfiniteScroll);
        this.context = context;
        this.title = title;
        this.item = item;
    }

    @Override
    protected Fragment createFragment(SubItems item) {
        // this.item refers to the parent Item because the parameter shadows it. getCurrentPosition
        // is read at the moment the fragment is created.
        return SubItemFragment2.newInstance(context, item, title, this.item, getCurrentPosition());
    }
}
