/*
 * Hosts the partner chat. onCreate builds the chat page URL from an optional product path in the
 * intent and shows PartnerChatFragment in R.id.container. The product path is prefixed with the
 * app's web base URL and then encoded as the refurl query value. The fragment transaction is added
 * to the back stack under the fragment's TAG.
 */
package com.brasalio.tatacliq.partnerchat;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;

public class PartnerChatActivity extends AppCompatActivity {
    /**
     * Intent extra key holding a product path relative to the web base URL. It is not final, so it
     * can be reassigned.
     */
    public static String PRODUCT_URL_EXTRA = "SAMSUNG_PRODUCT_URL";

    @Override
    public void onBackPressed() {
        // Pops the chat fragment's back-stack entry before the default back handling runs.
        getSupportFragmentManager().popBackStack();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_chat);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        Bundle arguments = new Bundle();
        String productUrl = "";
        // A missing or empty extra leaves productUrl empty, so refurl is sent with an empty value.
        // A path such as "/p-123" becomes the web base URL plus "/p-123" before encoding.
        if (getIntent() != null && getIntent().hasExtra(PRODUCT_URL_EXTRA)) {
            productUrl = getIntent().getStringExtra(PRODUCT_URL_EXTRA);
            if (!TextUtils.isEmpty(productUrl)) {
                productUrl = CliqApplication.getInstance().appLifecycleState.getWebBaseUrl() + productUrl;
            }
        }
        // Uri.encode escapes the whole product URL, so its slashes, "?" and "&" stay inside the
        // refurl value instead of splitting the query.
        arguments.putString(PartnerChatFragment.ARGS_URL_KEY, "https://www.samsung.com/in/chatclient/v1/partnerchat/?refurl=" + Uri.encode(productUrl) + "&referrer=exampleshop");
        Fragment partnerChatFragment = new PartnerChatFragment();
        partnerChatFragment.setArguments(arguments);
        String fragmentTag = PartnerChatFragment.TAG;
        transaction.replace(R.id.container, partnerChatFragment, fragmentTag);
        transaction.addToBackStack(fragmentTag);
        // commitAllowingStateLoss avoids an exception if state was already saved.
        // executePendingTransactions runs the replace right away instead of on a later main-loop
        // pass.
        transaction.commitAllowingStateLoss();
        supportFragmentManager.executePendingTransactions();
    }
}
