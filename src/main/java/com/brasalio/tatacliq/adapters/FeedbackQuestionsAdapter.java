/*
 * Shows numbered feedback questions, each answered by one choice in a RadioGroup of five options.
 * The checked option for every row is remembered in a SparseIntArray keyed by adapter position, so
 * recycled rows show their own answer again. Every new choice is stored and then reported to the
 * listener as the option's 1-based index, together with the question code.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.FeedbackQuestions;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.util.List;

public class FeedbackQuestionsAdapter extends RecyclerView.Adapter<FeedbackQuestionsAdapter.FeedbackViewHolder> {
    private List<FeedbackQuestions> questions;
    private FeedbackAnswerListener answerListener;
    /**
     * Maps each adapter position to the view ID of its checked radio button. A missing position
     * means no answer yet.
     */
    private final SparseIntArray checkedOptions = new SparseIntArray();

    public interface FeedbackAnswerListener {

        /**
         * The answer is the 1-based index of the chosen option, written as a string.
         */
        void onAnswer(String answer, String questionCode);
    }

    public FeedbackQuestionsAdapter(Context context, List<FeedbackQuestions> questions) {
        this.questions = questions;
    }

    // Reports the 1-based index of the checked option
    private void onOptionChanged(FeedbackViewHolder holder, int position, RadioGroup group, int checkedId) {
        // The index is taken from the group's currently checked button, not from the checkedId
        // argument. For example, if the third child is checked, indexOfChild gives 2 and the
        // listener receives "3".
        int selectedId = holder.optionsGroup.getCheckedRadioButtonId();
        View radioButton = holder.optionsGroup.findViewById(selectedId);
        int idx = holder.optionsGroup.indexOfChild(radioButton);
        if(null != answerListener)
            answerListener.onAnswer((idx+1)+"", questions.get(position).getQuestionCode());
    }

    public void onBindViewHolder(final FeedbackViewHolder holder, final int position) {
        FeedbackQuestions question = questions.get(position);
        // Numbering starts at 1, so position 0 appears as "1. ".
        holder.questionView.setText((position+1) + ". " + question.getQuestionName());

        // Restore this question's own selection without reporting it again.
        holder.optionsGroup.setOnCheckedChangeListener(null);
        // A recycled holder still has the listener from its previous row. Detaching it first stops
        // the check() or clearCheck() below from storing into that row's entry. With no saved ID
        // the group is cleared, so an earlier answer does not carry over.
        int savedId = checkedOptions.get(position, View.NO_ID);
        if (savedId == View.NO_ID)
            holder.optionsGroup.clearCheck();
        else
            holder.optionsGroup.check(savedId);

        // The position is captured at bind time. Each change is saved under it before it is
        // reported.
        holder.optionsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checkedOptions.put(position, checkedId);
                onOptionChanged(holder, position, group, checkedId);
            }
        });
    }

    @Override
    public FeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_feedback_questions, parent, false);
        return new FeedbackViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null or empty question list gives zero rows.
        if (!GeneralUtils.isNullOrEmpty(questions)) {
            return questions.size();
        }
        return 0;
    }

    /**
     * Only the first listener is kept; later calls are ignored while one is set.
     */
    public void setAnswerListener(FeedbackAnswerListener answerListener) {
        if(null == this.answerListener)
            this.answerListener = answerListener;
    }

    public class FeedbackViewHolder extends RecyclerView.ViewHolder {
        public TextView questionView;
        public RadioGroup optionsGroup;

        public FeedbackViewHolder(View itemView) {
            super(itemView);
            this.questionView = itemView.findViewById(R.id.question_name);
            this.optionsGroup = itemView.findViewById(R.id.grp_satisfaction);

            RadioButton satisfaction_option_1 = itemView.findViewById(R.id.satisfaction_option_1);
            RadioButton satisfaction_option_2 = itemView.findViewById(R.id.satisfaction_option_2);
            RadioButton satisfaction_option_3 = itemView.findViewById(R.id.satisfaction_option_3);
            RadioButton satisfaction_option_4 = itemView.findViewById(R.id.satisfaction_option_4);
            RadioButton satisfaction_option_5 = itemView.findViewById(R.id.satisfaction_option_5);
        }

    }
}
