/*
 * Holds one product review as read from JSON by Gson, together with the flags that describe what
 * the current viewer may do with it and whether it has been rated, reviewed or approved. Gson
 * fills the fields through the @SerializedName keys, and the app reads them back through the
 * getters or changes them through the setters. The numeric rating is stored as the raw text the
 * server sent and is turned into a float only when it is read. Fields whose keys are missing from
 * the JSON stay null for object types and false for the primitive booleans.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Extends BaseResponse, so whatever that base class reads from the response is parsed alongside
 * these review fields.
 */
public class Review extends BaseResponse {

    @SerializedName("alias")
    @Expose
    private String alias;
    @SerializedName("brandName")
    @Expose
    private String brandName;
    /**
     * Boxed Boolean starting at false, so getBuyer returns false rather than null unless JSON or
     * setBuyer supplies null.
     */
    @SerializedName("isBuyer")
    @Expose
    private Boolean isBuyer = false;
    @SerializedName("colorlink")
    @Expose
    private Colorlink colorlink;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Explicitly null until Gson or setEligibleParamCaptured supplies a list, so callers must
     * check for null before iterating.
     */
    @SerializedName("eligibleParamCaptured")
    @Expose
    private ArrayList<EligibleParamCaptured> eligibleParamCaptured = null;
    @SerializedName("headline")
    @Expose
    private String headline;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("listingId")
    @Expose
    private String listingId;
    /**
     * Element type is a class nested inside RatingReviewResponse, so changes to that nested type
     * change what this list can parse.
     */
    @SerializedName("parameterizedRating")
    @Expose
    private ArrayList<RatingReviewResponse.Companion.ParameterizedRating> parameterizedRating = null;
    @SerializedName("principal")
    @Expose
    private Principal principal;
    @SerializedName("productImageUrl")
    @Expose
    private String productImageUrl;
    @SerializedName("productTitle")
    @Expose
    private String productTitle;
    /**
     * Kept as the server's text; getRating converts it on every call, while setRating stores text
     * unchanged.
     */
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("reviewAge")
    @Expose
    private String reviewAge;
    @SerializedName("sizelink")
    @Expose
    private Sizelink sizelink;
    @SerializedName("userName")
    @Expose
    private String userName;
    /**
     * Primitive flags like this one default to false when the JSON omits the key, so a missing key
     * and an explicit false look the same.
     */
    @SerializedName("canEditDelete")
    @Expose
    private boolean canEditDelete;

    @SerializedName("isParamRatingPresent")
    @Expose
    private boolean isParamRatingPresent;

    @SerializedName("isReviewed")
    @Expose
    private boolean isReviewed;

    @SerializedName("isRated")
    @Expose
    private boolean isRated;
    @SerializedName("isPendingForApproval")
    @Expose
    private boolean isPendingForApproval;

    @SerializedName("isParamConfigured")
    @Expose
    private boolean isParamConfigured;

    public String getAlias() {
        return alias;
    }

    public String getBrandName() {
        return brandName;
    }

    /**
     * Returns the boxed field directly; unboxing it in a condition throws if it was set to null.
     */
    public Boolean getBuyer() {
        return isBuyer;
    }

    public Colorlink getColorlink() {
        return colorlink;
    }

    public String getComment() {
        return comment;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<EligibleParamCaptured> getEligibleParamCaptured() {
        return eligibleParamCaptured;
    }

    public String getHeadline() {
        return headline;
    }

    public String getId() {
        return id;
    }

    public String getListingId() {
        return listingId;
    }

    /**
     * Returns the live list, not a copy, so edits by the caller change this review's data.
     */
    public ArrayList<RatingReviewResponse.Companion.ParameterizedRating> getParameterizedRating() {
        return parameterizedRating;
    }

    public Principal getPrincipal() {
        return principal;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public String getProductTitle() {
        return productTitle;
    }

    /**
     * Parses the stored text on each call, so "4.5" gives 4.5f and "4" gives 4.0f. Text that is
     * not a number, such as "abc", raises NumberFormatException, and a null rating raises
     * NullPointerException; the broad catch turns both into 0.0f, so an unrated review and an
     * unparsable one both read as 0.
     */
    public float getRating() {
        try {
            return Float.parseFloat(rating);
        } catch (Exception e) {
            return 0.0f;
        }
    }

    public String getReviewAge() {
        return reviewAge;
    }

    public String getUserName() {
        return userName;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * The setter name drops the "is" prefix of the field, matching getBuyer rather than the JSON
     * key "isBuyer".
     */
    public void setBuyer(Boolean buyer) {
        isBuyer = buyer;
    }

    public void setColorlink(Colorlink colorlink) {
        this.colorlink = colorlink;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The parameter name differs from the field, but it writes the same canEditDelete flag that
     * isCanEditDelete reads.
     */
    public void setCanEditDelete(boolean canEdit) {
        this.canEditDelete = canEdit;
    }

    public void setEligibleParamCaptured(
            ArrayList<EligibleParamCaptured> eligibleParamCaptured) {
        this.eligibleParamCaptured = eligibleParamCaptured;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isCanEditDelete() {
        return canEditDelete;
    }

    public void setListingId(String listingId) {
        this.listingId = listingId;
    }

    public void setParamRatingPresent(boolean paramRatingPresent) {
        isParamRatingPresent = paramRatingPresent;
    }

    public void setParameterizedRating(
            ArrayList<RatingReviewResponse.Companion.ParameterizedRating> parameterizedRating) {
        this.parameterizedRating = parameterizedRating;
    }

    public void setPrincipal(Principal principal) {
        this.principal = principal;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public boolean isParamRatingPresent() {
        return isParamRatingPresent;
    }

    public void setReviewed(boolean reviewed) {
        isReviewed = reviewed;
    }

    public boolean isReviewed() {
        return isReviewed;
    }

    public void setRated(boolean rated) {
        isRated = rated;
    }

    public boolean isRated() {
        return isRated;
    }

    public boolean isPendingForApproval() {
        return isPendingForApproval;
    }

    public void setPendingForApproval(boolean pendingForApproval) {
        isPendingForApproval = pendingForApproval;
    }

    /**
     * Takes the rating as text, the same form the JSON supplies, and getRating parses it later
     * with a fallback of 0.
     */
    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setReviewAge(String reviewAge) {
        this.reviewAge = reviewAge;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Sizelink getSizelink() {
        return sizelink;
    }

    public void setSizelink(Sizelink sizelink) {
        this.sizelink = sizelink;
    }

    public boolean isParamConfigured() {
        return isParamConfigured;
    }

    public void setParamConfigured(boolean paramConfigured) {
        isParamConfigured = paramConfigured;
    }
}
