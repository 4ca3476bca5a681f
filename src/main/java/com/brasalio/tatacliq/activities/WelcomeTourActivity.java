/*
 * Runs a full-screen onboarding tour: a ViewPager over three drawable slides, a row of dot
 * indicators, a title and subtitle per slide, and a KenBurnsView panning with random 1.5 second
 * linear transitions. initViews sets the slide array before building the adapter and drawing the
 * first indicators, and each page change redraws the dots. Skip stores the is_launched flag and
 * opens MainActivity; Next opens the gender profiler without storing it. Both close the tour.
 */
package com.brasalio.tatacliq.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;
import com.flaviofaria.kenburnsview.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.TypefaceProvider;
import com.brasalio.tatacliq.views.SafeClickListener;

public class WelcomeTourActivity extends BaseActivity {
	private TextView titleView, subtitleView;
	private ViewPager viewPager;
	private LinearLayout skipLayout;
	private LinearLayout nextLayout;
	private LinearLayout dotsLayout;
	/**
	 * Drawable ids, one per slide. The adapter count and the dot count both come from this array,
	 * so it must be set before either is used.
	 */
	private int[] slideImages;

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			updateIndicators(position);
		}

	};

	public class SlidePagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated view itself as the page key, so identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public int getCount() {
			return slideImages.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Each page inflates welcome_image and shows the drawable at the same index.
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View viewLayout = inflater.inflate(R.layout.welcome_image, container, false);
			AppCompatImageView imageView = viewLayout.findViewById(R.id.imageView);
			imageView.setImageResource(slideImages[position]);
			container.addView(viewLayout);
			return viewLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The cast assumes the root of welcome_image is a LinearLayout.
			container.removeView((LinearLayout) object);
		}
	}

	/**
	 * Rebuilds every dot on each call rather than recolouring them: all dots get the
	 * font_light_grey colour, then the one at position is switched to white. position must be
	 * below slideImages.length.
	 */
	private void updateIndicators(int position) {
		int len = slideImages.length;
		TextView[] viewsArray = new TextView[len];
		int activeColor = ContextCompat.getColor(this, R.color.font_light_grey);
		int inactiveColor = ContextCompat.getColor(getBaseContext(), in.dortarix.hypersdk.R.color.white);
		int size = GeneralUtils.dipToPixels(this, 15.0F);

		String dotSpecialCh = "&#7036;";
		// The HTML character reference is turned into a Spanned once and shared by every dot.
		Spanned dotSymbol = HtmlCompat.fromHtml(dotSpecialCh, HtmlCompat.FROM_HTML_MODE_LEGACY);

		dotsLayout.removeAllViews();
		for (int i = 0; i < len; i++) {
			viewsArray[i] = new TextView(this);
			viewsArray[i].setTypeface(TypefaceProvider.getTertiaryTypeface(this));
			viewsArray[i].setText(dotSymbol);
			viewsArray[i].setTextSize(size);
			viewsArray[i].setPadding(0, -10, 0, 0);
			viewsArray[i].setTextColor(activeColor);
			dotsLayout.addView(viewsArray[i]);

			// The text follows viewPager.getCurrentItem() rather than position. Items 0, 1 and 2
			// map to the style, convenience and value texts, and any other index keeps the
			// previous text.
			if (viewPager.getCurrentItem() == 0) {
				titleView.setText(getResources().getString(R.string.style));
				subtitleView.setText(getResources().getString(R.string.style_description));
			} else if (viewPager.getCurrentItem() == 1) {
				titleView.setText(getResources().getString(R.string.convinience));
				subtitleView.setText(getResources().getString(R.string.convinience_description));
			} else if (viewPager.getCurrentItem() == 2) {
				titleView.setText(getResources().getString(R.string.value));
				subtitleView.setText(getResources().getString(R.string.value_description));
			}
		}

		// Guards the empty-array case, where there is no dot to highlight.
		if (len > 0) {
			viewsArray[position].setTextColor(inactiveColor);
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_view);
		subtitleView = (TextView) findViewById(R.id.subtitle_view);
		viewPager =  findViewById(R.id.viewPager);
		skipLayout =  findViewById(R.id.skip_layout);
		nextLayout =  findViewById(R.id.next_layout);
		dotsLayout =  findViewById(R.id.dots_container);
		slideImages = new int[] {R.drawable.slide_intro1, R.drawable.slide_intro2, R.drawable.slide_intro3};
		changeStatusBarColor();
		// Called before the adapter is set, while the current item is 0, so the first dot and the
		// first title show at start.
		updateIndicators(0);
		SlidePagerAdapter slidePagerAdapter = new SlidePagerAdapter();
		viewPager.setAdapter(slidePagerAdapter);
		viewPager.addOnPageChangeListener(pageChangeListener);
		KenBurnsView kbv = (KenBurnsView) findViewById(R.id.kenBurns);

		LinearInterpolator linearInterpolator = new LinearInterpolator();
		// Each pan over the background image lasts 1500 ms at constant speed.
		kbv.setTransitionGenerator(new RandomTransitionGenerator(1500L, linearInterpolator));
		kbv.setTransitionListener(createTransitionListener());

		skipLayout.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View view) {
				finishTour();
			}
		});

		nextLayout.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				// Moves on to the gender profiler and closes the tour without setting is_launched.
				Intent intent = new Intent(WelcomeTourActivity.this, ActivityProfilerGender.class);
				overridePendingTransition(R.anim.enter_from_right2, R.anim.exit_to_left2);
				startActivity(intent);
				finish();
			}
		});

	}

	private void finishTour() {
		// This flag is written only on the skip path in this class; Next leaves it untouched.
		AppPreferences.getInstance(getApplicationContext()).putBoolean2("is_launched", true);
		Intent homeIntent = new Intent(WelcomeTourActivity.this, MainActivity.class);
		overridePendingTransition(R.anim.enter_from_right2, R.anim.exit_to_left2);
		startActivity(homeIntent);
		finish();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_welcome_tour;
	}

	@Override
	protected String getToolbarTitle() {
		return null;
	}

	private KenBurnsView.TransitionListener createTransitionListener() {
		return new KenBurnsView.TransitionListener() {
			@Override
			public void onTransitionStart(Transition transition) {

			}

			@Override
			public void onTransitionEnd(Transition transition) {

			}
		};
	}

	@Override
	protected void doOnOfflineTasks() {

	}

	@Override
	protected void doOnOnlineTasks() {

	}

	@Override
	protected String getTagName() {
		return this.getClass().getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tour has no toolbar; the flag is set before super.onCreate.
		hasToolbar = false;
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			// Lets the layout extend under the status bar while keeping insets stable, giving an
			// edge-to-edge tour.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		GeneralUtils.resetAnalytics();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GeneralUtils.setupAnalytics();
		// The saved pin code is sent with the campaign link, falling back to "110001" when none is
		// stored.
		String code = AppPreferences.getInstance(this).getString2("saved_pin_code", "110001");
		AnalyticsTracker.trackCampaignLink(this, "introduction", "onboarding", code, false,"");
		AnalyticsEvents.logScreenViewed(this,"introduction","onboarding");
	}

}
