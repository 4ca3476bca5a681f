/*
 * Pages through test sections with one DiagnoseFragment per section, in the insertion order of the
 * map given to setSections. entries mirrors the map's entries as a list so that getItem can look
 * up a page by position, while getCount reads the map size; setSections updates both together.
 * Only the visible fragment is resumed.
 */
package app.ui.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import in.dortavel.ss_otex.enums.TestSection;
import in.dortavel.ss_otex.ui.fragment.DiagnoseFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.diagnose.model.test.TestItem;

public final class TestSectionPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Position-indexed copy of the sections map's entries.
     */
    public ArrayList<Map.Entry<TestSection, ArrayList<TestItem>>> entries;
    public LinkedHashMap<TestSection, ArrayList<TestItem>> sections;


    public TestSectionPagerAdapter(@NotNull FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.sections = new LinkedHashMap<>();
        this.entries = new ArrayList<>();
    }

    /**
     * A null map keeps the current sections but still notifies the pager.
     */
    public final void setSections(@Nullable LinkedHashMap<TestSection, ArrayList<TestItem>> map) {
        if (map != null) {
            this.entries.clear();
            this.entries.addAll(map.entrySet());
            this.sections = map;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.sections.size();
    }

    @Override
    @NotNull
    public Fragment getItem(int position) {
        Map.Entry<TestSection, ArrayList<TestItem>> entry = this.entries.get(position);
        return DiagnoseFragment.Companion.newInstance(entry.getValue(), entry.getKey().getSection());
    }

    @Override
    public int getItemPosition(@NotNull Object object) {
        // Returning POSITION_NONE makes the pager drop and recreate every page after
        // notifyDataSetChanged, so a new section map is shown instead of stale fragments.
        return POSITION_NONE;
    }
}
