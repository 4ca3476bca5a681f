/*
 * Shows brands as swipeable tabs, one page per brand group returned by the server. Building the
 * view starts a chain of two requests: first the followed-brands request fills followedBrands,
 * then, whether it completes or fails, the tab request runs and populateTabs hands that list to
 * every group before creating pages. Both requests are held in disposables so they are cancelled
 * with the view. Each request shows the progress overlay, and it is hidden when the second request
 * ends or fails. The time from onCreate to onResume is reported as a page-load value.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.base.ToolbarFragment;
import com.brasalio.tatacliq.model.homepage.BrandCategoryItem;
import com.brasalio.tatacliq.model.homepage.HomePageMBoxComponents;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.model.msd.MsdData;
import com.brasalio.tatacliq.model.msd.MsdWidgetsResponse;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A Fragment showing brands grouped in tabs.
 * <p>
 */
public class BrandFragment extends ToolbarFragment {
	/**
	 * Set in onAttach; the cast there fails if the host is not a BaseActivity.
	 */
	private BaseActivity hostActivity;
	private View rootView = null;
	private String screenName;
	TabLayout tabLayout;
	ViewPager viewPager;
	private BrandPagerAdapter pagerAdapter;
	/**
	 * One list shared by every brand group in populateTabs, so later changes to it are seen by all
	 * of them; only entries marked as followed are kept.
	 */
	private List<MsdData> followedBrands = new ArrayList<>();
	/**
	 * Cleared, not disposed, in onDestroyView, so it still accepts requests if the view is created
	 * again.
	 */
	private final CompositeDisposable disposables = new CompositeDisposable();
	/**
	 * Constructor
	 */
	public BrandFragment() {
	}

	/**
	 * Function to instantiate Brand fragment.
	 *
	 * @return BrandFragment
	 */
    public static BrandFragment newInstance(String screenName) {
		BrandFragment fragment = new BrandFragment();
		Bundle args = new Bundle();
		args.putString("INTENT_PARAM_SCREEN_NAME", screenName);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		hostActivity = (BaseActivity) context;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the clock read by onResume; field initializers run before this, so the value set
		// here replaces the zero default.
		startTime=System.currentTimeMillis();
		if (getArguments() != null) {
			screenName = getArguments().getString("INTENT_PARAM_SCREEN_NAME");
		}
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_brand, container, false);
		initViews();
		return rootView;
	}

	private void initViews() {
		tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		setupToolbar(rootView, hostActivity.getString(R.string.brand_title), hostActivity, false);
		// Only the followed-brands request starts here; the tab request is chained from its
		// completion or error, so the followed list is ready when tabs are built.
		loadFollowedBrands();
	}


	@Override
	public void onPause() {
		super.onPause();
		GeneralUtils.resetAnalytics();
	}

	@Override
	public void onDestroyView() {
		// Cancels any running request so its callbacks cannot touch views that are being
		// destroyed.
		disposables.clear();
		hostActivity.hideProgressHUD();
		super.onDestroyView();
	}
	private long startTime = 0;
	@Override
	public void onResume() {
		super.onResume();
		GeneralUtils.setupAnalytics();
		// Example: created at 10,000 ms and resumed at 10,850 ms reports "850"; on a later resume
		// the gap since creation keeps growing.
		long elapsed = System.currentTimeMillis() - startTime;
		// A null or empty screen name falls back to "Brands Screen"; the pin code falls back to a
		// fixed default when none is saved.
		AnalyticsTracker.trackPlpPageView(hostActivity, (!TextUtils.isEmpty(screenName))?screenName:"Brands Screen",
				"Brand Search Page",
				"",
				"",
				"",
				"",
				"",
				String.valueOf(elapsed),
				com.brasalio.tatacliq.prefs.AppPreferences.getInstance(hostActivity).getString("saved_pin_code", "110001"),
				false,
				null,
				"",
				Boolean.FALSE
		);
	}

	private void fetchBrandTabs() {
		HttpService.getInstance().getDefaultPage("mbh15a00025").subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HomePageMBoxComponents>() {
			@Override
			public void onSubscribe(Disposable d) {
				disposables.add(d);
				hostActivity.showProgressHUD(true);
			}

			@Override
			public void onNext(HomePageMBoxComponents homePageMBoxComponents) {

				// Tabs are built only when the response is marked successful, has at least one
				// item and its first item carries the A–Z brand component; otherwise the pager
				// stays empty and no error is shown.
				if (homePageMBoxComponents != null && homePageMBoxComponents.isSuccess() && !GeneralUtils.isNullOrEmpty(homePageMBoxComponents.getItems()) && homePageMBoxComponents.getItems().get(0).getBrandsTabAZListComponent() != null) {
					populateTabs(homePageMBoxComponents);
				}
			}

			@Override
			public void onError(Throwable e) {
				hostActivity.hideProgressHUD();
				hostActivity.handleRetrofitError(e, screenName,"Brands");
			}

			@Override
			public void onComplete() {
				hostActivity.hideProgressHUD();
			}
		});
	}

	private void addTab(String title){
		tabLayout.addTab(tabLayout.newTab().setText(title));
	}

	private void populateTabs(HomePageMBoxComponents homePageMBoxComponents) {
		// Each group gets the shared followed list before its tab is added in server order, so tab
		// index i matches group i.
		List<BrandCategoryItem> subcategoryItemList = homePageMBoxComponents.getItems().get(0).getBrandsTabAZListComponent().getItems();
		for (int i = 0; i < subcategoryItemList.size(); i++) {
			subcategoryItemList.get(i).setFollowedBrands(followedBrands);
			addTab(subcategoryItemList.get(i).getSubType());
		}

		// Returns before the adapter is created if the fragment is no longer added, since
		// getChildFragmentManager throws when the fragment is not attached.
		if (!isAdded()) {
			return;
		}

		pagerAdapter = new BrandPagerAdapter(getChildFragmentManager(), homePageMBoxComponents);
		viewPager.setAdapter(pagerAdapter);
		// Links tabs and pages so that tapping a tab selects the matching page and swiping selects
		// the matching tab.
		tabLayout.setupWithViewPager(viewPager);
		pagerAdapter.notifyDataSetChanged();
	}

	public void loadFollowedBrands() {
		RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), "[112]");
		HttpService.getInstance().getMSDBrandInfoAndSimilarDataForHome(null, body, null, null, true).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MsdWidgetsResponse>() {
			@Override
			public void onSubscribe(Disposable d) {
				disposables.add(d);
				hostActivity.showProgressHUD(true);
			}

			@Override
			public void onNext(MsdWidgetsResponse response) {
				// The list is replaced only when the first data group is present and non-empty;
				// otherwise it keeps what it held, which is empty on first load.
				if (response != null && response.getData() != null && !GeneralUtils.isNullOrEmpty(response.getData().get(0))) {
					followedBrands.clear();
					for (MsdData data : response.getData().get(0)) {
						if (data.getIsFollowing()) {
							followedBrands.add(data);
						}
					}
				}
			}

			@Override
			public void onError(Throwable e) {
				// A failure still loads the tabs, just without any followed brands.
				hostActivity.handleRetrofitError(e, screenName,"Brands");
				fetchBrandTabs();
			}

			@Override
			public void onComplete() {
				fetchBrandTabs();
			}
		});
	}

	/**
	 * A fragment pager adapter for the brand category tabs
	 */
	class BrandPagerAdapter extends FragmentPagerAdapter {

		private HomePageMBoxComponents components;

		public BrandPagerAdapter(FragmentManager childFragmentManager, HomePageMBoxComponents toServe) {
			super(childFragmentManager);
			components = toServe;
		}

		@Override
		public int getCount() {
			try {
				// A null anywhere along this chain is caught and reported as zero pages.
				final List<BrandCategoryItem> subcategoryItemList = components.getItems().get(0).getBrandsTabAZListComponent().getItems();
				return subcategoryItemList.size();
			} catch (NullPointerException e){
				return 0;
			}
		}

		@Override
		public Fragment getItem(int index) {
			// Reads the title of the tab at the same index, so the tabs must already exist when
			// pages are created, as populateTabs arranges.
			return BrandFragment2.newInstance(components.getItems().get(0).getBrandsTabAZListComponent().getItems().get(index),tabLayout.getTabAt(index).getText().toString());
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return components.getItems().get(0).getBrandsTabAZListComponent().getItems().get(position).getSubType();
		}
	}
}
