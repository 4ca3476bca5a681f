/*
 * Holds a customer profile that Gson fills from JSON, with each exposed field bound to one key
 * (emailId also accepts "emailID"). Most String getters return "" instead of null, getMobileNumber
 * removes every "+" and the name getters trim whitespace. getDateOfBirth rewrites dateOfBirth into
 * dd/MM/yyyy and stores the result back in the field, so later calls see the normalized text.
 * loginType, favProductCount and invitationDetails are returned as stored and may be null. dob and
 * dateOfBirth are separate fields: only dateOfBirth is reformatted.
 */
package com.brasalio.tatacliq.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.profile.InvitationDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Customer extends BaseResponse {

    @Expose
    @SerializedName("customerId")
    private String customerId;

    @Expose
    @SerializedName("mobileNumber")
    private String mobileNumber;

    @Expose
    @SerializedName(value = "emailId", alternate = {"emailID"})
    private String emailId;

    @Expose
    @SerializedName("firstName")
    private String firstName;

    @Expose
    @SerializedName("lastName")
    private String lastName;

    @Expose
    @SerializedName("dob")
    private String dob;

    @Expose
    @SerializedName("dateOfBirth")
    private String dateOfBirth;

    @Expose
    @SerializedName("gender")
    private String gender;

    @Expose
    @SerializedName("profilePic")
    private String profilePic;

    @Expose
    @SerializedName("passwordSet")
    private boolean passwordSet;

    @Expose
    @SerializedName("loginType")
    private String loginType;

    @Expose
    @SerializedName("fav_ProductCount")
    private Integer favProductCount;

    @Expose
    @SerializedName("invitationDetails")
    private InvitationDetails invitationDetails;

    @Expose
    @SerializedName("isWalletCreated")
    private boolean isWalletCreated;

    @Expose
    @SerializedName("isWalletOtpVerified")
    private boolean isWalletOtpVerified;


    public String getCustomerId() {

        // A null id becomes "" so callers can compare or concatenate without a null check.
        return customerId == null ? "" : customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMobileNumber() {

        // String.replace removes every plus sign, not only a leading one: "+12345" gives "12345".
        // Null or "" gives "".
        return !TextUtils.isEmpty(mobileNumber) ? mobileNumber.replace("+", "") : "";
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getProfilePic() {

        return profilePic == null ? "" : profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getEmailId() {
        return !TextUtils.isEmpty(emailId) ? emailId : "";
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    @Override
    public String getError() {

        // Reads the error field inherited from BaseResponse and turns null into "".
        return error == null ? "" : error;
    }

    public String getGender() {
        return gender == null ? "" : gender;
    }

    public String getFirstName() {
        // TextUtils.isEmpty only catches null and "", so a name of only spaces passes the check
        // and is trimmed to "".
        return !TextUtils.isEmpty(firstName) ? firstName.trim() : "";
    }

    public String getLastName() {
        return !TextUtils.isEmpty(lastName) ? lastName.trim() : "";
    }

    public String getDob() {
        return !TextUtils.isEmpty(dob) ? dob : "";
    }

    public void setPasswordSet(boolean passwordSet) {
        this.passwordSet = passwordSet;
    }

    public boolean isPasswordSet() {
        return passwordSet;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public Integer getFavProductCount() {
        return favProductCount;
    }

    public void setFavProductCount(Integer favProductCount) {
        this.favProductCount = favProductCount;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    /**
     * The value is not only read: a successful parse overwrites the dateOfBirth field with the
     * dd/MM/yyyy form.
     */
    public String getDateOfBirth() {

        if (!TextUtils.isEmpty(dateOfBirth)) {

            SimpleDateFormat dateFormat;

            // Two-digit day and month, e.g. "05/07/1990", use dd/MM/yyyy. Single digits, e.g.
            // "5/7/1990", use d/M/yyyy. A mixed form such as "5/07/1990" matches neither and falls
            // through to the last pattern.
            if (dateOfBirth.matches("([0-9]{2})/([0-9]{2})/([0-9]{4})")) {

                dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            } else if (dateOfBirth.matches("([0-9])/([0-9])/([0-9]{4})")) {

                dateFormat = new SimpleDateFormat("d/M/yyyy", Locale.ENGLISH);
            } else {

                // Reads Date.toString-style text such as "Fri Jul 05 00:00:00 +0530 1990". The
                // en-IN locale supplies English day and month names.
                dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", new Locale("en", "IN"));
            }

            Date date = null;
            try {
                date = dateFormat.parse(dateOfBirth);
            } catch (ParseException e) {
                e.printStackTrace();

                // On a parse failure the raw string is returned and the field is left unchanged.
                return dateOfBirth != null ? dateOfBirth : "";
            }

            // After the rewrite, a second call sees "05/07/1990", which matches the first pattern
            // and parses to the same text.
            dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            dateOfBirth = dateFormat.format(date);
        }

        // Reached when dateOfBirth is null or "". Null comes back as "".
        return dateOfBirth != null ? dateOfBirth : "";
    }

    public InvitationDetails getInvitationDetails() {
        return invitationDetails;
    }

    public void setInvitationDetails(InvitationDetails invitationDetails) {
        this.invitationDetails = invitationDetails;
    }

    public boolean isWalletCreated() {
        return isWalletCreated;
    }

    public void setWalletCreated(boolean walletCreated) {
        isWalletCreated = walletCreated;
    }

    public boolean isWalletOtpVerified() {
        return isWalletOtpVerified;
    }

    public void setWalletOtpVerified(boolean walletOtpVerified) {
        isWalletOtpVerified = walletOtpVerified;
    }
}
