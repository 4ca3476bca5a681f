/*
 * Runs the cancel-or-return flow inside one fragment container, picking the first fragment from
 * the intent extras read during onCreate. A cancellation shows its fragment at once:
 * CancelOrReturnFragment outside the return-automation flow, or CancelOrderFragment within it. A
 * return first fetches return-request data on an IO thread, then shows CancelOrReturnFragment with
 * that response on the main thread. Return modes are kept on the activity through setReturnModes
 * and read back through getReturnModes, with isReturnModesSet telling whether they were ever
 * stored. Back navigation pops the fragment back stack until one entry remains, then closes the
 * screen.
 */
package com.brasalio.tatacliq.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.fragments.CancelOrReturnFragment;
import com.brasalio.tatacliq.fragments.CancelOrderFragment;
import com.brasalio.tatacliq.fragments.CustomerCareFragment;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.ReturnModesModel;
import com.brasalio.tatacliq.model.ReturnProductDetailResponse;
import com.brasalio.tatacliq.model.ReturnRequestResponse;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CancelOrReturnActivity extends BaseActivity {

    private Order order;

    private OrderProduct orderProduct;

    private ReturnModesModel returnModes;

    public String comment = "";

    private boolean isReturnAutomation;

    private String selectedReasonCode;

    private String selectedReasonDesc;

    private ReturnProductDetailResponse returnProductDetails;

    private boolean returnModesSet = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_cancel_or_return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that the flag already holds when the base onCreate
        // runs.
        setupAsChild = true;
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, which sets up the layout holding frame_fragment that
        // showFragment replaces into.
        readIntentExtras();
    }

    private void readIntentExtras() {
        order = (Order) getIntent().getSerializableExtra("INTENT_PARAM_ORDER");
        orderProduct = (OrderProduct) getIntent().getSerializableExtra("INTENT_PARAM_ORDER_PRODUCT");
        getIntent().getBooleanExtra("INTENT_PARAM_ORDER_CANCEL", false);
        selectedReasonCode = getIntent().getStringExtra("INTENT_PARAM_SELECTED_REASON_CODE");
        selectedReasonDesc = getIntent().getStringExtra("INTENT_PARAM_SELECTED_REASON_DESC");
        getIntent().getStringExtra("INTENT_PARAM_RETURN_COMMENT");
        isReturnAutomation = getIntent().getBooleanExtra("INTENT_PARAM_IS_RETURN_AUTOMATION_FLOW", false);
        returnProductDetails = (ReturnProductDetailResponse) getIntent().getSerializableExtra("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS");

        FrameLayout fragmentFrame = findViewById(R.id.frame_fragment);

        // Without an order product extra no fragment is committed and the container stays empty.
        if (orderProduct != null) {
            if (getIntent().getBooleanExtra("INTENT_PARAM_ORDER_CANCEL", false)) {
                if (!isReturnAutomation) {
                    // The non-automation cancel fragment gets no order and no return-request
                    // response, unlike the return path below.
                    showFragment(CancelOrReturnFragment.newInstance(orderProduct, null, returnProductDetails, null, isReturnAutomation), true);
                } else {
                    showFragment(CancelOrderFragment.newInstance(order, orderProduct, returnProductDetails, selectedReasonCode, selectedReasonDesc, "", isReturnAutomation), true);
                }
            } else {
                showProgressHUD(true);

                // The request is keyed by seller order number and transaction ID. It runs on an IO
                // thread and is observed on the main thread, because onNext commits a fragment
                // transaction.
                HttpService.getInstance().returnRequest(orderProduct.getSellerOrderNo(), orderProduct.getTransactionId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ReturnRequestResponse>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ReturnRequestResponse response) {
                                CancelOrReturnFragment fragment = CancelOrReturnFragment.newInstance(orderProduct, order, returnProductDetails, response, isReturnAutomation);
                                showFragment(fragment, true);
                            }

                            @Override
                            public void onComplete() {
                                // The HUD is hidden here after onNext has shown the fragment, or
                                // in onError on failure.
                                hideProgressHUD();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                hideProgressHUD();
                                handleRetrofitError(throwable, "my account: order detail", "Cancellation Screen");
                            }
                        });
            }
        }
    }

    public boolean isReturnModesSet() {
        return returnModesSet;
    }

    public ReturnModesModel getReturnModes() {
        // Every read marks the stored model as coming from address-not-available. Before
        // setReturnModes runs this returns null, which isReturnModesSet reports as false.
        if (returnModes != null) {
            returnModes.setComingFromAddressNotAvailable(true);
        }

        return returnModes;
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        try {
            // The transaction is skipped while the app is in the background or the activity is
            // finishing, so the fragment is simply not shown then. Any exception from the commit
            // goes to GeneralUtils.handleException instead of propagating.
            if (!((CliqApplication) getApplicationContext()).isAppInBackground() && !isFinishing()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.frame_fragment, fragment);

                if (addToBackStack) {
                    // Both fragment paths in this class pass true, so the first fragment shown is
                    // itself one back-stack entry.
                    ft.addToBackStack(null);
                }

                ft.commit();
            }
        } catch (Exception e) {
            GeneralUtils.handleException(this, e);
        }
    }

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.return_title);
    }

    public void setReturnModes(ReturnModesModel returnModes) {
        this.returnModes = returnModes;
        this.returnModesSet = true;
    }

    @Override
    public void onBackPressed() {
        // CustomerCareFragment (no return mode left) always closes the screen instead of stepping back.
        if (getVisibleFragment() instanceof CustomerCareFragment) {
            finish();
        } else {
            // With the first fragment plus one pushed on top, the count is 2 and popping returns
            // to the first. At a count of 1 the screen finishes instead of popping into an empty
            // container.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GeneralUtils.onScreenPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneralUtils.onScreenResumed();
    }
}
