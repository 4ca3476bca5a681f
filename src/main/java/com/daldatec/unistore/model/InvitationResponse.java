/*
 * Holds an invite message text, a site URL and a status, all strings with plain accessors and no
 * checks.
 */
package com.daldatec.unistore.model;

public class InvitationResponse {

    private String friendsInviteMessageText;
    private String siteURL;
    /**
     * status is free text; no allowed values are defined here, so callers compare against what the
     * source sends.
     */
    private String status;

    public String getFriendsInviteMessageText() {
        return friendsInviteMessageText;
    }

    public void setFriendsInviteMessageText(String friendsInviteMessageText) {
        this.friendsInviteMessageText = friendsInviteMessageText;
    }

    public String getSiteURL() {
        return siteURL;
    }

    public void setSiteURL(String siteURL) {
        this.siteURL = siteURL;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
