/*
 * Holds the two strings Gson reads for a friend invitation, the invite message and a site URL,
 * each reached through a plain getter and setter with no validation; the class implements
 * Serializable and has only String fields.
 */
package com.brasalio.tatacliq.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvitationDetails implements Serializable {

    @SerializedName("friendsInviteMessage")
    @Expose
    private String friendsInviteMessage;
    @SerializedName("siteUrl")
    @Expose
    private String siteUrl;

    public String getFriendsInviteMessage() {
        return friendsInviteMessage;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setFriendsInviteMessage(String friendsInviteMessage) {
        this.friendsInviteMessage = friendsInviteMessage;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }
}
