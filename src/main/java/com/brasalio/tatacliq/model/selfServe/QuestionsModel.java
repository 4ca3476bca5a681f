package com.brasalio.tatacliq.model.selfServe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One question of an FAQ page (a JSON list in the page's content): the question, its answer, and
 * what the screen marks on it (expanded, answered "helpful").
 */
public class QuestionsModel {
    @SerializedName("question_component")
    @Expose
    private String questionComponent;
    @SerializedName("answer")
    @Expose
    private String answer;

    private boolean expanded;
    private boolean ishelpfull;

    public String getQuestionComponent() {
        return questionComponent;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isIshelpfull() {
        return ishelpfull;
    }

    public void setIshelpfull(boolean ishelpfull) {
        this.ishelpfull = ishelpfull;
    }
}
