/*
 * Gson model for one parent issue type and its sub-issues, read from the keys parentIssueType and
 * listofSubIssues. It also inherits the BaseResponse fields and is Serializable, so it can be put
 * into an Intent.
 */
package com.brasalio.tatacliq.model.selfServe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ParentIssueList extends BaseResponse implements Serializable {

    @SerializedName("parentIssueType")
    @Expose
    private String parentIssueType;
    @SerializedName("listofSubIssues")
    @Expose
    private List<ListOfIssue> listofSubIssues = null;

    public List<ListOfIssue> getListofSubIssues() {
        return listofSubIssues;
    }

    public String getParentIssueType() {
        return parentIssueType;
    }

    public void setListofSubIssues(List<ListOfIssue> listofSubIssues) {
        this.listofSubIssues = listofSubIssues;
    }

    public void setParentIssueType(String parentIssueType) {
        this.parentIssueType = parentIssueType;
    }


}
