/*
 * Gson response model for the list of order issues. The JSON key is listOfIssues but the field is
 * spelled listofIssues, so the annotation, not the field name, does the binding.
 */
package com.brasalio.tatacliq.model.selfServe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;

import java.util.List;

public class OrderRelatedQuestions extends BaseResponse {

    @SerializedName("listOfIssues")
    @Expose
    private List<ListOfIssue> listofIssues = null;

    public List<ListOfIssue> getListofIssues() {
        return listofIssues;
    }

    public void setListofIssues(List<ListOfIssue> listofIssues) {
        this.listofIssues = listofIssues;
    }

}
