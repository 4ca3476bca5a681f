/*
 * Shows search results. It takes a response string and an isList flag from its Intent and, on
 * first creation, adds a search fragment built from them to a holder layout. Tapping a result
 * opens FullScreenItemActivity2 with the item's fields as extras. The fragment can ask for a new
 * view by relaunching this activity with a fresh response and flag. Errors are logged and shown as
 * a toast.
 */
package com.telrinor.visualdemo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telrinor.res.AppResources;
import com.telrinor.sdk.CarouselCallbacks;
import com.telrinor.sdk.ImageUtils;
import com.telrinor.sdk.SearchFragmentFactory;
import com.telrinor.sdk.model.CarouselItem;

public class TestSearchFragmentActivity extends FragmentActivity implements CarouselCallbacks.ResultCallbacks {
    private String response;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_test_search_fragment);
        response = getIntent().getStringExtra("response");
        // Defaults to false when the extra is absent, as when SplashActivity starts this screen
        // with only "response".
        boolean isList = getIntent().getBooleanExtra("isList", false);
        final RelativeLayout resultsHolder = (RelativeLayout) findViewById(AppResources.id.resultsHolder);

        // Skipped on restore, because the fragment manager re-adds the search fragment it already
        // holds.
        if (savedInstanceState == null) {
            showSearchFragment(response, resultsHolder, isList);
        }
    }

    private void showSearchFragment(final String responseJson, final RelativeLayout holder, boolean isList) {
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(holder.getId(), SearchFragmentFactory.newInstance(responseJson, isList), "MSDsearchFrag");
        fragmentTransaction.commit();
    }


    @Override
    public void onResultClick(final int position, final CarouselItem cItem) {
        // The url and id extras are the ones FullScreenItemActivity2 uses for its image and its
        // carousel.
        Intent fullScreenImage = new Intent(this,FullScreenItemActivity2.class);
        fullScreenImage.putExtra("url",cItem.getUrl());
        fullScreenImage.putExtra("price",cItem.getPrice());
        fullScreenImage.putExtra("id",cItem.getId());
        fullScreenImage.putExtra("page",cItem.getPage());
        fullScreenImage.putExtra("title",cItem.getTitle());
        fullScreenImage.putExtra("content",cItem.getContent());
        startActivity(fullScreenImage);

    }

    @Override
    public void relaunchWithResponse(String reposnse, boolean isList) {
        // Starts a new instance of this same class with the new response and flag, instead of
        // swapping the fragment inside this one.
        Intent next = new Intent(this, this.getClass());
        next.putExtra("response",reposnse);
        next.putExtra("isList",isList);
        startActivity(next);
    }

    @Override
    public void onError(final int errorCode, final String responseData) {
        final String error = "failure " + responseData + " Error code: " + errorCode;
        ImageUtils.log("ui", error);
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }


}
