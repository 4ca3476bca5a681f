/*
 * Pairs a question code with a rating, both held as strings with plain getters and setters.
 * Nothing here converts or checks the rating value.
 */
package com.brasalio.tatacliq.model;

public class RatingQuestionsItem {

    String questionCode;

    String rating;

    public String getQuestionCode() {
        return questionCode;
    }

    public String getRating() {
        return rating;
    }

    public void setQuestionCode(String questionCode) {
        this.questionCode = questionCode;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
