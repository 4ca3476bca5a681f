/*
 * Runs the magazine screen: it fetches categories and shows one tab per category, each page built
 * by MagazineFragmentFactory from a tag id, post count and position. The search view asks for tags
 * by name once the text has at least three characters and lists the results as suggestions.
 * Clicking a suggestion either starts the expanded-view activity with request code 111 or filters
 * the pager. Filtering sets static fields on MagazineFragmentFactory and on this class, then
 * rebuilds the pages. A one-time coach mark, stored in shared preferences, decides whether the
 * progress indicator appears at once or only when the coach mark is dismissed.
 */
package com.daldatec.unistore.activities;

import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.daldatec.unistore.analytics.AnalyticsTracker;
import com.daldatec.unistore.fragments.MagazineFragmentFactory;
import com.daldatec.unistore.model.QueMagzineCategory;
import com.daldatec.unistore.model.QueTags;
import com.daldatec.unistore.tracking.Analytics;
import com.daldatec.unistore.util.Logger;
import com.brasalio.tatacliq.R;

import java.util.ArrayList;
import java.util.List;

public class QueMagazineActivity extends com.daldatec.unistore.activities.BaseActivity implements android.support.v7.widget.SearchView.OnQueryTextListener, android.support.v7.widget.SearchView.OnSuggestionListener
{
	/**
	 * Static, so it is shared across instances. It is reset in onCreate and in filterByTag, set on
	 * suggestion click, and read on page change.
	 */
	public static int postCount = 0;
	Toolbar toolbar;
	ViewPager viewPager;
	TabLayout tabLayout;
	QueMagazineActivity.MagazinePagerAdapter pagerAdapter;
	/**
	 * These three lists run in parallel: index i in each belongs to the same category, and the
	 * adapter's page count comes from tagNames.
	 */
	List<String> tagNames=new ArrayList<String>();
	List<String> tagIds=new ArrayList<String>();
	List<String> postCounts=new ArrayList<String>();

	/**
	 * True while the category request is in flight, so dismissing the coach mark shows progress
	 * only if loading has not finished.
	 */
	private java.lang.Boolean loading = false;

	protected String getScreenName()
	{
		return this.getClass().getSimpleName();
	}

	protected int getLayoutResource()
	{
		return R.layout.activity_que_magazine;
	}

	protected void onCreate (Bundle savedInstanceState)
	{
		this.showBackButton = true;
		this.showSearchView = true;
		this.isSearchActivity = true;
		super.onCreate(savedInstanceState);
		// Clearing the static filter state makes each new visit start unfiltered, whatever an
		// earlier instance left behind.
		com.daldatec.unistore.fragments.MagazineFragmentFactory.selectedTagId =null;
		com.daldatec.unistore.fragments.MagazineFragmentFactory.selectedPostId =null;
		QueMagazineActivity.postCount=0;

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		viewPager = (ViewPager)findViewById(R.id.viewPager);
		tabLayout = (TabLayout)findViewById(R.id.tabs);
		tabLayout.setVisibility(View.GONE);

		android.content.SharedPreferences sharedPreferences = com.daldatec.unistore.services.HttpService.getInstance().getSharedPreferences();
		Boolean isCoachMarksShown = sharedPreferences.getBoolean("PREFERENCE_QUE_MAG_COACH_MARKS_SHOWN", false);

		final RelativeLayout coachMark = (RelativeLayout) findViewById(R.id.layoutCoachMark);

		// The flag is saved as soon as the mark is first shown, so it appears once per preferences
		// store even if never tapped.
		if (!isCoachMarksShown) { // Show Coach Mark.
			coachMark.setVisibility(View.VISIBLE);
			// Mark True For Coach Mark IsShown.
			sharedPreferences.edit().putBoolean("PREFERENCE_QUE_MAG_COACH_MARKS_SHOWN", true).apply();

			coachMark.setOnClickListener(new android.view.View.OnClickListener() {
				@Override public void onClick(android.view.View v) {
					coachMark.setVisibility(android.view.View.GONE);

					if (loading) {
						showProgress(true, false);
					}

				}
			});
		}
		else { // Do Not Show Coach Mark Already Shown.
			coachMark.setVisibility(android.view.View.GONE);
		}

		// The coach mark is visible only when the flag was false, so this shows progress exactly
		// when no coach mark is covering the screen.
		if (isCoachMarksShown && coachMark.getVisibility() != View.VISIBLE)
				showProgress(true, false);

		loading = true;
		com.daldatec.unistore.services.HttpService.getInstance().getQueMagzineCategories(new retrofit.Callback<List<QueMagzineCategory>>() {
			@Override public void success(List<com.daldatec.unistore.model.QueMagzineCategory> items, retrofit.client.Response response)
			{
				hideProgress();
				loading = false;
				tabLayout.setVisibility(View.VISIBLE);

				// On an empty list no adapter is set and the tab row stays empty, and the size
				// check also keeps tagNames.get(0) in range.
				if(items.size()>0){
					for (int i=0;i<items.size();i++)
					{
						tagNames.add(i, items.get(i).getName());
						tagIds.add(items.get(i).getId());
						postCounts.add(items.get(i).getPostCount());
					}
					pagerAdapter = new QueMagazineActivity.MagazinePagerAdapter(getSupportFragmentManager());
					viewPager.setAdapter(pagerAdapter);
					tabLayout.setupWithViewPager(viewPager);

					AnalyticsTracker.trackScreenView("Que:Home:" + tagNames.get(0));
				}
			}

			@Override public void failure(retrofit.RetrofitError error)
			{
				hideProgress();
				loading = false;
				handleError(error);
			}
		});
		// Registered before the adapter exists; it fires only once pages have been added in the
		// success callback.
		viewPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener()
		{
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

			public void onPageSelected(int position)
			{
				AnalyticsTracker.trackScreenView("Que:Home:" + tagNames.get(position));

				for (int i = 0; i < tabLayout.getTabCount(); i++)
				{
					// Clears the tag filter and refreshes only with more than three tabs, a
					// suggestion that set postCount above 1, and a built adapter.
					if(tabLayout.getTabCount()>3 && postCount>1 && pagerAdapter!=null)
					{
						com.daldatec.unistore.fragments.MagazineFragmentFactory.selectedTagId = null;
						pagerAdapter.notifyDataSetChanged();
					}
				}
			}

			public void onPageScrollStateChanged(int state) { }
		});

		Analytics.trackEvent(this, "af_que_magazine_view", "QueMagazineAcitvity");
	}

	public void hideKeyboard()
	{
		View focused = getCurrentFocus();
		if (focused != null)
			((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(focused.getWindowToken(), 2);
		searchView.clearFocus();
	}

	private void filterByTag(String tagId)
	{
		com.daldatec.unistore.fragments.MagazineFragmentFactory.selectedPostId =null;
		com.daldatec.unistore.fragments.MagazineFragmentFactory.selectedTagId =tagId;
		QueMagazineActivity.postCount=0;
		// Jumping from page 2 or beyond to page 0 gets a fresh page 0. From page 0 or 1, page 0
		// stays alive under the default off-screen limit of one, so the adapter is detached and
		// reattached to make getItem build the pages again.
		if(viewPager.getCurrentItem()!=0 && viewPager.getCurrentItem()!=1)
			viewPager.setCurrentItem(0);
		else
		{
			viewPager.setAdapter(null);
			viewPager.setAdapter(pagerAdapter);
			if (pagerAdapter != null)
				pagerAdapter.notifyDataSetChanged();
		}
		hideKeyboard();
	}

	/**
	 * A Tag either opens the expanded view or filters the pager. A Post opens the expanded view
	 * only when isExpendView is true, and any other type is ignored.
	 */
	public void openTag(QueTags tag, boolean isExpendView)
	{
		String _id = tag.getId();
		String name = tag.getName();
		String type = tag.getType();

		if(type.equalsIgnoreCase("Tag"))
		{
			if(isExpendView){
				hideKeyboard();
				Intent intent = new Intent(this, QueMagazineExpendView.class);
				intent.putExtra("queMagzinePosts", tag.getPost());
				startActivityForResult(intent, 111);
			}
			else
				filterByTag(_id);
		}
		else if(type.equalsIgnoreCase("Post"))
		{
			if(isExpendView) {
				hideKeyboard();
				Intent intent = new Intent(this, QueMagazineExpendView.class);
				intent.putExtra("queMagzinePosts", tag.getPost());
				startActivityForResult(intent, 111);
			}
		}
	}

	@Override public boolean onQueryTextSubmit(String query)
	{
		return true;
	}

	@Override public boolean onQueryTextChange(final String newText)
	{
		// Below three characters the suggestions are cleared and no request is made: "ab" clears,
		// while "abc" queries.
		if (newText.length() < 3)
			searchView.setSuggestionsAdapter(null);
		else
		{
			// Get the tags by name and display it in drop down suggestion box
			com.daldatec.unistore.services.HttpService.getInstance().getTagByName(newText, new retrofit.Callback<List<QueTags>>()
			{
				@Override public void success(List<QueTags> result, retrofit.client.Response response)
				{
					// A null or empty result, like a failure, leaves the current suggestions
					// unchanged.
					if (result != null && result.size() > 0)
					{
						Logger.debug(getScreenName(), "result " + result.size());

						// CursorAdapter needs an _id column. addRow copies the array's values, so
						// one temp array is safely reused for every row.
						String[] columns = new String[] {BaseColumns._ID, "text"};
						Object[] temp = new Object[] {0, "default"};

						MatrixCursor cursor = new MatrixCursor(columns);

						for (int i = 0; i < result.size(); i++)
						{
							temp[0] = i;
							temp[1] = result.get(i).getName();
							cursor.addRow(temp);
						}
						CursorAdapter adapterNew = searchView.getSuggestionsAdapter();
						if (adapterNew != null){
							adapterNew.notifyDataSetChanged();
						}
						// The adapter keeps the QueTags list so onSuggestionClick can map a
						// clicked position back to its tag.
						com.daldatec.unistore.adapters.TagSuggestionAdapter suggestionAdapter = new com.daldatec.unistore.adapters.TagSuggestionAdapter(getBaseContext(), cursor, result);
						searchView.setSuggestionsAdapter(suggestionAdapter);
					}
				}

				@Override public void failure(retrofit.RetrofitError error)
				{
				}
			});
		}
		return true;
	}

	@Override public boolean onSuggestionSelect(int position)
	{
		Logger.debug(getScreenName(), "onSuggestionSelect item: " + position);
		return false;
	}

	@Override public boolean onSuggestionClick(int position)
	{
		Logger.debug(getScreenName(), "onSuggestionClick item: " + position);
		// Must run before the suggestions adapter is cleared below, because the clicked position
		// indexes that adapter's tag list.
		QueTags itemClicked = ((com.daldatec.unistore.adapters.TagSuggestionAdapter) searchView.getSuggestionsAdapter()).getTags().get(position);

		searchView.setQuery("", true);
		searchView.setIconified(true);
		searchView.clearFocus();
		searchView.setSuggestionsAdapter(null);

		// postCount is assigned after openTag because filterByTag resets it to 0. For a tag with 5
		// posts it ends at 5, so a later page change with more than three tabs clears the filter.
		if(itemClicked.getType().equalsIgnoreCase("Tag"))
		{
			if(itemClicked.getPost()!=null && itemClicked.getPostCount()==1)
			{
				openTag(itemClicked, true);
				QueMagazineActivity.postCount=itemClicked.getPostCount();
			}
			else
			{
				openTag(itemClicked, false);
				QueMagazineActivity.postCount=itemClicked.getPostCount();
			}

		}
		else if(itemClicked.getType().equalsIgnoreCase("Post"))
		{
			if(itemClicked.getPost()!=null)
			{
				openTag(itemClicked, true);
			}
		}

		return true;
	}

	@Override public void onActivityResult(int requestCode, int resultCode, android.content.Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// When the result is RESULT_OK, data must be non-null and carry an action; an action of
		// "true" makes the pager rebuild its pages.
		if (requestCode == 111 && resultCode == RESULT_OK && data.getAction().equalsIgnoreCase("true"))
		{
			viewPager.setAdapter(null);
			viewPager.setAdapter(pagerAdapter);
			if (pagerAdapter != null)
				pagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Pages mirror the parallel tag lists, and the tab titles come from tagNames.
	 */
	class MagazinePagerAdapter extends FragmentStatePagerAdapter
	{
		public MagazinePagerAdapter(FragmentManager fm){ super(fm); }

		@Override public Fragment getItem(int position)
		{
			return MagazineFragmentFactory.newInstance(tagIds.get(position), postCounts.get(position),position);
		}

		@Override public int getCount(){ return tagNames.size(); }
		@Override public CharSequence getPageTitle(int position){ return tagNames.get(position); }
	}
}
