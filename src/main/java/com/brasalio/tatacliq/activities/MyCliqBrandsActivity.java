/*
 * Screen for the brands a customer follows. On creation it takes the customer from the intent, or
 * parses one stored in preferences. It then shows the name and profile picture, starts a Ken Burns
 * animation on the header and requests brand widget data over HTTP. Results are filtered to
 * followed entries and shown in a three-column grid, or an empty view if none remain. The
 * request's Disposable is kept in brandsDisposable and disposed in onDestroy. onResume logs
 * campaign and screen-view analytics.
 */
package com.brasalio.tatacliq.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.marketing.mobile.MobileCore;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;
import com.flaviofaria.kenburnsview.Transition;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.FollowedBrandsAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.msd.MsdData;
import com.brasalio.tatacliq.model.msd.MsdWidgetsResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.LinkedList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MyCliqBrandsActivity extends BaseActivity {
    private ImageView profileImage;
    /**
     * Filled from the "customer_profile" intent extra; if that is absent, loadCustomerInfo parses
     * it from preferences.
     */
    private Customer customer = null;
    private KenBurnsView kenBurnsView;
    private TextView backButton, cancelButton, saveButton, emptyView;
    private TextView nameText;
    /**
     * Holds the creation time in ms; onResume replaces it with the time elapsed since then.
     */
    private long startTime = 0;
    private String pageName = "my account: brands";
    private RecyclerView brandsRecyclerView;
    private FollowedBrandsAdapter brandsAdapter;
    /**
     * Set in onSubscribe and disposed in onDestroy, so a late response does not reach this
     * destroyed screen.
     */
    private Disposable brandsDisposable;

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.follow_brands_msg_1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set and the customer read before super.onCreate, so the base class sees them during its
        // own setup.
        setupAsChild = true;
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            customer = (Customer) extras.getSerializable("customer_profile");
        }

        super.onCreate(savedInstanceState);

        this.startTime = System.currentTimeMillis();

        // initViews must run before loadCustomerInfo, which writes into nameText and profileImage.
        initViews();
        loadCustomerInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobileCore.lifecyclePause();
    }

    @Override
    protected void onDestroy() {
        if (brandsDisposable != null) {
            brandsDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Created at 1000 ms and resumed at 1800 ms gives 800.
        this.startTime = System.currentTimeMillis() - this.startTime;
        String campaignCampId = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");
        getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");
        MobileCore.lifecycleStart(null);

        // The saved pin code is read with "110001" as the default when none is stored.
        AnalyticsTracker.trackCampaignLink(this, "my account: followed brands", "My Account - Followed Brands", AppPreferences.getInstance(MyCliqBrandsActivity.this).getString("saved_pin_code", "110001"), false, campaignCampId);
        AnalyticsEvents.logScreenViewed(this, pageName, "My Account - Followed Brands");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.account_brands_layout;
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    private void initViews() {
        profileImage = (ImageView) findViewById(R.id.profile_image);
        backButton = (TextView) findViewById(R.id.back_text_button);
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent output = new Intent();
                // Returns RESULT_OK with an empty intent to the caller before closing.
                setResult(RESULT_OK, output);
                finish();
            }
        });

        cancelButton = (TextView) findViewById(R.id.cancel_button);
        saveButton = (TextView) findViewById(R.id.save_button);
        nameText = findViewById(R.id.name_text);
        emptyView = findViewById(R.id.empty_brands);

        cancelButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Toast.makeText(getApplicationContext(), "Cancel clicked notif.", Toast.LENGTH_SHORT).show();
            }
        });

        saveButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Toast.makeText(getApplicationContext(), "Save changes notif.", Toast.LENGTH_SHORT).show();
            }
        });

        kenBurnsView = (KenBurnsView) findViewById(R.id.ken_burns_view);
        Interpolator accelerateDecelerateInterpolator = new LinearInterpolator();
        // Each pan and zoom step lasts 1500 ms at linear speed.
        RandomTransitionGenerator transitionGenerator = new RandomTransitionGenerator(1500, accelerateDecelerateInterpolator);

        kenBurnsView.setTransitionGenerator(transitionGenerator);// RandomTransitionGenerator(long transitionDuration, Interpolator interpolator)
        kenBurnsView.setTransitionListener(this.createTransitionListener());

        // Starts the request before brandsRecyclerView is looked up; results are delivered through
        // the main-thread scheduler, which onNext relies on to find the field set.
        loadFollowedBrands();

        brandsRecyclerView = findViewById(R.id.brands_list);
    }

    /**
     * Sends fixed seller and criterion id lists, each as a JSON-array string in a form-data body.
     * It keeps the Disposable and shows the HUD until onComplete or onError hides it.
     */
    private void loadFollowedBrands(){
        showProgressHUD(true);

        String criterionIds = "[112]";
        RequestBody criterionRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), criterionIds);

        String sellerIds = "[50]";
        RequestBody sellerIdRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), sellerIds);

        HttpService.getInstance().getMSDBrandInfoAndSimilarDataForHome(sellerIdRequestBody, criterionRequestBody, null, null, false)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<MsdWidgetsResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                brandsDisposable = d;

            }

            @Override
            public void onNext(MsdWidgetsResponse msdWidgetsResponse) {
                // Only the first inner list of the response data is used.
                List<MsdData> dataList = msdWidgetsResponse.getData().get(0);
                List<MsdData> followedList = new LinkedList<>();
                // Keeps entries whose isFollowing is true; 10 entries with 3 followed leave a list
                // of 3.
                for (MsdData msdData : dataList) {
                    if (msdData.getIsFollowing()) {
                        followedList.add(msdData);
                    }
                }

                Logger.logVerbose(getTagName(), "DATA LIST NO FILTER : "+dataList.size() + " DATA LIST IS FOLLOWED : "+followedList.size());

                // A non-empty list fills the grid; an empty one shows emptyView and hides the list
                // instead.
                if (!GeneralUtils.isNullOrEmpty(followedList)){
                    showBrands(followedList);
                }
                else {
                    emptyView.setVisibility(View.VISIBLE);
                    brandsRecyclerView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Throwable e) {
                handleRetrofitError(e, "my account: followed brands", "My Account - Followed Brands");
                hideProgressHUD();
            }

            @Override
            public void onComplete() {
                hideProgressHUD();

            }
        });
    }


    /**
     * Builds a new adapter on each call and lays the items out in a three-column grid.
     */
    private void showBrands(List<MsdData> dataList){
         brandsAdapter = new FollowedBrandsAdapter(MyCliqBrandsActivity.this,null, dataList, "my account: followed brands");

        GridLayoutManager layoutManager = new GridLayoutManager(MyCliqBrandsActivity.this, 3);
        brandsRecyclerView.setLayoutManager(layoutManager);

        brandsRecyclerView.setAdapter(brandsAdapter);




    }

/**
 * Uses the stored JSON customer when none came from the intent. Both names set gives "First Last",
 * only one gives that name, and none or a null customer gives blank_name. The profile picture
 * comes from the customer only after a social login with a non-empty picture URL; otherwise
 * loadProfileImage is used.
 */
private void loadCustomerInfo() {
        if (customer == null) {
            String customerJSONObject = AppPreferences.getInstance(this).getString("customer_info_object", "");
            Gson gson = new Gson();

            customer = gson.fromJson(customerJSONObject, Customer.class);
        }

        String nameStr = null;
        // For first "A" and last "" the second branch shows "A"; for "" and "B" the last branch
        // shows "B".
        if (customer != null && (!TextUtils.isEmpty(customer.getFirstName()) || !TextUtils.isEmpty(customer.getLastName()))) {
            if (!(TextUtils.isEmpty(customer.getFirstName())) && !(TextUtils.isEmpty(customer.getLastName()))) {
                nameStr = customer.getFirstName() + " " + customer.getLastName();
                nameText.setText(nameStr);
            }
            else if (!(TextUtils.isEmpty(customer.getFirstName()))) {
                nameText.setText(customer.getFirstName());
            }
            else {
                nameText.setText(customer.getLastName());
            }
        }
        else {
            nameText.setText(getResources().getString(R.string.blank_name));
        }


        // Only social logins try the customer's own picture URL first.
        if (AppPreferences.getInstance(getApplicationContext()).getBoolean("is_social_login", false)) {

            if(customer!=null && !TextUtils.isEmpty(customer.getProfilePic())) {

                GlideImageLoader.loadBitmap(this, customer.getProfilePic(), false, new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        profileImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });

            } else {
                loadProfileImage();
            }

        } else {
            loadProfileImage();
        }
    }

    /**
     * Both callbacks are empty.
     */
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

    /**
     * Loads the picture from the stored "profile_image_path". An empty or missing path shows the
     * logged-out profile icon instead.
     */
    private void loadProfileImage() {
        String profileImagePath = AppPreferences.getInstance(getApplicationContext()).getString("profile_image_path", "");
        if (TextUtils.isEmpty(profileImagePath)) {
            profileImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.account_profile_icon_loggedout));
        } else {
            // The bitmap is set on profileImage once Glide delivers it.
            GlideImageLoader.loadBitmap(this, profileImagePath, false, new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    profileImage.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        }
    }
}
