/*
 * Builds a pager whose pages are HeroBannerFragment instances, one for each SubItems. The
 * infinite-scroll flag is passed both to the base pager and, as hasHeader, to every page, along
 * with the section title, the parent Item, the pager's current position and the optional JSON.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brasalio.tatacliq.fragments.HeroBannerFragment;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.util.SubItemsPagerAdapter;

import java.util.List;

import org.json.JSONObject;

public class SubItemsPagerAdapter2 extends SubItemsPagerAdapter<SubItems> {

    private final Context context;
    private String sectionTitle;
    private  boolean hasHeader;
    private Item item ;

    /**
     * May be null. It is passed to each fragment as it is.
     */
    private JSONObject json = null;
    SubItemsPagerAdapter2(Context context, FragmentManager fragmentManager, List<SubItems> items, String s, boolean isPageInfiniteScroll, Item item, JSONObject json) {
        super(fragmentManager, items, isPageInfiniteScroll);
        this.context = context;
        this.sectionTitle = s;
        this.hasHeader = isPageInfiniteScroll;
        this.item = item;
        this.json = json;
    }

    @Override
    protected Fragment createFragment(SubItems item) {
        // this.item refers to the parent Item because the parameter item shadows it. The position
        // is read when each fragment is created.
        return HeroBannerFragment.newInstance(context, item, sectionTitle, hasHeader, this.item, getCurrentPosition(),json);
    }
}
