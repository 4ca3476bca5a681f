/*
 * Shows the rating questions for one order transaction, collects the user's answers and submits
 * them along with free-text feedback. onCreate reads the transaction details from intent extras.
 * Only when the transaction id, uid and rating are all present does it fetch questions, using the
 * forward or the return endpoint as npsFeedback selects. The adapter reports each choice through
 * onAnswer, which keeps ratingQuestions to one entry per question code. Submitting builds a
 * request from those fields and posts it to the endpoint matching the same flag. Each response
 * either shows the question card or replaces it with the empty card carrying the server's message.
 */
package com.brasalio.tatacliq.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.FeedbackQuestionsAdapter;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.FeedbackForm;
import com.brasalio.tatacliq.model.RatingQuestionsItem;
import com.brasalio.tatacliq.model.SubmitFeedbackFormRequest;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class NPSFeedbackFormActivity extends BaseActivity implements FeedbackQuestionsAdapter.FeedbackAnswerListener {

    private RecyclerView recyclerView;
    private EditText anyOtherFeedbackField;
    /**
     * Stays null until a question fetch succeeds with items; the back handler checks this before
     * reusing it.
     */
    FeedbackQuestionsAdapter adapter;
    /**
     * Copied from intent extras and null when an extra is absent; a null in any of the first three
     * skips question loading entirely.
     */
    private String transactionId, originalUid, rating, deliveryMode;
    /**
     * Rebuilt on every submit tap and read by submitFeedback, so each submission starts from fresh
     * field values.
     */
    private SubmitFeedbackFormRequest submitRequest;
    /**
     * Answers recorded by onAnswer, at most one per question code, and sent as the request items.
     */
    private List<RatingQuestionsItem> ratingQuestions = new ArrayList<>();
    /**
     * Chooses the endpoints for both loading and submitting; it stays true when the extra is
     * missing, giving the forward flow.
     */
    private boolean npsFeedback = true;
    /**
     * Only sent on the return path, inside the question request body.
     */
    private String returnType;
    private Context appContext;
    private CardView contentCard, emptyCard;
    private TextView messageView;
    /**
     * Set by submitFeedback to the endpoint name used, so error tracking reports the right call.
     */
    String apiName = "";

    @Override
    protected String getTagName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        appContext = this;

        // Without an extras bundle every string field stays null, so the guard further down loads
        // no questions.
        if (getIntent() != null && getIntent().getExtras() != null) {
            transactionId = getIntent().getStringExtra("INTENT_PARAM_TRANSACTION_ID");
            originalUid = getIntent().getStringExtra("INTENT_PARAM_ORIGINAL_UID");
            hideProgressHUD();
            rating = getIntent().getStringExtra("INTENT_PARAM_RATING");
            deliveryMode = getIntent().getStringExtra("INTENT_PARAM_DELIVERY_MODE");
            npsFeedback = getIntent().getBooleanExtra("INTENT_IS_NPSFEEDBACK", true);
            returnType = getIntent().getStringExtra("INTENT_RETURN_TYPE");
        }

        View childView = findViewById(R.id.fl_Search);
        childView.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.rv_feedback_questions);
        anyOtherFeedbackField = findViewById(R.id.et_other_feedback_form);
        messageView = findViewById(R.id.tv_empty_message);
        contentCard = findViewById(R.id.content_view);
        emptyCard = findViewById(R.id.empty_view);

        // Vertical, non-reversed list: questions appear top to bottom in the order the server
        // returns them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Example: an intent with transaction id and uid but no rating leaves the form empty and
        // no request is made.
        if (transactionId != null && originalUid != null && rating != null) {
            if (npsFeedback) {
                loadQuestionsForNps();
            } else {
                loadQuestionsForReturnNps();
            }
        }

        findViewById(R.id.btn_submit).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                submitRequest = new SubmitFeedbackFormRequest();
                submitRequest.setTransactionId(transactionId);
                submitRequest.setAnyotherfeedback("");
                submitRequest.setItems(ratingQuestions);
                // This replaces the empty string set two lines up, so the request carries whatever
                // the text field holds, possibly an empty string.
                submitRequest.setAnyotherfeedback(anyOtherFeedbackField.getText().toString());
                submitRequest.setOriginalUid(originalUid);
                submitFeedback();
            }
        });

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when an adapter exists and at least one answer is recorded: the adapter is
                // attached again and every recorded answer is discarded, so a later submit sends
                // no items unless questions are answered again.
                if (recyclerView != null && adapter != null && !GeneralUtils.isNullOrEmpty(ratingQuestions)) {
                    recyclerView.setAdapter(adapter);
                    ratingQuestions.clear();
                }
            }
        });

        // Opens MainActivity with action "showHome"; FLAG_ACTIVITY_CLEAR_TOP clears any activities
        // above an existing MainActivity in the task instead of stacking a new one on top.
        findViewById(R.id.placeholder).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                Intent homeScreenIntent = new Intent(NPSFeedbackFormActivity.this, MainActivity.class);
                homeScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                homeScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeScreenIntent.setAction("showHome");
                startActivity(homeScreenIntent);
            }
        });

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    /**
     * Fetches forward-flow questions on the io scheduler and handles the result on the main
     * thread. A success with items shows the question card backed by a new adapter that reports
     * answers here. A success with no items shows the empty card with the server message. A
     * non-success shows a toast and tracks the server error code. A transport error goes to
     * handleRetrofitError.
     */
    private void loadQuestionsForNps() {
        showProgressHUD(true);
        HttpService.getInstance().getQuestionsForNPS(originalUid, transactionId, rating, deliveryMode).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FeedbackForm>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FeedbackForm feedbackForm) {
                        hideProgressHUD();
                        if (feedbackForm.isSuccess()) {
                            if (!GeneralUtils.isNullOrEmpty(feedbackForm.getItems())) {
                                contentCard.setVisibility(View.VISIBLE);
                                emptyCard.setVisibility(View.GONE);
                                // Each successful load creates a new adapter; this activity is
                                // registered as its answer listener so choices reach onAnswer.
                                adapter = new FeedbackQuestionsAdapter(NPSFeedbackFormActivity.this, feedbackForm.getItems());
                                adapter.setAnswerListener(NPSFeedbackFormActivity.this);
                                recyclerView.setAdapter(adapter);
                            } else {
                                contentCard.setVisibility(View.GONE);
                                emptyCard.setVisibility(View.VISIBLE);
                                messageView.setText(feedbackForm.getMessage());
                            }
                        } else {
                            // Falls back to the generic unexpected-error string when the server
                            // message is empty.
                            displayToastWithTrackErrorWithAPIName(!TextUtils.isEmpty(feedbackForm.getMessage()) ? feedbackForm.getMessage() : getString(R.string.snackbar_unexpected_error)
                                    , Toast.LENGTH_LONG, NPSFeedbackFormActivity.class.getSimpleName(), false, true, "Feedback", "getQuestionsForNPS", feedbackForm != null ? feedbackForm.getErrorCode() : "null");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        handleRetrofitError(e, NPSFeedbackFormActivity.class.getSimpleName(), "Feedback");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Return-flow variant: sends the transaction id, uid, rating and return type in a FeedbackForm
     * body, without the delivery mode. Rendering on success matches the forward flow. Failures are
     * tracked under the customer-care category with a fixed "failure" code. A transport error
     * shows a snackbar rather than going through handleRetrofitError.
     */
    private void loadQuestionsForReturnNps() {
        FeedbackForm feedbackForm = new FeedbackForm();
        feedbackForm.setTransactionId(transactionId);
        feedbackForm.setOriginalUid(originalUid);
        feedbackForm.setRating(rating);
        feedbackForm.setReturnType(returnType);

        showProgressHUD(true);
        HttpService.getInstance().getQuestionsForReturnNPS(feedbackForm).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FeedbackForm>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FeedbackForm feedbackForm) {
                        hideProgressHUD();
                        if (feedbackForm.isSuccess()) {
                            if (!GeneralUtils.isNullOrEmpty(feedbackForm.getItems())) {
                                contentCard.setVisibility(View.VISIBLE);
                                emptyCard.setVisibility(View.GONE);
                                adapter = new FeedbackQuestionsAdapter(NPSFeedbackFormActivity.this, feedbackForm.getItems());
                                adapter.setAnswerListener(NPSFeedbackFormActivity.this);
                                recyclerView.setAdapter(adapter);
                            } else {
                                contentCard.setVisibility(View.GONE);
                                emptyCard.setVisibility(View.VISIBLE);
                                messageView.setText(feedbackForm.getMessage());
                            }
                        } else {
                            displayToastWithTrackErrorWithAPIName(!TextUtils.isEmpty(feedbackForm.getMessage()) ? feedbackForm.getMessage() : getString(R.string.snackbar_unexpected_error)
                                    , Toast.LENGTH_LONG, NPSFeedbackFormActivity.class.getSimpleName(), false, true, "my account: customer care", "getQuestionsForReturnNPS", "failure");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        showSnackBarWithTrackErrorWithAPIName(mToolbar, appContext.getResources().getString(R.string.snackbar_cancel_or_return_order_failure), Snackbar.LENGTH_LONG, NPSFeedbackFormActivity.class.getSimpleName(), false, true, "my account: customer care", "getQuestionsForReturnNPS", "null");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Example: answering "4" for question "101" appends a new item. Answering "2" for "101"
     * afterwards removes the old item and appends the new one at the end. The list therefore keeps
     * one item per code, ordered by most recent answer.
     */
    @Override
    public void onAnswer(String answerId, String questionName) {
        Logger.logDebug("questionName", " " + answerId + " " + questionName);
        RatingQuestionsItem ratingQuestionsItem = new RatingQuestionsItem();
        ratingQuestionsItem.setQuestionCode(questionName);
        ratingQuestionsItem.setRating(answerId);

        int index = findQuestionIndex(questionName);
        if (index == -1) {
            ratingQuestions.add(ratingQuestionsItem);
        } else {
            ratingQuestions.remove(index);
            ratingQuestions.add(ratingQuestionsItem);
        }
    }

    /**
     * Linear scan that keeps overwriting position, so it returns the last match rather than the
     * first; -1 when the list is empty or the code is absent.
     */
    private int findQuestionIndex(String questionName) {
        // Fails with NumberFormatException when the question code is not numeric
        Integer.parseInt(questionName);
        int position = -1;
        for (int i = 0; i < ratingQuestions.size(); i++) {
            if (questionName.equals(ratingQuestions.get(i).getQuestionCode())) {
                position = i;
            }
        }
        return position;
    }

    /**
     * Picks the submit endpoint with the same npsFeedback flag used for loading and records its
     * name for error tracking. It then handles the response on the main thread.
     */
    private void submitFeedback() {
        showProgressHUD(true);
        // Starts as null, but both branches assign it, so it is always set before the subscribe
        // call below.
        Observable<BaseResponse> baseResponseMaybe = null;
        if (npsFeedback) {
            apiName = "getFeedbackCapturedData";
            baseResponseMaybe = HttpService.getInstance().getFeedbackCapturedData(submitRequest);
        } else {
            apiName = "submitReturnNPSFeedback";
            baseResponseMaybe = HttpService.getInstance().submitReturnNPSFeedback(submitRequest);
        }
        baseResponseMaybe.subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        hideProgressHUD();
                        // On success, a non-empty message replaces the form with the empty card.
                        // With a blank message the form stays as it is and only the progress
                        // indicator goes away.
                        if (baseResponse.isSuccess()) {
                            if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                                contentCard.setVisibility(View.GONE);
                                emptyCard.setVisibility(View.VISIBLE);
                                messageView.setText(baseResponse.getMessage());
                            }
                        } else if (baseResponse.getStatus().equals("Failure")) {
                            contentCard.setVisibility(View.GONE);
                            emptyCard.setVisibility(View.VISIBLE);
                            messageView.setText(baseResponse.getMessage());
                        } else {
                            displayToastWithTrackErrorWithAPIName(!TextUtils.isEmpty(baseResponse.getMessage()) ? baseResponse.getMessage() : getString(R.string.snackbar_unexpected_error)
                                    , Toast.LENGTH_LONG, NPSFeedbackFormActivity.class.getSimpleName(), false, true, "Feedback", apiName, baseResponse != null ? baseResponse.getErrorCode() : "null");
                        }
                    }

                    // Transport errors are reported through handleRetrofitError and then the
                    // screen is closed.
                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        handleRetrofitError(e, NPSFeedbackFormActivity.class.getSimpleName(), "Feedback");
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_nps_feedback;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.feedback_form);
    }
}
