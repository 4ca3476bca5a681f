/*
 * Describes one saved card as Gson maps it from JSON: card identifiers such as brand, type,
 * issuer, token, fingerprint, reference number and ending digits, the expiry month and year, the
 * cardholder's names and a billing address. Nearly every field, including the expiry parts and the
 * expired flag, is a String stored and returned unchanged, so any comparison or date check has to
 * parse them. isDomestic is the only non-String field, a Boolean wrapper.
 */
package com.brasalio.tatacliq.model.savedcarddetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Value implements Serializable {

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    /**
     * Returns the ending digits as received, as text, so leading zeros survive; treating them as a
     * number would drop them, for example 0042 would become 42.
     */
    public String getCardEndingDigits() {
        return cardEndingDigits;
    }

    public String getCardFingerprint() {
        return cardFingerprint;
    }

    public String getCardISIN() {
        return cardISIN;
    }

    public String getCardIssuer() {
        return cardIssuer;
    }

    public String getCardReferenceNumber() {
        return cardReferenceNumber;
    }

    public String getCardToken() {
        return cardToken;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    /**
     * expired is a String, not a boolean, so callers must compare its text; no parsing happens
     * here, and null comes back when the key is absent.
     */
    public String getExpired() {
        return expired;
    }

    /**
     * Month and year come back as separate Strings exactly as sent; building or comparing an
     * expiry date means parsing both and handling null.
     */
    public String getExpiryMonth() {
        return expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Uses the Boolean wrapper, so this returns null when the JSON lacks isDomestic; unboxing it
     * straight into a boolean condition would then throw NullPointerException.
     */
    public Boolean getIsDomestic() {
        return isDomestic;
    }

    /**
     * Returns dortarixCardType, a second card type string held apart from cardType; the two are
     * read from different JSON keys and never reconciled here.
     */
    public String getDortarixCardType() {
        return dortarixCardType;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * nameOnCard is stored separately from firstName and lastName; nothing here derives one from
     * the others, so each may be null independently.
     */
    public String getNameOnCard() {
        return nameOnCard;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * The pincode is kept as a String, so any leading zeros in it are preserved.
     */
    public String getPincode() {
        return pincode;
    }

    public String getState() {
        return state;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setCardEndingDigits(String cardEndingDigits) {
        this.cardEndingDigits = cardEndingDigits;
    }

    public void setCardFingerprint(String cardFingerprint) {
        this.cardFingerprint = cardFingerprint;
    }

    public void setCardISIN(String cardISIN) {
        this.cardISIN = cardISIN;
    }

    public void setCardIssuer(String cardIssuer) {
        this.cardIssuer = cardIssuer;
    }

    public void setCardReferenceNumber(String cardReferenceNumber) {
        this.cardReferenceNumber = cardReferenceNumber;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setIsDomestic(Boolean isDomestic) {
        this.isDomestic = isDomestic;
    }

    public void setDortarixCardType(String dortarixCardType) {
        this.dortarixCardType = dortarixCardType;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setState(String state) {
        this.state = state;
    }

    @SerializedName("addressLine1")
    @Expose
    private String addressLine1;
    @SerializedName("cardBrand")
    @Expose
    private String cardBrand;
    @SerializedName("cardEndingDigits")
    @Expose
    private String cardEndingDigits;
    @SerializedName("cardFingerprint")
    @Expose
    private String cardFingerprint;
    @SerializedName("cardISIN")
    @Expose
    private String cardISIN;
    @SerializedName("cardIssuer")
    @Expose
    private String cardIssuer;
    @SerializedName("cardReferenceNumber")
    @Expose
    private String cardReferenceNumber;
    @SerializedName("cardToken")
    @Expose
    private String cardToken;
    @SerializedName("cardType")
    @Expose
    private String cardType;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("expired")
    @Expose
    private String expired;
    @SerializedName("expiryMonth")
    @Expose
    private String expiryMonth;
    @SerializedName("expiryYear")
    @Expose
    private String expiryYear;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    /**
     * Declared as a Boolean object instead of a primitive, so a missing value stays null rather
     * than defaulting to false.
     */
    @SerializedName("isDomestic")
    @Expose
    private Boolean isDomestic;
    @SerializedName("dortarixCardType")
    @Expose
    private String dortarixCardType;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("nameOnCard")
    @Expose
    private String nameOnCard;
    @SerializedName("nickname")
    @Expose
    private String nickname;
    @SerializedName("pincode")
    @Expose
    private String pincode;
    @SerializedName("state")
    @Expose
    private String state;
}
