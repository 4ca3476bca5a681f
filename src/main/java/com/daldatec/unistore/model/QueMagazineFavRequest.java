/*
 * Pairs an email identifier with a post identifier as plain strings. Neither setter checks format,
 * and each value stays null until set.
 */
package com.daldatec.unistore.model;

import java.io.Serializable;

public class QueMagazineFavRequest implements Serializable {

    private String emailId;

    private String postId;

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }


}
