/*
 * Sets up AppConfig with client credentials and two base URLs, then shows an ImageDialogFragment
 * in a holder view. After a restore it reuses the dialog it finds by tag instead of adding
 * another. A camera button hides that dialog. As the search callback it passes a search response
 * on to TestSearchFragmentActivity, and reports errors with a log entry and a toast.
 */
package com.telrinor.visualdemo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telrinor.res.AppResources;
import com.telrinor.sdk.AppConfig;
import com.telrinor.sdk.CarouselCallbacks;
import com.telrinor.sdk.ImageDialogFragment;
import com.telrinor.sdk.ImageUtils;

import org.json.JSONException;

public class SplashActivity extends FragmentActivity implements CarouselCallbacks.SearchCallback {

    private ImageDialogFragment imageDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // keeps the JSONException handler reachable for the compiler
            if (false) {
                throw (JSONException) null;
            }
            // Runs before setContentView; a JSONException here is only logged and the activity
            // carries on.
            AppConfig.init(this, "YOUR_CLIENT_ID", "YOUR_SECRET_KEY",
                    "https://api-staging.example/",
                    "http://cdn.example");
        } catch (final JSONException e) {
            Log.d("ui", "JSON exception");
        }



        setContentView(AppResources.layout.activity_splash);

        // After a restore the dialog fragment survives in the fragment manager but this field
        // starts as null, so it is looked up by tag; a new one is added only when none is found.
        if (savedInstanceState != null) {
            imageDialog = (ImageDialogFragment) getSupportFragmentManager().findFragmentByTag("MSDimageDialog");
        }
        if (imageDialog == null) {
            showImageDialog(findViewById(AppResources.id.mHolder).getId());
        }
        findViewById(AppResources.id.camera).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                hideImageDialog();

            }
        });
        ImageUtils.setDebugEnabled(true);
    }

    public void hideImageDialog() {
        if (imageDialog != null) {

            imageDialog.hide();
        }

    }

    /**
     * finalin is the id of the container view. The field points at the new fragment before commit,
     * so hideImageDialog can reach it at once.
     */
    public void showImageDialog(final int finalin) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        imageDialog = ImageDialogFragment.newInstance();
        ft.add(finalin, imageDialog, "MSDimageDialog");
        ft.commit();

    }

    @Override
    public void onSearchResponse(final String responseData) {
        // The raw response string is passed as is under the "response" extra, the key
        // TestSearchFragmentActivity reads.
        final Intent i = new Intent(this, TestSearchFragmentActivity.class);

        i.putExtra("response", responseData);
        this.startActivity(i);
    }

    @Override
    public void onError(final int errorCode, final String responseData) {
        final String error = "failure " + responseData + " Error code: " + errorCode;
        ImageUtils.log("ui", error);
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }
}
