/*
 * Shows one category's subcategories as a single-level accordion in a RecyclerView, under a search
 * bar whose taps open SearchActivity. The category comes from the fragment arguments, and its
 * subcategory list becomes the adapter's backing list. Expanding a top-level row splices that
 * row's children in right after it, and collapsing removes them again. The click handler collapses
 * any row already expanded before expanding another, and every change rebuilds the adapter so each
 * row is rebound with its current index. Leaf rows and child rows open the category's web URL
 * through GeneralUtils and log an analytics event with the category path.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.SearchActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.ToolbarFragment;
import com.brasalio.tatacliq.model.category.Category;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.TypefaceProvider;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

/**
 * Category fragment to show navigation tree.
 */
public class CategoryFragment extends ToolbarFragment {
    /**
     * The interface Drawer callback.
     */
    public interface DrawerCallback {
        /**
         * Open drawer.
         */
        void openDrawer();
    }

    /**
     * Horizontal item inset in pixels, applied on both sides by SpacingItemDecoration; zero means
     * rows run edge to edge.
     */
    private static final int SPACING = 0;
    /**
     * Backing list of the adapter: the argument category's subcategories, plus the children of the
     * expanded row inserted right after it while a row is expanded. It is assigned in
     * populateCategories and changed in place by expandCategory and collapseCategory.
     */
    private List<Category> subCategories = null;
    private Category category;
    private RecyclerView recyclerView;
    private AppCompatTextView titleView = null;
    private View rootView;
    /**
     * Index in subCategories of the top-level row expanded last, or -1 if none has been. It is not
     * reset on collapse, so the click handling also checks the row's expended flag.
     */
    private int expandedPosition = -1;
    private MainActivity mainActivity;
    /**
     * Name of the top-level category expanded last; child-row clicks put it between the page title
     * and the child's name in the analytics path.
     */
    private String categoryPath = "";

    /**
     * Removes the children of the row at expandedPosition, not of the argument, so callers pass
     * the row found at expandedPosition. removeAll drops every list entry equal to any of those
     * children, then clears the argument's flag; expandedPosition keeps its old value.
     */
    private void collapseCategory(Category category) {
        // Collapse view
        List<Category> subCategories = this.subCategories.get(expandedPosition).getSubCategories();
        this.subCategories.removeAll(subCategories);
        category.setExpended(false);
    }

    /**
     * Sets categoryPath, flags each child as a child row and splices the children in just after
     * position, then records position as expanded. Example: [A, B, C] with B at 1 and children
     * [b1, b2] gives [A, B, b1, b2, C] and expandedPosition 1.
     */
    private void expandCategory(Category category, int position) {
        categoryPath = category.getCategoryName();
        // Expand view
        List<Category> subCategories = category.getSubCategories();
        for (Category child : subCategories) {
            child.setChild(true);
        }
        int insertAt = position + 1;
        // When position is the last row, insertAt equals the size and the children are appended; a
        // position beyond the end inserts nothing but still marks the row expanded.
        if (insertAt < this.subCategories.size()) {
            this.subCategories.addAll(insertAt, subCategories);
        } else if (insertAt == this.subCategories.size()) {
            this.subCategories.addAll(subCategories);
        }
        this.expandedPosition = position;
        category.setExpended(true);
    }

    /**
     * Builds the toolbar, search bar, header and buttons, reads the category from the arguments,
     * then fills the list. rootView and mainActivity must already be set, as onAttach and
     * onCreateView do.
     */
    private void setupViews() {
        setupToolbar(rootView, "Categories", mainActivity, false);
        SearchView searchView = (SearchView) rootView.findViewById(R.id.searchBar);
        // Expanding and de-iconifying the SearchView shows its text field at once instead of only
        // the search icon.
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        // The inner query EditText has no public id, so it is looked up by its platform resource
        // name to restyle its text, hint and background.
        int searchEditId = searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView searchEditText = (TextView) searchView.findViewById(searchEditId);
        searchEditText.setTextAppearance(mainActivity, R.style.SearchHint);
        searchEditText
                .setHintTextColor(ContextCompat.getColor(mainActivity, R.color.search_hint_text));
        searchEditText.setTextColor(ContextCompat.getColor(mainActivity, R.color.white));
        searchEditText.setBackgroundResource(R.drawable.bg_white_grey_border);

        searchView.setIconifiedByDefault(false);

        // Dropping focus keeps the keyboard from opening as soon as the page appears.
        searchView.clearFocus();

        // Taps on the search bar's children open SearchActivity instead of taking typed text in
        // place.
        setClickListenerRecursive(searchView, new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                mainActivity.startActivity(
                        new Intent(mainActivity, SearchActivity.class)
                );
            }
        });

        if (getArguments() != null) {
            category = (Category) getArguments().getSerializable("intent_extra_category");
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        titleView = (AppCompatTextView) rootView.findViewById(R.id.titleView);
        if (category != null) {
            // The share button is shown only when the category has a non-empty web URL.
            rootView.findViewById(R.id.btn_share).setVisibility(TextUtils.isEmpty(category.getWebURL()) ? View.GONE : View.VISIBLE);
            // Logs the category page view with the saved pin code, falling back to 110001 when
            // none is stored.
            AnalyticsTracker.trackCategoryOptionWithCampaign(mainActivity, "category: " + category.getCategoryName(),
                    "Category Page", AppPreferences.getInstance(mainActivity).getString("saved_pin_code",
                            "110001"), false, "", "category|" + category.getCategoryName(), category.getCategoryName(), true);
        }

        rootView.findViewById(R.id.btn_back).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                try {
                    // A failure to open the drawer is printed and swallowed, so the tap cannot
                    // crash the page.
                    mainActivity.openDrawer();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rootView.findViewById(R.id.btn_share).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                GeneralUtils.showNotificationSimple(mainActivity, category.getWebURL(), category.getCategoryName(), "category: " + category.getCategoryName(), false, "", "", "");
            }
        });

        // populateCategories reads category, so the argument must be present by this point.
        populateCategories();
    }

    /**
     * Creates a new adapter and layout manager on every call. After each expand or collapse, all
     * rows are rebound, so the positions captured in bind match the current list. It then scrolls
     * so the expanded row is visible.
     */
    private void setupRecyclerView() {
        CategoryAdapter adapter = new CategoryAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        if (expandedPosition != -1) recyclerView.scrollToPosition(expandedPosition);
    }

    /**
     * Gives each direct child of rootView the listener, descending only into LinearLayout and
     * RelativeLayout children. Other ViewGroups get the listener themselves but their contents do
     * not, and rootView itself gets none. TextViews are made non-focusable so a tap reaches the
     * click listener instead of focusing the field.
     */
    private static void setClickListenerRecursive(View rootView, SafeClickListener safeClickListener) {

        if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            int count = viewGroup.getChildCount();

            for (int i = 0; i < count; i++) {
                View v = viewGroup.getChildAt(i);
                if (v instanceof LinearLayout || v instanceof RelativeLayout) {
                    setClickListenerRecursive(v, safeClickListener);
                }
                if (v instanceof TextView) {
                    ((TextView) v).setFocusable(false);
                }
                v.setOnClickListener(safeClickListener);
            }
        }

    }

    /**
     * Uses the category's subcategories as the list. It restores expandedPosition and categoryPath
     * from any top-level row already flagged expanded, and the last such row wins. It adds the
     * spacing decoration once per view creation before attaching the adapter.
     */
    private void populateCategories() {
        subCategories = category.getSubCategories();
        for (int i = 0; i < subCategories.size(); i++) {
            Category item = subCategories.get(i);
            if (!item.isChild() && item.isExpended()) {
                expandedPosition = i;
                categoryPath = item.getCategoryName();
            }
        }
        titleView.setText(category.getCategoryName());
        int spacing = getResources().getDimensionPixelSize(R.dimen.recyclers_view_item_spacing);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing));
        setupRecyclerView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other context fails this cast.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        setupViews();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens SearchActivity; only the voice search item also sets an action
        // string on the intent.
        Intent voiceSearchIntent = new Intent(mainActivity, SearchActivity.class);
        if (item.getItemId() == R.id.action_voice_search) {
            voiceSearchIntent.setAction("action_voice_search");
        }
        mainActivity.startActivity(voiceSearchIntent);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics state is reset on pause and set up again in onResume, so the two bracket the
        // time the page is in front.
        GeneralUtils.resetAnalytics();
    }

    @Override
    public void onResume() {
        super.onResume();
        GeneralUtils.setupAnalytics();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public int getMenuResId() {
        return R.menu.menu_main;
    }

    /**
     * Item decoration that adds vertical spacing above and below each item.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        private SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        /**
         * Top and bottom both get the spacing, so two adjacent rows are separated by twice that
         * value.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.left = SPACING;
            outRect.right = SPACING;
            outRect.bottom = spacing;
            outRect.top = spacing;
        }
    }

    /**
     * Reads the fragment's subCategories directly, so the item count and rows follow the list as
     * expand and collapse change it. After each change it is replaced rather than notified.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        private LayoutInflater inflater;

        /**
         * Instantiates a new Category adapter.
         */
        CategoryAdapter() {
            inflater = LayoutInflater.from(mainActivity);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            final Category category = subCategories.get(position);
            holder.bind(position, category);
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.list_item_category, parent, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return subCategories.size();
        }

        /**
         * The type Category view holder.
         */
        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;

            /**
             * Instantiates a new Category view holder.
             *
             * @param itemView the item view
             */
            CategoryViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.titleView);
            }

            /**
             * Bind.
             *
             * @param position the position
             * @param category the category
             */
            public void bind(final int position, final Category category) {

                // A null entry leaves the recycled row showing whatever it showed before.
                if (category == null)
                    return;

                titleView.setText(category.getCategoryName());

                // Top-level rows use 16sp and no indent. They get an indicator drawable only when
                // they have subcategories, and the active drawable with the secondary typeface
                // marks the expanded one.
                if (!category.isChild()) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                    if (!GeneralUtils.isNullOrEmpty(category.getSubCategories())) {
                        if (category.isExpended()) {
                            titleView.setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    null,
                                    ContextCompat.getDrawable(mainActivity, R.drawable.ic_active_tab),
                                    null);
                            titleView.setTypeface(TypefaceProvider.getSecondaryTypeface(mainActivity));
                        } else {
                            titleView.setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    null,
                                    ContextCompat.getDrawable(mainActivity, R.drawable.ic_in_active_tab),
                                    null);
                            titleView.setTypeface(TypefaceProvider.getPrimaryTypeface(mainActivity));
                        }
                    } else {
                        titleView.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                null,
                                null);
                    }
                    titleView.setPadding(0, 0, 0, 0);

                    // Rows with subcategories toggle expansion. Leaf rows open the category's web
                    // URL and log a hierarchy click of the form category|<page title>|<name>.
                    itemView.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            // If parent category has subcategories
                            if (!GeneralUtils.isNullOrEmpty(category.getSubCategories())) {
                                // When the tapped row is the recorded expandedPosition, its
                                // expended flag decides between collapse and re-expand.
                                if (expandedPosition != -1 && expandedPosition == position) {
                                    // If same category expanded
                                    if (category.isExpended()) {
                                        collapseCategory(category);
                                    } else {
                                        expandCategory(category, position);
                                    }
                                } else if (expandedPosition != -1 && expandedPosition != position
                                        && subCategories.size() > expandedPosition) {
                                    // Another category expanded
                                    int removeCount = 0;
                                    // Another row was expanded earlier and its index is still
                                    // inside the list; the size check keeps a stale index from
                                    // going out of range.
                                    Category expandedCategory = subCategories.get(expandedPosition);
                                    // If category is expanded, collapse it
                                    if (expandedCategory.isExpended()) {
                                        // The child count is read before collapsing, because
                                        // removing the children shifts every later row up by that
                                        // many.
                                        removeCount = expandedCategory.getSubCategories().size();
                                        collapseCategory(expandedCategory);
                                    }
                                    // If expanded category is above current category
                                    if (position < expandedPosition) {
                                        expandCategory(category, position);
                                    } else if (position > expandedPosition) {
                                        // Example: A at 0 expanded with [a1, a2] gives [A, a1, a2,
                                        // B, C]. Tapping B at 3 collapses A to [A, B, C], so B is
                                        // expanded at 3 − 2 = 1. Rows above the expanded one keep
                                        // their index. If the recorded row was already collapsed,
                                        // removeCount stays 0 because its children are already
                                        // gone.
                                        expandCategory(category, position - removeCount);
                                    }
                                } else if (expandedPosition == -1) {
                                    // No category expanded yet
                                    expandCategory(category, position);
                                }
                                // Rebuilds the list so every row is rebound with its new position.
                                setupRecyclerView();
                            } else {
                                GeneralUtils.showNotificationSimple(mainActivity, category.getWebURL(), category.getCategoryName(), "category: " + category.getCategoryName(), false, "", "", "");
                                try {
                                    // Analytics failures are logged and do not stop the navigation
                                    // already started above.
                                    AnalyticsTracker.trackDisplayHierarchyClick("category|" + CategoryFragment.this.titleView.getText() + "|" + category.getCategoryName(),
                                            mainActivity, "Categories",
                                            "Categories",
                                            AppPreferences.getInstance(mainActivity).getString("saved_pin_code",
                                                    "110001"), false);
                                } catch (Exception e) {
                                    GeneralUtils.logError(mainActivity, e);
                                }
                            }
                        }
                    });
                } else {
                    // Child rows get no drawable, a 60 px left indent, 14sp text and the primary
                    // typeface.
                    titleView.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            null,
                            null);
                    titleView.setPadding(60, 0, 0, 0);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    titleView.setTypeface(TypefaceProvider.getPrimaryTypeface(mainActivity));

                    itemView.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            try {
                                // The path is category|<page title>|<expanded parent name>|<child
                                // name>, with the parent name taken from categoryPath.
                                String s = "category|" + CategoryFragment.this.titleView.getText()
                                        + "|" +  categoryPath + "|" + category.getCategoryName();
                                AnalyticsTracker.trackCategoryOptionClick(mainActivity,
                                        "Category", "Category Page"
                                        , AppPreferences.getInstance(mainActivity).getString("saved_pin_code", "110001")
                                        , false, category.getCategoryName(), s);
                            } catch (Exception e) {
                                GeneralUtils.logError(mainActivity, e);
                            }
                            // Opens the child even if the analytics call failed.
                            GeneralUtils.showNotificationSimple(mainActivity, category.getWebURL(), category.getCategoryName(), "category: " + category.getCategoryName(), false, "", "", "");
                        }
                    });
                }
            }
        }
    }
}
