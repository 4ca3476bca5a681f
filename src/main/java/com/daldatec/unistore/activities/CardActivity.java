/*
 * Hosts the saved-card list by placing a SavedCardFragment in the address layout's frame
 * container. deleteCard calls HttpService and, on success, swaps in a fresh fragment so the list
 * reloads.
 */
package com.daldatec.unistore.activities;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldatec.unistore.AppConfig;
import com.daldatec.unistore.analytics.AnalyticsTracker;
import com.daldatec.unistore.fragments.SavedCardFragment;
import com.daldatec.unistore.model.GenericResponse;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.FontUtils;
import com.brasalio.tatacliq.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CardActivity extends BaseActivity {

    /**
     * Reassigned on every showSavedCardFragment call, before the fragment transaction is
     * committed.
     */
    public LinearLayout emptyLayout;

    @Override protected String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        showHomeAsUp = true;
        showOptionsMenu = false;
        super.onCreate(savedInstanceState);
        showSavedCardFragment(false);
    }

    /**
     * replace() swaps out any fragment already in the frame, so repeated calls never stack card
     * lists; the back stack is used only when the caller asks for it.
     */
    public void showSavedCardFragment(boolean addToBackstack) {
        if (AppConfig.DEBUG)
            Log.d(getScreenName(), "CardActivity.showSavedCardFragment");

        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        ((TextView) findViewById(R.id.emptyText)).setTypeface(FontUtils.getRegularTypeface(this));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.addressFrameLayout, SavedCardFragment.newInstance());
        if (addToBackstack) { // We do NOT add FragmentTransaction to backstack when we load SavedCardFragment from onCreate() method
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    /**
     * On success the list is rebuilt without a back stack entry, so Back does not return to the
     * list that still shows the deleted card; failures show a snackbar or go to the base class
     * error handler.
     */
    public void deleteCard(String cardId) {
        showProgressDialog(false, false);
        HttpService.getInstance().deleteSavedCard(cardId, new Callback<GenericResponse>() {
            @Override
            public void success(GenericResponse savedCardResponse, Response response) {
                hideProgressDialog();
                if (savedCardResponse.isSuccess()) {
                    Snackbar snackbar = Snackbar.make(rootView, getString(R.string.snackbar_card_deleted_successfully), Snackbar.LENGTH_LONG);
                    snackbar.show();
                    showSavedCardFragment(false);
                } else {
                    Snackbar snackbar = Snackbar.make(rootView, getString(R.string.snackbar_unable_to_delete_card), Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressDialog(); //Dismiss progress dialog
                handleRetrofitError(error);
            }
        });
    }

    /**
     * Tracks the saved-cards screen on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackSavedCardsScreen();
    }
}
