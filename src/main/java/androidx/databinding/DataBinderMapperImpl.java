package androidx.databinding;

import android.view.View;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.binding.CaptureRatingsBindingImpl;
import com.brasalio.tatacliq.binding.CardItemLayoutBindingImpl;
import com.brasalio.tatacliq.binding.DisplayRatingsBindingImpl;
import com.brasalio.tatacliq.binding.FlipViewLayoutBindingImpl;
import com.brasalio.tatacliq.binding.FormBindingImpl;
import com.brasalio.tatacliq.binding.ImageCardItemBinding;
import com.brasalio.tatacliq.binding.ImageCardLayoutBindingImpl;
import com.brasalio.tatacliq.binding.ImageTextBindingImpl;
import com.brasalio.tatacliq.binding.ItemSummaryBindingImpl;
import com.brasalio.tatacliq.binding.LoaderLayoutBindingImpl;
import com.brasalio.tatacliq.binding.OrderDetailsBindingImpl;
import com.brasalio.tatacliq.binding.OrderItemBindingImpl;
import com.brasalio.tatacliq.binding.ProductDetailsBindingImpl;
import com.brasalio.tatacliq.binding.ProfileCardBinding;
import com.brasalio.tatacliq.binding.ProfileMenuLayoutBindingImpl;
import com.brasalio.tatacliq.binding.ReviewItemBinding;
import com.brasalio.tatacliq.binding.RatingBindingImpl;
import com.brasalio.tatacliq.binding.ReviewSectionBindingImpl;
import com.brasalio.tatacliq.binding.ReviewSummaryBindingImpl;
import com.brasalio.tatacliq.binding.ScrollListLayoutBindingImpl;
import com.brasalio.tatacliq.binding.SearchLayoutBindingImpl;
import com.brasalio.tatacliq.binding.SectionHeaderBindingImpl;
import com.brasalio.tatacliq.binding.SectionsBindingImpl;
import com.brasalio.tatacliq.binding.TabPagerLayoutBindingImpl;
import com.brasalio.tatacliq.binding.TextFieldsBindingImpl;
import com.brasalio.tatacliq.binding.WebContentBindingImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mapper that DataBindingUtil loads: for each data-bound layout of the app, the hand-written
 * binding class in com.brasalio.tatacliq.binding that binds it. Layouts are named in tags as
 * "layout/NAME_0" on their root view.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final Map<String, Integer> LAYOUTS = new HashMap<>();

    static {
        LAYOUTS.put("card", R.layout.card);
        LAYOUTS.put("card_item_layout", R.layout.card_item_layout);
        LAYOUTS.put("filter", R.layout.filter);
        LAYOUTS.put("flip_view_layout", R.layout.flip_view_layout);
        LAYOUTS.put("guidelines", R.layout.guidelines);
        LAYOUTS.put("image_card_layout", R.layout.image_card_layout);
        LAYOUTS.put("info_card_layout", R.layout.info_card_layout);
        LAYOUTS.put("loader_layout", R.layout.loader_layout);
        LAYOUTS.put("order_details", R.layout.order_details);
        LAYOUTS.put("order_item", R.layout.order_item);
        LAYOUTS.put("product_details", R.layout.product_details);
        LAYOUTS.put("profile_card_base", R.layout.profile_card_base);
        LAYOUTS.put("profile_menu_layout", R.layout.profile_menu_layout);
        LAYOUTS.put("rating_color_size_filter", R.layout.rating_color_size_filter);
        LAYOUTS.put("review_item_base", R.layout.review_item_base);
        LAYOUTS.put("review_section", R.layout.review_section);
        LAYOUTS.put("item_star_rating", R.layout.item_star_rating);
        LAYOUTS.put("tab_pager_layout", R.layout.tab_pager_layout);
        LAYOUTS.put("web_content", R.layout.web_content);
        LAYOUTS.put("scroll_list_layout", R.layout.scroll_list_layout);
        LAYOUTS.put("common_empty_view", R.layout.common_empty_view);
        LAYOUTS.put("layout_star_rating", R.layout.layout_star_rating);
        LAYOUTS.put("layout_parameter_rating", R.layout.layout_parameter_rating);
        LAYOUTS.put("layout_review", R.layout.layout_review);
        LAYOUTS.put("layout_rating", R.layout.layout_rating);
        LAYOUTS.put("activity_appliance_exchange", R.layout.activity_appliance_exchange);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.card) {
            return new ImageCardItemBinding(component, view);
        } else if (layoutId == R.layout.card_item_layout) {
            return new CardItemLayoutBindingImpl(component, view);
        } else if (layoutId == R.layout.filter) {
            return new ReviewSummaryBindingImpl(component, view);
        } else if (layoutId == R.layout.flip_view_layout) {
            return new FlipViewLayoutBindingImpl(component, view);
        } else if (layoutId == R.layout.guidelines) {
            return new TextFieldsBindingImpl(component, view);
        } else if (layoutId == R.layout.image_card_layout) {
            return new ImageCardLayoutBindingImpl(component, view);
        } else if (layoutId == R.layout.info_card_layout) {
            return new ItemSummaryBindingImpl(component, view);
        } else if (layoutId == R.layout.loader_layout) {
            return new LoaderLayoutBindingImpl(component, view);
        } else if (layoutId == R.layout.order_details) {
            return new OrderDetailsBindingImpl(component, view);
        } else if (layoutId == R.layout.order_item) {
            return new OrderItemBindingImpl(component, view);
        } else if (layoutId == R.layout.product_details) {
            return new ProductDetailsBindingImpl(component, view);
        } else if (layoutId == R.layout.profile_card_base) {
            return new ProfileCardBinding(component, view);
        } else if (layoutId == R.layout.profile_menu_layout) {
            return new ProfileMenuLayoutBindingImpl(component, view);
        } else if (layoutId == R.layout.rating_color_size_filter) {
            return new SectionsBindingImpl(component, view);
        } else if (layoutId == R.layout.review_item_base) {
            return new ReviewItemBinding(component, view);
        } else if (layoutId == R.layout.review_section) {
            return new ReviewSectionBindingImpl(component, view);
        } else if (layoutId == R.layout.item_star_rating) {
            return new RatingBindingImpl(component, view);
        } else if (layoutId == R.layout.tab_pager_layout) {
            return new TabPagerLayoutBindingImpl(component, view);
        } else if (layoutId == R.layout.web_content) {
            return new WebContentBindingImpl(component, view);
        } else if (layoutId == R.layout.scroll_list_layout) {
            return new ScrollListLayoutBindingImpl(component, view);
        } else if (layoutId == R.layout.common_empty_view) {
            return new SectionHeaderBindingImpl(component, view);
        } else if (layoutId == R.layout.layout_star_rating) {
            return new ImageTextBindingImpl(component, view);
        } else if (layoutId == R.layout.layout_parameter_rating) {
            return new CaptureRatingsBindingImpl(component, view);
        } else if (layoutId == R.layout.layout_review) {
            return new FormBindingImpl(component, view);
        } else if (layoutId == R.layout.layout_rating) {
            return new DisplayRatingsBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_appliance_exchange) {
            return new SearchLayoutBindingImpl(component, view);
        }
        return null;
    }

    /** None of the app's layouts is a merge layout with several roots. */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views != null && views.length == 1 ? getDataBinder(component, views[0], layoutId) : null;
    }

    /** The layout that a root view's tag "layout/NAME_0" names, or 0. */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/")) {
            return 0;
        }
        String name = tag.substring("layout/".length());
        int end = name.lastIndexOf('_');
        Integer id = LAYOUTS.get(end < 0 ? name : name.substring(0, end));
        return id == null ? 0 : id;
    }

    /** The bindings declare no variables, so there are no BR ids to name. */
    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
