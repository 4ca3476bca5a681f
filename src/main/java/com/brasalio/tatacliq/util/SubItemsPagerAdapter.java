package com.brasalio.tatacliq.util;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brasalio.tatacliq.model.homepage.SubItems;

import java.util.List;

public abstract class SubItemsPagerAdapter<Item> extends androidx.fragment.app.FragmentStatePagerAdapter {

    private List<SubItems> subItems;
    private boolean loopEnabled;
    /**
     * Last position passed to getItem, which is the page most recently created and not necessarily
     * the one on screen.
     */
    private int position;


    public SubItemsPagerAdapter(FragmentManager fm, List<SubItems> subItems, boolean loopEnabled) {
        super(fm);
        this.subItems = subItems;
        this.loopEnabled = loopEnabled;
    }

    private void setCurrentPosition(int position) {
        this.position = position;
    }
    protected int getCurrentPosition() {
        return position;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The superclass is not called; only fragments at positions beyond the count are handled,
        // and the rest stay in the fragment manager.
        int fragmentCount = getCount();
        // drop fragments that are beyond the current count
        if (position >= fragmentCount) {
            Fragment fragmentToHide = (Fragment)object;
            androidx.fragment.app.FragmentTransaction tran = fragmentToHide.getFragmentManager().beginTransaction();
            tran.remove(fragmentToHide);
            tran.commit();
        }
    }


    @Override
    public int getCount() {
        int itemCount = 0;
        // If infinite scroll is enabled, Setting no of views as 3
        // left view, center view and right view

        if (loopEnabled) {
            itemCount = 3;
        } else {
            itemCount = (GeneralUtils.isNullOrEmpty(subItems)) ? 0 : subItems.size();
        }

        // Two extra edge pages wrap around: 4 items give 6 pages, 1 item gives 1 page, none gives
        // 0; loop mode always gives 5.
        if (itemCount > 1) {
            // Adding two views, one left view and one right view
            itemCount += 2;
        }
        return itemCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Non-loop mapping with 4 items: page 0 shows item 3, pages 1 to 4 show items 0 to 3, and
        // page 5 shows item 0.
        setCurrentPosition(position);
        int itemCount = 0;

        // If infinite scroll is enabled, Setting no of views as 3
        // left view, center view and right view

        if (loopEnabled) {
            // In loop mode every page gets a new empty SubItems, and the list is never read.
            itemCount = 3;
        } else {
            itemCount = (GeneralUtils.isNullOrEmpty(subItems)) ? 0 : subItems.size();
        }

        // First view will be rightside view item
        if (position == 0) {
            return createFragment(
                    loopEnabled
                            ? new SubItems()
                            : subItems.get(itemCount-1)
            );
        }

        // Next view will be leftside view item
        if (position == (itemCount + 1)) {

            // loading left side view first item from contentItems
            return createFragment(
                    loopEnabled
                            ? new SubItems()
                            : subItems.get(0)
            );
        }

        // After filling left view item
        // center view item
        return createFragment(
                loopEnabled
                        ? new SubItems()
                        : subItems.get(position - 1)
        );
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = (Bundle) super.saveState();

        // The cast assumes the base state is a Bundle or null.
        if(bundle!=null)
            bundle.putParcelableArray("states", null); // Never maintain any states from the base class,
        // just null it out

        return bundle;
    }

    abstract protected Fragment createFragment(SubItems item);


}
