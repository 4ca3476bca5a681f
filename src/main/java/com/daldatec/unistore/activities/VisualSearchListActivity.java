/*
 * Shows a ProductSearchFragment built from the "response" and "isList" intent extras in the
 * results container. Its three a overloads open product details for a tapped item, open a new copy
 * of this screen for a new response and flag, and log and toast a failure with its code.
 */
package com.daldatec.unistore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daldatec.unistore.fragments.ProductSearchFragment;
import com.brasalio.tatacliq.R;

/**
 * This activity shows the search results for the image search.
 */

public class VisualSearchListActivity extends BaseActivity implements com.telrinor.sdk.f.c {

    private String searchResponse;
    private ProductSearchFragment searchFragment;

    @Override
    protected String getScreenName() {
        return getClass().getName();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_visual_search_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasBackNavigation = true;
        super.onCreate(savedInstanceState);

        searchResponse = getIntent().getStringExtra("response");
        boolean isList = getIntent().getBooleanExtra("isList", false);

        RelativeLayout resultsHolder = (RelativeLayout) findViewById(R.id.resultsHolder);

        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it, so it is looked up by the same "MSDsearchFrag" tag used in addSearchFragment instead
        // of being added twice.
        if (savedInstanceState == null) {
            addSearchFragment(searchResponse, resultsHolder, isList);
        } else {
            searchFragment = (ProductSearchFragment) getSupportFragmentManager().findFragmentByTag("MSDsearchFrag");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void addSearchFragment(String searchResponse, RelativeLayout resultsHolder, boolean isList) {
        //Show the search results fragment in the results container
        searchFragment = ProductSearchFragment.newInstance(searchResponse, isList);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(resultsHolder.getId(), searchFragment, "MSDsearchFrag");
        transaction.commit();
    }

    @Override
    public void a(int i, com.telrinor.sdk.a.b_2 carouselItem) {
        // Copies five values from the item into the extras ProductDetailsActivity is started with;
        // the last two are concatenated onto "" so they are stored as String extras whatever type
        // the getters return.
        Intent intent = new Intent(this, ProductDetailsActivity.class);

        intent.putExtra("INTENT_PARAM_PRODUCT_ID", carouselItem.getId());
        intent.putExtra("INTENT_PARAM_PRODUCT_URL", carouselItem.d());
        intent.putExtra("INTENT_PARAM_PRODUCT_NAME", carouselItem.f());
        intent.putExtra("INTENT_PARAM_PRODUCT_MRP", "" + carouselItem.h());
        intent.putExtra("INTENT_PARAM_PRODUCT_WINNING_SELLER_MOP", "" + carouselItem.a());

        startActivity(intent);
    }

    @Override
    public void a(String s, boolean b) {
        // Starts a fresh instance of this class on top of the current one, which stays open, so
        // back returns to the previous results.
        Intent i = new Intent(this, getClass());
        i.putExtra("response", s);
        i.putExtra("isList", b);
        startActivity(i);
    }

    @Override
    public void a(int i, String s) {
        // An error code of 404 with s of "timeout" gives "failure timeout Error code: 404"; the
        // same text is passed on with the tag "ui" and shown as a short toast.
        String message = "failure " + s + " Error code: " + i;
        com.telrinor.sdk.d.a("ui", message);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
