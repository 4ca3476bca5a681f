/*
 * Shows the Que magazine screen: it fetches the category list once, builds one pager page per
 * category, and offers tag search through the menu's search view. Pages read their filter from the
 * static QueMagazineFragment.categoryId and tagId fields. Choosing a tag changes those statics and
 * then forces the pager to rebuild its fragments; onCreate clears them first because they outlive
 * the activity. Search text of three or more characters fetches matching tags, and picking a
 * suggestion either opens QueMagazineExpandActivity for a single post or filters the pages by the
 * tag. Every subscription goes into one CompositeDisposable, which onDestroy disposes.
 */
package com.brasalio.tatacliq.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.TagsCursorAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.binding.TabPagerLayoutBinding;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.fragments.QueMagazineFragment;
import com.brasalio.tatacliq.model.quemagazine.QueMagazineCategory;
import com.brasalio.tatacliq.model.quemagazine.QueTags;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class QueMagazineActivity extends BaseActivity implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {
    TabPagerLayoutBinding binding;
    /**
     * tabNames, tagIds and postCounts are parallel lists indexed by page position; the adapter
     * reads all three at the same index, so they are filled together in one loop.
     */
    List<String> tabNames = new ArrayList<>(6);
    List<String> tagIds = new ArrayList<>(6);
    List<String> postCounts = new ArrayList<>(6);
    /**
     * Only ever set to false, in the category request's callbacks.
     */
    private Boolean loading;

    private QueMagazineActivity.TabPagerAdapter pagerAdapter;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds the newest tag search request; when another one subscribes, removing this one from the
     * CompositeDisposable also disposes it, so only the latest query fills the suggestions.
     */
    private Disposable tagSearchDisposable;
    /**
     * Set in onCreate and never reset, so onResume reports the time since creation on every
     * resume.
     */
    private long startTime = 0;
    /**
     * This is static and outlives the activity. onCreate and showTag reset it, and onPageSelected
     * reads it.
     */
    public static int lastPostCount;
    /**
     * Sent with the first campaign tracking call after the categories load, then cleared to "".
     */
    private String campaignId;
    private String gclId;
    private String detailScreenName = "que detail: ";

    /**
     * Sets the static category filter to this id and clears the tag filter. On pages 0 and 1, the
     * adapter is set again so every page is rebuilt with the new filter. On other pages, the view
     * jumps back to page 0; the last tag's post count is cleared first, so that jump keeps the
     * new filter.
     */
    private void showTag(String id) {
        QueMagazineFragment.tagId = null;
        QueMagazineFragment.categoryId = id;
        lastPostCount = 0;
        if (binding.viewPager.getCurrentItem() == 0 || binding.viewPager.getCurrentItem() == 1) {
            binding.viewPager.setAdapter(null);
            binding.viewPager.setAdapter(pagerAdapter);
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        } else {
            binding.viewPager.setCurrentItem(0);
        }
        hideKeyboard();
    }

    /**
     * Tag or Post types with autoscroll open QueMagazineExpandActivity for the item's post under
     * request code 111, which onActivityResult checks. A Tag without autoscroll filters the pages
     * through showTag. A Post without autoscroll, and any other type, does nothing.
     */
    public void handleTagClick(QueTags tags, boolean autoscroll) {
        String id = tags.getId();
        String name = tags.getName();
        String type = tags.getType();
        if ("Tag".equalsIgnoreCase(type)) {
            if (autoscroll) {
                hideKeyboard();
                Intent intent = new Intent(this, QueMagazineExpandActivity.class);
                intent.putExtra("INTENT_PARAM_QUE_MAGAZINE_POSTS", tags.getPost());
                startActivityForResult(intent, 111);
            } else {
                showTag(id);
            }
        } else if ("Post".equalsIgnoreCase(type)) {
            if (autoscroll) {
                hideKeyboard();
                Intent intent = new Intent(this, QueMagazineExpandActivity.class);
                intent.putExtra("INTENT_PARAM_QUE_MAGAZINE_POSTS", tags.getPost());
                startActivityForResult(intent, 111);
            }
        }
    }

    @Override
    protected String getTagName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected String getToolbarTitle() {
        return this.getString(R.string.que_magazine);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.tab_pager_layout;
    }

    @Override
    public int getMenuResource() {
        return R.menu.menu_que_magazine;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        queMagMenu = true;
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        binding = (TabPagerLayoutBinding) bindView(R.layout.tab_pager_layout);
        // Reset here because these statics, like lastPostCount, would otherwise keep the previous
        // visit's filter.
        QueMagazineFragment.categoryId = null;
        QueMagazineFragment.tagId = null;
        lastPostCount = 0;
        campaignId = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");
        getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");

        // The tabs stay hidden behind a progress HUD until the category request answers.
        binding.tabLayout.setVisibility(View.GONE);
        showProgressHUD(true);
        HttpService.getInstance().getQueMagazineCategories().
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<QueMagazineCategory>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<QueMagazineCategory> categories) {
                        hideProgressHUD();
                        loading = false;
                        binding.tabLayout.setVisibility(View.VISIBLE);
                        // An empty list shows the tab strip but sets no adapter, so no pages
                        // appear.
                        if (categories.size() > 0) {
                            for (int i = 0; i < categories.size(); ++i) {
                                // Page 0 gets an empty title because it carries an icon instead;
                                // its id and post count are still stored, so the lists stay
                                // aligned.
                                if (i == 0) {
                                    tabNames.add(i, "");
                                } else {
                                    tabNames.add(i, categories.get(i).getName());
                                }
                                tagIds.add(categories.get(i).getId());
                                postCounts.add(categories.get(i).getPostCount());
                            }

                            pagerAdapter = new QueMagazineActivity.TabPagerAdapter(getSupportFragmentManager());
                            binding.viewPager.setAdapter(pagerAdapter);
                            binding.tabLayout.setupWithViewPager(binding.viewPager);
                            if (binding.tabLayout.getTabAt(0) != null) {
                                binding.tabLayout.getTabAt(0).setIcon(R.drawable.vector_anim_que_icon1);
                            }
                            // The saved pin code falls back to a fixed default when none is
                            // stored.
                            AnalyticsTracker.trackCampaignLink(QueMagazineActivity.this, "que: " + tabNames.get(0), "Que Home",
                                    AppPreferences.getInstance(QueMagazineActivity.this).getString("saved_pin_code", "110001"), false, campaignId);
                            campaignId = "";
                            gclId = "";
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        loading = false;
                        // If the error arrives before any tab name exists, the screen name is sent
                        // as "que: " alone.
                        handleRetrofitError(e, "que: " + (!GeneralUtils.isNullOrEmpty(tabNames) ? tabNames.get(0) : ""), "Que Home");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // With more than three tabs, and a multi-post tag picked from search since the
                // last showTag, a page change clears the category filter and rebuilds every page.
                // For a tag with 5 posts, showTag sets lastPostCount to 0 before its jump, so that
                // jump keeps the filter. onSuggestionClick then sets the count to 5, and the next
                // swipe clears the filter.
                for (int x = 0; x < binding.tabLayout.getTabCount(); x++) {
                    if (binding.tabLayout.getTabCount() > 3) {
                        if (lastPostCount > 1 && pagerAdapter != null) {
                            QueMagazineFragment.categoryId = null;
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        Logger.logVerbose(getTagName(), "onSuggestionSelect item: " + position);
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        Logger.logVerbose(getTagName(), "onSuggestionClick item: " + position);
        // The tag is read before the suggestions adapter is cleared below; the cursor rows were
        // built in the same order as the adapter's tag list, so the position maps straight to a
        // tag.
        QueTags tags = ((TagsCursorAdapter) searchViewQueMag.getSuggestionsAdapter()).getTags().get(position);
        // Setting an empty query also reaches onQueryTextChange, whose short-text branch clears
        // the suggestions.
        searchViewQueMag.setQuery("", true);
        searchViewQueMag.setIconified(true);
        searchViewQueMag.clearFocus();
        searchViewQueMag.setSuggestionsAdapter(null);

        if ("Tag".equalsIgnoreCase(tags.getType())) {
            // A tag with exactly one post opens that post directly; any other count, or no post,
            // filters the pages. lastPostCount is set after handleTagClick, so this count
            // overwrites the 0 that showTag wrote.
            if (tags.getPost() != null && tags.getPostCount() == 1) {
                handleTagClick(tags, true);
                lastPostCount = tags.getPostCount();
            } else {
                handleTagClick(tags, false);
                lastPostCount = tags.getPostCount();
            }
        } else if ("Post".equalsIgnoreCase(tags.getType())) {
            if (tags.getPost() != null) {
                handleTagClick(tags, true);
            }
        }
        // Returning true consumes the click, so the search view does not write the suggestion into
        // the query.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 111 whose data action is "true", in any letter case,
        // triggers a rebuild.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            if ("true".equalsIgnoreCase(data.getAction())) {
                // Detaching and reattaching the adapter drops the current fragments, so every page
                // is recreated against the current static filters.
                binding.viewPager.setAdapter(null);
                binding.viewPager.setAdapter(pagerAdapter);
                if (pagerAdapter != null)
                    pagerAdapter.notifyDataSetChanged();
                // The tab-0 icon is set again because the tabs are repopulated when the pager's
                // adapter changes.
                if (binding.tabLayout.getTabAt(0) != null)
                    binding.tabLayout.getTabAt(0).setIcon(R.drawable.vector_anim_que_icon1);
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit is consumed and does nothing; suggestions come only from typing.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Fewer than three characters clears the suggestions without a request: "ab" clears them,
        // "abc" fetches.
        if (newText.length() < 3) {
            searchViewQueMag.setSuggestionsAdapter(null);
            return true;
        }

        //fetch the suggestions here
        HttpService.getInstance().getTagByName(newText).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<QueTags>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        if (tagSearchDisposable != null) {
                            disposables.remove(tagSearchDisposable);
                        }
                        tagSearchDisposable = disposable;
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<QueTags> categories) {
                        // A null or empty result leaves the current suggestions in place; errors
                        // are ignored in the same way.
                        if (categories != null && categories.size() > 0) {
                            Logger.logVerbose(getTagName(), "result " + categories.size());
                            // Each row holds the result index as _id and the tag name as text;
                            // temp can be reused because addRow copies its values into the cursor.
                            MatrixCursor matrixCursor = new MatrixCursor(new String[]{BaseColumns._ID, "text"});
                            Object[] temp = new Object[]{0, "default"};
                            for (int i = 0; i < categories.size(); i++) {
                                temp[0] = i;
                                temp[1] = categories.get(i).getName();
                                matrixCursor.addRow(temp);
                            }
                            BaseAdapter adapter = (BaseAdapter) searchViewQueMag.getSuggestionsAdapter();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // The tag list goes in alongside the cursor so onSuggestionClick can
                            // map a row position back to its QueTags.
                            TagsCursorAdapter tagsCursorAdapter = new TagsCursorAdapter(QueMagazineActivity.this.getBaseContext(), matrixCursor, categories);
                            searchViewQueMag.setSuggestionsAdapter(tagsCursorAdapter);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        return true;
    }

    /**
     * Builds one QueMagazineFragment per category from the parallel lists.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return QueMagazineFragment.newInstance(tagIds.get(position), postCounts.get(position), position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames.get(position);
        }

        @Override
        public int getCount() {
            return tabNames.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages, which
            // is how a changed static filter reaches the fragments.
            return POSITION_NONE;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // GeneralUtils.resetAnalytics here and setupAnalytics in onResume run on every pause and
        // resume.
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy cancels pending category and search requests, so their
        // callbacks no longer run for this activity.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneralUtils.setupAnalytics();

        long endTime = System.currentTimeMillis();
        // The elapsed time is measured from startTime. For example, created at 1000 ms and resumed
        // at 1800 ms reports 800.
        long elapsedTime = endTime - startTime;

        AnalyticsTracker.trackPlpPageView(this, detailScreenName,
                "Que Home",
                "Home Screen",
                "",
                "",
                "",
                "",
                String.valueOf(elapsedTime),
                AppPreferences.getInstance(this).getString("saved_pin_code", "110001"), false, null
                , "", false
        );

        // Each resume sends both a page view and a screen view under detailScreenName.
        AnalyticsEvents.logScreenViewed(this, detailScreenName,
                "Que Home");
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    /**
     * Hides the soft keyboard only when some view holds focus, and in that case also clears the
     * search view's focus.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            searchViewQueMag.clearFocus();
        }
    }

}
