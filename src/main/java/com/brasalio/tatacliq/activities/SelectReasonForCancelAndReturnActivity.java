/*
 * Hosts a cancel or return flow as a stack of fragments added to R.id.container. onCreate copies
 * the order identifiers and objects from the intent into fields and pushes ReturnReasonFragment;
 * later screens call back through the ReturnProductListener methods, which push the next fragment
 * with the same identifiers in its arguments. A validated return either goes straight to a server
 * confirmation, for one response code, or to ReturnFinalFragment. The confirmation step opens
 * ReturnOrCancelConfirmationActivity with request code 288, and its OK result is relayed to this
 * activity's caller before it closes.
 */
package com.brasalio.tatacliq.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.base.ToolbarFragment;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.fragments.BaseProductFragment;
import com.brasalio.tatacliq.fragments.CustomerCareFragment;
import com.brasalio.tatacliq.fragments.ReturnAddressFragment;
import com.brasalio.tatacliq.fragments.ReturnFinalFragment;
import com.brasalio.tatacliq.fragments.CancelOrderFragment;
import com.brasalio.tatacliq.fragments.ReturnReasonFragment;
import com.brasalio.tatacliq.fragments.ReturnRefundFragment;
import com.brasalio.tatacliq.listeners.ReturnProductListener;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.ReturnProductDetailResponse;
import com.brasalio.tatacliq.model.UpdateReturnConfirmationRequest;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SelectReasonForCancelAndReturnActivity extends BaseActivity implements ReturnProductListener {

    /**
     * When non-null the toolbar title reads as a cancel; it is also handed to CancelOrderFragment.
     */
    private Order order;
    private OrderProduct orderProduct;
    /**
     * Read once in onCreate and copied into each fragment's arguments and into the confirmation
     * intent; they stay null if the intent has no extras.
     */
    private String orderId, transactionId, sellerOrderNumber;
    private boolean isReturn, returnRequestCancel;
    /**
     * Assigned in onCreate before the first showFragment; every back-stack check and pop goes
     * through it.
     */
    private FragmentManager fragmentManager;

    @Override
    protected String getTagName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_select_reason_for_cancel_and_return;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }


    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are acted on; anything else leaves the activity open.
        if (resultCode == RESULT_OK) {
            // For request code 287 the OK is passed on and the activity closes.
            if (requestCode == 287) {
                setResult(RESULT_OK);
                finish();
            }
            if (requestCode == 288) {
                Intent result = new Intent();
                if (data != null) {
                    // The reason text is copied from the returned data, but the order and
                    // transaction extras only act as flags: if data carries INTENT_PARAM_ORDER_ID,
                    // the result gets this activity's own orderId, whatever value data held.
                    if (data.hasExtra("INTENT_PARAM_SELECTED_REASON_DESC")) {
                        result.putExtra("INTENT_PARAM_SELECTED_REASON_DESC", data.getStringExtra("INTENT_PARAM_SELECTED_REASON_DESC"));
                    }
                    if (data.hasExtra("INTENT_PARAM_ORDER_ID")) {
                        result.putExtra("INTENT_PARAM_ORDER_ID", orderId);
                    }
                    if (data.hasExtra("INTENT_PARAM_TRANSACTION_ID")) {
                        result.putExtra("INTENT_PARAM_TRANSACTION_ID", transactionId);
                    }

                    setResult(RESULT_OK, result);
                } else {
                    setResult(RESULT_OK);
                }
                finish();
            }
        }
    }

    @Override
    public void onRefresh() {
        // With one entry, the first screen, nothing happens. Otherwise the pop is queued and the
        // customer care fragment is then added as a new entry, so with three entries the stack
        // ends at three again with its top replaced.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
            showFragment(CustomerCareFragment.newInstance());
        }
    }

    @Override
    public void onReturnRequested(String selectedReasonCode, String selectedSubReasonCode, String comment, String uploadedUrls, String isReverseSealAvailable) {
        // The user's choices travel with the order identifiers in the arguments of
        // ReturnRefundFragment.
        ReturnRefundFragment fragment = new ReturnRefundFragment();
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_PARAM_ORDER_ID", orderId);
        bundle.putString("INTENT_PARAM_TRANSACTION_ID", transactionId);
        bundle.putString("INTENT_PARAM_SELLER_ORDER_NUMBER", sellerOrderNumber);
        bundle.putString("INTENT_PARAM_SELECTED_REASON_CODE", selectedReasonCode);
        bundle.putString("INTENT_PARAM_SELECTED_SUB_REASON_CODE", selectedSubReasonCode);
        bundle.putString("INTENT_PARAM_RETURN_COMMENT", comment);
        bundle.putString("INTENT_PARAM_RETURN_UPLOADED_URLS", uploadedUrls);
        bundle.putString("INTENT_PARAM_RETURN_REVERSE_SEAL_AVAILABILITY", isReverseSealAvailable);
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    @Override
    public void onReturnValidated(String responseCode, String returnId, String pickUpAddress) {
        // Case-insensitive match: this response code skips ReturnFinalFragment and confirms the
        // return with the server directly; every other code, including null, shows
        // ReturnFinalFragment with the given pick-up address.
        if ("REFNOPCK".equalsIgnoreCase(responseCode)) {
            requestReturnConfirmation(returnId);
        } else {
            ReturnFinalFragment fragment = new ReturnFinalFragment();
            Bundle bnd = new Bundle();
            bnd.putString("INTENT_PARAM_ORDER_ID", orderId);
            bnd.putString("INTENT_PARAM_TRANSACTION_ID", transactionId);
            bnd.putString("INTENT_PARAM_SELLER_ORDER_NUMBER", sellerOrderNumber);
            bnd.putString("INTENT_PARAM_RETURN_ID", returnId);
            bnd.putString("INTENT_PARAM_PICK_UP_ADDRESS", pickUpAddress);
            fragment.setArguments(bnd);
            showFragment(fragment);
        }
    }

    /**
     * Pushes the address fragment with only the return id and the automation flag; none of the
     * order identifiers are passed.
     */
    public void showReturnAutomation(String returnId) {
        ReturnAddressFragment fragment = new ReturnAddressFragment();
        Bundle bnd = new Bundle();
        bnd.putString("INTENT_PARAM_RETURN_ID", returnId);
        bnd.putBoolean("INTENT_PARAM_IS_RETURN_AUTOMATION_FLOW", true);
        fragment.setArguments(bnd);
        showFragment(fragment);
    }

    public void showPickupAddress(Address address, String returnId) {
        setToolBarTitle(getCancelOrReturnTitle());
        // Nothing beyond the title change happens unless fragmentManager.getBackStackEntryCount() is above 2. In that
        // branch, address must be non-null because its id is read.
        if (fragmentManager.getBackStackEntryCount() > 2) {
            // Two pops remove the top two screens before the final fragment is added; with three
            // entries, for example, the final fragment lands on top of the one remaining entry.
            fragmentManager.popBackStack();
            fragmentManager.popBackStack();

            ReturnFinalFragment fragment = new ReturnFinalFragment();
            Bundle bnd = new Bundle();
            bnd.putString("INTENT_PARAM_ORDER_ID", orderId);
            bnd.putString("INTENT_PARAM_TRANSACTION_ID", transactionId);
            bnd.putString("INTENT_PARAM_SELLER_ORDER_NUMBER", sellerOrderNumber);
            bnd.putString("INTENT_PARAM_RETURN_ID", returnId);
            bnd.putString("INTENT_PARAM_PICK_UP_ADDRESS", address.getId());
            fragment.setArguments(bnd);
            showFragment(fragment);
        }
    }

    /**
     * Fragments are added, not replaced, so earlier screens stay beneath, and each gets a
     * back-stack entry that onBackPressed and onRefresh count. Nothing is shown while the app is
     * in the background or the activity is finishing, and any exception is logged instead of
     * thrown.
     */
    private void showFragment(ToolbarFragment fragment) {
        try {
            if (!((CliqApplication) this.getApplicationContext()).isAppInBackground() && !this.isFinishing()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.container, fragment);
                transaction.addToBackStack(null);

                // If the state has already been saved, the transaction is committed through
                // commitAllowingStateLoss().
                if (fragmentManager.isStateSaved()) {
                    transaction.commitAllowingStateLoss();
                } else {
                    transaction.commit();
                }
            }
        } catch (Exception e) {
            GeneralUtils.logError(this, e);
        }
    }

    @Override
    public void onBackPressed() {
        setToolBarTitle(getCancelOrReturnTitle());
        boolean isNoActionEnabled = true;
        // A visible BaseProductFragment that returns true from isActionEnabled swallows the back
        // press entirely; the title is still reset above.
        Fragment fragment = getVisibleFragment();
        if (fragment instanceof BaseProductFragment) {
            isNoActionEnabled = !((BaseProductFragment) fragment).isActionEnabled();
        }
        if (isNoActionEnabled) {
            // The first screen is the only entry, so back from it finishes the activity; with two
            // entries the pop returns to the reason screen.
            if (fragmentManager.getBackStackEntryCount() > 1) {
                fragmentManager.popBackStack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onReturnMessage(String returnId) {
        Intent intent = new Intent(this, ReturnOrCancelConfirmationActivity.class);
        // An empty or null returnId sets the confirmation action on the intent and leaves out the
        // return id extra.
        if (TextUtils.isEmpty(returnId)) {
            intent.setAction("action_order_product_cancel_return_confirmation");
        }

        intent.putExtra("INTENT_PARAM_IS_RETURN", isReturn);
        intent.putExtra("INTENT_PARAM_ORDER_ID", orderId);
        intent.putExtra("INTENT_PARAM_TRANSACTION_ID", transactionId);
        intent.putExtra("INTENT_PARAM_SELLER_ORDER_NUMBER", sellerOrderNumber);
        if (!TextUtils.isEmpty(returnId)) {
            intent.putExtra("INTENT_PARAM_RETURN_ID", returnId);
        }

        // Request code 288 brings the outcome back to onActivityResult, which relays it and closes
        // this activity.
        startActivityForResult(intent, 288);
    }

    @Override
    public void onReturnDetailLoaded(String returnId, String selectedReasonCode, String selectedSubReasonCode, ReturnProductDetailResponse subReasonsList) {
        // Opens CancelOrderFragment with the order objects from the intent and the reasons already
        // chosen.
        showFragment(CancelOrderFragment.newInstance(order, orderProduct, subReasonsList, returnId, selectedReasonCode, selectedSubReasonCode, true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setupAsChild = true;
        super.onCreate(savedInstanceState);

        // Must be assigned before showFragment below and before any listener callback uses the
        // back stack.
        fragmentManager = getSupportFragmentManager();
        // Without extras, the fields stay null or false and the first fragment still gets a bundle
        // holding those values.
        if (getIntent() != null && getIntent().getExtras() != null) {
            orderId = getIntent().getStringExtra("INTENT_PARAM_ORDER_ID");
            transactionId = getIntent().getStringExtra("INTENT_PARAM_TRANSACTION_ID");
            sellerOrderNumber = getIntent().getStringExtra("INTENT_PARAM_SELLER_ORDER_NUMBER");
            isReturn = getIntent().getBooleanExtra("INTENT_PARAM_IS_RETURN", false);
            returnRequestCancel = getIntent().getBooleanExtra("RETURN_REQUEST_CANCEL", false);
            orderProduct = (OrderProduct) getIntent().getSerializableExtra("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS");
            order = (Order) getIntent().getSerializableExtra("INTENT_PARAM_RETURN_ORDER");
        }

        setToolBarTitle(getCancelOrReturnTitle());
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS", orderProduct);
        bundle.putSerializable("INTENT_PARAM_RETURN_ORDER", order);
        bundle.putString("INTENT_PARAM_ORDER_ID", orderId);
        bundle.putString("INTENT_PARAM_TRANSACTION_ID", transactionId);
        bundle.putString("INTENT_PARAM_SELLER_ORDER_NUMBER", sellerOrderNumber);
        bundle.putBoolean("INTENT_PARAM_IS_RETURN", isReturn);
        bundle.putBoolean("RETURN_REQUEST_CANCEL", returnRequestCancel);

        ReturnReasonFragment fragment = new ReturnReasonFragment();
        fragment.setArguments(bundle);
        // This first fragment becomes back-stack entry 1, the level at which onBackPressed
        // finishes the activity.
        showFragment(fragment);
        // The pin code falls back to a fixed default when none is saved and is only passed to the
        // page-view tracker.
        String pin = AppPreferences.getInstance(this).getString("saved_pin_code", "110001");
        AnalyticsTracker.trackPlpPageView(this, "my account: order detail",
                "Return reason screen", "OrderDetails", "",
                "", "","","",pin,false,null,"",Boolean.FALSE);
        AnalyticsEvents.logScreenViewed(this, "my account: order detail","Return reason screen");
    }

    /**
     * The title depends only on whether an Order object came with the intent: present gives the
     * cancel string, absent the return title.
     */
    private String getCancelOrReturnTitle() {
        if (order != null) {
            return getResources().getString(R.string.cancel);
        } else {
            return getResources().getString(R.string.return_title);
        }
    }

    private void requestReturnConfirmation(final String returnId) {
        showProgressHUD(false);

        // The request body carries only the return id; the seller order number and transaction id
        // go as separate arguments.
        final UpdateReturnConfirmationRequest updateReturnConfirmationRequest = new UpdateReturnConfirmationRequest();
        updateReturnConfirmationRequest.setReturnId(returnId);

        HttpService.getInstance().updateReturnConfirmation(sellerOrderNumber, transactionId, updateReturnConfirmationRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        hideProgressHUD();
                        // Success opens the confirmation screen through onReturnMessage; a null or
                        // unsuccessful response shows a toast with the server's error text, or the
                        // generic message when that is empty, and reports the error code, or the
                        // literal "null" when there is no response.
                        if (baseResponse != null && baseResponse.isSuccess()){
                            onReturnMessage(returnId);
                        } else {
                            displayToastWithTrackErrorWithAPIName((baseResponse != null && !TextUtils.isEmpty(baseResponse.getError())) ? (baseResponse.getError()) : getString(R.string.something_went_wrong), Toast.LENGTH_LONG,""
                                    ,false,true,"Return reason screen","updateReturnConfirmation",baseResponse!=null ?baseResponse.getErrorCode():"null");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors hide the HUD first, then go to handleRetrofitError with
                        // this screen's name.
                        hideProgressHUD();
                        handleRetrofitError(e,"","Return reason screen");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
