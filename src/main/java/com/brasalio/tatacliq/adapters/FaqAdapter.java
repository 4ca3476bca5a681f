/*
 * Shows a list of FAQ questions as an accordion with yes/no helpfulness feedback, and reports taps
 * to AnalyticsTracker. A question tap flips the model's expanded flag. setExpandedPosition then
 * marks the tapped row as the only expanded one, and the previous row and the tapped row are
 * rebound. Binding uses shared fields (expandedPosition, lastExpandedPosition, wasExpanded,
 * questionTapped) to decide whether the tapped row opens or, when it was already open, closes. The
 * feedback buttons set userToggled, so the next binds follow only each model's expanded flag and
 * skip the tap logic.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.homepage.HomePageMBoxComponents;
import com.brasalio.tatacliq.model.selfServe.QuestionsModel;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.util.ArrayList;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {

    private Context context;
    /**
     * Index last set by setExpandedPosition; it stays 0 until the first question tap.
     */
    private int expandedPosition;
    /**
     * Row that was last bound as the tapped row; it is -1 until a tapped row has been bound.
     */
    private int lastExpandedPosition = -1;
    /**
     * Whether that last tapped row was left showing its answer; a second tap on it reads this to
     * collapse it.
     */
    private boolean wasExpanded = false;
    /**
     * True from a question tap until the tapped row is bound, so only that bind may collapse it.
     */
    private boolean questionTapped = false;

    ArrayList<QuestionsModel> questions;
    /**
     * Set by either feedback button and cleared by a question tap; it picks which branch of
     * onBindViewHolder runs.
     */
    private boolean userToggled = false;
    /**
     * Text of the last tapped question, sent with later feedback events; it stays empty until a
     * question is tapped.
     */
    private String questionText = "";
    private String pageName = "";

    public FaqAdapter(Context context, HomePageMBoxComponents homePageMBoxComponents, ArrayList<QuestionsModel> questions, RecyclerView questionRecycleView, String pageName) {
        this.context = context;
        this.questions = questions;
        this.pageName = pageName;
    }
    /**
     * Marks only the given position as expanded and all others as not expanded. This overrides the
     * flag flipped by the tap, so a tapped row is always marked expanded, and any collapse is
     * decided when it is bound.
     */
    private void setExpandedPosition(QuestionsModel questionsModel, int position) {
        for(int i = 0; i < questions.size(); i++) {
            if (i == position) {
                questions.get(i).setExpanded(true);
                expandedPosition = position;
            } else {
                questions.get(i).setExpanded(false);
            }
        }
    }
    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return questions != null ? questions.size() : 0;
    }
    @Override
    public void onBindViewHolder(final FaqViewHolder holder, final int position) {
        holder.questionView.setText(questions.get(position).getQuestionComponent());
        GeneralUtils.setTextWithLinks(context, holder.answerView, questions.get(position).getAnswer());
        // Yes and no both flip the helpful flag rather than set it, log the button's label with
        // the last tapped question, and rebind only this row.
        holder.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackSelfServeFeedback(context, "1",
                        holder.yesButton.getText().toString(),
                        "Care_FAQ_Questions",
                        "Cliq Care",
                        AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), true,
                        questionText,pageName);

                userToggled = true;
                QuestionsModel faqQuestion = questions.get(position);
                faqQuestion.setIshelpfull(!faqQuestion.isIshelpfull());
                notifyItemChanged(position);
            }
        });
        holder.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackSelfServeFeedback(context, "1",
                        holder.noButton.getText().toString(),
                        "Care_FAQ_Questions",
                        "Cliq Care",
                        AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), true,
                        questionText,pageName);

                userToggled = true;
                QuestionsModel faqQuestion = questions.get(position);
                faqQuestion.setIshelpfull(!faqQuestion.isIshelpfull());
                notifyItemChanged(position);
            }
        });
        // Tap-driven branch: only the row at expandedPosition can open, and every other row is
        // drawn collapsed.
        if(!userToggled) {

            if (questions.get(position).isExpanded()) {
                if (expandedPosition == position) {
                    // Collapses on a second tap of an open row. Example: tap row 2 and it opens,
                    // leaving lastExpandedPosition 2 and wasExpanded true. Tap row 2 again:
                    // setExpandedPosition still marks it expanded, but all three conditions hold,
                    // so its answer is hidden.
                    if (questionTapped && lastExpandedPosition == expandedPosition && wasExpanded) {
                        holder.answerContainer.setVisibility(View.GONE);
                        holder.questionView.setText(questions.get(position).getQuestionComponent());
                        // The collapsed question goes back to the regular font.
                        Typeface interSemiBold = ResourcesCompat.getFont(context, R.font.inter_regular);
                        holder.questionView.setTypeface(interSemiBold);
                        lastExpandedPosition = position;
                        wasExpanded = false;

                    }
                    else {
                        holder.answerContainer.setVisibility(View.VISIBLE);
                        lastExpandedPosition = position;

                        Typeface interSemiBold = ResourcesCompat.getFont(context, R.font.inter_semi_bold);
                        holder.questionView.setTypeface(interSemiBold);

                        wasExpanded = true;

                    }
                    // Cleared after the tapped row binds, so later rebinds of that row without a
                    // tap leave it open.
                    questionTapped = false;
                } else {
                    // A row still flagged expanded but not at expandedPosition is drawn collapsed.
                    holder.answerContainer.setVisibility(View.GONE);
                    Typeface interRegular = ResourcesCompat.getFont(context, R.font.inter_regular);
                    holder.questionView.setTypeface(interRegular);
                }
            } else {
                holder.answerContainer.setVisibility(View.GONE);
                Typeface interRegular = ResourcesCompat.getFont(context, R.font.inter_regular);
                holder.questionView.setTypeface(interRegular);
            }
    }
    else{
            // Feedback-driven branch: visibility and font follow the model flag, since
            // setExpandedPosition already kept only one row flagged.
            boolean isExpanded = questions.get(position).isExpanded(); // Store current expanded state

// Apply visibility and typeface based on `isExpanded`
            holder.answerContainer.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

            if (isExpanded) {
                // Expand - Semi Bold Font
                Typeface interSemiBold = ResourcesCompat.getFont(context, R.font.inter_semi_bold);
                holder.questionView.setTypeface(interSemiBold);
            } else {
                // Collapse - Normal Font
                holder.questionView.setText(questions.get(position).getQuestionComponent());
                Typeface interRegular = ResourcesCompat.getFont(context, R.font.inter_regular);
                holder.questionView.setTypeface(interRegular);
            }

        }
        // The helpful flag swaps the prompt for the thank-you message and back, following the
        // toggles made by the buttons.
        if (questions.get(position).isIshelpfull()) {
                holder.feedbackPrompt.setVisibility(View.GONE);
            holder.thankYouMessage.setVisibility(View.VISIBLE);
        } else {
            holder.feedbackPrompt.setVisibility(View.VISIBLE);
            holder.thankYouMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public FaqAdapter.FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context; only one row layout is used.
        View itemView = LayoutInflater.from(context).inflate(R.layout.faq_recyclerview_layout, parent, false);
        return new FaqViewHolder(itemView);
    }

    public class FaqViewHolder extends RecyclerView.ViewHolder {
        public TextView questionView, answerView;
        public AppCompatButton noButton,yesButton;
        public RelativeLayout feedbackPrompt,thankYouMessage;
        public LinearLayout answerContainer;

        public FaqViewHolder(View itemView) {
            super(itemView);

            questionView = itemView.findViewById(R.id.question_text);
            answerView = itemView.findViewById(R.id.answer_text);

            answerContainer = itemView.findViewById(R.id.answer_container);
            noButton=itemView.findViewById(R.id.btnNo);
            yesButton=itemView.findViewById(R.id.btnYes);
            feedbackPrompt=itemView.findViewById(R.id.feedback_prompt);
            thankYouMessage=itemView.findViewById(R.id.thank_you_message);



            // The tap listener is set once per holder and looks up the current position on each
            // tap, not a position stored at bind time.
            questionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userToggled = false;
                    questionTapped = true;
                    QuestionsModel faqQuestion = questions.get(getAdapterPosition());
                    faqQuestion.setExpanded(!faqQuestion.isExpanded());
                    // The row from the previous tap is rebound before setExpandedPosition, then
                    // the tapped row, so the old row is redrawn collapsed and the new one opens or
                    // closes.
                    notifyItemChanged(lastExpandedPosition);
                    setExpandedPosition(faqQuestion, getAdapterPosition());
                    notifyItemChanged(getAdapterPosition());
                    // Read after the rebind requests; the question text is set again from the
                    // model on bind, so this is the tapped question.
                    questionText = questionView.getText().toString();

                    AnalyticsTracker.trackSelfServeArTopicSelection(context, "1",
                            questionText,
                            pageName,
                            "Care_FAQ_Questions",
                            "Cliq Care",
                            AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), true);

                }
            });
        }
    }


}
