/*
 * Hosts a single DetailCheckFragment and returns the verified exchange details to the caller.
 * onCreate copies the exchange parameters from the intent extras into fields and passes them on as
 * fragment arguments. The fragment is added under fragmentTag, unless one with that tag already
 * exists, as it does after re-creation. finishWithResult returns RESULT_OK with the details. Back
 * presses go to the fragment first, and the class also provides a loading dialog show/hide pair.
 */
package com.brasalio.tatacliq.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.fragments.DetailCheckFragment;
import com.brasalio.tatacliq.model.VerifyIMEI;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.LoadingDialog;

import in.dortavel.ss_otex.config.OTEx;

public class DetailCheckActivity extends AppCompatActivity {
    String productId, ussid, listingId, imei, pincode, quoteExpiryDate;
    Double exchangeAmount, pickUpCharge;
    /**
     * Tag that both onCreate and onBackPressed use to find the hosted fragment.
     */
    static String fragmentTag = "Detail Check Fragment";
    Toolbar toolbar;
    AppCompatImageView backIcon;
    ViewGroup container;
    private LoadingDialog progressDialog;
    String requestId;
    /**
     * Cancelling the dialog, for example with back, only hides it.
     */
    private DialogInterface.OnCancelListener cancelListener = dialog -> onProgressCancelled(dialog);

    private void onProgressCancelled(DialogInterface dialog) {
        hideProgressHUD();
    }

    /**
     * The result carries finish=true and the details under "exchangeDetails", then the activity
     * closes.
     */
    public void finishWithResult(VerifyIMEI exchangeDetails) {
        Intent data = new Intent();
        data.putExtra("finish", true);
        data.putExtra("exchangeDetails", exchangeDetails);

        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Any exception from dismiss is logged instead of being thrown.
     */
    public void hideProgressHUD() {

        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception exception) {
            GeneralUtils.logError(getBaseContext(), exception);
        }

    }

    /**
     * handleBackPress returning true means the fragment consumed the press; false lets the
     * activity finish.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if(fragment instanceof DetailCheckFragment) {
            if(!((DetailCheckFragment) fragment).handleBackPress()) {
                super.onBackPressed(); //Finish activity
            }
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        toolbar = findViewById(R.id.toolbarId);

        backIcon = toolbar.findViewById(R.id.close_icon);
        container = findViewById(R.id.container);
        if (getIntent().getExtras() != null) {
            productId = getIntent().getExtras().getString("product_id");
            ussid = getIntent().getExtras().getString("ussid");
            listingId = getIntent().getExtras().getString("listing_id");
            imei = getIntent().getExtras().getString("imei");
            pincode = getIntent().getExtras().getString("pincode");
            quoteExpiryDate = getIntent().getExtras().getString("quoteExpiryDate");
            requestId = getIntent().getExtras().getString("requestId");
            // getDouble gives 0.0 for a missing key.
            exchangeAmount = getIntent().getExtras().getDouble("exchangeAmountDortavel");
            pickUpCharge = getIntent().getExtras().getDouble("pickUpCharge");
        }

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing by the toolbar icon calls OTEx.unregister with tag "ExchangeManager"
                // before finishing; the system back path does not make this call.
                OTEx.unregister(getSupportFragmentManager(), "ExchangeManager");
                finish();
            }
        });
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // A fragment restored under the tag means no second copy is added; the early return
            // leaves the transaction uncommitted.
            if (getSupportFragmentManager().findFragmentByTag(fragmentTag) != null) return;
            Fragment exchangeFragment = DetailCheckFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("product_id", productId);
            bundle.putString("listing_id", listingId);
            bundle.putString("ussid", ussid);
            bundle.putString("imei", imei);
            bundle.putString("pincode", pincode);
            bundle.putString("requestId", requestId);
            bundle.putString("quoteExpiryDate", quoteExpiryDate);
            bundle.putDouble("exchangeAmountDortavel", exchangeAmount);
            bundle.putDouble("pickUpCharge", pickUpCharge);
            exchangeFragment.setArguments(bundle);
            fragmentTransaction.add(container.getId(), exchangeFragment, fragmentTag);
            // Kept off the back stack, so back never pops the fragment to an empty container.
            fragmentTransaction.disallowAddToBackStack();
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while finishing. Otherwise any current dialog is dismissed and dropped, and a
     * fresh one is created through LoadingDialog.createLoadingDialog with the cancellable flag and
     * cancel listener.
     */
    public void showProgressHUD(boolean isCancellable) {
        try {
            if (isFinishing()) {
                return;
            }
            if (progressDialog != null) {
                hideProgressHUD();
                progressDialog = null;
            }
            if (progressDialog == null) {
                progressDialog = LoadingDialog.createLoadingDialog(this, isCancellable, cancelListener, false);
                return;
            }

            progressDialog.setCancelable(isCancellable);
            progressDialog.setOnCancelListener(cancelListener);
            progressDialog.show();
        } catch (Exception exception) {
            GeneralUtils.logError(getBaseContext(), exception);
        }
    }
}
