/*
 * Runs a feedback questionnaire: questions come from a serialized response in the launch extras or
 * from a network fetch, and are shown through an m8 set as the RecyclerView's adapter. Each answer
 * reported through the QuestionAnswered callbacks is kept in the static answers list, while the
 * seek bar, which ignores touches, tracks how many exist. The submit button, the toolbar home
 * action and the back key compare the answer count with the question count to send the answers,
 * invoke c() on a new k, or close. A successful send shows a thank-you panel and closes after
 * redirectDelayMs.
 */
package com.brasalio.tatacliq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.microsoft.clarity.vj.m8;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.experienceWidget.Answer;
import com.brasalio.tatacliq.model.experienceWidget.ExperienceWidgetPosition;
import com.brasalio.tatacliq.model.experienceWidget.FeedbackQuestionResponse;
import com.brasalio.tatacliq.model.experienceWidget.Question;
import com.brasalio.tatacliq.model.experienceWidget.QuestionAnswer;
import com.brasalio.tatacliq.model.experienceWidget.QuestionAnswered;
import com.brasalio.tatacliq.model.experienceWidget.QuestionRequest;
import com.brasalio.tatacliq.services.HttpService;

import java.util.ArrayList;
import java.util.HashMap;

public class Activity_NewFeedBack extends BaseActivity implements QuestionAnswered {
    /**
     * Milliseconds between showing the thank-you panel and finishRunnable closing the screen.
     */
    private final int redirectDelayMs = 2500;
    /**
     * Static so findAnswer can read it without an instance; init replaces it with a new empty list
     * on each creation, and any reader that runs before that throws.
     */
    public static ArrayList<QuestionAnswer> answers;
    /**
     * Set from the launch extras or by a successful fetch; handleExit, isTextQuestion,
     * showThankYou and the submit click dereference it once answers exist.
     */
    FeedbackQuestionResponse feedbackResponse;
    RecyclerView questionRecycler;
    RelativeLayout questionsLayout;
    m8 questionAdapter;
    TextView submitView;
    RelativeLayout parentLayout;
    SeekBar progressSeekBar;
    String searchText, listingId, categoryL1, categoryL2;
    String pageType;
    String  categoryL3, categoryL4, pinCode;
    View thankYouLayout;
    Button continueButton;
    Boolean fromPlp = false;
    HashMap<String, String> analyticsData = null;
    /**
     * multipleChoiceCount and otherQuestionCount are tallied from the response's questions;
     * answeredMultipleChoiceCount is rebuilt by countAnswers after the submit click zeroes it.
     */
    int multipleChoiceCount = 0;
    int otherQuestionCount = 0, answeredMultipleChoiceCount = 0, unansweredCount = 0;
    /**
     * Set only by the submit click; showThankYou uses it when not every question is answered.
     */
    boolean submitPending=false;
    /**
     * Set by onBackPressed and never cleared in this class, so later partialSubmit and
     * submitFeedback calls take their back-pressed branches.
     */
    boolean backPressed=false;
    /**
     * A no-arg Handler binds to the looper of the thread creating the activity, so finishRunnable
     * runs finish() on that thread.
     */
    private Handler handler = new Handler();
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };


    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_new_feed_back;
    }

    /**
     * Scans every entry without stopping, so the last case-insensitive match wins; it returns the
     * first Answer's text, or its rating when the text is null, and "1" when nothing matches. For
     * example, a match whose first Answer has null text and rating "4" gives "4". A match with an
     * empty answers list throws.
     */
    public static String findAnswer(String sequenceId) {
        String answer = "1";
        for (QuestionAnswer questionAnswer : answers) {
            if (questionAnswer.getQuestionSeqID().equalsIgnoreCase(sequenceId)) {
                answer = ((Answer) questionAnswer.getAnswers().get(0)).getAnswer() != null ? ((Answer) questionAnswer.getAnswers().get(0)).getAnswer() : ((Answer) questionAnswer.getAnswers().get(0)).getRating();
            }
        }
        return answer;
    }

    /**
     * With M2 false for the copied answers and no back press, it calls f2 when isPartial, else i2,
     * then submits. With M2 true it calls d2 and finishes without sending. With M2 false after a
     * back press it calls e2 when question and answer counts match and i2 in every other case,
     * then submits; for example, 3 of 5 answered after back gives i2.
     */
    @Override
    public void partialSubmit(boolean isPartial) {
        if(!com.microsoft.clarity.fo.z.M2(copyAnswers()) && !backPressed) {
            if(isPartial)
                com.microsoft.clarity.hk.a.f2(analyticsData);
            else
                com.microsoft.clarity.hk.a.i2(analyticsData);
            submitFeedback();
        }
        else
        {
            if(com.microsoft.clarity.fo.z.M2(copyAnswers()))
            {
                com.microsoft.clarity.hk.a.d2(analyticsData);
                finish();
            }
            else
            {
                if(feedbackResponse!=null) {
                    if(!com.microsoft.clarity.fo.z.M2(feedbackResponse.getQuestions())) {
                        if (feedbackResponse.getQuestions().size() == copyAnswers().size())
                            com.microsoft.clarity.hk.a.e2(analyticsData);
                        else
                            com.microsoft.clarity.hk.a.i2(analyticsData);
                    }
                    else
                        com.microsoft.clarity.hk.a.i2(analyticsData);
                }
                else
                    com.microsoft.clarity.hk.a.i2(analyticsData);
                submitFeedback();
            }
        }

    }

    @Override
    public void continueClick() {
        com.microsoft.clarity.hk.a.c2(analyticsData);
    }

    /**
     * Returning true consumes every touch, so only onAnswer and removeAnswer move the seek bar.
     */
    private static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * No answers builds a k with the Exit label, a partial set builds one without it, and a full
     * set submits directly; c() is invoked on each k built.
     */
    public void handleExit() {
        if (answers.size() == 0) {
            new com.microsoft.clarity.tl.k(Activity_NewFeedBack.this, parentLayout, this, "Exit").c();
        } else {
            if (answers.size() != feedbackResponse.getQuestions().size()) {
                new com.microsoft.clarity.tl.k(Activity_NewFeedBack.this, parentLayout, this).c();
            } else {
                submitFeedback();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                handleExit();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Requests questions for the plp or pdp screen type per fromPlp; only the EX0001 status is
     * used, and any other status or an error shows a toast and closes.
     */
    public void fetchFeedbackWidget() {
        String screenType = fromPlp ? "plp" : "pdp";
        HttpService.getInstance().checkFeedbackWidget(screenType).y(com.microsoft.clarity.zq.a.b()).o(com.microsoft.clarity.jq.a.a()).a(new com.microsoft.clarity.hq.i<FeedbackQuestionResponse>() {
            @Override
            public void onSubscribe(com.microsoft.clarity.kq.b d) {

            }

            @Override
            public void onNext(FeedbackQuestionResponse responce) {

                if (responce.getStatusCode().equals("EX0001")) {
                    feedbackResponse = responce;
                    setupQuestionList();
                    // Restarting at zero makes this tally replace, not add to, any count init made
                    // earlier.
                    multipleChoiceCount = 0;otherQuestionCount=0;
                    if (feedbackResponse != null && !com.microsoft.clarity.fo.z.M2(feedbackResponse.getQuestions())) {
                        for (Question question : feedbackResponse.getQuestions()) {
                            if (question.getQuestionType().equalsIgnoreCase("MultipleChoice"))
                                multipleChoiceCount++;
                            else
                                otherQuestionCount++;
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Try after sometime.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplicationContext(), "Try after sometime.", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Returns 1 for a matching question of any type other than MultipleChoice (compared ignoring
     * case) and 0 for MultipleChoice; an id with no match also gives 0, so countAnswers treats it
     * as multiple choice. For example, sequence 4 of type Text gives 1.
     */
    public int isTextQuestion(int sequenceId) {
        for (Question question : feedbackResponse.getQuestions()) {
            if (question.getSequenceId() == sequenceId) {
                return question.getQuestionType().equalsIgnoreCase("MultipleChoice") ? 0 : 1;
            }
        }
        return 0;
    }

    /**
     * Builds a new list of new QuestionAnswer objects in the same order, each given only the
     * sequence id, question, answers and priority of its source, so adding to or removing from the
     * result leaves answers untouched.
     */
    public ArrayList<QuestionAnswer> copyAnswers() {
        ArrayList<QuestionAnswer> answers_copy = new ArrayList<>();
        answers_copy.clear();
        for (QuestionAnswer answer : answers) {
            QuestionAnswer questionAnswer = new QuestionAnswer();
            questionAnswer.setQuestionSeqID(answer.getQuestionSeqID());
            questionAnswer.setQuestion(answer.getQuestion());
            questionAnswer.setAnswers(answer.getAnswers());
            questionAnswer.setPriority(answer.getPriority());
            answers_copy.add(questionAnswer);

        }
        return answers_copy;
    }

    /**
     * Needs questionRecycler and progressSeekBar already looked up, which init does before reading
     * the extras.
     */
    public void setupQuestionList() {
        questionAdapter = new m8(getApplicationContext(), feedbackResponse.getQuestions(), this);
        questionRecycler.setLayoutManager(new LinearLayoutManager(Activity_NewFeedBack.this, LinearLayoutManager.VERTICAL, false));
        questionRecycler.setAdapter(questionAdapter);
        // One step per question, matching the step onAnswer adds and removeAnswer takes back, so
        // answering every question fills the bar.
        progressSeekBar.setMax(feedbackResponse.getQuestions().size());
    }

    /**
     * With M2 true for the copied answers nothing is sent: a back press leads to handleExit,
     * otherwise a toast. Else a copy of the answers is posted with the listing context read in
     * init.
     */
    public void submitFeedback() {
        if (com.microsoft.clarity.fo.z.M2(copyAnswers())) {
            if (backPressed)
                handleExit();
            else
                Toast.makeText(getApplicationContext(), "Answer at least one question.", Toast.LENGTH_SHORT).show();
        } else {
            showProgressHUD(true);
            QuestionRequest request = new QuestionRequest();
            request.setQuestions(copyAnswers());
            HttpService.getInstance().submitAnswers(request, searchText, listingId, categoryL1, categoryL2, categoryL3, categoryL4, pinCode, pageType).y(com.microsoft.clarity.zq.a.b()).o(com.microsoft.clarity.jq.a.a()).a(new com.microsoft.clarity.hq.i<ExperienceWidgetPosition>() {
                @Override
                public void onSubscribe(com.microsoft.clarity.kq.b d) {

                }

                @Override
                public void onNext(ExperienceWidgetPosition experienceWidgetPosition) {
                    // The progress HUD is hidden on both the response and the error path; only a
                    // status equal to success, ignoring case, reaches showThankYou.
                    hideProgressHUD();
                    if (experienceWidgetPosition != null) {
                        if (experienceWidgetPosition.getStatus().equalsIgnoreCase("success")) {
                            showThankYou();
                        } else {
                            Toast.makeText(getApplicationContext(), "Try after sometime!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Try after sometime!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(getApplicationContext(), "Try after sometime.", Toast.LENGTH_SHORT).show();
                    hideProgressHUD();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * The first test holds only when there are more questions than answers. In that case a
     * submit-button flow shows thanks and schedules finishing, while any other flow finishes at
     * once; a full or larger answer set always shows thanks. For example, 5 questions, 3 answers
     * and submitPending false close immediately.
     */
    public void showThankYou() {
        if (feedbackResponse.getQuestions().size() != answers.size() && feedbackResponse.getQuestions().size() >= answers.size()) {
            if (submitPending) {
                handler.postAtTime(finishRunnable, SystemClock.uptimeMillis() + redirectDelayMs);
                handler.postDelayed(finishRunnable, redirectDelayMs);
                thankYouLayout.setVisibility(View.VISIBLE);
                questionsLayout.setVisibility(View.GONE);
            } else {
                finish();
            }
        } else {
            thankYouLayout.setVisibility(View.VISIBLE);
            questionsLayout.setVisibility(View.GONE);
           handler.postAtTime(finishRunnable, SystemClock.uptimeMillis() + redirectDelayMs);
            handler.postDelayed(finishRunnable, redirectDelayMs);
        }
    }

    /**
     * Parses each trimmed sequence id as an int, so a non-numeric id throws NumberFormatException;
     * neither counter is reset here.
     */
    public void countAnswers()
    {
          for(QuestionAnswer answer : answers)
          {
              if(isTextQuestion(Integer.parseInt(answer.getQuestionSeqID().trim()))==0)
                  answeredMultipleChoiceCount++;
              else
                  otherQuestionCount++;
          }
    }


    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected String getToolbarTitle() {
        return "Give Feedback";
    }

    /**
     * Views are looked up before setupQuestionList can use them, and answers is reset before any
     * question source is handled.
     */
    public void init() {
        questionRecycler = findViewById(R.id.recycler_view_question);
        submitView = findViewById(R.id.tv_submit);
        parentLayout = findViewById(R.id.parenLayout);
        progressSeekBar = findViewById(R.id.seekBar);
        thankYouLayout = findViewById(R.id.layout_thankyou);
        findViewById(R.id.toolbar_icon).setVisibility(View.GONE);
        continueButton = findViewById(R.id.buttonContinue);
        questionsLayout = findViewById(R.id.layout_questions);
        progressSeekBar.setPadding(0, 0, 0, 0);
        progressSeekBar.setOnTouchListener((v, event) -> consumeTouch(v, event));


        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        answers = new ArrayList<>();
        answers.clear();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromPlp = bundle.getBoolean("isFromPLP");
            if (bundle.containsKey("response") && bundle.getSerializable("response") != null) {
                feedbackResponse = (FeedbackQuestionResponse) bundle.getSerializable("response");
                setupQuestionList();
            } else
                fetchFeedbackWidget();
            pinCode = com.microsoft.clarity.rl.a.d(getApplicationContext()).g("saved_pin_code", "110001");
            searchText = bundle.getString("searchText");
            listingId = bundle.getString("listingId");
            categoryL1 = bundle.getString("categoryL1");
            categoryL2 = bundle.getString("categoryL2");
            categoryL3 = bundle.getString("categoryL3");
            categoryL4 = bundle.getString("categoryL4");
            // Same plp or pdp choice as fetchFeedbackWidget, sent later with the answers.
            pageType = fromPlp ? "plp" : "pdp";
            analyticsData = com.microsoft.clarity.hk.a.x("feedback form: ", "Feedback Form", pinCode, categoryL1, categoryL2, categoryL3);
            com.microsoft.clarity.hk.a.h2(analyticsData);

        } else {
            // finish() only requests closing, so the rest of init still runs and the submit
            // listener is still attached.
            Toast.makeText(getApplicationContext(), "Try after sometime.", Toast.LENGTH_SHORT).show();
            finish();
        }

        // Tallies here only when a response is already set; a fetched response is tallied in its
        // own callback.
        if (feedbackResponse != null && !com.microsoft.clarity.fo.z.M2(feedbackResponse.getQuestions())) {
            for (Question question : feedbackResponse.getQuestions()) {
                if (question.getQuestionType().equalsIgnoreCase("MultipleChoice"))
                    multipleChoiceCount++;
                else
                    otherQuestionCount++;
            }
        }

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zeroing these first keeps repeated clicks from piling up counts.
                answeredMultipleChoiceCount=0;unansweredCount=0;
                submitPending=true;
                if (answers.size() == 0) {
                    new com.microsoft.clarity.tl.k(Activity_NewFeedBack.this, parentLayout, Activity_NewFeedBack.this, "Exit").c();
                } else {
                    // A partial set is sent when every MultipleChoice question has an answer,
                    // leaving other types optional; otherwise c() is invoked on a k without the
                    // Exit label. For example, 2 multiple-choice and 1 text question with only the
                    // 2 multiple-choice ones answered submits.
                    if (answers.size() != feedbackResponse.getQuestions().size()) {
                        countAnswers();
                        if(answeredMultipleChoiceCount==multipleChoiceCount) {
                            com.microsoft.clarity.hk.a.e2(analyticsData);
                            submitFeedback();
                        }
                        else
                            new com.microsoft.clarity.tl.k(Activity_NewFeedBack.this, parentLayout, Activity_NewFeedBack.this).c();
                    } else {
                        com.microsoft.clarity.hk.a.e2(analyticsData);
                        submitFeedback();
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so it is in place while the base class's onCreate runs; init
        // follows that setup.
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so the screen stays open; the k gets the Exit label only when M2
        // is true for the copied answers.
        backPressed=true;
        com.microsoft.clarity.tl.k dialog= !com.microsoft.clarity.fo.z.M2(copyAnswers())? new com.microsoft.clarity.tl.k(Activity_NewFeedBack.this, parentLayout, Activity_NewFeedBack.this):new com.microsoft.clarity.tl.k(Activity_NewFeedBack.this, parentLayout, Activity_NewFeedBack.this, "Exit");
        dialog.c();
    }

    @Override
    public void onAnswer(QuestionAnswer questionAnswer) {
        // Appends without checking for an existing entry with the same sequence id.
        answers.add(questionAnswer);
        progressSeekBar.setProgress(progressSeekBar.getProgress() + 1);
    }

    @Override
    public void onUpdateAnswer(QuestionAnswer questionAnswer) {
        try {
            for (QuestionAnswer answer : answers) {
                // Replaces the first case-insensitive match; the size is unchanged, so the seek
                // bar stays put, and an unknown id changes nothing.
                if (answer.getQuestionSeqID().equalsIgnoreCase(questionAnswer.getQuestionSeqID())) {
                    answers.set(answers.indexOf(answer), questionAnswer);
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void removeAnswer(String questionID) {
        for (QuestionAnswer answer : answers) {
            // Only the incoming id is trimmed, so stored ids with surrounding spaces do not match.
            if (!answer.getQuestionSeqID().equalsIgnoreCase(questionID.trim())) {
                continue;
            } else {
                answers.remove(answers.indexOf(answer));
                progressSeekBar.setProgress(progressSeekBar.getProgress() - 1);
            }
            // Reached only after a removal, ending the for-each before its iterator advances over
            // the changed ArrayList, which would throw ConcurrentModificationException.
            break;
        }
    }


}
