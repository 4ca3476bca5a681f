/*
 * Models one address from JSON, with name, phone, address lines, city, state, postal code, country
 * and several boolean flags. getCompleteAddress joins these parts into one display string unless
 * the JSON already supplied formattedAddress, and getValidatedText adds the separator after each
 * part. Most getters return "" in place of null. getFirstName strips a leading salutation and
 * getPhone strips plus signs, so the values read back can differ from the values stored.
 */
package com.brasalio.tatacliq.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CollectPaymentAddress implements Serializable {
    @SerializedName("date")
    private String date;
    @SerializedName("time")
    private String time;
    /**
     * Either "city" or "town" fills this field; if both keys appear, Gson keeps the one read last.
     */
    @Expose
    @SerializedName(value = "city", alternate = {"town"})
    private String city;
    @Expose
    @SerializedName("defaultAddress")
    private boolean defaultAddress;
    @Expose
    @SerializedName("addressType")
    private String addressType;
    /**
     * Typed as Object, so Gson stores whatever JSON shape arrives here, such as a string, a
     * number, a map or a list. getCountry hands that object back without conversion.
     */
    @Expose
    @SerializedName("country")
    private Object country;
    @Expose
    @SerializedName("visibleInAddressBook")
    private boolean visibleInAddressBook;
    @SerializedName("checked")
    private boolean checked;
    @Expose
    @SerializedName("billingAddress")
    private boolean billingAddress;
    @Expose
    @SerializedName("shippingAddress")
    private boolean shippingAddress;
    @Expose
    @SerializedName("landmark")
    private String landmark;
    @Expose
    @SerializedName("firstName")
    private String firstName;
    @Expose
    @SerializedName("editable")
    private boolean editable;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    /**
     * The three address lines start as "", so a missing key leaves them empty. A setter or an
     * explicit JSON null can still make them null, which is why getLine2 and getLine3 guard
     * against null and getLine1 does not.
     */
    @Expose
    @SerializedName("addressLine2")
    private String line2 = "";
    @Expose
    @SerializedName("addressLine3")
    private String line3 = "";
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("addressLine1")
    private String line1 = "";
    @Expose
    @SerializedName("formattedAddress")
    private String formattedAddress;
    /**
     * Accepts both "postalCode" and "postalcode" spellings from the JSON.
     */
    @Expose
    @SerializedName(value = "postalCode", alternate = {"postalcode"})
    private String postalCode;

    public String getAddressType() {
        return addressType;
    }

    public String getCity() {
        if (city == null) {
            return "";
        } else {
            return city;
        }
    }

    /**
     * For example, line1 "12 Park St", empty line2, line3 and landmark, city "Pune", state "MH"
     * and postal code "411001" give "12 Park St, Pune\nMH, 411001\n". The trim then turns that
     * into "12 Park St, Pune\nMH, 411001".
     */
    public String getCompleteAddress() {
        StringBuilder stringBuilder = new StringBuilder();
        // A non-empty formattedAddress is returned as-is, without trim. The part-by-part build
        // runs only when it is null or "".
        if (TextUtils.isEmpty(getFormattedAddress())) {
            stringBuilder.append(getValidatedText(getLine1(), false))
                    .append(getValidatedText(getLine2(), false)).append(getValidatedText(getLine3(), false))
                    .append(getValidatedText(getLandmark(), false)).append(getValidatedText(getCity(), true))
                    .append(getValidatedText(getState(), false)).append(getValidatedText(getPostalCode(), true));
            // trim removes the newline or trailing space left after the last non-empty part. If
            // every part is empty, the result is "".
            return stringBuilder.toString().trim();
        } else {
            return getFormattedAddress();

        }
    }

    /**
     * Returns the String "" for a missing country; otherwise the raw Gson-built object. Callers
     * must not assume a fixed type.
     */
    public Object getCountry() {
        if (country == null)
            return "";
        return country;
    }

    public String getDate() {
        return date;
    }

    public String getFirstName() {
        if (TextUtils.isEmpty(firstName))
            return "";
        // drops a leading salutation such as "Mr. "
        if (firstName.contains(". ")) {
            // For "Dr. Asha" the split gives ["Dr", "Asha"] and "Asha" is returned. For "Anil
            // Kumar. Rao" the first part contains a space, so the full name is kept.
            String[] arr = firstName.split("\\. ");
            if (arr.length > 1 && !arr[0].trim().contains(" "))
                return arr[1];
        }
        return firstName;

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

    /**
     * Null becomes "", so name concatenation never shows "null".
     */
    public String getLastName() {
        if (lastName != null)
            return lastName;
        return "";
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        if (line2 == null)
            return "";
        return line2;
    }

    public String getLine3() {
        if (line3 == null)
            return "";
        return line3;
    }

    /**
     * Every "+" is removed, so "+919876543210" reads back as "919876543210". A null or "" phone is
     * returned unchanged, so this getter can still return null.
     */
    public String getPhone() {
        String phoneNumber = "";
        if (!TextUtils.isEmpty(phone)) {
            phoneNumber = phone.replace("+", "");
        } else {
            phoneNumber = phone;
        }
        return phoneNumber;
    }

    public String getPostalCode() {
        if (postalCode == null) {
            return "";
        } else {
            return postalCode;
        }
    }

    public String getState() {
        if (state == null)
            return "";

        return state;
    }

    public String getTime() {
        return time;
    }

    /**
     * Empty or null text contributes nothing, so missing parts leave no doubled separators. City
     * and postal code end with a newline and all other parts with ", ", which breaks the address
     * into lines after those two.
     */
    private String getValidatedText(String text, boolean isNextLine) {
        String value;
        if (TextUtils.isEmpty(text))
            value = "";
        else if (isNextLine)
            value = text + "\n";
        else
            value = text + ", ";
        return value;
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

    public void setId(String id) {
        this.id = id;
    }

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
