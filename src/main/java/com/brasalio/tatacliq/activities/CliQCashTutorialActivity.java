/*
 * Shows a paged, auto-scrolling tutorial whose images come from an application property fetched at
 * start-up. onCreate requests the property. When it arrives, its JSON value is parsed into a map,
 * and the first entry of its image list gives eleven URLs in a fixed order, which feed
 * TutorialPagerAdapter. Until then the pager has no adapter and only the first title, subtitle and
 * dot are shown. The page listener maps the eleven pages onto five progress dots, changes title
 * and subtitle per page, and shows the next button only on the last page. Screen height sets the
 * size of each section.
 */
package com.brasalio.tatacliq.activities;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.ApplicationPropertyList;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.AutoScrollViewPager;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Map;

public class CliQCashTutorialActivity extends BaseActivity {
    private AutoScrollViewPager viewPager;
    private LinearLayout dotsLayout;
    private TextView subtitleView;
    private TextView titleView;
    private Button nextButton;
    /**
     * Indexed by pager position, so each array needs an entry for every position from 0 through
     * 10.
     */
    private String[] titles;
    private String[] subtitles;

    @Override
    protected String getTagName() {
        return getLocalClassName();
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets content lay out under the status bar; together with hiding the action bar this
        // gives a full-screen look.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Only one property code is requested, so the first property of the response is the one
        // checked by name below.
        final String[] propCodes = {"CLIQCASH_TUTORIAL_IMAGES"};
        HttpService.getInstance().
                getApplicationProperties(propCodes).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ApplicationPropertyList>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApplicationPropertyList list) {
                            // A missing piece anywhere along the chain (null list, no properties,
                            // another name, null map, no ccTAndroidImages list) leaves the pager
                            // without an adapter, and nothing is reported.
                            if(list!=null && !GeneralUtils.isNullOrEmpty(list.getApplicationProperties())) {
                                if ("CLIQCASH_TUTORIAL_IMAGES".equals(list.getApplicationProperties().get(0).getName())) {
                                    Gson gson = new Gson();
                                    // Gson parses into untyped maps and lists, so the result is
                                    // cast; only the first map in ccTAndroidImages is used.
                                    Map<String, ArrayList<Map<String, String>>> mapRes = (Map<String, ArrayList<Map<String, String>>>) gson.fromJson(list.getApplicationProperties().get(0).getValue(), Object.class);
                                   if(mapRes!=null) {
                                       ArrayList<Map<String, String>> list1 = mapRes.get("ccTAndroidImages");
                                       if (list1!=null) {
                                           Map<String, String> tutorialImages = list1.get(0);
                                           // The order here is the page order, and step 4 lists
                                           // screen2 before screen1; a missing key gives a null
                                           // URL for that page.
                                           String[] imageUrls = {tutorialImages.get("step_1_screen1"),
                                                   tutorialImages.get("step_2_screen1"),
                                                   tutorialImages.get("step_2_screen2"),
                                                   tutorialImages.get("step_3_screen1"),
                                                   tutorialImages.get("step_3_screen2"),
                                                   tutorialImages.get("step_3_screen3"),
                                                   tutorialImages.get("step_4_screen2"),
                                                   tutorialImages.get("step_4_screen1"),
                                                   tutorialImages.get("step_4_screen3"),
                                                   tutorialImages.get("step_4_screen4"),
                                                   tutorialImages.get("step_5_screen1")};
                                           TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter(imageUrls);
                                           viewPager.setAdapter(pagerAdapter);
                                           // Pages advance every 3000 ms, and a touch can stop the
                                           // auto-scroll.
                                           viewPager.setInterval(3000);
                                           viewPager.setViewCanStopOnTouch(true);
                                           viewPager.startAutoScroll();
                                           // The listener is added only once data arrives; until
                                           // then the page-0 defaults set in init stay on screen.
                                           viewPager.addOnPageChangeListener(pageChangeListener);
                                       }

                                    }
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

        // Loaded after the request starts but before init, which reads titles[0] and subtitles[0];
        // the main-thread callback cannot run until onCreate returns, so it never sees these
        // arrays unset.
        titles = getResources().getStringArray(R.array.cliqcash_tutorial_title);
        subtitles = getResources().getStringArray(R.array.cliqcash_tutorial_desc_subtitle);
        init();
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cliq_cash_tutorial_layout;
    }

    /**
     * Rebuilds all five dots on each call: every dot is a 9 dp square with an outline background,
     * then the dot at currentPage is widened to 22 dp with a solid background. currentPage must be
     * 0 to 4.
     */
    private void updateDots(int currentPage) {
        TextView[] dotsTextView = new TextView[5];
        LinearLayout.LayoutParams dotsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = GeneralUtils.dpToPx(this, 4);
        dotsParams.setMargins(margin, 0, GeneralUtils.dpToPx(this, 4), 0);
        // Old dots are removed first so repeated calls do not stack extra views.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dotsTextView.length; i++) {
            dotsTextView[i] = new TextView(this);
            dotsTextView[i].setLayoutParams(dotsParams);
            dotsTextView[i].setWidth(GeneralUtils.dpToPx(this, 9));
            dotsTextView[i].setHeight(GeneralUtils.dpToPx(this, 9));
            dotsTextView[i].setBackgroundResource(R.drawable.bg_shape_rect_corner_green_outline);
            dotsTextView[i].setGravity(Gravity.CENTER_VERTICAL);
            dotsLayout.addView(dotsTextView[i]);
        }
        dotsTextView[currentPage].setWidth(GeneralUtils.dpToPx(this, 22));
        dotsTextView[currentPage].setHeight(GeneralUtils.dpToPx(this, 9));
        dotsTextView[currentPage].setBackgroundResource(R.drawable.bg_shape_rect_corner_green_solid);
        dotsTextView[currentPage].setGravity(Gravity.CENTER_VERTICAL);
    }

    private void init() {
        viewPager = (AutoScrollViewPager) findViewById(R.id.cliq_cash_tutorial_viewpager);
        LinearLayout button_layout = (LinearLayout) findViewById(R.id.cliq_cash_tutorial_next);
        LinearLayout background_layout = findViewById(R.id.cliq_cash_tutorial_main_layout);
        RelativeLayout subTextLayout = findViewById(R.id.cliq_cash_tutorial_title_footer);
        dotsLayout = (LinearLayout) findViewById(R.id.cliq_cash_tutorial_dots_layout);
        LinearLayout text_layout = (LinearLayout) findViewById(R.id.cliq_cach_tutorial_dots_layout_linearlayout);
        LinearLayout pagerLayout = (LinearLayout) findViewById(R.id.cliq_cash_tutorial_linearlayout);
        subtitleView = (TextView) findViewById(R.id.cliq_cash_tutorial_subtitle);
        titleView = (TextView) findViewById(R.id.cliq_cash_tutorial_title);
        nextButton = (Button) findViewById(R.id.cliq_cash_tutorial_next_button);
        ImageView closeButton = findViewById(R.id.cliq_cash_close);

        // Above API 23 (M) one background drawable is used; on M and below the other one is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

            background_layout.setBackground(ContextCompat.getDrawable(this, R.drawable.cliqafirstinstallpopupred));
        } else {

            background_layout.setBackground(ContextCompat.getDrawable(this, R.drawable.cqlicafirrtinstalpopup));
        }

        // Section heights are fixed fractions of the screen height that sum to 1.0; on a 2000 px
        // screen the button row is 134 px, the pager 1198 px, the dots 182 px and the text 486 px.
        int width = GeneralUtils.getScreenWidth(this);
        int height = GeneralUtils.getScreenHeight(this);
        double buttonlayoutHeight = 0.067;
        double bodylayoutHeight = 0.599;
        double bottomDotsHeight = 0.091;
        double textlayoutHeight = 0.243;

        LinearLayout.LayoutParams button_layout_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height * buttonlayoutHeight));
        LinearLayout.LayoutParams pager_layout_Params = new LinearLayout.LayoutParams(width, (int) (height * bodylayoutHeight));
        LinearLayout.LayoutParams dots_Params = new LinearLayout.LayoutParams(width, (int) (height * bottomDotsHeight));
        LinearLayout.LayoutParams text_layout_Params = new LinearLayout.LayoutParams(width, (int) (height * textlayoutHeight));
        // The sub-text width comes from the pager height, height × 0.599 × 0.463; for 2000 px that
        // is 1198 × 0.463 = 554.67, truncated to 554 px.
        LinearLayout.LayoutParams sub_text_Layout = new LinearLayout.LayoutParams((int) (height * bodylayoutHeight * 0.463), LinearLayout.LayoutParams.MATCH_PARENT);

        pagerLayout.setLayoutParams(pager_layout_Params);
        subTextLayout.setLayoutParams(sub_text_Layout);
        subTextLayout.setGravity(Gravity.CENTER);
        dotsLayout.setLayoutParams(dots_Params);
        dotsLayout.setGravity(Gravity.CENTER);
        text_layout.setLayoutParams(text_layout_Params);
        button_layout.setLayoutParams(button_layout_Params);
        button_layout.setGravity(Gravity.CENTER | Gravity.END);
        // Starts on the first dot; the matching first title and subtitle are set at the end of
        // init.
        updateDots(0);

        closeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onBackPressed();
            }
        });
        // Next finishes with RESULT_OK, while the close button goes through onBackPressed instead.
        nextButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                setResult(RESULT_OK);
                CliQCashTutorialActivity.this.finish();
            }
        });
        titleView.setText(titles[0]);
        subtitleView.setText(subtitles[0]);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            // Eleven pages map to five dots: page 0 to dot 0, pages 1–2 to dot 1, 3–5 to dot 2,
            // 6–9 to dot 3 and page 10 to dot 4. With eleven pages the last branch catches only
            // position 0. Example: position 7 falls in 6–9 and marks dot 3.
            if (position == 1 || position == 2) {
                updateDots(1);
            } else if (position > 2 && position < 6) {
                updateDots(2);
            } else if (position > 5 && position < 10) {
                updateDots(3);
            } else if (position == 10) {
                updateDots(4);
            } else {
                updateDots(position);
            }
            // The next button appears only on page 10, the last of the eleven.
            if (position == 10) {
                nextButton.setVisibility(View.VISIBLE);
            } else {
                nextButton.setVisibility(View.GONE);
            }
            // Title and subtitle use the raw page index, not the dot index.
            titleView.setText(titles[position]);
            subtitleView.setText(subtitles[position]);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };


    /**
     * Builds one page per URL; each page inflates its own view and loads its image asynchronously.
     */
    public class TutorialPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;
        String[] imageUrls;

        TutorialPagerAdapter(String[] urls) {
            imageUrls = urls;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates with attachToRoot false and then adds the view itself, so the returned view
            // is the same object isViewFromObject later matches.
            layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.custom_cliqcash_tutotial, container, false);
            container.addView(view);
            final ImageView imageView = (ImageView) view.findViewById(R.id.custom_cliq_cash_tutorial_img);

            // The image is set only once Glide delivers it; until then the page shows no image,
            // and none if the load fails.
            GlideImageLoader.loadDrawable(CliQCashTutorialActivity.this, imageUrls[position], false, 0, new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                    imageView.setImageDrawable(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }
    }
}
