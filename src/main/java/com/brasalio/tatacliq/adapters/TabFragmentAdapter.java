/*
 * Holds a fixed set of FollowedBrandsFragment tabs with titles, added in pairs by addFragment, and
 * serves the same fragment instances both to the pager and to callers of getFragment.
 */
package com.brasalio.tatacliq.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brasalio.tatacliq.fragments.FollowedBrandsFragment;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {
    private final List<FollowedBrandsFragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Title and fragment go in at the same index, which getPageTitle and getItem rely on. Add tabs
     * before the pager reads the count.
     */
    public void addFragment(FollowedBrandsFragment fragment,String title) {
        titles.add(title);
        fragments.add(fragment);
    }

    public FollowedBrandsFragment getFragment(int i){
        return fragments.get(i);
    }
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
