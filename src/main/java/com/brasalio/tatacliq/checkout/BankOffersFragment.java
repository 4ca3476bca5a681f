/*
 * Loads bank-offer terms and conditions from the HTTP service when the dialog's view is built and
 * shows them in a list. setupViews configures the RecyclerView and then calls
 * fetchTermsAndConditions. That method shows the activity's progress overlay, runs the request on
 * an IO thread and delivers the result on the main thread. A successful response with a non-empty
 * terms list is bound to a BankOfferTermsAdapter; an unsuccessful response raises a tracked error
 * toast. The subscription is kept in termsDisposable so that onDestroyView can cancel a request
 * still in flight and hide the overlay.
 */
package com.brasalio.tatacliq.checkout;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.BankOfferTermsAdapter;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.BankOffersTermsAndCondition;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BankOffersFragment extends BaseDialogFragment {
    private View rootView;
    private RecyclerView termsList;
    /**
     * Screen name passed to the error toast and retrofit error tracking calls.
     */
    private String screenName = "checkout: my bag";
    /**
     * Holds the running request. It is set in onSubscribe and cleared when the request completes
     * or fails, so a non-null value means the request may still be in progress.
     */
    private Disposable termsDisposable;

    private void fetchTermsAndConditions() {
        ((BaseActivity) context).showProgressHUD(false);
        HttpService.getInstance()
                .getBankOffersTermsAndCondition()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BankOffersTermsAndCondition>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        termsDisposable = d;
                    }

                    @Override
                    public void onNext(BankOffersTermsAndCondition response) {
                        // When the response is null, the tracked error reports the string "null"
                        // as its error code. The progress overlay is not hidden in this branch;
                        // onComplete hides it afterwards.
                        if (response != null && response.isSuccess()) {
                            showTerms(response);
                        } else {
                            ((BaseActivity) context)
                                    .displayToastWithTrackErrorWithAPIName(
                                            context.getString(R.string.snackbar_unexpected_error),
                                            0,
                                            screenName,
                                            true,
                                            true,
                                            "Bank Promotion",
                                            "paymentSpecificOffersTermsAndCondition",
                                            response != null ? response.getErrorCode() : "null"
                                    );
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Clearing the field tells onDestroyView that there is nothing left to
                        // cancel.
                        termsDisposable = null;
                        ((BaseActivity) context).hideProgressHUD();
                        ((BaseActivity) context)
                                .handleRetrofitError(throwable, screenName, "Bank Promotion");
                    }

                    @Override
                    public void onComplete() {
                        termsDisposable = null;
                        ((BaseActivity) context).hideProgressHUD();
                    }
                });
    }

    private void setupViews() {
        termsList = (RecyclerView) rootView.findViewById(R.id.rv_bank_offer_terms_and_condition);
        // The layout manager and divider are set before the fetch starts, so only the adapter has
        // to be attached when data arrives.
        termsList.setLayoutManager(new LinearLayoutManager(context));
        termsList.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        fetchTermsAndConditions();
    }

    private void showTerms(BankOffersTermsAndCondition response) {
        // A missing or empty terms list leaves the list without an adapter, so nothing is shown
        // and no error message appears.
        if (response != null && !GeneralUtils.isNullOrEmpty(response.getBankOfferTermsAndConditions())) {
            BankOfferTermsAdapter adapter = new BankOfferTermsAdapter(context, response.getBankOfferTermsAndConditions());
            termsList.setAdapter(adapter);
        }
    }

    @Override
    public int getThemeId() {
        return R.style.CheckoutBottomSheetTheme;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupViews looks up the list through rootView, so it must run after rootView is
        // assigned.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        setupViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Disposing the request stops onComplete from running, so the overlay is hidden here
        // instead. If the request has already ended, onComplete or onError has already hidden the
        // overlay and cleared the field.
        if (termsDisposable != null && !termsDisposable.isDisposed()) {
            termsDisposable.dispose();
            ((BaseActivity) context).hideProgressHUD();
        }
        termsDisposable = null;
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bank_offers;
    }
}
