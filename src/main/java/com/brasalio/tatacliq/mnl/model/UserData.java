/*
 * Groups four nested sections of a response, authentication, customer, validation and
 * profileUpdate, each mapped by Gson from its own key. Any section absent from the JSON stays
 * null, so callers should test each getter before reading into it. The Customer, Validation and
 * ProfileUpdate types define what each section holds.
 */
package com.brasalio.tatacliq.mnl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserData implements IModel {

    @SerializedName("authentication")
    @Expose
    Authentication authentication;

    @SerializedName("customer")
    @Expose
    Customer customer;

    @SerializedName("validation")
    @Expose
    Validation validation;

    @SerializedName("profileUpdate")
    @Expose
    ProfileUpdate profileUpdate;

    public Authentication getAuthentication() {
        return authentication;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public ProfileUpdate getProfileUpdate() {
        return profileUpdate;
    }

    public Validation getValidation() {
        return validation;
    }

    public void setProfileUpdate(ProfileUpdate profileUpdate) {
        this.profileUpdate = profileUpdate;
    }


    public void setAuthentication(Authentication authentication) {
        this.authentication = authentication;
    }

    public void setValidation(Validation validation) {
        this.validation = validation;
    }

}
