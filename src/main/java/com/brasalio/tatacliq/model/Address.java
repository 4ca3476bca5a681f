/*
 * Models one postal address read by Gson and builds display text from its parts.
 * getCompleteAddress returns formattedAddress when that is non-empty. Otherwise it joins line1,
 * line2, line3, landmark, city, state and postal code through getValidatedText, which drops empty
 * parts and appends a separator to the rest. Several getters turn null into an empty string so
 * that joining and display do not meet null. getFirstName and getPhone reshape the stored text on
 * the way out.
 */
package com.brasalio.tatacliq.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable {

    /**
     * Has no Expose annotation, like date and time below, so a Gson instance built to exclude
     * unexposed fields neither reads nor writes it; it then holds only local state.
     */
    @SerializedName("checked")
    private boolean checked;

    @Expose
    @SerializedName("addressType")
    private String addressType;
    @Expose
    @SerializedName("visibleInAddressBook")
    private boolean visibleInAddressBook;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("shippingAddress")
    private boolean shippingAddress;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("defaultAddress")
    private boolean defaultAddress;
    /**
     * alternate lets Gson accept addressLine3 as well as line3 when reading, while writing uses
     * line3; line2 and line1 below follow the same pattern.
     */
    @Expose
    @SerializedName(value = "line3", alternate = {"addressLine3"})
    private String line3;
    @Expose
    @SerializedName(value = "line2", alternate = {"addressLine2"})
    private String line2;
    @Expose
    @SerializedName(value = "line1", alternate = {"addressLine1"})
    private String line1;
    @Expose
    @SerializedName("lastName")
    private String lastName;

    @SerializedName("date")
    private String date;

    @SerializedName("time")
    private String time;

    @Expose
    @SerializedName("landmark")
    private String landmark;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("formattedAddress")
    private String formattedAddress;
    @Expose
    @SerializedName("firstName")
    private String firstName;
    @Expose
    @SerializedName("editable")
    private boolean editable;
    /**
     * Read from either a city or a town key; written as city.
     */
    @Expose
    @SerializedName(value = "city", alternate = {"town"})
    private String city;
    /**
     * Accepts postalCode or the all-lowercase postalcode when reading.
     */
    @Expose
    @SerializedName(value = "postalCode", alternate = {"postalcode"})
    private String postalCode;
    /**
     * Typed as Object, so Gson stores whatever shape the JSON holds, such as a String for a string
     * value or a map for an object value.
     */
    @Expose
    @SerializedName("country")
    private Object country;
    @Expose
    @SerializedName("billingAddress")
    private boolean billingAddress;

    /**
     * No args constructor for use in serialization
     */
    public Address() {
    }

    public String getAddressType() {
        return addressType;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    /**
     * Returns an empty string for null or empty input. Otherwise it returns the value followed by
     * a newline when multiline is true, or by a comma and a space when it is false. For example,
     * "abc" with true gives "abc\n".
     */
    private String getValidatedText(String value, boolean multiline) {
        if (TextUtils.isEmpty(value))
            return "";
        return value + (multiline ? "\n" : ", ");
    }

    public String getCompleteAddress() {
        StringBuilder completeAddressStringBuilder = new StringBuilder();
        // A non-empty formattedAddress always wins; the parts are assembled only as a fallback.
        if(TextUtils.isEmpty(getFormattedAddress())) {
            completeAddressStringBuilder.append(getValidatedText(getLine1(), false));
            completeAddressStringBuilder.append(getValidatedText(getLine2(), false));
            completeAddressStringBuilder.append(getValidatedText(getLine3(), false));
            completeAddressStringBuilder.append(getValidatedText(getLandmark(), false));
            // City and postal code end their segment with a newline and the rest with ", ". With
            // line1 "12 Road", city "X", state "Y", postal code "100" and every other part empty,
            // the builder holds "12 Road, X\nY, 100\n".
            completeAddressStringBuilder.append(getValidatedText(getCity(), true));
            completeAddressStringBuilder.append(getValidatedText(getState(), false));
            completeAddressStringBuilder.append(getValidatedText(getPostalCode(), true));
            // trim strips leading and trailing whitespace, such as the final newline left by the
            // postal code segment, but not commas.
            return completeAddressStringBuilder.toString().trim();
        }return getFormattedAddress();
    }

    public Object getCountry() {
        // Substitutes an empty String for a null country, so callers always get a non-null Object
        // even though the field itself may be null.
        return country == null ? "" : country;
    }

    public String getDate() {
        return date;
    }

    /**
     * @return The firstName
     */
    public String getFirstName() {
        // Drops everything up to and including the first ". ", so "Mr. A B" becomes "A B". Limit 2
        // keeps any later ". " in the remainder, and null or empty input yields an empty string.
        return !TextUtils.isEmpty(firstName) ? (firstName.contains(". ") ? firstName.split("\\. ", 2)[1] : firstName) : "";
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public String getId() {
        return id;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getLastName() {
        return lastName == null ? "" : lastName;
    }

    /**
     * Unlike line2 and line3, this returns null when unset. getCompleteAddress still copes because
     * getValidatedText treats null as empty.
     */
    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2 == null ? "" : line2;
    }

    public String getLine3() {
        return line3 == null ? "" : line3;
    }

    public String getPhone() {
        // Removes every plus sign, so "+12 345" gives "12 345"; null or empty input comes back
        // unchanged rather than as an empty string.
        return !TextUtils.isEmpty(phone) ? phone.replace("+","") : phone;
    }

    public String getPostalCode() {
        return postalCode == null ? "" : postalCode;
    }

    public String getState() {
        return state == null ? "" : state;
    }

    public String getTime() {
        return time;
    }

    public boolean isBillingAddress() {
        return billingAddress;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isDefaultAddress() {
        return defaultAddress;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isShippingAddress() {
        return shippingAddress;
    }

    public boolean isVisibleInAddressBook() {
        return visibleInAddressBook;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setBillingAddress(boolean billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(Object country) {
        this.country = country;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDefaultAddress(boolean defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param landmark The landmark
     */
    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setShippingAddress(boolean shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVisibleInAddressBook(boolean visibleInAddressBook) {
        this.visibleInAddressBook = visibleInAddressBook;
    }
}
