/*
 * Gson response model that adds a list of parent issue groups to the fields inherited from
 * BaseResponse. The list stays null when the JSON has no parentIssueList key.
 */
package com.brasalio.tatacliq.model.selfServe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;

import java.util.List;

public class NonOrderRelatedQuestions extends BaseResponse {

    @SerializedName("parentIssueList")
    @Expose
    private List<ParentIssueList> parentIssueList = null;

    public List<ParentIssueList> getParentIssueList() {
        return parentIssueList;
    }

    public void setParentIssueList(List<ParentIssueList> parentIssueList) {
        this.parentIssueList = parentIssueList;
    }

}
