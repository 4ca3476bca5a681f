/*
 * Shows a paged, sortable and filterable product listing in grid, list or card layout, set up from
 * intent extras as a search, category, brand, ask-experts or titled filter listing. onCreate works
 * out the query, sort and filter strings and the page mode, wires the view buttons, and starts
 * fetchProducts. fetchProducts joins those strings into one colon-separated query and appends each
 * returned page to the shared ProductGridAdapter. When the adapter reports its end, the next page
 * is requested until the last page arrives; a sort pick or a filter-screen result restarts at page
 * 0 and clears the grid. An empty result shows a spelling suggestion and a department list, scroll
 * callbacks slide the toolbar in and out, and a bottom panel over a dimmed layer lists similar or
 * recommended products for one item.
 */
package com.daldatec.unistore.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.daldatec.unistore.AppConfig;
import com.daldatec.unistore.adapters.RecommendationAdapter;
import com.daldatec.unistore.adapters.SimilarProductsAdapter;
import com.daldatec.unistore.adapters.ProductGridAdapter;
import com.daldatec.unistore.adapters.SortAdapter;
import com.daldatec.unistore.analytics.AnalyticsTracker;
import com.daldatec.unistore.model.AllCategories;
import com.daldatec.unistore.model.Category;
import com.daldatec.unistore.model.CategoryForMap;
import com.daldatec.unistore.model.CategoryProducts;
import com.daldatec.unistore.model.Customer;
import com.daldatec.unistore.model.Filter;
import com.daldatec.unistore.model.FilterValue;
import com.daldatec.unistore.model.FiltersCategory;
import com.daldatec.unistore.model.GenericResponse;
import com.daldatec.unistore.model.IAResponse;
import com.daldatec.unistore.model.Product;
import com.daldatec.unistore.model.ProductInfo;
import com.daldatec.unistore.model.RecommendedProduct;
import com.daldatec.unistore.model.Sort;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.FontUtils;
import com.brasalio.tatacliq.R;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registered in onCreate as the product list's scroll callback, so onScrollChanged and
 * onUpOrCancelMotionEvent move the toolbar as the list scrolls.
 */
public class ProductListActivity extends BaseActivity implements ObservableScrollViewCallbacks {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_product_list;
	}

	@Override
	protected String getActivityName() {
		return getClass().getSimpleName();
	}

	/**
	 * Only one of the three view buttons is visible at a time: each show*View method reveals the
	 * button for the next layout in the cycle grid, list, card.
	 */
	private View listViewButton, gridViewButton, cardViewButton;
	private LinearLayout filterButtonsLayout, viewChangerButtonsLayout;

	/**
	 * Set when a response covers the last page, when a page comes back empty, or when handling a
	 * response throws; while true, onEndReached asks for no more pages. A later response for a
	 * page that is not the last sets it false again.
	 */
	private boolean allPagesLoaded;

	private ObservableRecyclerView productRecyclerView;

	private ProductGridAdapter productAdapter;

	/**
	 * Product ids read from the saved wishlist JSON; each fetched product is marked as a favourite
	 * when its id is in this list.
	 */
	private List<String> wishlistProductIds = new ArrayList<String>(0);

	/**
	 * Holds one of the PAGE_MODE_* constants, or 0 when no branch in onCreate sets it; onResume
	 * uses it to choose between search-result and product-grid analytics.
	 */
	private int pageMode;
	/**
	 * 0 is grid, 1 is list and 2 is card; these differ from the adapter's own view modes, which
	 * are 1 for grid, 2 for list and 3 for card.
	 */
	private int listingViewMode;

	/**
	 * Read only in the category branch of onCreate; when non-empty, the page becomes a category or
	 * brand listing and every query gets a brand: or category: part.
	 */
	private String categoryId;
	/**
	 * Category picked on the filter screen; when set, it takes the place of categoryId in the
	 * category part of the query.
	 */
	private String selectedFilterCategoryId;
	/**
	 * First part of every query; on titled listings it is the first colon-separated token of the
	 * filter string, and applySort may swap a sort code inside it.
	 */
	private String searchQuery;
	/**
	 * Raw filter string of a titled listing; until the user picks a sort, the sort in use is the
	 * first one whose code appears inside this string.
	 */
	private String titleFilterString;

	public AlertDialog sortDialog;

	/**
	 * Index into sorts; the success callback reads sorts.get(sortItemIndex), so it has to stay
	 * inside the list the server returns.
	 */
	public int sortItemIndex = 0;
	/**
	 * Both lists are replaced by each successful response.
	 */
	private List<Sort> sorts = new ArrayList<Sort>(0);
	private List<Filter> filters = new ArrayList<Filter>(0);
	/**
	 * Passed to getProducts; set only for a free-text search, and fetchProducts clears it once the
	 * first response has arrived, so later pages and re-sorts send false.
	 */
	private boolean searchBased = false;
	private boolean firstLoad = true;
	private int totalResults;
	/**
	 * Filter string last returned by the filter screen; fetchProducts adds it in preference to
	 * selectedFilters and askExpertsFilterString, and only the first non-empty one of the three is
	 * used.
	 */
	private String appliedFilters = "";
	/**
	 * Holds the preset filters of a titled listing, and later the same string as appliedFilters
	 * after a filter-screen result.
	 */
	private String selectedFilters = "";
	/**
	 * Sort code put into the query; search listings start with an empty code and take a real one
	 * from the first response.
	 */
	private String sortFilterString = "relevance";
	/**
	 * Preset filters that a filter reset (result 76) falls back to; rebuilt by
	 * buildAppliedFilterString after a response that carries a keyword redirect URL.
	 */
	private String askExpertsFilterString = "";
	/**
	 * Category facet of the latest response; handed to the filter screen and used for analytics
	 * labels and for the category part of buildAppliedFilterString.
	 */
	private Filter facetDataCategory;
	/**
	 * Latest response, kept so onResume can report its total results and showEmptyState can read
	 * its spelling suggestion.
	 */
	private CategoryProducts categoryProducts = new CategoryProducts();

	private static final int PAGE_MODE_SEARCH = 1;
	private static final int PAGE_MODE_CATEGORY = 2;
	private static final int PAGE_MODE_BRAND = 3;
	/**
	 * Carries the path found by findSelectedCategories across its recursive calls.
	 */
	private ArrayList<CategoryForMap> tempCategoryMapList = new ArrayList<CategoryForMap>();
	/**
	 * Set by applySort; from then on the success callback keeps the user's sort index instead of
	 * matching a code in titleFilterString.
	 */
	private boolean sortChanged;
	private String pageTitleForSearch;
	/**
	 * Department list fetched over the network by showEmptyState, used when the saved preference
	 * copy is empty.
	 */
	private AllCategories fetchedCategories;



	/**
	 * isBrand comes from INTENT_PARAM_IS_A_BRAND and is read only when categoryId is set; isBanner
	 * only changes which analytics fields get filled.
	 */
	private boolean isBrand, isBanner;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		showUpNavigation = true;
		super.onCreate(savedInstanceState);

		// Tapping the dimmed layer behind the similar-products panel closes the panel.
		transparentLayer = findViewById(R.id.transparentLayer2);
		transparentLayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSimilarProducts();
			}
		});

		// The bottom page loader stays hidden until a next-page fetch starts.
		findViewById(R.id.cpb2).setVisibility(View.GONE);

		similarProductsList = (RecyclerView) findViewById(R.id.similarProductsRecyclerView);
		similarProductsList.setHasFixedSize(true); // if item size is fixed
		similarProductsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

		((TextView) findViewById(R.id.productListFlipViewCoachText)).setTypeface(FontUtils.getLabelTypeface(this));
		((TextView) findViewById(R.id.productListProductDetailCoachText)).setTypeface(FontUtils.getLabelTypeface(this));

		Intent intent = getIntent();
		isBanner = intent.getBooleanExtra("INTENT_PARAM_IS_BANNER", false);

		searchQuery = intent.getStringExtra("INTENT_PARAM_SEARCH_QUERY");
		pageTitleForSearch = intent.getStringExtra("INTENT_PARAM_PAGE_TITLE_FOR_SEARCH");

		// FOR PRODUCT LISTINGS FROM WEB
		if (intent.getStringExtra("INTENT_PARAM_PAGE_TITLE_FOR_SEARCH") != null && intent.getStringExtra("INTENT_PARAM_FILTERS_STRING") != null) {
			// A listing opened with both a page title and a filter string is put in search mode;
			// the branches below still decide its title and query strings.
			pageMode = PAGE_MODE_SEARCH;
		}
		// Ask-experts listings take the whole filter string as their preset and keep the default
		// relevance sort; searchQuery stays whatever the intent gave.
		if (getIntent().getBooleanExtra("INTENT_PARAM_ASK_EXPERTS", false)) {
			setPageTitleRes(R.string.suggested_products);
			askExpertsFilterString = intent.getStringExtra("INTENT_PARAM_FILTERS_STRING");
			pageMode = PAGE_MODE_SEARCH;
		}
		// FOR PRODUCT LISTINGS FROM WEB
		else if (!TextUtils.isEmpty(pageTitleForSearch)) {

			setPageTitle(pageTitleForSearch);

			titleFilterString = intent.getStringExtra("INTENT_PARAM_FILTERS_STRING");

			if (!TextUtils.isEmpty(titleFilterString)) {
				// The filter string is laid out as query:sort:filters. Example:
				// "shoes:newest:brand:x::color:red" gives searchQuery "shoes", sortFilterString
				// "newest" and selectedFilters "brand:x:color:red", because the regex collapses
				// the doubled colon left by the empty part. With one token, only the query is set
				// and the sort stays relevance.
				List<String> stringList = Arrays.asList(titleFilterString.split(":"));
				searchQuery = stringList.get(0);

				if (stringList.size() > 1) {
					sortFilterString = stringList.get(1);

					if (stringList.size() > 2) {
						stringList = stringList.subList(2, stringList.size());
						selectedFilters = TextUtils.join(":", stringList).replaceAll(":+", ":");
						askExpertsFilterString = selectedFilters;

						if (AppConfig.DEBUG) {
							Log.d(getActivityName(), "stringList = " + stringList);
						}
					}
				}

				if (AppConfig.DEBUG) {
					Log.d(getActivityName(), "titleForSearch = " + pageTitleForSearch);
					Log.d(getActivityName(), "sortFilterString = " + sortFilterString);
					Log.d(getActivityName(), "selectedFiltersString = " + selectedFilters);
				}
			}
		}
		// FOR SEARCH PRODUCT LISTINGS
		else if (searchQuery != null && !searchQuery.isEmpty()) {
			setPageTitle(searchQuery);

			pageMode = PAGE_MODE_SEARCH;

			// searchQuery is non-empty in this branch, so the else part always runs: the first
			// load is marked search-based and the sort stays empty until the first response
			// supplies one.
			if (TextUtils.isEmpty(searchQuery)) {
				searchQuery = "";
			} else {
				searchBased = true;
				sortFilterString = "";
			}
		}
		// FOR CATEGORY PRODUCT LISTINGS
		else {
			categoryId = intent.getStringExtra("INTENT_PARAM_CATEGORY_ID");
			String category=intent.getStringExtra("INTENT_PARAM_CATEGORY_NAME");
			setPageTitle(category);

			// Reached only when there is no title, no ask-experts flag and no search query, so
			// searchQuery ends up as the empty string here.
			if (TextUtils.isEmpty(searchQuery)) {
				searchQuery = "";
			} else {
				searchBased = true;
				sortFilterString = "";
			}
		}

		// A non-empty categoryId makes this a category page, or a brand page when
		// INTENT_PARAM_IS_A_BRAND is set.
		if (!TextUtils.isEmpty(categoryId)) {
			pageMode = PAGE_MODE_CATEGORY;

			isBrand = intent.getBooleanExtra("INTENT_PARAM_IS_A_BRAND", false);

			if (isBrand) {
				pageMode = PAGE_MODE_BRAND;
			}
		}

		if (AppConfig.DEBUG) {
			Log.d(getActivityName(), "searchQuery1: " + searchQuery);
			Log.d(getActivityName(), "categoryId2: " + categoryId);
			Log.d(getActivityName(), "isBrand3: " + isBrand);
		}

		filterButtonsLayout = (LinearLayout) findViewById(R.id.filterButtonsLayout);
		viewChangerButtonsLayout = (LinearLayout) findViewById(R.id.viewChangerButtonsLayout);

		listViewButton = findViewById(R.id.listViewBtn);
		// Each view button records its mode, switches the layout and brings the toolbar back in
		// case it had been scrolled away.
		listViewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listingViewMode = 1;
				showListView();
				showToolbar();
				AnalyticsTracker.trackEvent("List View");
			}
		});

		gridViewButton = findViewById(R.id.gridViewBtn);
		gridViewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listingViewMode = 0;
				showGridView();
				showToolbar();
				AnalyticsTracker.trackEvent("Grid View");
			}
		});

		cardViewButton = findViewById(R.id.cardViewBtn);
		cardViewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listingViewMode = 2;
				showCardView();
				showToolbar();
				AnalyticsTracker.trackEvent("Single View");
			}
		});
		// Declared final so the tooltip callback below can write the coach-mark flag through it.
		final SharedPreferences initialPrefs = HttpService.getInstance().getSharedPreferences();
		listingViewMode = initialPrefs.getInt("PREFERENCE_DEFAULT_LISTING_VIEW", 0);
		final boolean coachMarksShown = initialPrefs.getBoolean("PREFERENCE_PRODUCT_LIST_COACH_MARKS_SHOWN", false);
		final RelativeLayout coachWrapper = (RelativeLayout) findViewById(R.id.productListCoachMark);
		if (!coachMarksShown) {
			// Show coach mark
			View anchor = gridViewButton;
			// The coach mark points at the view button that is visible for the saved mode: list
			// for grid, card for list, grid for card.
			if (listingViewMode == 0)
				anchor = listViewButton;
			else if (listingViewMode == 1)
				anchor = cardViewButton;

			// Tooltip 101 closes on any touch and consumes it; every close, whatever fromUser
			// says, stores PREFERENCE_PRODUCT_LIST_COACH_MARKS_SHOWN, so the hint appears only
			// until it is first closed.
			Tooltip.make(this,
					new Tooltip.Builder(101)
							.anchor(anchor, Tooltip.Gravity.BOTTOM)
							.closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 0)
							.activateDelay(700)
							.showDelay(200)
							.withStyleId(R.style.ToolTipLayoutCustomStyle)
							.text(getString(R.string.productListFlipViewCoachText))
							.maxWidth((int) getResources().getDimension(R.dimen.tooltip_width))
							.withArrow(true)
							.withOverlay(true)
							.withCallback(new Tooltip.Callback() {
								@Override
								public void onTooltipClose(Tooltip.TooltipView view, boolean fromUser, boolean containsTouch) {
									initialPrefs.edit().putBoolean("PREFERENCE_PRODUCT_LIST_COACH_MARKS_SHOWN", true).apply();
								}

								@Override
								public void onTooltipFailed(Tooltip.TooltipView view) {
								}

								@Override
								public void onTooltipShown(Tooltip.TooltipView view) {

								}

								@Override
								public void onTooltipHidden(Tooltip.TooltipView view) {

								}
							})
							.build()).show();
		} else {
			coachWrapper.setVisibility(View.GONE);
		}

		findViewById(R.id.sortBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSortDialog();
			}
		});

		findViewById(R.id.filterBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFilters();
			}
		});

		toolbarWrapper = findViewById(R.id.toolbarWrapper);

		productRecyclerView = (ObservableRecyclerView) findViewById(R.id.productListRecyclerView);
		productRecyclerView.setHasFixedSize(true); // if item size is fixed
		// Scroll events from the product list reach this activity's callbacks, which move the
		// toolbar.
		productRecyclerView.setScrollViewCallbacks(this);

		String wishlistProducts = initialPrefs.getString("PREFERENCE_CUSTOMER_WISHLIST_PRODUCTS", "");
		if (!TextUtils.isEmpty(wishlistProducts)) {
			try {
				// The JSON is read as an untyped List, so stored ids match getProductId only if
				// they were saved as JSON strings; malformed JSON is logged and the empty list is
				// kept.
				wishlistProductIds = new Gson().fromJson(wishlistProducts, List.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}

		// The search extra wins when both extras are present; caller stays empty when neither is.
		String caller = "";
		if (getIntent().getStringExtra("INTENT_PARAM_SEARCH_QUERY") != null) {
			caller = "fromSearch";
		} else if (getIntent().getStringExtra("INTENT_PARAM_CATEGORY_NAME") != null) {
			caller = "fromCategory";
		}

		productAdapter = new ProductGridAdapter(this, caller);

		// The adapter has to exist before any show*View call, because each one sets its view mode
		// and attaches it to the list.
		if (listingViewMode == 0) {
			showGridView();
		} else if (listingViewMode == 1) {
			showListView();
		} else {
			showCardView();
		}

		productAdapter.setOnEndReachedListener(new ProductGridAdapter.OnEndReachedListener() {
			@Override
			public void onEndReached() {
				// fetchInProgress keeps repeated end callbacks from starting a second request
				// while one is running.
				if (!fetchInProgress && !allPagesLoaded) {
					if (AppConfig.DEBUG) {
						Log.d(getActivityName(), "fetching more products, current size: " + productAdapter.getProducts().size());
					}

					// The next page number assumes 20 products per page: with 40 loaded, 40 / 20
					// asks for page 2, the third page.
					fetchProducts(productAdapter.getProducts().size() / 20, false, false, true);
				}
			}
		});

		// The full progress indicator is animated only when no coach mark is being shown.
		if (!coachMarksShown) {
			fetchProducts(0, false, false, false);
		} else {
			fetchProducts(0, false, true, false);
		}
	}
	/**
	 * Horizontal list shared by the similar-products and recommendation panels.
	 */
	private RecyclerView similarProductsList;
	private View transparentLayer;
	/**
	 * Moved through translationY: 0 means the toolbar is fully shown and minus the toolbar height
	 * means fully hidden.
	 */
	private View toolbarWrapper;

	/**
	 * Fades the dimmed layer out and slides the panel down; each view is set GONE only when its
	 * own animation ends, so while the layer fades onBackPressed still sees it as visible.
	 */
	private void hideSimilarProducts() {
		transparentLayer.animate().alpha(0).setDuration(300).setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {
			@Override
			public void run() {
				transparentLayer.setVisibility(View.GONE);
			}
		}).start();

		final View similarLayout = findViewById(R.id.similarProductsLayout);

		Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				similarLayout.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		similarLayout.startAnimation(animation);
	}

	private void openFilters() {
		AnalyticsTracker.trackEvent("Filter Click");

		// The snackbar shows when there are no filters, or when on a brand page the only filter is
		// the brand filter with one selected value, which getFilteredFilters leaves out.
		if (filters == null || getFilteredFilters(filters).isEmpty()) {
			Snackbar.make(toolbar, getString(R.string.snackbar_filter_is_empty), Snackbar.LENGTH_LONG).show();
		} else {
			// When the applied filters hold an open-ended price range, the first price value
			// containing " and Above" is marked selected before the filters are handed over; only
			// the first price filter and its first match are changed.
			if (appliedFilters.contains(" and Above")) {
				for (Filter filter : filters) {
					if ("price".equals(filter.getKey())) {
						for (FilterValue filterValue : filter.getValues()) {
							if (filterValue.getValue().contains(" and Above")) {
								filterValue.setSelected(true);
								break;
							}
						}
						break;
					}
				}
			}
			Intent intent = new Intent(getBaseContext(), FiltersActivity.class);
			intent.putExtra("INTENT_PARAM_FILTERS_CATEGORY", facetDataCategory);

			intent.putExtra("INTENT_PARAM_FILTERS", (Serializable) filters);

			intent.putExtra("INTENT_PARAM_SEARCH_QUERY", searchQuery);

			intent.putExtra("INTENT_PARAM_CATEGORY_ID", categoryId);

			intent.putExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_ID", selectedFilterCategoryId);

			intent.putExtra("INTENT_PARAM_SORT_FILTER_STRING", sortFilterString);

			intent.putExtra("INTENT_PARAM_ASK_EXPERTS_FILTER_STRING", askExpertsFilterString);

			intent.putExtra("INTENT_PARAM_IS_A_BRAND", isBrand);

			// Request code 1 is the one onActivityResult checks for both filter results.
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Returns a copy of the list. On brand pages, a filter named brand (in any case) with exactly
	 * one selected value is cut down in place to that value, and the same object in filters
	 * changes too, then left out of the copy. Example: brand values A, B, C with only B selected
	 * leaves the Filter holding just B and the copy without it; with B and C selected nothing
	 * changes.
	 */
	private List<Filter> getFilteredFilters(List<Filter> duplicatedFilters) {
		List<Filter> filterList = new ArrayList<Filter>();
		filterList.addAll(duplicatedFilters);
		List<Filter> listToRemove = new ArrayList<Filter>();
		if (isBrand) {
			for (Filter filter : duplicatedFilters) {
				if (filter.getName().equalsIgnoreCase("brand")) {
					List<FilterValue> values = new ArrayList<FilterValue>();
					for (int j = 0; j < filter.getValues().size(); j++) {
						if (filter.getValues().get(j).isSelected()) {
							values.add(filter.getValues().get(j));
						}
					}
					if (values.size() == 1) {
						filter.setValues(values);
						listToRemove.add(filter);
					}
				}
			}
			filterList.removeAll(listToRemove);
		}
		return filterList;
	}

	private void showSortDialog() {
		final AlertDialog.Builder adb;
		adb = new AlertDialog.Builder(this);
		LayoutInflater factory;
		factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View content = factory.inflate(R.layout.dialog_sort_by, null);
		((TextView) content.findViewById(R.id.sortText)).setTypeface(FontUtils.getDefaultTypeface(this), Typeface.BOLD);
		ListView sortList = (ListView) content.findViewById(R.id.sortList);
		// The dialog lists whatever sorts the last response held; a new dialog is built on every
		// open and kept in sortDialog.
		final SortAdapter sortAdapter = new SortAdapter(this, sorts);
		sortList.setAdapter(sortAdapter);
		adb.setView(content);
		sortDialog = adb.create();
		sortDialog.setCanceledOnTouchOutside(true);
		sortDialog.show();

		AnalyticsTracker.trackSortDialogOpened();
	}

	/**
	 * Takes an index into sorts. If the current sort code appears inside searchQuery, as on titled
	 * listings, it is swapped there too: "shoes:newest" with new code "price" becomes
	 * "shoes:price". fetchProducts then appends the new code only if the query does not already
	 * contain it.
	 */
	public void applySort(int position) {
		if (!TextUtils.isEmpty(searchQuery) && searchQuery.contains(sortFilterString)) {
			searchQuery = searchQuery.replace(sortFilterString, sorts.get(position).getCode());
		}
		sortFilterString = sorts.get(position).getCode();
		sortItemIndex = position;

		if (AppConfig.DEBUG) {
			Log.d(getActivityName(), "sortFilterString = " + sortFilterString);
			Log.d(getActivityName(), "sortItemIndex = " + sortItemIndex);
		}

		final TextView sortByText = (TextView) findViewById(R.id.sortByText);
		((ImageView) findViewById(R.id.sortImage)).setImageResource(R.drawable.productlist_icon_sort_red);
		sortByText.setTypeface(FontUtils.getSelectedTypeface(this), Typeface.BOLD);
		sortByText.setTextColor(ContextCompat.getColor(this, R.color.color2));
		// Reloads page 0 and clears the grid; the response arrives in a later callback, so
		// sortChanged is already true when the success handler reads it.
		fetchProducts(0, true, false, false);
		sortChanged = true;
		showToolbar();
	}

	private void showGridView() {
		productAdapter.setViewMode(1);

		int pos;
		// The reading position is kept across layout changes: the first visible item is read from
		// the old manager, which is always a LinearLayoutManager or its GridLayoutManager
		// subclass, and the list scrolls back to it after the two-column grid is attached.
		if (productRecyclerView.getLayoutManager() != null) {
			pos = ((LinearLayoutManager) productRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
		} else {
			pos = 0;
		}

		GridLayoutManager layout = new GridLayoutManager(productRecyclerView.getContext(), 2);
		productRecyclerView.setLayoutManager(layout);
		// Both decorations are removed before one is added, so offsets never pile up when the user
		// switches modes again and again.
		productRecyclerView.removeItemDecoration(cardItemDecoration);
		productRecyclerView.removeItemDecoration(defaultItemDecoration);
		productRecyclerView.addItemDecoration(defaultItemDecoration);
		productRecyclerView.setAdapter(productAdapter);
		productRecyclerView.scrollToPosition(pos);

		cardViewButton.setVisibility(View.GONE);
		gridViewButton.setVisibility(View.GONE);
		listViewButton.setVisibility(View.VISIBLE);
	}

	private void showCardView() {
		// Card mode uses one item per row with the default decoration, and reads the first
		// completely visible item rather than the first partly visible one.
		productAdapter.setViewMode(3);

		int pos;
		if (productRecyclerView.getLayoutManager() != null) {
			pos = ((LinearLayoutManager) productRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
		} else {
			pos = 0;
		}

		LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		productRecyclerView.setLayoutManager(layout);
		productRecyclerView.removeItemDecoration(cardItemDecoration);
		productRecyclerView.removeItemDecoration(defaultItemDecoration);
		productRecyclerView.addItemDecoration(defaultItemDecoration);
		productRecyclerView.setAdapter(productAdapter);
		productRecyclerView.scrollToPosition(pos);

		cardViewButton.setVisibility(View.GONE);
		gridViewButton.setVisibility(View.VISIBLE);
		listViewButton.setVisibility(View.GONE);
	}

	private void showListView() {
		productAdapter.setViewMode(2);

		int pos;
		if (productRecyclerView.getLayoutManager() != null) {
			pos = ((LinearLayoutManager) productRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
		} else {
			pos = 0;
		}

		LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		productRecyclerView.setLayoutManager(layout);
		// List mode is the only layout that uses cardItemDecoration.
		productRecyclerView.removeItemDecoration(defaultItemDecoration);
		productRecyclerView.removeItemDecoration(cardItemDecoration);
		productRecyclerView.addItemDecoration(cardItemDecoration);
		productRecyclerView.setAdapter(productAdapter);
		productRecyclerView.scrollToPosition(pos);

		cardViewButton.setVisibility(View.VISIBLE);
		gridViewButton.setVisibility(View.GONE);
		listViewButton.setVisibility(View.GONE);
	}

	/**
	 * True from the start of fetchProducts until its response or failure is handled; only
	 * end-of-list paging checks it.
	 */
	private boolean fetchInProgress;
	/**
	 * Both decorations give the same offsets from the padding dimensions; being separate objects
	 * lets each layout remove exactly the one it doesn't use.
	 */
	private RecyclerView.ItemDecoration defaultItemDecoration = new RecyclerView.ItemDecoration() {
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.top = (int) getResources().getDimension(R.dimen.padding_top);
			outRect.left = (int) getResources().getDimension(R.dimen.padding_left);
			outRect.right = (int) getResources().getDimension(R.dimen.padding_right);
			outRect.bottom = (int) getResources().getDimension(R.dimen.padding_bottom);
		}
	};

	private RecyclerView.ItemDecoration cardItemDecoration = new RecyclerView.ItemDecoration() {
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.top = (int) getResources().getDimension(R.dimen.padding_top);
			outRect.left = (int) getResources().getDimension(R.dimen.padding_left);
			outRect.right = (int) getResources().getDimension(R.dimen.padding_right);
			outRect.bottom = (int) getResources().getDimension(R.dimen.padding_bottom);
		}
	};

	/**
	 * Loads one zero-based page and merges it into the adapter. clearGrid drops the current
	 * products once a non-empty page arrives; showPageLoader uses the bottom spinner in place of
	 * the full progress indicator, and animateProgress matters only when showPageLoader is false.
	 */
	private void fetchProducts(final int page, final boolean clearGrid, boolean animateProgress,
			final boolean showPageLoader) {
		// Once firstLoad is false this clears searchBased for good, so only requests made before
		// the first response can be search-based.
		searchBased = searchBased && firstLoad;
		fetchInProgress = true;
		if (showPageLoader) {
			findViewById(R.id.cpb2).setVisibility(View.VISIBLE);
		} else if (animateProgress) {
			showProgress(true, true);
		} else {
			showProgress(true, false);
		}

		List<String> stringList = new ArrayList<String>();

		if (TextUtils.isEmpty(searchQuery)) {
			stringList.add("");
		} else {
			stringList.add(searchQuery);
		}

		// The list always starts with the query or an empty part, so this check always passes and
		// the sort code is appended unless the query already contains it.
		if (stringList.size() > 0) {
			if (!stringList.get(0).contains(sortFilterString)) {
				stringList.add(sortFilterString);
			}
		} else {
			stringList.add(sortFilterString);
		}

		// Only one filter source is used: applied filters first, then selected ones, then the
		// ask-experts preset.
		if (!TextUtils.isEmpty(appliedFilters)) {
			stringList.add(appliedFilters);
		} else if (!TextUtils.isEmpty(selectedFilters)) {
			stringList.add(selectedFilters);
		} else if (!TextUtils.isEmpty(askExpertsFilterString)) {
			stringList.add(askExpertsFilterString);
		}


		if (!TextUtils.isEmpty(categoryId)) {
			if (isBrand) {
				stringList.add("brand:" + categoryId);
			} else if (!TextUtils.isEmpty(selectedFilterCategoryId)) {
				stringList.add("category:" + selectedFilterCategoryId);
			} else {
				// Example: query "", sort "relevance", appliedFilters "brand:x", categoryId "12"
				// joins to ":relevance:brand:x", which has no "category" text, so "category:12" is
				// added. If the filters already name a category, the page category is left out.
				String searchString = TextUtils.join(":", stringList);
				if (!searchString.contains("category")) {
					stringList.add("category:" + categoryId);
				}
			}
		}

		// This runs for pages with no categoryId and for brand pages; category pages add it above.
		if ((TextUtils.isEmpty(categoryId) || isBrand) && !TextUtils.isEmpty(selectedFilterCategoryId)) {
			stringList.add("category:" + selectedFilterCategoryId);
		}

		// Empty parts leave runs of colons, which the regex collapses; a trailing colon is cut
		// below, but the leading colon from an empty query stays.
		String searchString = TextUtils.join(":", stringList).replaceAll(":+", ":");

		if (AppConfig.DEBUG) {
			Log.d(getActivityName(), "ProductListActivity.fetchProducts final filter string: " + searchString);
		}

		if (searchString != null && searchString.endsWith(":"))
			searchString = searchString.substring(0, searchString.length() - 1);

		// A price value ending in " and Above" is sent with that phrase replaced by the fixed
		// range end shown; "all" and false are passed unchanged for every listing request.
		HttpService.getInstance().getProducts("all", page, searchString.replace(" and Above", "-₹9,999,999"),
				false, searchBased, new Callback<CategoryProducts>() {
					@Override
					public void success(final CategoryProducts categoryProducts, Response response) {
						// Hides the same indicator this request showed.
						if (showPageLoader) {
							findViewById(R.id.cpb2).setVisibility(View.GONE);
						} else {
							hideProgress();
						}

						if (categoryProducts != null)
							facetDataCategory=categoryProducts.getFacetDataCategory();

						// Analytics fire only for the first response: brand and category pages
						// report their type, and a plain search (not a titled listing) reports
						// search or searchEmpty depending on whether any results came back.
						if (firstLoad) {
							if (!TextUtils.isEmpty(categoryId)) {
								if (isBrand) {
									sendSearchAnalytics("brand", "");
								} else {
									sendSearchAnalytics("category", "");
								}
							} else if (TextUtils.isEmpty(titleFilterString) && !TextUtils.isEmpty(searchQuery)
									&& categoryProducts != null) {
								if (categoryProducts.getPagination() != null && categoryProducts.getProducts() != null &&
										categoryProducts.getPagination().getTotalResults() > 0 && categoryProducts.getProducts().size() > 0) {
									sendSearchAnalytics("search", searchQuery);
								} else {
									sendSearchAnalytics("searchEmpty", searchQuery);
								}
							}
						}

						firstLoad = false;

						try {
							// Any exception thrown while handling the response is caught below,
							// where it ends paging and shows the empty state.
							ProductListActivity.this.categoryProducts = categoryProducts;
							fetchInProgress = false;
							if (categoryProducts != null) {
								filters = categoryProducts.getFilters();
							}
							sorts = categoryProducts.getSorts();

							// With a keyword redirect URL, the ask-experts preset is rebuilt from
							// the filters just received, and becomes the base for later fetches
							// and for filter resets.
							if (categoryProducts.getKeywordRedirectUrl() != null)
								askExpertsFilterString = buildAppliedFilterString();

							// Example: titleFilterString "shoes:newest:brand:x" with sorts
							// [relevance, newest] gives index 1, and index 0 when no code matches.
							// After a user pick, or on a page without a title filter,
							// sortItemIndex is kept.
							if (sortChanged || TextUtils.isEmpty(titleFilterString)) {
								sortFilterString = sorts.get(sortItemIndex).getCode();
							} else {
								int pos = 0;
								for (int i = 0; i < sorts.size(); i++) {
									if (titleFilterString.contains(sorts.get(i).getCode())) {
										pos = i;
										break;
									}
								}
								sortItemIndex = pos;
								sortFilterString = sorts.get(sortItemIndex).getCode();
							}

							// Only page 0 sets the result count in the subtitle and adapter and
							// logs grid analytics; later pages keep the first count.
							if (0 == page && categoryProducts.getPagination() != null) {
								totalResults = categoryProducts.getPagination().getTotalResults();

								setPageSubtitle(String.valueOf(totalResults + " items"));

								productAdapter.setTotalResults(totalResults);

								logProductGridAnalytics(true);
							}

							if (categoryProducts.getProducts().size() > 0) {
								productRecyclerView.setVisibility(View.VISIBLE);

								filterButtonsLayout.setVisibility(View.VISIBLE);
								viewChangerButtonsLayout.setVisibility(View.VISIBLE);

								findViewById(R.id.emptyLayout).setVisibility(View.GONE);

								// Products are cleared only once the new page is known to be
								// non-empty; a re-sort or filter that returns nothing leaves the
								// old items in the adapter while the empty state hides the list.
								if (clearGrid) {
									if (AppConfig.DEBUG) {
										Log.d(getActivityName(), "clearing grid");
									}

									productAdapter.getProducts().clear();
								}

								// Every product in the page is flagged on or off, so its favourite
								// state always follows the saved wishlist.
								if (wishlistProductIds != null) {
									for (Product p : categoryProducts.getProducts()) {
										if (wishlistProductIds.contains(p.getProductId())) {
											p.setFavorite(true);
										} else {
											p.setFavorite(false);
										}
									}
								}

								productAdapter.getProducts().addAll(categoryProducts.getProducts());
								productAdapter.notifyDataSetChanged();

								// A reload of page 0 scrolls back to the top.
								if (page == 0)
									productRecyclerView.smoothScrollToPosition(0);

								// Example: with 3 total pages, page 2 sets this true and page 1
								// sets it false.
								allPagesLoaded = page == categoryProducts.getPagination().getTotalPages() - 1;
							} else {
								// An empty page ends paging whatever its number.
								allPagesLoaded = true;
								showEmptyState();
							}
						} catch (Exception e) {
							allPagesLoaded = true;
							showEmptyState();
							e.printStackTrace();
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// The flag is cleared so a later end-of-list callback can try again;
						// allPagesLoaded is left as it was.
						fetchInProgress = false;
						if (showPageLoader) {
							findViewById(R.id.cpb2).setVisibility(View.GONE);
						} else {
							hideProgress();
						}
						handleNetworkError(error);
					}
				});
	}

	/**
	 * Runs on a background thread. With category facet data, it builds a label from the category
	 * path; without it, only calls passing true, as the page-0 load does, report a bare label.
	 * Banner pages send the banner code, brand and category pages their title and ids, and other
	 * pages send nothing.
	 */
	private void logProductGridAnalytics(final boolean viewWasLoaded) {
		new AsyncTask<Boolean, Void, Void>() {
			@Override
			protected Void doInBackground(Boolean... params) {
				try {
					if (facetDataCategory != null) {
						ArrayList<CategoryForMap> categoryMapList = new ArrayList<CategoryForMap>(0);

						if (facetDataCategory.getFilters() != null && !facetDataCategory.getFilters().isEmpty()) {
							// An unselected facet uses the path of its first category; a selected
							// one is searched through its tree for the selected node.
							if (!facetDataCategory.isSelected()) {
								categoryMapList = AppUtils.getCategoryPath(facetDataCategory.getFilters().get(0).getCategoryCode());
							} else {
								categoryMapList = findSelectedCategories(facetDataCategory.getFilters());
							}
						}

						if (categoryMapList != null && !categoryMapList.isEmpty()) {
							String label = "";
							int i=0;
							// Names are joined in reverse order: a path [A, B, C] gives "C:B:A".
							for (CategoryForMap category:categoryMapList) {
								if (i==0)
									label=category.getCategoryName();
								else
									label=category.getCategoryName()	+":"+label;
								i++;
							}

							if (isBanner) {
								AnalyticsTracker.trackProductGrid("", "", getBannerCode(), "", "Product Grid:" + label);
							} else if (!TextUtils.isEmpty(categoryId)) {
								if (isBrand) {
									AnalyticsTracker.trackProductGrid(pageTitleForSearch, "", "", "", "Product Grid:" + label);
								} else {
									AnalyticsTracker.trackProductGrid("", pageTitleForSearch, "", categoryId, "Product Grid:" + label);
								}
							}
						}
					} else if (params[0]) {
						if (isBanner) {
							AnalyticsTracker.trackProductGrid("", "", getBannerCode(), "", "Product Grid:");
						} else if (!TextUtils.isEmpty(categoryId)) {
							if (isBrand) {
								AnalyticsTracker.trackProductGrid(pageTitleForSearch, "", "", "", "Product Grid:");
							} else {
								AnalyticsTracker.trackProductGrid("", pageTitleForSearch, "", categoryId, "Product Grid:");
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}
		}.execute(viewWasLoaded);
	}

	/**
	 * Walks the category tree depth first; each selected node overwrites tempCategoryMapList, so
	 * the last selected node in walk order decides the path returned.
	 */
	private ArrayList<CategoryForMap> findSelectedCategories(List<FiltersCategory> facetDataCategory) {
		for (FiltersCategory fetchMore : facetDataCategory) {
			if (fetchMore.getSelected()) {
				tempCategoryMapList = AppUtils.getCategoryPath(fetchMore.getCategoryCode());
			}
			if (fetchMore.getChildFilters() != null && fetchMore.getChildFilters().size() > 0) {
				findSelectedCategories(fetchMore.getChildFilters());
			}
		}
		return tempCategoryMapList;
	}

	/**
	 * Shown when no products come back: offers the server's spelling suggestion if there is one,
	 * hides the list and view buttons, disables sort and filter, and lists departments to browse.
	 */
	private void showEmptyState() {
		final TextView suggestionText = (TextView) findViewById(R.id.textViewSearchSuggestion);
		((TextView) findViewById(R.id.textViewDidUMean)).setTypeface(FontUtils.getDefaultTypeface(this));
		suggestionText.setTypeface(FontUtils.getDefaultTypeface(this));

		if (categoryProducts != null && categoryProducts.getSpellingSuggestion() != null
				&& !TextUtils.isEmpty(categoryProducts.getSpellingSuggestion())) {
			findViewById(R.id.llSearchSuggestion).setVisibility(View.VISIBLE);
			suggestionText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Tapping the suggestion finishes this screen and opens a fresh search for
						// the trimmed suggestion; this instance then also fetches page 0 with the
						// new query.
						searchQuery = categoryProducts.getSpellingSuggestion().trim();
						Intent intent = new Intent(getBaseContext(), ProductListActivity.class);
						intent.putExtra("INTENT_PARAM_SEARCH_QUERY", searchQuery);
						finish();
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}

					fetchProducts(0, false, true, false);
				}
			});
			// The suggestion is shown in quotes and underlined across its whole length.
			suggestionText.setText(underlineText("\"" + categoryProducts.getSpellingSuggestion() + "\""));
			suggestionText.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.llSearchSuggestion).setVisibility(View.GONE);
			suggestionText.setVisibility(View.GONE);
		}

		viewChangerButtonsLayout.setVisibility(View.GONE);
		productRecyclerView.setVisibility(View.GONE);

		findViewById(R.id.filterBtn).setEnabled(false);
		findViewById(R.id.sortBtn).setEnabled(false);

		findViewById(R.id.emptyLayout).setVisibility(View.VISIBLE);

		final String allCategoriesJson = HttpService.getInstance().getSharedPreferences().getString("PREFERENCE_ALL_CATEGORIES", "");

		// The one-element array lets the callback assign the value from inside the anonymous
		// class. A fetched result is kept in fetchedCategories, and the empty state is shown
		// again with it when it arrives.
		final AllCategories[] categories = {null};

		// Departments come from the saved JSON first, then from an earlier fetch; only when both
		// are missing is a network request made.
		if (!TextUtils.isEmpty(allCategoriesJson)) {
			categories[0] = new Gson().fromJson(allCategoriesJson, AllCategories.class);
		} else if (fetchedCategories != null) {
			categories[0] = fetchedCategories;
		} else {
			HttpService.getInstance().getAllCategories(false, new Callback<AllCategories>() {
				@Override
				public void success(AllCategories allCategories, Response response) {
					categories[0] = allCategories;
					// The visibility check skips the redraw when products have appeared since the
					// request started.
					if (allCategories != null && findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE) {
						fetchedCategories = allCategories;
						showEmptyState();
					}
				}

				@Override
				public void failure(RetrofitError error) {
				}
			});
		}

		if (categories[0] != null) {
			LinearLayout brandListLayout = (LinearLayout) findViewById(R.id.brandListLayout);
			// Cleared first because this method can run twice for one empty state.
			brandListLayout.removeAllViews();

			for (int i = 0; i < categories[0].getShopByDepartment().size(); i++) {
				final Category category = categories[0].getShopByDepartment().get(i);
				final View itemLayout = LayoutInflater.from(this).inflate(R.layout.item_category_layout, null);

				// The last department row has no separator below it.
				if (i == categories[0].getShopByDepartment().size() - 1) {
					itemLayout.findViewById(R.id.separator).setVisibility(View.GONE);
				}

				final TextView title = (TextView) itemLayout.findViewById(in.dortarix.godel.R.id.title);
				title.setTypeface(FontUtils.getLabelTypeface(this));
				title.setText(category.getName());

				final com.a.a_2 imageLoader = new com.a.a_2(itemLayout);
				((com.a.a_2) imageLoader.a(in.dortarix.godel.R.id.icon)).a(category.getIcon(), false, true, 0, 0, null, -2, Float.MAX_VALUE);

				// Tapping a department opens CategoryListActivity with its name and id.
				itemLayout.findViewById(R.id.rippleHeaderLayout).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getBaseContext(), CategoryListActivity.class);

						intent.putExtra("INTENT_PARAM_DRAWER_CHILD_TITLE", category.getName());
						intent.putExtra("INTENT_PARAM_DRAWER_CHILD_ID", category.getCategoryId());

						startActivity(intent);
					}
				});
				brandListLayout.addView(itemLayout);
			}
		}

		((TextView) findViewById(R.id.emptyText)).setTypeface(FontUtils.getDefaultTypeface(this));

		// The toolbar slides back in so it is visible over the empty state.
		showToolbar();
	}

	private CharSequence underlineText(String text) {
		SpannableString spannableString = new SpannableString(text);
		// The span covers the whole text, from 0 to its length.
		spannableString.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return spannableString;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (AppConfig.DEBUG) {
			Log.d(getActivityName(), "ProductListActivity.onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);
		}

		// Result 75 from the filter screen applies its filter string and chosen category, shows
		// the filter button as active and reloads page 0.
		if (requestCode == 1 && resultCode == 75) {
			selectedFilters = data.getStringExtra("INTENT_PARAM_FILTERS_STRING");
			appliedFilters = selectedFilters;
			selectedFilterCategoryId = data.getStringExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_ID");

			TextView filterText = (TextView) findViewById(R.id.filterText);
			filterText.setTypeface(FontUtils.getSelectedTypeface(this), Typeface.BOLD);
			filterText.setTextColor(ContextCompat.getColor(this, R.color.color2));

			((ImageView) findViewById(R.id.filterImage)).setImageResource(R.drawable.productlist_icon_filter_red);

			fetchProducts(0, true, false, false);
		}

		// Result 76 drops user filters back to the ask-experts preset, or to none when it is
		// empty, restores the idle filter button look and reloads page 0.
		if (requestCode == 1 && resultCode == 76) {
			if(askExpertsFilterString.isEmpty())
				selectedFilters="";
			else {
				selectedFilters = askExpertsFilterString;

			}
			appliedFilters = selectedFilters;
			selectedFilterCategoryId = data.getStringExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_ID");
			TextView filterText = (TextView) findViewById(R.id.filterText);
			filterText.setTypeface(FontUtils.getDefaultTypeface(this), Typeface.NORMAL);
			filterText.setTextColor(ContextCompat.getColor(this, R.color.color1));
			((ImageView) findViewById(R.id.filterImage)).setImageResource(R.drawable.productlist_icon_filter);
			fetchProducts(0, true, false, false);
		}
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
		if (dragging) {
			final int toolbarHeight = toolbar.getHeight();
			// The drag start is taken on the first scroll event, but only while the toolbar is not
			// fully hidden; otherwise scrollStartY stays 0 and the toolbar stays clamped hidden.
			if (firstScroll && -toolbarHeight < toolbarWrapper.getTranslationY()) {
				scrollStartY = scrollY;
			}
			// The toolbar follows the drag: with height 100 and a start at scrollY 300, scrollY
			// 340 gives -40, and anything past 400 clamps at -100.
			float ty = ScrollUtils.getFloat(-(scrollY - scrollStartY),
					-toolbarHeight,
					0);

			// Running animations are cancelled so they don't fight the offset set by the drag.
			toolbarWrapper.clearAnimation();
			toolbarWrapper.animate().cancel();
			toolbarWrapper.setTranslationY(ty);
		}
	}

	@Override
	public void onDownMotionEvent() {

	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		// Lifting the finger snaps the toolbar: DOWN shows it; UP hides it once the list has
		// scrolled at least one toolbar height and shows it otherwise; with no direction, a
		// half-shown toolbar is shown.
		scrollStartY = 0;
		if (scrollState == ScrollState.DOWN) {
			showToolbar();
		} else if (scrollState == ScrollState.UP) {
			if (toolbar.getHeight() <= productRecyclerView.getCurrentScrollY()) {
				hideToolbar();
			} else {
				showToolbar();
			}
		} else {
			if (!isHeaderShown() && !isHeaderHidden()) {
				showToolbar();
			}
		}
	}

	private boolean isHeaderShown() {
		return toolbarWrapper.getTranslationY() == 0;
	}

	private boolean isHeaderHidden() {
		return toolbarWrapper.getTranslationY() == -toolbar.getHeight();
	}

	/**
	 * Animates translationY back to 0 over 200 ms after cancelling any running move; does nothing
	 * when already at 0.
	 */
	private void showToolbar() {
		if (toolbarWrapper.getTranslationY() != 0) {
			toolbarWrapper.clearAnimation();
			toolbarWrapper.animate().cancel();
			ObjectAnimator animator = ObjectAnimator.ofFloat(toolbarWrapper, "translationY", 0);
			animator.setDuration(200);
			animator.start();
		}
	}

	/**
	 * Scroll position where the current drag started moving the toolbar; reset to 0 when the
	 * finger lifts.
	 */
	private int scrollStartY;

	/**
	 * Animates from the current offset to minus the toolbar height, so a half-shown toolbar
	 * finishes hiding smoothly.
	 */
	private void hideToolbar() {
		float ty = toolbarWrapper.getTranslationY();
		int toHeight = toolbar.getHeight();
		if (ty != -toHeight) {
			toolbarWrapper.clearAnimation();
			toolbarWrapper.animate().cancel();
			ObjectAnimator animator = ObjectAnimator.ofFloat(toolbarWrapper, "translationY", ty, -toHeight);
			animator.setDuration(200);
			animator.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Every resume brings back a hidden toolbar and reports analytics.
		if (isHeaderHidden()) {
			showToolbar();
		}

		// Search pages report the query and total results once a response has been kept; other
		// pages log the grid with false, which sends something only when facet data exists.
		if (pageMode == PAGE_MODE_SEARCH) {
			if (categoryProducts != null && categoryProducts.getPagination() != null) {
				AnalyticsTracker.trackSearchResults(searchQuery, categoryProducts.getPagination().getTotalResults());
			}
		} else {
			logProductGridAnalytics(false);
		}
	}

	private void sendSearchAnalytics(final String contextType, final String query) {
		// Skipped without a network. On a background thread, it sends the context type and query
		// through the analytics client, naming the user by customer id when logged in and by the
		// saved device id otherwise. The actor type depends on PREFERENCE_SOCIAL_LOGIN, and brand
		// pages pass categoryId through a different field than category pages. A failed call is
		// only logged, and onPostExecute ignores the result.
		if (AppUtils.isNetworkAvailable(this)) {
			new AsyncTask<Void, Void, GenericResponse>() {
				@Override
				protected GenericResponse doInBackground(Void... params) {
					com.c.a.a.i endpoint = new com.c.a.a.i("http://analytics.example", "store.example");
					String deviceId = HttpService.getInstance().getSharedPreferences().getString("PREFERENCE_DEVICE_ID", "");
					com.c.a.a.b_2 apiClientInfo = new com.c.a.a.b_2(deviceId, "android_app", "Android 4.1", "");
					com.c.a.a.h apiClient = new com.c.a.a.h(endpoint, apiClientInfo);

					boolean isSocialLogin = false;

					isSocialLogin = HttpService.getInstance().getSharedPreferences().getBoolean("PREFERENCE_SOCIAL_LOGIN", false);

					String actorType = "";
					Customer customer;
					customer = HttpService.getInstance().getAppCustomer();
					if (AppUtils.isLoggedIn(customer)) {
						actorType = isSocialLogin ? "facebook" : "site_user";
						deviceId = customer.getCustomerId();
					} else {
						actorType = "session";
					}
					com.c.a.a.f analyticsData = new com.c.a.a.f(deviceId, actorType, contextType, "");
					analyticsData.f("0");
					if (getIntent().getBooleanExtra("INTENT_PARAM_IS_A_BRAND", false)) {
						analyticsData.d(categoryId);
					} else {
						analyticsData.c(categoryId);
					}
					analyticsData.e(query);
					analyticsData.b("");


					GenericResponse test = new GenericResponse();

					Gson gson = new Gson();

					try {

						final String response = apiClient.a(com.c.a.a.g.PRODUCTS, analyticsData);

						test = gson.fromJson(response, GenericResponse.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return test;
				}

				@Override
				protected void onPostExecute(GenericResponse response) {
				}
			}.execute();
		}
	}

	/**
	 * Opens the panel over a layer dimmed to 0.6 alpha, shows its spinner and, after 300 ms, asks
	 * for details of itemId. The list is filled only when the status is "Success", in any letter
	 * case, and at least five results came back; with four results, the no-similar message shows
	 * instead.
	 */
	public void showSimilarProductsByDetails(final String itemId) {
		transparentLayer.setVisibility(View.VISIBLE);

		transparentLayer.animate().alpha(0.6f).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();

		View similarLayout = findViewById(R.id.similarProductsLayout);
		similarLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up));
		similarLayout.setVisibility(View.VISIBLE);

		findViewById(R.id.cpb).setVisibility(View.VISIBLE);
		similarProductsList.setVisibility(View.INVISIBLE);
		findViewById(R.id.noSimilarProducts).setVisibility(View.GONE);

		new Handler().
				postDelayed(new Runnable() {
					@Override
					public void run() {
						HttpService.getInstance().getStwDataWareHouseData("Product_Details", itemId, null, null, true, new Callback<ProductInfo>() {
							@Override
							public void success(ProductInfo amazonProductInfo, Response response) {
								findViewById(R.id.cpb).setVisibility(View.GONE);
								if (amazonProductInfo != null) {
									if (!"Success".equalsIgnoreCase(amazonProductInfo.getStatus()) || amazonProductInfo.getResults().size() < 5) {
										findViewById(R.id.noSimilarProducts).setVisibility(View.VISIBLE);
										similarProductsList.setVisibility(View.INVISIBLE);
									} else {
										findViewById(R.id.noSimilarProducts).setVisibility(View.GONE);
										similarProductsList.setVisibility(View.VISIBLE);

										SimilarProductsAdapter similarProductsAdapter = new SimilarProductsAdapter(ProductListActivity.this, amazonProductInfo.getResults(), getString(R.string.text_productdetailsactivity_similar_items), getString(R.string.product_listing));

										similarProductsList.setAdapter(similarProductsAdapter);
									}

								} else {
									findViewById(R.id.noSimilarProducts).setVisibility(View.VISIBLE);
									similarProductsList.setVisibility(View.INVISIBLE);
								}
							}

							@Override
							public void failure(RetrofitError error) {
								// A failed request shows the same no-similar message as a short
								// result.
								findViewById(R.id.cpb).setVisibility(View.GONE);
								findViewById(R.id.noSimilarProducts).setVisibility(View.VISIBLE);
								similarProductsList.setVisibility(View.INVISIBLE);
							}
						});
					}
				}, 300);
	}

	/**
	 * Opens the same panel as showSimilarProductsByDetails, but fills it from fetchRecommendations
	 * after the same 300 ms delay.
	 */
	public void showRecommendations(final String productId) {
		if (AppConfig.DEBUG) {
			Log.d(getActivityName(), "ProductListActivity.showSimilarProducts");
		}

		transparentLayer.setVisibility(View.VISIBLE);

		transparentLayer.animate().alpha(0.6f).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();

		View similarLayout = findViewById(R.id.similarProductsLayout);
		similarLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up));
		similarLayout.setVisibility(View.VISIBLE);

		findViewById(R.id.cpb).setVisibility(View.VISIBLE);
		similarProductsList.setVisibility(View.INVISIBLE);
		findViewById(R.id.noSimilarProducts).setVisibility(View.GONE);

		new Handler().
				postDelayed(new Runnable() {
					@Override
					public void run() {
						fetchRecommendations(productId);
					}
				}, 300);
	}

	private void fetchRecommendations(final String productId) {
		new AsyncTask<Void, Void, IAResponse>() {
			@Override
			protected IAResponse doInBackground(Void... params) {
				// With PREFERENCE_IA_SIMILAR_PRODUCTS_WIDGET off, no request is made and null is
				// returned, so the panel shows the no-similar message. Otherwise the user is named
				// as in sendSearchAnalytics and complements of productId are requested; a failed
				// call is logged and a default IAResponse is returned.
				if (HttpService.getInstance().getSharedPreferences().getBoolean("PREFERENCE_IA_SIMILAR_PRODUCTS_WIDGET", false)) {
					com.c.a.a.i endpoint = new com.c.a.a.i("http://analytics.example", "store.example");
					String deviceId = HttpService.getInstance().getSharedPreferences().getString("PREFERENCE_DEVICE_ID", "");
					com.c.a.a.b_2 apiClientInfo = new com.c.a.a.b_2(deviceId, "android_app", "Android 4.1", "");
					com.c.a.a.h apiClient = new com.c.a.a.h(endpoint, apiClientInfo);

					boolean isSocialLogin = false;

					isSocialLogin = HttpService.getInstance().getSharedPreferences().getBoolean("PREFERENCE_SOCIAL_LOGIN", false);

					String actorType = "";
					Customer customer;
					customer = HttpService.getInstance().getAppCustomer();
					if (AppUtils.isLoggedIn(customer)) {
						actorType = isSocialLogin ? "facebook" : "site_user";
						deviceId = customer.getCustomerId();
					} else {
						actorType = "session";
					}
					com.c.a.a.f analyticsData = new com.c.a.a.f(deviceId, actorType, "productpage", "");
					analyticsData.b(productId);

					IAResponse response = new IAResponse();

					Gson gson = new Gson();

					try {

						final String responseText = apiClient.a(com.c.a.a.g.PRODUCTS_COMPLEMENTS, analyticsData);

						response = gson.fromJson(responseText, IAResponse.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return response;
				}
				return null;
			}

			@Override
			protected void onPostExecute(IAResponse response) {
				findViewById(R.id.cpb).setVisibility(View.GONE);
				// The list is filled only when the recommendations are present and non-empty; the
				// adapter is given the source, productId and the response's request id.
				if (response != null && response.getRecommendationData() != null && response.getRecommendationData().getRecommendations() != null && !response.getRecommendationData().getRecommendations().isEmpty()) {
					findViewById(R.id.noSimilarProducts).setVisibility(View.GONE);
					similarProductsList.setVisibility(View.VISIBLE);

					List<RecommendedProduct> recommendations = response.getRecommendationData().getRecommendations();

					RecommendationAdapter similarProductsAdapter = new RecommendationAdapter(ProductListActivity.this, "");
					similarProductsAdapter.setRecommendations(recommendations);
					similarProductsAdapter.setSource(getString(R.string.product_listing));
					similarProductsAdapter.setProductId(productId);
					similarProductsAdapter.setRequestId(response.getRequestId());

					similarProductsList.setAdapter(similarProductsAdapter);
				} else {
					findViewById(R.id.noSimilarProducts).setVisibility(View.VISIBLE);
					similarProductsList.setVisibility(View.INVISIBLE);
				}
			}
		}.execute();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open panel; on a deep-linked listing it opens HomeActivity without
		// calling super; otherwise the default back runs.
		if (transparentLayer.getVisibility() == View.VISIBLE) {
			hideSimilarProducts();
		} else if (getIntent().getBooleanExtra("INTENT_PARAM_IS_DEEPLINKED",false)) {
			Intent mainActivity=new Intent(ProductListActivity.this,HomeActivity.class);
			startActivity(mainActivity);
		} else {
			super.onBackPressed();
		}
	}
	/**
	 * Builds a filter string from the values selected in filters plus the ask-experts preset,
	 * without repeats. Example: brand x and color red selected, preset "color:red::". "color:red"
	 * already appears in the preset, so it is dropped, the preset is rebuilt as "color:red", and
	 * with an empty searchQuery the result is ":brand:x:color:red". The askExpertsFilterString
	 * field is rewritten along the way, and the caller then replaces it with the result.
	 */
	private String buildAppliedFilterString() {
		List<String> lthisAppliedFilter = new ArrayList<String>();

		for (Filter filter : filters) {
			for (FilterValue filterValue : filter.getValues()) {
				if (filterValue.isSelected())
					lthisAppliedFilter.add((filter.getKey() + ":") + filterValue.getValue());
			}
		}

		List<String> askExpertsAppliedFilter = new ArrayList<String>(Arrays.asList(askExpertsFilterString.split(":")));
		//Removing all the null items
		askExpertsAppliedFilter.removeAll(Collections.singleton(null));
		//removing blank
		askExpertsAppliedFilter.removeAll(Collections.singleton(""));
		List<String> commonFilter = new ArrayList<String>();
		// A plain substring test, so a value also counts as common when it is part of a longer
		// preset entry.
		for (String currentFilter : lthisAppliedFilter) {
			if (askExpertsFilterString.contains(currentFilter))
				commonFilter.add(currentFilter);
		}
		//removing common Filter
		lthisAppliedFilter.removeAll(commonFilter);
		// Adding the category filter
		if (facetDataCategory != null && facetDataCategory.getFilters().size() == 1 && facetDataCategory.isSelected()) {
			String categoryCode = resolveCategoryCode(facetDataCategory.getFilters().get(0));
			if (categoryCode.length() > 0 && !askExpertsFilterString.contains(categoryCode))
				lthisAppliedFilter.add("category:" + categoryCode);
		}
		// Rebuild the ask-experts filter string without empty parts
		askExpertsFilterString = TextUtils.join(":", askExpertsAppliedFilter).replaceAll(":+", ":");

		if(!TextUtils.isEmpty(askExpertsFilterString))
		lthisAppliedFilter.add(askExpertsFilterString);
		// A leading colon marks the empty query part, matching the layout fetchProducts builds.
		return ((TextUtils.isEmpty(searchQuery) ? ":" : "") + TextUtils.join(":", lthisAppliedFilter)).replaceAll(":+", ":");
	}

	/**
	 * Follows the first child at each level until it reaches a selected node and returns that
	 * node's code. Example: an unselected root whose first child is unselected and whose first
	 * grandchild is selected gives the grandchild's code.
	 */
	private String resolveCategoryCode(FiltersCategory category) {
		if (category.getSelected())
			return category.getCategoryCode();
		else
			return resolveCategoryCode(category.getChildFilters().get(0));
	}

}
