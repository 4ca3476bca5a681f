/*
 * Builds the account menu screen: after the layout is inflated, onViewCreated binds nine rows,
 * each to one action, which is starting an activity, opening a static web page through
 * GeneralUtils.openPageWithDefaults, or opening the Play Store. The host activity captured in
 * onAttach is the context for every one of those actions. onAttach therefore has to run before any
 * row is tapped, which the fragment lifecycle provides. No other state is kept.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CRMPhaseTwoActivity;
import com.brasalio.tatacliq.activities.HelpNServices;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.ManageNotificationActivity;
import com.brasalio.tatacliq.activities.QueMagazineActivity;
import com.brasalio.tatacliq.activities.StoresNearYouActivity;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.StaticPageUrls;
import com.brasalio.tatacliq.views.SafeClickListener;

public class AccountMenuFragment extends Fragment {

    /**
     * Host captured in onAttach and used as the Context for every intent, resource lookup and
     * page-opening call in the click handlers.
     */
    private MainActivity mainActivity;

    /**
     * Takes no arguments, so the fragment carries no Bundle and all of its content comes from the
     * layout.
     */
    public static Fragment newInstance() {
        return new AccountMenuFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host is not a MainActivity the cast throws, the exception is only printed, and
        // mainActivity keeps its previous value, which is null on a new instance.
        try{
            mainActivity = (MainActivity)context;
        } catch (ClassCastException e){
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_account_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each row gets its own SafeClickListener subclass, and the handler body goes in
        // onSafeClick rather than onClick.
        view.findViewById(R.id.acount_menu_que_magazine).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                startActivity(new Intent(mainActivity, QueMagazineActivity.class));
            }
        });
        view.findViewById(R.id.account_menu_store_near_yuou).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                startActivity(new Intent(mainActivity, StoresNearYouActivity.class));
            }
        });
        view.findViewById(R.id.account_menu_help_n_services).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                startActivity(new Intent(mainActivity, HelpNServices.class));
            }
        });
        view.findViewById(R.id.acc_menu_privacy_policy).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Opens the privacy policy page with its title taken from string resources. The
                // terms and about-us rows below pass the same boolean and three empty strings and
                // differ only in URL and title.
                GeneralUtils.openPageWithDefaults(mainActivity, StaticPageUrls.getPrivacyPolicyUrl(), mainActivity.getResources().getString(R.string.privacy_policy), false, "", "", "");

            }
        });
        view.findViewById(R.id.account_menu_customer_care).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                startActivity(new Intent(mainActivity, CRMPhaseTwoActivity.class));
            }
        });
        view.findViewById(R.id.account_menu_terms_cod).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                GeneralUtils.openPageWithDefaults(mainActivity,StaticPageUrls.getTncPaymentUrl(), mainActivity.getResources().getString(R.string.terms_cod), false, "", "", "");
            }
        });
        view.findViewById(R.id.account_menu_about_us).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                GeneralUtils.openPageWithDefaults(mainActivity,StaticPageUrls.getAboutUsUrl(), mainActivity.getResources().getString(R.string.about_us), false, "", "", "");
            }
        });
        view.findViewById(R.id.account_menu_rate_app).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Hands rating to GeneralUtils.openPlayStore with the fixed label "my account".
                // This is the only row that uses neither a page URL nor an activity class.
                GeneralUtils.openPlayStore(mainActivity, "my account");
            }
        });
        view.findViewById(R.id.account_menu_manage_notification).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                startActivity(new Intent(mainActivity, ManageNotificationActivity.class));
            }
        });
    }

    /**
     * Only forwards to the Fragment implementation; no menu state is kept here.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }
}
