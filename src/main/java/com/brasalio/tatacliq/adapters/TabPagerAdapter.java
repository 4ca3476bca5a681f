/*
 * ViewPager adapter that keeps fragments and their tab titles in two parallel lists, filled in
 * order by addFragment. getItem, getCount and getPageTitle read those lists by position, and
 * createTabView builds a custom tab with the title and an optional count badge. saveState returns
 * null, so the adapter adds no saved fragment state to the pager's saved state.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brasalio.tatacliq.R;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private Context context;

    public TabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);

        this.context=context;
    }

    /**
     * Adding to both lists together keeps a fragment and its title at the same index, which
     * getItem and getPageTitle rely on.
     */
    public void addFragment(Fragment fragment, String title) {
        this.titles.add(title);
        this.fragments.add(fragment);
    }

    public View createTabView(int position, boolean isSelected,int count) {
        // Inflated without a parent, so the layout's root layout params are not applied.
        View layout = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        TextView textView = layout.findViewById(R.id.count);
        TextView viewById = layout.findViewById(R.id.title);
        viewById.setText(titles.get(position));
        // The badge is shown for any count above zero. For example, a count of 3 shows "3" on the
        // selected tab and an empty badge on the others, and a count of 0 hides it.
        if(count>0) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        // the count is only shown on the selected tab
        if (textView.getVisibility()==View.VISIBLE){
            if (isSelected) {
                textView.setText(count + "");

            } else {
                textView.setText(null);
            }
        }
        return layout;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The number of pages comes from the fragment list, so addFragment must be called before
        // the pager first asks for items.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
