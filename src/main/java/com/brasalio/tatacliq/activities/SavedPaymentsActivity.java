/*
 * Fetches the saved payment methods from HttpService and shows them in two tabs, saved cards first
 * and UPI handles second. onCreate starts the request, which runs on an io thread and reports back
 * on the main thread. showSavedCards then links the TabLayout to the ViewPager and hands the
 * result to SavedCardsPagerAdapter, which builds each tab's fragment from its own part of the same
 * SavedCards object. The progress HUD is shown before the request and hidden on error or
 * completion, while analytics are set up in onResume and reset in onPause.
 */
package com.brasalio.tatacliq.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.fragments.SavedCardsFragment;
import com.brasalio.tatacliq.fragments.SavedVPAsFragment;
import com.brasalio.tatacliq.model.savedcarddetails.SavedCards;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SavedPaymentsActivity extends BaseActivity implements SavedVPAsFragment.OnListFragmentInteractionListener {
    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.saved_payments);
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected int getLayoutResource(){
        return R.layout.activity_saved_payments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class builds
        // the screen.
        this.setupAsChild = true;
        super.onCreate(savedInstanceState);
        loadSavedCards();
        // The pin code read from preferences falls back to a fixed default when none is saved; it
        // is only passed on to the campaign tracker.
        String pin = AppPreferences.getInstance(this).getString("saved_pin_code", "110001");
        AnalyticsTracker.trackCampaignLink(this, "my account: saved cards",
                "My Account - Saved Cards", pin, false, "");
        AnalyticsEvents.logScreenViewed(this, "my account: saved cards", "My Account - Saved Cards");
    }

    private void loadSavedCards(){
        showProgressHUD(true);
        // Work runs on an io thread and results come back on the main thread, so showSavedCards
        // can touch views. The HUD is hidden in onError or onComplete, not in onNext, and the
        // Disposable is not kept.
        HttpService.getInstance().savedCards()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SavedCards>() {
                    @Override public void onSubscribe(Disposable d) { }
                    // Each emitted value builds a fresh pager adapter through showSavedCards.
                    @Override public void onNext(SavedCards t) {
                        showSavedCards(t);
                    }
                    @Override public void onError(Throwable e) {
                       handleRetrofitError(e, "my account: saved cards", "My Account - Saved Cards");
                       hideProgressHUD();
                    }
                    @Override public void onComplete() {
                        hideProgressHUD();
                    }
                });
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
    }

    private void showSavedCards(SavedCards savedCards) {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.container);
        // The tabs are linked before the adapter exists; TabLayout fills in its tabs, titled by
        // getPageTitle, once the adapter is set on the pager.
        tabLayout.setupWithViewPager(viewPager);
        SavedPaymentsActivity.SavedCardsPagerAdapter adapter = new SavedPaymentsActivity.SavedCardsPagerAdapter(getSupportFragmentManager(), savedCards);
        viewPager.setAdapter(adapter);
    }

    /**
     * Serves a fixed two pages from one SavedCards object: position 0 gets the saved-card map and
     * every other position gets the UPI details.
     */
    class SavedCardsPagerAdapter extends FragmentPagerAdapter {
        SavedCards savedCards;
        SavedCardsPagerAdapter(FragmentManager fm, SavedCards savedCards) {
            super(fm);
            this.savedCards = savedCards;
        }

        @Override
        public Fragment getItem(int position) {
            if(position == 0){
                return SavedCardsFragment.newInstance(this.savedCards.getSavedCardDetailsMap());
            }else {
                return SavedVPAsFragment.newInstance(this.savedCards.getSavedUpiDetails());
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (position==0) ? getString(R.string.saved_cards):getString(R.string.saved_vpas_or_upis);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
