/*
 * Request body holding an email id and a post id, both Strings, which Gson writes under the keys
 * emailId and postId; no other fields are sent.
 */
package com.brasalio.tatacliq.model.quemagazine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QueMagazineFavRequest implements Serializable {

    @SerializedName("emailId")
    @Expose
    private String emailId;
    @SerializedName("postId")
    @Expose
    private String postId;

    public String getEmailId() {
        return emailId;
    }

    public String getPostId() {
        return postId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

}
