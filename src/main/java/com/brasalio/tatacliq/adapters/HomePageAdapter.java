package com.brasalio.tatacliq.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.fragments.HomeFragment;
import com.brasalio.tatacliq.fragments.HomeFragment2;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.model.homepage.TargetComponents;
import com.brasalio.tatacliq.model.msd.MsdData;
import com.brasalio.tatacliq.model.msd.MsdWidgetsResponse;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.HomepageCache;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * The components of a CMS page (home, custom tab, brand or category landing page), one row each,
 * in the page's order: the component's title and the view of its kind (the view type is the
 * component type of HomepageCache, which the home skeleton also follows). The hero banner, multi
 * purpose banner and sub-brands banner are pagers of their items' fragments; single and multiple
 * banners are lists of their banner adapters; the MSD components (automated banner product
 * carousel, discover more, fresh from brands, following brands) are lists of the MSD widget that
 * they show, fetched from the MSD server. Any other kind shows its items as tiles that open their
 * links. A null entry (the home page adds one at the end) is an empty footer row.
 */
public class HomePageAdapter extends RecyclerView.Adapter<HomePageAdapter.ComponentHolder> {

    /** Text that a component hands to its host (search hint, cart count, toolbar title). */
    public interface TextListener {
        void onText(String text);
    }

    /** Component texts that Target content replaced, by component name. */
    private static final Map<String, String> cachedComponentData = new ConcurrentHashMap<>();

    private static final int FOOTER = -1;
    private static final int HERO_BANNER = 1;
    private static final int AUTOMATED_BANNER_PRODUCT_CAROUSEL = 5;
    private static final int AUTO_DISCOVER_MORE = 7;
    private static final int AUTO_FRESH_FROM_BRANDS = 9;
    private static final int SINGLE_BANNER = 11;
    private static final int MULTI_PURPOSE_BANNER = 16;
    private static final int AUTO_FOLLOWING_BRANDS = 18;
    private static final int SUB_BRANDS_BANNER = 20;
    private static final int MULTIPLE_BANNER = 31;
    /** MSD widget ids: the followed brands and the brands' fresh styles. */
    private static final String FOLLOWED_BRANDS_WIDGET = AnalyticsKeys.valueOneOneTwo;
    private static final String FRESH_FROM_BRANDS_WIDGET = AnalyticsKeys.valueOneOneThree;

    /** The MSD widget entries fetched for each MSD component, kept while the page shows. */
    private final Map<Item, List<MsdData>> widgetData = new HashMap<>();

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
                item.getAutoProductRecommendationComponent(), item.getAutoWidget(), item.getMultiPurposeBanner(), item.getMultipleBannerComponent(),
                item.getAutomatedBannerProductCarouselComponent(), item.getAutoDiscoverMoreComponent(),
                item.getAutoFreshFromBrandsComponent(), item.getAutoFollowingBrandsComponent(), item.getOfferComponents(),
                item.getBankOfferComponent(), item.getQuickLinksComponent(), item.getVideoProductCarouselComponent(),
                item.getThemeOffersSlottingComponent(), item.getProductCapsules(), item.getBannerSeparatorComponent(),
                item.getLandingPageTitleComponent()};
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

    @Override
    public int getItemViewType(int position) {
        Item item = items.get(position);
        return item == null ? FOOTER : new HomepageCache().getComponentType(item.getComponentName());
    }

    @NonNull
    @Override
    public ComponentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ComponentHolder holder = new ComponentHolder(LayoutInflater.from(activity).inflate(R.layout.item_home_component, parent, false));
        switch (viewType) {
            case HERO_BANNER:
            case MULTI_PURPOSE_BANNER:
            case SUB_BRANDS_BANNER:
                holder.pager = new ViewPager(activity);
                // the pager's fragments are placed in it by its id
                holder.pager.setId(View.generateViewId());
                holder.tiles.addView(holder.pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        GeneralUtils.dpToPx(activity, viewType == HERO_BANNER ? 240 : 180)));
                break;
            case SINGLE_BANNER:
            case AUTOMATED_BANNER_PRODUCT_CAROUSEL:
            case AUTO_DISCOVER_MORE:
            case MULTIPLE_BANNER:
            case AUTO_FRESH_FROM_BRANDS:
            case AUTO_FOLLOWING_BRANDS:
                holder.list = new RecyclerView(activity);
                boolean vertical = viewType == SINGLE_BANNER || viewType == AUTOMATED_BANNER_PRODUCT_CAROUSEL || viewType == AUTO_DISCOVER_MORE;
                holder.list.setLayoutManager(new LinearLayoutManager(activity, vertical ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false));
                holder.list.setNestedScrollingEnabled(false);
                holder.tiles.addView(holder.list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            default:
                break;
        }
        return holder;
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
        Item item = items.get(position);
        if (item == null) {
            holder.tiles.removeAllViews();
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
        if (holder.pager != null || holder.list != null) {
            bindRenderer(holder, item, component);
            return;
        }
        holder.tiles.removeAllViews();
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

    /** Hands the component to the renderer of its kind; a holder already showing that component keeps its view. */
    private void bindRenderer(ComponentHolder holder, Item item, TargetComponents component) {
        if (holder.shown == item && (holder.pager == null || holder.pager.getAdapter() != null)
                && (holder.list == null || holder.list.getAdapter() != null)) {
            return;
        }
        holder.shown = item;
        List<SubItems> subItems = component == null || component.getItems() == null ? new ArrayList<>() : component.getItems();
        String buttonText = component == null ? "" : component.getBtnText();
        FragmentManager fragments = ((FragmentActivity) activity).getSupportFragmentManager();
        switch (holder.getItemViewType()) {
            case HERO_BANNER:
                showPages(holder.pager, new SubItemsPagerAdapter2(activity, fragments, subItems, screenName, false, item, null));
                break;
            case MULTI_PURPOSE_BANNER:
                showPages(holder.pager, new FlaggedPagerAdapter(activity, fragments, subItems, true, screenName, false, item));
                break;
            case SUB_BRANDS_BANNER:
                showPages(holder.pager, new ItemPagerAdapter(activity, fragments, subItems, screenName, false, item));
                break;
            case SINGLE_BANNER:
                holder.list.setAdapter(new SingleBannerAdapter(activity, subItems, screenName, null));
                break;
            case MULTIPLE_BANNER:
                holder.list.setAdapter(new BannerAdapter2(activity, subItems, screenName, false, item, null));
                break;
            case AUTOMATED_BANNER_PRODUCT_CAROUSEL:
            case AUTO_DISCOVER_MORE:
            case AUTO_FRESH_FROM_BRANDS:
            case AUTO_FOLLOWING_BRANDS:
                List<MsdData> data = widgetData.get(item);
                if (data == null) {
                    holder.list.setAdapter(null);
                    loadWidget(item, holder.getItemViewType());
                } else if (holder.getItemViewType() == AUTOMATED_BANNER_PRODUCT_CAROUSEL) {
                    holder.list.setAdapter(new MsdCarouselAdapter(activity, data, buttonText, screenName, item, screenName));
                } else if (holder.getItemViewType() == AUTO_DISCOVER_MORE) {
                    holder.list.setAdapter(new MsdDataAdapter(activity, new ArrayList<>(data), buttonText, screenName, item, screenName, 0));
                } else if (holder.getItemViewType() == AUTO_FRESH_FROM_BRANDS) {
                    holder.list.setAdapter(new MsdBrandAdapter2(activity, data, screenType, false));
                } else {
                    holder.list.setAdapter(new MsdBrandAdapter(activity, data, screenName, data.isEmpty(), item));
                }
                break;
            default:
                break;
        }
    }

    /**
     * A pager over its items with a wrap-around page at each end (SubItemsPagerAdapter): it opens
     * on the first item, and settling on an end page moves to the item that page repeats.
     */
    private static void showPages(final ViewPager pager, PagerAdapter adapter) {
        pager.clearOnPageChangeListeners();
        pager.setAdapter(adapter);
        final int count = adapter.getCount();
        pager.setCurrentItem(count > 1 ? 1 : 0, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE && count > 1) {
                    if (pager.getCurrentItem() == 0) {
                        pager.setCurrentItem(count - 2, false);
                    } else if (pager.getCurrentItem() == count - 1) {
                        pager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    /** Fetches the MSD widget that the component shows (its products' details for discover more), then rebinds its row. */
    private void loadWidget(final Item item, int viewType) {
        String widget = viewType == AUTO_FOLLOWING_BRANDS ? FOLLOWED_BRANDS_WIDGET : FRESH_FROM_BRANDS_WIDGET;
        RequestBody widgetList = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + widget + "]");
        HttpService.getInstance().getMSDBrandInfoAndSimilarDataForHome(null, widgetList, null, null, viewType == AUTO_DISCOVER_MORE)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MsdWidgetsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MsdWidgetsResponse response) {
                        widgetData.put(item, response != null && !GeneralUtils.isNullOrEmpty(response.getData())
                                && response.getData().get(0) != null ? response.getData().get(0) : new ArrayList<>());
                        if (items.indexOf(item) >= 0) {
                            notifyItemChanged(items.indexOf(item));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        GeneralUtils.logException(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    static class ComponentHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final LinearLayout tiles;
        /** The renderer's view of a pager or list kind (null for the tile kinds). */
        ViewPager pager;
        RecyclerView list;
        /** The component that the renderer shows. */
        Item shown;

        ComponentHolder(View view) {
            super(view);
            title = view.findViewById(R.id.componentTitle);
            tiles = view.findViewById(R.id.componentTiles);
        }
    }
}
