/*
 * Backs a tabbed ViewPager with fragments and titles added in pairs through addFragment, and
 * builds custom tab views with a name and a second line of text. Fragments are created elsewhere
 * and handed in; the adapter only returns them by index.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brasalio.tatacliq.R;

import java.util.ArrayList;

public class TabPagerAdapter2 extends FragmentPagerAdapter {

    private Context context;

    /**
     * The fragment and title lists are parallel, and addFragment appends to both so that index i
     * of each refers to the same tab.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();

    public TabPagerAdapter2(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    /**
     * Adding changes only the lists, and the count reflects them the next time the pager asks.
     */
    public void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return this.titles.get(i);
    }

    @Override
    public Fragment getItem(int i) {
        return this.fragments.get(i);
    }

    public View createTabView(int i, String name,String secondText) {
        // Inflated with no parent, so the tab layout that receives this view supplies its layout
        // params.
        View v = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tabName = v.findViewById(R.id.tabNameTextView);
        TextView cardText = v.findViewById(R.id.cardTextView);
        tabName.setText(name);
        cardText.setText(secondText);
        return v;
    }
}
