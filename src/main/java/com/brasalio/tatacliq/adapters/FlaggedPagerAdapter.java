/*
 * Builds a swipeable pager whose pages are SubItemFragment3 instances, one for each SubItems in
 * the list given to the base pager adapter. Every page receives the same section settings stored
 * here: the header flag, the title, the orientation and the parent Item.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brasalio.tatacliq.fragments.SubItemFragment3;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.util.SubItemsPagerAdapter;

import java.util.List;

public class FlaggedPagerAdapter extends SubItemsPagerAdapter<SubItems> {
    private boolean isHorizontal;
    /**
     * The same type as the imported Item. It is the parent section and is shared by every page.
     */
    private com.brasalio.tatacliq.model.homepage.Item item;
    private final Context context;
    private boolean hasHeader;
    private String title;

    FlaggedPagerAdapter(Context context, FragmentManager fm, List<SubItems> list, boolean isPageInfiniteScroll, String sectionTitle, boolean isHorizontal, Item item) {
        // isHorizontal, not isPageInfiniteScroll, goes to the base class and is also kept as a field,
        // while isPageInfiniteScroll becomes hasHeader.
        super(fm, list, isHorizontal);
        this.context = context;
        this.hasHeader = isPageInfiniteScroll;
        this.title = sectionTitle;
        this.isHorizontal = isHorizontal;
        this.item = item;
    }

    @Override
    protected Fragment createFragment(SubItems item) {
        // The parameter item is the page's own SubItems and shadows the field, so this.item is
        // needed to pass the parent section.
        return SubItemFragment3.newInstance(context, item, hasHeader, title, isHorizontal,this.item);
    }

}
