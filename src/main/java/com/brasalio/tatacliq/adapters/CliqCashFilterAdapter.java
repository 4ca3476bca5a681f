/*
 * Renders a row of selectable filter chips for wallet transactions. The selected chip gets the
 * brand chip background and white semibold text, and the others are drawn plain. A tap scrolls the
 * chip list to that position and logs a menu-click event. The "BY DATE" tab then opens the
 * date-filter screen; any other tab notifies the listener and takes over the selection, after
 * which every row is rebound. The click handler casts the activity to
 * CliqCashWalletTransactionFilterActivity to find the tab list, so the adapter must be hosted by
 * that screen.
 */
package com.brasalio.tatacliq.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CliqCashDateFilterActivity;
import com.brasalio.tatacliq.activities.CliqCashWalletTransactionFilterActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.CliqCashFilterTab;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class CliqCashFilterAdapter extends RecyclerView.Adapter<CliqCashFilterAdapter.FilterTabViewHolder> {

    private Activity               activity         = null;
    private List<CliqCashFilterTab> tabs             = null;
    private FilterTabListener      listener         = null;

    /**
     * Receives the tab type of a newly chosen non-date tab, before the selection flags are
     * changed.
     */
    public interface FilterTabListener {
        void onTabSelected(String tabType);
    }

    public CliqCashFilterAdapter(Activity activity, List<CliqCashFilterTab> tabs, FilterTabListener listener) {
        this.activity = activity;
        this.tabs = tabs;
        this.listener = listener;
    }

    @Override
    public FilterTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterTabViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_product_listing_filter_subitem, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterTabViewHolder holder, int position) {
        holder.bind(tabs, position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        if(tabs == null){
            return 0;
        }else{
            return tabs.size();
        }
    }

    class FilterTabViewHolder extends RecyclerView.ViewHolder {

        private TextView tabText = null;

        FilterTabViewHolder(final View itemView) {
            super(itemView);
            tabText = itemView.findViewById(R.id.name_textView);
        }

        public void bind(final List<CliqCashFilterTab> tabs, final int position) {
            final CliqCashFilterTab tab = tabs.get(position);
            // A null entry gets neither text, styling nor a click listener.
            if (tab != null) {
                tabText.setText(tab.getTabName());
                // Both branches set text colour, typeface and background, so a recycled row takes
                // on only the styling of the tab now bound to it.
                if (tab.isSelected()) {
                    tabText.setTextColor(ContextCompat.getColor(activity, in.dortarix.hypersdk.R.color.white));
                    tabText.setTypeface(ResourcesCompat.getFont(activity,R.font.montserrat_semibold));
                    tabText.setBackground(ContextCompat.getDrawable(activity, R.drawable.rc_chip_brand_default));

                } else {
                    tabText.setBackground(null);
                    tabText.setTypeface(ResourcesCompat.getFont(activity,R.font.montserrat_regular));
                    tabText.setTextColor(ContextCompat.getColor(activity, in.dortarix.hypersdk.R.color.black));
                }

                itemView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // The cast throws if the adapter is hosted by any other activity.
                        RecyclerView recyclerView =
                                ((CliqCashWalletTransactionFilterActivity)activity).findViewById(R.id.tab_list);
                        recyclerView.getLayoutManager()
                                .scrollToPosition(position);

                        // Tapping an already selected tab does nothing unless it is the date tab,
                        // which can be reopened any number of times to pick a new range.
                        if (tab.getTabType().equals("BY DATE") || !tab.isSelected()) {

                            AnalyticsTracker.trackTransactionMenuClick(tab.getTabName().toLowerCase(), activity,
                                    "my account: cliq cash", "CliQ Cash", AppPreferences.getInstance(activity)
                                            .getString("saved_pin_code", "110001"), false);

                            if (tab.getTabType().equals("BY DATE")) {
                                openDateFilter();
                            } else {
                                if (tab.getTabType().equals("BY DATE")) {
                                    openDateFilter();
                                } else {
                                    // The listener hears of the choice first. Then every tab is
                                    // cleared, the tapped one is marked, and notifyDataSetChanged
                                    // rebinds all chips so only it shows the selected style.
                                    if (listener != null) {
                                        listener.onTabSelected(tab.getTabType());
                                    }
                                    for (CliqCashFilterTab tabType : tabs) {
                                        tabType.setSelected(false);
                                    }
                                    tab.setSelected(true);
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    private void openDateFilter() {
        Intent intent = new Intent(activity, CliqCashDateFilterActivity.class);
        // The date filter's result comes back to the host activity under request code 11223. The
        // transition slides the new screen up while the current one stays still.
        activity.startActivityForResult(intent, 11223);
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.no_change_animation);

    }
}
