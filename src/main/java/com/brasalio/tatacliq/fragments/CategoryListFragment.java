/*
 * Shows the app's top-level category list, with a search bar that opens the search screen and, in
 * debug mode, a user ID that can be copied. The host activity is captured in onAttach;
 * onCreateView then calls setupViews, which styles the search bar, loads categories and shows the
 * debug ID. Categories come from a JSON cache in AppPreferences when it holds a non-empty list.
 * Otherwise they are fetched over HTTP and written back to that cache. Tapping a row either drills
 * into its subcategories through MainActivity or opens its web URL. onResume sends a page-view
 * analytics event, and onPause resets analytics.
 */
package com.brasalio.tatacliq.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brasalio.tatacliq.AppFlags;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.SearchActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.ToolbarFragment;
import com.brasalio.tatacliq.model.category.AllCategories;
import com.brasalio.tatacliq.model.category.Category;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;

public class CategoryListFragment extends ToolbarFragment {
    /**
     * Set in onAttach; the host must be a MainActivity, otherwise the cast there throws
     * ClassCastException.
     */
    private MainActivity mainActivity;
    private RecyclerView categoryList;
    private View rootView;
    private String pageName = "category";
    /**
     * Set in onCreate; onResume reports the time since then, so later resumes report time since
     * creation, not since the last pause.
     */
    private long loadTime = 0;
    /**
     * Comes from the FOOTER_TAB_CLICK argument and is cleared after the first onResume, so only
     * one page view carries the footer-tab parameters.
     */
    private boolean fromFooterTab = false;

    /**
     * Runs from onCreateView once rootView is inflated, so every findViewById here relies on that
     * layout.
     */
    private void setupViews() {
        setupToolbar(rootView, "Categories", mainActivity, false);

        // The search bar is shown expanded but its focus is cleared, so no keyboard appears; taps
        // on it are redirected to SearchActivity rather than typed into.
        final SearchView searchView = rootView.findViewById(R.id.searchView);
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        // Finds the SearchView's internal text field by its platform resource name so its hint
        // color, text color and background can be restyled.
        TextView searchText = searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        searchText.setTextAppearance(mainActivity, R.style.MyCustomTextAppearance);
        searchText.setHintTextColor(androidx.core.content.ContextCompat.getColor(mainActivity, R.color.brownish_grey));
        searchText.setTextColor(androidx.core.content.ContextCompat.getColor(mainActivity, R.color.white));
        searchText.setBackgroundResource(R.drawable.bg_white_grey_border);
        searchView.setIconifiedByDefault(false);
        searchView.clearFocus();
        // Puts the same listener on the search bar's children, so a tap anywhere on it launches
        // SearchActivity.
        attachClickListenerRecursively(searchView, new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(mainActivity, SearchActivity.class);
                mainActivity.startActivity(intent);
            }
        });

        categoryList = rootView.findViewById(R.id.category_list);
        if (mainActivity != null)
            loadCategories();

        setupUserIdDisplay();
    }

    /**
     * Only in debug mode with the SDK initialized does this show the profile user ID. A tap shows
     * a hint toast and a long press copies the ID. Any exception becomes a debug toast instead of
     * a crash.
     */
    private void setupUserIdDisplay() {
        if (AppFlags.debugMode && InventaSdk.isSdkInitialized()) {
            try {
                final TextView userIdView = rootView.findViewById(R.id.tv_user_id);
                userIdView.setVisibility(View.VISIBLE);
                userIdView.setText(TextUtils.isEmpty(ProfileHelper.getUserId()) ? "" : ProfileHelper.getUserId());
                userIdView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        Toast.makeText(mainActivity.getApplicationContext(), "Long press to copy.", Toast.LENGTH_LONG).show();
                    }
                });
                userIdView.setOnLongClickListener(v -> copyUserId(userIdView, v));
            } catch (Exception e) {
                GeneralUtils.showDebugToast(mainActivity, e.getMessage());
            }
        }
    }

    /**
     * Returns true only when the clipboard service exists, which consumes the long press. When the
     * service is null it returns false and the event is not consumed.
     */
    private boolean copyUserId(TextView userId, View v) {
        ClipData clipData = ClipData.newPlainText(userId.getText(), userId.getText());
        ClipboardManager clipboard = (ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clipData);
            Toast.makeText(mainActivity.getApplicationContext(), "Profile ID Copied to Clipboard", Toast.LENGTH_LONG).show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Walks only into LinearLayout and RelativeLayout children, but gives every direct child the
     * listener, including those layouts. TextViews lose focusability so a tap reaches the click
     * listener instead of starting text entry.
     */
    private static void attachClickListenerRecursively(View v, SafeClickListener listener) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if (child instanceof LinearLayout || child instanceof RelativeLayout) {
                    attachClickListenerRecursively(child, listener);
                }
                if (child instanceof TextView) {
                    ((TextView) child).setFocusable(false);
                }
                child.setOnClickListener(listener);
            }
        }
    }

    /**
     * Cache first: it parses the PREF_ALL_CATEGORIES JSON and shows it if it holds subcategories.
     * Otherwise it requests all categories on the io scheduler and handles the result on the main
     * thread.
     */
    private void loadCategories() {
        if (mainActivity != null) {
            AllCategories allCategories = new Gson().fromJson(AppPreferences.getInstance(mainActivity).getString("PREF_ALL_CATEGORIES", ""), AllCategories.class);
            if (allCategories != null && !GeneralUtils.isNullOrEmpty(allCategories.getSubCategories())) {
                // The adapter is given the cached list directly; later changes to the cache do not
                // reach it.
                categoryList.setAdapter(new CategoryAdapter(allCategories.getSubCategories()));
                categoryList.setLayoutManager(new LinearLayoutManager(mainActivity));
                int verticalSpacing = mainActivity.getResources().getDimensionPixelSize(R.dimen.margin_leading);
                categoryList.addItemDecoration(new VerticalSpacingDecoration(verticalSpacing));
            } else {
                HttpService.getInstance()
                        .getAllCategories()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<AllCategories>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(AllCategories allCategories) {
                                // The response can arrive after the fragment is detached, so the
                                // cache and views are touched only while it is still added.
                                if (mainActivity != null && isAdded()) {
                                    // The whole response is cached even when its subcategory list
                                    // is empty, in which case nothing is shown.
                                    AppPreferences.getInstance(mainActivity).putString("PREF_ALL_CATEGORIES", new Gson().toJson(allCategories));
                                    if (!GeneralUtils.isNullOrEmpty(allCategories.getSubCategories())) {
                                        categoryList.setAdapter(new CategoryAdapter(allCategories.getSubCategories()));
                                        categoryList.setLayoutManager(new LinearLayoutManager(mainActivity));
                                        int verticalSpacing = mainActivity.getResources().getDimensionPixelSize(R.dimen.margin_leading);
                                        categoryList.addItemDecoration(new VerticalSpacingDecoration(verticalSpacing));
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }

    @Override
    public int getMenuResId() {
        return R.menu.menu_main;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Ties this fragment to MainActivity, whose onCategoryClick and startActivity the rest of
        // the class calls.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        loadTime = System.currentTimeMillis();
        if (getArguments() != null) {
            fromFooterTab = getArguments().getBoolean("FOOTER_TAB_CLICK", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category_list, container, false);
        setupViews();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final Intent intent = new Intent(mainActivity, SearchActivity.class);
        if (item.getItemId() == R.id.action_voice_search) {
            intent.setAction("action_voice_search");
        }
        mainActivity.startActivity(intent);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        GeneralUtils.resetAnalytics();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Measured from onCreate and sent as the load-time field of the page view.
        long elapsed = System.currentTimeMillis() - loadTime;
        GeneralUtils.setupAnalytics();
        HashMap<String, String> additionalParams = new HashMap<>();
        if (fromFooterTab) {
            additionalParams.put("tul.event.footerTabClick", "1");
            additionalParams.put("tul.component.footer.tab.name", "categories");
            fromFooterTab = false;
        }
        // The page view sends the saved pin code, or a fixed fallback when none is stored, plus
        // the footer-tab parameters only on the first resume after a footer tab click.
        AnalyticsTracker.trackPlpPageView(mainActivity, pageName, "Category Page",
                "", "", "", "", "", String.valueOf(elapsed), AppPreferences.getInstance(mainActivity).getString("saved_pin_code", "110001"), false,
                additionalParams, "", false);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    public interface CategoryClickListener {
        void onCategoryClick(Category category);
    }

    /**
     * Binds each Category's name to item_category and sends clicks to MainActivity or to a web
     * page.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        private List<Category> categories;
        private LayoutInflater inflater;

        CategoryAdapter(List<Category> categories) {
            this.categories = categories;
            inflater = LayoutInflater.from(mainActivity);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_category, parent, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            private TextView nameView;

            CategoryViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.txt_name);
            }

            /**
             * Reads the category at the given position from the adapter's list on every bind, so a
             * recycled holder always shows the current row.
             */
            public void bind(int position) {
                final Category category = categories.get(position);
                nameView.setText(category.getCategoryName());
                itemView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        try {
                            // A category with subcategories is passed to
                            // MainActivity.onCategoryClick to drill down. A leaf category's web
                            // URL and name go to GeneralUtils.showNotificationSimple. Any
                            // exception is printed and swallowed, so a bad entry does not crash
                            // the list.
                            if (!GeneralUtils.isNullOrEmpty(category.getSubCategories())) {
                                mainActivity.onCategoryClick(category);
                            } else {
                                GeneralUtils.showNotificationSimple(mainActivity, category.getWebURL(), category.getCategoryName(), "category", false, "", "", "");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Top and bottom each get the full spacing, so adjacent rows are two spacings apart; with
     * spacing 16 px, rows sit 32 px apart and the ends get 16 px.
     */
    private class VerticalSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        private VerticalSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = outRect.bottom = spacing;
        }
    }
}
