/*
 * Shows the step before the feedback form for a delivered or returned order item: it fetches form
 * data, then fills in titles, a rating grid and product details. onCreate reads the transaction
 * extras and then calls setupViews. setupViews configures the grid and picks the forward or return
 * loader by isNpsFeedback. Both loaders store their subscription in npsDisposable, which onDestroy
 * disposes. bindRatings hands the transaction details to NpsRatingAdapter so the chosen rating can
 * carry them onward.
 */
package com.brasalio.tatacliq.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.NpsRatingAdapter;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.npsmodels.Data;
import com.brasalio.tatacliq.model.npsmodels.NPSFormData;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NPSIntermediatePageActivity extends BaseActivity {

    private TextView titleText, subTitleText;
    private ImageView productImage;
    private TextView productNameView;
    private TextView statusText;
    private LinearLayout contentLayout;
    private RecyclerView ratingsRecycler;
    /**
     * Recreated by each bindRatings call from the latest response.
     */
    private NpsRatingAdapter ratingsAdapter;
    private Context context;
    private String transactionId, originalUid, rating, deliveryMode;
    private String returnType;
    /**
     * Selects the forward or return endpoint and the status-line wording; it stays true when the
     * extra is absent.
     */
    private boolean isNpsFeedback = true;
    /**
     * Screen name passed to snackbar and error tracking.
     */
    private String pageTitle = "Intermediate Page";
    /**
     * Holds the subscription of the one load started from setupViews, so onDestroy can cancel it.
     */
    private Disposable npsDisposable;

    @Override
    protected String getTagName() {
        return this.getLocalClassName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so it is already set while the base class's onCreate
        // runs.
        isIntermediate = true;
        super.onCreate(savedInstanceState);
        context = this;

        Intent intent = getIntent();
        // With no intent the fields stay null, but setupViews still runs and loads using the null
        // values.
        if (intent != null) {
            transactionId = intent.getStringExtra("INTENT_PARAM_TRANSACTION_ID");
            originalUid = intent.getStringExtra("INTENT_PARAM_ORIGINAL_UID");
            rating = intent.getStringExtra("INTENT_PARAM_RATING");
            deliveryMode = intent.getStringExtra("INTENT_PARAM_DELIVERY_MODE");
            isNpsFeedback = intent.getBooleanExtra("INTENT_IS_NPSFEEDBACK", true);
            returnType = intent.getStringExtra("INTENT_RETURN_TYPE");
        }
        setupViews();
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    private void setupViews() {
        LinearLayout productTextLayout = findViewById(R.id.product_text_linearlayout);
        productImage = findViewById(R.id.img_prdt_item_order);
        productNameView = findViewById(R.id.busket_item_name);
        statusText = findViewById(R.id.status_text);
        titleText = findViewById(R.id.title_text);
        subTitleText = findViewById(R.id.subtitle_text);
        contentLayout = findViewById(R.id.content_ll);
        ratingsRecycler = findViewById(R.id.nps_ratings_list);

        // No span size lookup is set, so each item takes one of ten columns; an eleventh item
        // would wrap to a second row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 10);
        ratingsRecycler.setLayoutManager(gridLayoutManager);
        ratingsRecycler.setItemAnimator(new DefaultItemAnimator());
        // setHasFixedSize says adapter changes don't resize the list itself. Disabling nested
        // scrolling leaves scrolling to the enclosing container.
        ratingsRecycler.setHasFixedSize(true);
        ratingsRecycler.setNestedScrollingEnabled(false);

        if (isNpsFeedback) {
            loadFwdData();
        } else {
            loadReturnData();
        }
    }

    /**
     * Forward-flow load: the request carries the uid, transaction id and delivery mode but not the
     * rating. The content layout is made visible before the progress indicator is hidden, on both
     * success and error, so the screen is never left blank. A null body shows a failure snackbar
     * instead of binding.
     */
    private void loadFwdData() {
        showProgressHUD(true);
        NPSFormData npsFormData = new NPSFormData();
        npsFormData.setOriginalUid(originalUid);
        npsFormData.setTransactionId(transactionId);
        npsFormData.setDeliveryMode(deliveryMode);
        Gson gson = new Gson();
        gson.toJson(npsFormData);
        HttpService.getInstance().getFwdNPSData(npsFormData).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NPSFormData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        npsDisposable = d;
                    }

                    @Override
                    public void onNext(NPSFormData npsFormData) {
                        contentLayout.setVisibility(View.VISIBLE);
                        hideProgressHUD();
                        if (npsFormData != null) {
                            // Fixed toolbar title for the forward flow, replacing the empty title
                            // from getToolbarTitle.
                            setToolBarTitle("Delivered");
                            bindFormData(npsFormData);
                        } else {
                            showSnackBarWithTrackError(mToolbar, context.getResources().getString(R.string.snackbar_cancel_or_return_order_failure), Snackbar.LENGTH_LONG, pageTitle, false, true, "my account: customer care");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        contentLayout.setVisibility(View.VISIBLE);
                        hideProgressHUD();
                        handleRetrofitError(e, pageTitle, "my account: customer care");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Return-flow load: it matches loadFwdData except that the request carries the return type
     * instead of the delivery mode, and the title becomes "Return Completed".
     */
    private void loadReturnData() {

        showProgressHUD(true);
        NPSFormData npsFormData = new NPSFormData();
        npsFormData.setOriginalUid(originalUid);
        npsFormData.setTransactionId(transactionId);
        npsFormData.setReturnType(returnType);
        Gson gson = new Gson();
        gson.toJson(npsFormData);
        HttpService.getInstance().getReturnNPSData(npsFormData).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NPSFormData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        npsDisposable = d;
                    }

                    @Override
                    public void onNext(NPSFormData npsFormData) {
                        contentLayout.setVisibility(View.VISIBLE);
                        hideProgressHUD();
                        if (npsFormData != null) {
                            setToolBarTitle("Return Completed");
                            bindFormData(npsFormData);
                        } else {
                            showSnackBarWithTrackError(mToolbar, context.getResources().getString(R.string.snackbar_cancel_or_return_order_failure), Snackbar.LENGTH_LONG, pageTitle, false, true, "my account: customer care");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        contentLayout.setVisibility(View.VISIBLE);
                        hideProgressHUD();
                        handleRetrofitError(e, pageTitle, "my account: customer care");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Each binder checks for null data itself and leaves its views untouched in that case.
     */
    private void bindFormData(NPSFormData npsFormData) {
        bindTitles(npsFormData.getData());
        bindRatings(npsFormData.getData());
        bindProductInfo(npsFormData.getData());
    }

    /**
     * Forward flow builds "<status> on <weekday>, <ordinal day> <month token>" from the delivery
     * date. Return flow always shows the fixed customer-care text.
     */
    private void bindProductInfo(Data data) {
        if (data != null && data.getProduct() != null) {

            GlideImageLoader.loadIntoView(context, productImage, data.getProduct().getImageURL(), true, 0);
            productNameView.setText(data.getProduct().getProductName());

            if (isNpsFeedback) {
                if (!TextUtils.isEmpty(data.getProduct().getStatusDisplay()) && data.getProduct().getStatusDisplay() != null) {
                    String day = formatDeliveryDay(data.getProduct().getDeliveryDate());
                    // The date is split on spaces, giving month, day and year tokens; date[1] is
                    // parsed as the day number and date[0] is used as the month.
                    String[] date = data.getProduct().getDeliveryDate().split(" ");

                    // The token-count check must pass before date[1] is read; otherwise the status
                    // line is hidden.
                    if (GeneralUtils.isLessThan(1, date.length) && GeneralUtils.isLessThan(0, date.length)) {
                        statusText.setText(data.getProduct().getStatusDisplay() + " on " + day + ", " + GeneralUtils.getOrdinalSuffix(Integer.parseInt(date[1])) + " " + date[0]);
                    } else {
                        statusText.setVisibility(View.GONE);
                    }
                } else {
                    statusText.setVisibility(View.GONE);
                }
            } else {

                statusText.setText(getResources().getString(R.string.customer_care_text));
            }
        }
    }

    /**
     * Parses a "MMM dd yyyy" string with English month names and returns the full weekday name.
     * The output format uses the device's default locale. On a parse failure it returns an empty
     * string, which leaves the weekday blank in the status line.
     */
    private String formatDeliveryDay(String deliveryDate) {
        String finalString = "";
        String completeString = deliveryDate;
        SimpleDateFormat spf = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);

        try {
            Date newDate = spf.parse(completeString);
            spf = new SimpleDateFormat("EEEE");
            finalString = spf.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalString;
    }

    /**
     * Flattens every inner rating list into strings in order; for example, two groups holding six
     * and five values yield eleven strings. The adapter receives these strings along with the raw
     * groups and all the transaction details.
     */
    private void bindRatings(Data data) {

        if (data != null) {
            ArrayList<String> ratingList = new ArrayList<>();
            for (int i = 0; i < data.getRatings().size(); i++) {
                for (int j = 0; j < data.getRatings().get(i).getRatingList().size(); j++) {
                    ratingList.add(data.getRatings().get(i).getRatingList().get(j).toString());
                }
            }
            ratingsAdapter = new NpsRatingAdapter(context, data.getRatings(), ratingList, transactionId, originalUid, rating, deliveryMode, returnType, isNpsFeedback);
            ratingsRecycler.setAdapter(ratingsAdapter);
        }
    }

    @SuppressLint("ResourceAsColor")
    private void bindTitles(Data data) {
        if (data != null && !TextUtils.isEmpty(data.getTitle())) {
            // Trims the text and collapses runs of spaces to one, e.g. "  How   likely " becomes
            // "How likely". The subtitle is only set when a title is present.
            titleText.setText(data.getTitle().trim().replaceAll("( )+", " "));
            subTitleText.setText(data.getSubTitle().trim().replaceAll("( )+", " "));
        }
    }


    @Override
    protected void onDestroy() {
        // Disposing stops a pending response from reaching callbacks that would touch this
        // destroyed activity's views.
        if (npsDisposable != null) {
            npsDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_nps_intermediate;
    }

    @Override
    protected String getToolbarTitle() {
        // Starts empty; a successful load sets "Delivered" or "Return Completed".
        return "";
    }
}
