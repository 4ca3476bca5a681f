package com.brasalio.tatacliq.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.fragments.HomeFragment;
import com.brasalio.tatacliq.fragments.HomeFragment2;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.model.homepage.TargetComponents;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The components of a CMS page (home, custom tab, brand or category landing page), one row each,
 * in the page's order: the component's title and its tiles. A null entry (the home page adds one
 * at the end) is an empty footer row. A tile opens its link.
 */
public class HomePageAdapter extends RecyclerView.Adapter<HomePageAdapter.ComponentHolder> {

    /** Text that a component hands to its host (search hint, cart count, toolbar title). */
    public interface TextListener {
        void onText(String text);
    }

    /** Component texts that Target content replaced, by component name. */
    private static final Map<String, String> cachedComponentData = new ConcurrentHashMap<>();

    private final Activity activity;
    private final List<Item> items;
    private final String screenName;
    private final String screenType;
    private TextListener listener;
    /** The row whose tile was opened last, rebound when the wishlist changed meanwhile. */
    public int selectedIndex;

    public HomePageAdapter(Activity activity, List<Item> items, String screenName, String screenType) {
        this.activity = activity;
        this.items = items;
        this.screenName = screenName;
        this.screenType = screenType;
    }

    public void setListener(TextListener listener) {
        this.listener = listener;
    }

    /** Keeps the title that Target content gives for one component; a missing key keeps none. */
    public static void cacheComponentData(JSONObject content, String key) {
        JSONObject component = content.optJSONObject(key);
        if (component != null && !TextUtils.isEmpty(component.optString("title"))) {
            cachedComponentData.put(key, component.optString("title"));
        }
    }

    /** The body of the component the item carries, whichever its type. */
    static TargetComponents componentOf(Item item) {
        TargetComponents[] candidates = {item.getHeroBannerComponent(), item.getSingleBannerComponent(),
                item.getTopCategoriesComponent(), item.getTwoByTwoBannerComponent(), item.getMultiClickComponent(),
                item.getBannerProductCarouselComponent(), item.getCuratedListingStripComponent(),
                item.getCuratedProductsComponent(), item.getFlashSalesComponent(), item.getThemeOffersComponent(),
                item.getSubBrandsBannerComponent(), item.getContentComponent(), item.getCmsParagraphComponent(),
                item.getAutoProductRecommendationComponent(), item.getAutoWidget()};
        for (TargetComponents candidate : candidates) {
            if (candidate != null) {
                return candidate;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public ComponentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ComponentHolder(LayoutInflater.from(activity).inflate(R.layout.item_home_component, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ComponentHolder holder, int position) {
        if (position == 0) {
            // the page's first component is shown: the host's skeleton goes
            if ("home".equals(screenType)) {
                HomeFragment.getInstance(false).hideScrollView();
            } else {
                HomeFragment2.getInstance(false).hideScrollView();
            }
        }
        holder.tiles.removeAllViews();
        Item item = items.get(position);
        if (item == null) {
            holder.title.setVisibility(View.GONE);
            return;
        }
        TargetComponents component = componentOf(item);
        String title = cachedComponentData.get(String.valueOf(item.getComponentName()));
        if (title == null) {
            title = component != null && !TextUtils.isEmpty(component.getTitle()) ? component.getTitle() : item.getTitle();
        }
        holder.title.setText(title);
        holder.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        if (component == null || component.getItems() == null) {
            return;
        }
        for (final SubItems tile : component.getItems()) {
            TextView tileView = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_home_component_tile, holder.tiles, false);
            tileView.setText(tile.getTitle());
            tileView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    selectedIndex = holder.getAdapterPosition();
                    GeneralUtils.showNotificationSimple(activity, tile.getWebURL(), tile.getTitle(), screenName, false, "", "", "");
                }
            });
            holder.tiles.addView(tileView);
        }
    }

    static class ComponentHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final LinearLayout tiles;

        ComponentHolder(View view) {
            super(view);
            title = view.findViewById(R.id.componentTitle);
            tiles = view.findViewById(R.id.componentTiles);
        }
    }
}
