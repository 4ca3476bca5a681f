/*
 * Keeps one shared set of extra form values for the self-serve flow, nearly all of them strings
 * that Gson writes under the keys given in @SerializedName. getInstance creates the object on its
 * first call and then returns that same object, so every caller reads and writes the same fields.
 * clear drops the shared reference, so the next getInstance starts over with every string empty.
 * resetModel empties only deficitAmount and extracomments and keeps the rest. attachmentItem and
 * attachmentPOS have no @Expose, so a Gson built to honour @Expose leaves them out and they stay
 * in memory only.
 */
package com.brasalio.tatacliq.model.selfServe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;

/**
 * Extends BaseResponse, so any fields BaseResponse declares belong to the same object and are
 * serialized by Gson alongside these.
 */
public class AdditionalInfo extends BaseResponse {
    // single instance of this class
    private static AdditionalInfo instance = null;
    private Item attachmentItem;
    /**
     * Starts at 0, and getAttachmentPOS returns 0 until setAttachmentPOS is called; like
     * attachmentItem, it is not exposed to Gson.
     */
    private int attachmentPOS;

    /**
     * Each exposed field starts as the empty string rather than null, so its getter returns ""
     * until a value is set. Gson writes an untouched field as "extracomments":"" instead of
     * dropping the key, as it does by default for null.
     */
    @Expose
    @SerializedName("extracomments")
    private String extracomments = "";

    @Expose
    @SerializedName("attachment")
    private String attachment = "";

    @Expose
    @SerializedName("promotionName")
    private String promotionName = "";

    @Expose
    @SerializedName("productName")
    private String productName = "";

    @Expose
    @SerializedName("productLink")
    private String productLink = "";

    @Expose
    @SerializedName("errorScreenshot")
    private String errorScreenshot = "";

    @Expose
    @SerializedName("cardNo")
    private String cardNo = "";

    @Expose
    @SerializedName("couponCode")
    private String couponCode = "";

    @Expose
    @SerializedName("amountPaidBy")
    private String amountPaidBy = "";

    @Expose
    @SerializedName("proofofDebit")
    private String proofofDebit = "";

    @Expose
    @SerializedName("extraPaidAmount")
    private String extraPaidAmount = "";

    @Expose
    @SerializedName("purchaseFrom")
    private String purchaseFrom = "";

    @Expose
    @SerializedName("wrongProductOrderID")
    private String wrongProductOrderID = "";

    @Expose
    @SerializedName("productInvoice")
    private String productInvoice="";

    @Expose
    @SerializedName("accountName")
    private String accountName = "";


    @Expose
    @SerializedName("bankName")
    private String bankName = "";

    /**
     * Unlike the other form fields, this one is public, so code can assign it directly as well as
     * through setAccountNumber; both routes change the same field of the shared object.
     */
    @Expose
    @SerializedName("accountNumber")
    public String accountNumber = "";

    @Expose
    @SerializedName("IFSC")
    private String iFSC = "";

    @Expose
    @SerializedName("issueWithBox")
    private String issueWithBox = "";

    @Expose
    @SerializedName("itemImages")
    private String itemImages = "";

    @Expose
    @SerializedName("productSeal")
    private String productSeal = "";

    @Expose
    @SerializedName("productWeight")
    private String productWeight = "";

    @Expose
    @SerializedName("weightCardImage")
    private String weightCardImage = "";

    @Expose
    @SerializedName("serviceCenterAddress")
    private String serviceCenterAddress = "";

    @Expose
    @SerializedName("technicianName")
    private String technicianName = "";

    @Expose
    @SerializedName("serviceCenterContact")
    private String serviceCenterContact = "";

    @Expose
    @SerializedName("serviceCenterCertificate")
    private String serviceCenterCertificate = "";

    @Expose
    @SerializedName("LPName")
    private String lPName = "";

    @Expose
    @SerializedName("deliveryPersonName")
    private String deliveryPersonName = "";

    @Expose
    @SerializedName("deliveryPersonContact")
    private String deliveryPersonContact = "";

    /**
     * The field name matches its JSON key exactly, capitals included.
     */
    @Expose
    @SerializedName("EGVNumber")
    private String EGVNumber = "";

    @Expose
    @SerializedName("deactivationReason")
    private String deactivationReason = "";

    @Expose
    @SerializedName("alternateContact")
    private String alternateContact = "";

    @Expose
    @SerializedName("additionalEmail")
    private String additionalEmail = "";

    @Expose
    @SerializedName("bulkProduct")
    private String bulkProduct = "";

    @Expose
    @SerializedName("bulkQuantity")
    private String bulkQuantity = "";

    @Expose
    @SerializedName("pincodedetail")
    private String pincodedetail = "";

    @Expose
    @SerializedName("GSTInvoice")
    private String gSTInvoice = "";

    @Expose
    @SerializedName("creditCardStatement")
    private String creditCardStatement = "";

    @Expose
    @SerializedName("bankStatement")
    private String bankStatement = "";

    @Expose
    @SerializedName("boxImages")
    private String boxImages = "";

    @Expose
    @SerializedName("balanceScreenshot")
    private String balanceScreenshot = "";

    @Expose
    @SerializedName("lastTransactionScreenshot")
    private String lastTransactionScreenshot = "";

    @Expose
    @SerializedName("missingAccessories")
    private String missingAccessories = "";

    @Expose
    @SerializedName("webformChannel")
    private String webformChannel = "";

    @Expose
    @SerializedName("refundIssue")
    private String refundIssue = "";

    @Expose
    @SerializedName("deficitAmount")
    private String deficitAmount = "";

    @Expose
    @SerializedName("appVersion")
    private String appVersion = "";
    /**
     * constructor
     * noop
     */
    private AdditionalInfo() {

    }

    /**
     * Method used to get the single instance of this class
     * if its null means its first time call to this method.
     * If its not null then return the existing instance
     */
    public static AdditionalInfo getInstance() {
        /**
         * if the instance is null then create a new object
         * else use the earlier instance.
         */
        if (instance == null) {
            // Reached only while instance is null: on the very first call and on the first call
            // after clear.
            instance = new AdditionalInfo();
        }
        // Hands back the shared object, so a value set through it is seen by every later caller
        // until it is overwritten or clear runs.
        return instance;
    }

    /**
     *  set the instance  to null
     */
    public void clear()
    {
        // Though this is an instance method, it resets the class-wide reference. A caller still
        // holding the old object keeps its values, while the next getInstance builds a new object
        // with all strings back to "" and attachmentPOS back to 0.
        instance = null;
    }

    public String getAccountName() {
        // Returns whatever was last stored, "" if nothing was, or null if a setter was given null.
        return accountName;
    }

    public String getAccountNumber() {
        // Reads the public field, so it also reflects any direct assignment to accountNumber.
        return accountNumber;
    }

    public String getAdditionalEmail() {
        return additionalEmail;
    }

    public String getAlternateContact() {
        return alternateContact;
    }

    public String getAmountPaidBy() {
        return amountPaidBy;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAttachment() {
        return attachment;
    }

    public Item getAttachmentItem() {
        // null until setAttachmentItem runs on this object, and again after clear once getInstance
        // makes a new one.
        return attachmentItem;
    }

    public int getAttachmentPOS() {
        // 0 until set; the value is not checked against any range.
        return attachmentPOS;
    }

    public String getBalanceScreenshot() {
        return balanceScreenshot;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankStatement() {
        return bankStatement;
    }

    public String getBoxImages() {
        return boxImages;
    }

    public String getBulkProduct() {
        return bulkProduct;
    }

    public String getBulkQuantity() {
        return bulkQuantity;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCreditCardStatement() {
        return creditCardStatement;
    }

    public String getDeactivationReason() {
        return deactivationReason;
    }

    public String getDeficitAmount() {
        return deficitAmount;
    }

    public String getDeliveryPersonContact() {
        return deliveryPersonContact;
    }

    public String getDeliveryPersonName() {
        return deliveryPersonName;
    }

    public String getEGVNumber() {
        return EGVNumber;
    }

    public String getErrorScreenshot() {
        return errorScreenshot;
    }

    public String getExtraPaidAmount() {
        return extraPaidAmount;
    }

    public String getExtracomments() {
        return extracomments;
    }

    public String getGSTInvoice() {
        // Returns the value that Gson writes under the key GSTInvoice.
        return gSTInvoice;
    }

    public String getIFSC() {
        return iFSC;
    }

    public String getIssueWithBox() {
        return issueWithBox;
    }

    public String getItemImages() {
        return itemImages;
    }

    public String getLPName() {
        // Returns the value that Gson writes under the key LPName.
        return lPName;
    }

    public String getLastTransactionScreenshot() {
        return lastTransactionScreenshot;
    }

    public String getMissingAccessories() {
        return missingAccessories;
    }

    public String getPincodedetail() {
        return pincodedetail;
    }

    public String getProductInvoice() {
        return productInvoice;
    }

    public String getProductLink() {
        return productLink;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductSeal() {
        return productSeal;
    }

    public String getProductWeight() {
        return productWeight;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public String getProofofDebit() {
        return proofofDebit;
    }

    public String getPurchaseFrom() {
        return purchaseFrom;
    }

    public String getRefundIssue() {
        return refundIssue;
    }

    public String getServiceCenterAddress() {
        return serviceCenterAddress;
    }

    public String getServiceCenterCertificate() {
        return serviceCenterCertificate;
    }

    public String getServiceCenterContact() {
        return serviceCenterContact;
    }

    public String getTechnicianName() {
        return technicianName;
    }

    public String getWebformChannel() {
        return webformChannel;
    }

    public String getWeightCardImage() {
        return weightCardImage;
    }

    public String getWrongProductOrderID() {
        return wrongProductOrderID;
    }

    /**
     * Empties only these two values while every other field of the shared object keeps its value;
     * to reset everything, call clear and then getInstance.
     */
    public void resetModel(){
        deficitAmount = "";
        extracomments = "";
    }

    /**
     * Stores the value as given, with no check. Passing null replaces the "" default, so the
     * getter then returns null and Gson by default leaves this key out.
     */
    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * Writes the same public field that callers may also assign directly.
     */
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAdditionalEmail(String additionalEmail) {
        this.additionalEmail = additionalEmail;
    }

    public void setAlternateContact(String alternateContact) {
        this.alternateContact = alternateContact;
    }

    public void setAmountPaidBy(String amountPaidBy) {
        this.amountPaidBy = amountPaidBy;
    }

    /**
     * Sets the value sent under the key appVersion; nothing here fills it in automatically.
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    /**
     * Keeps the reference passed in, so later changes to that Item object show through
     * getAttachmentItem.
     */
    public void setAttachmentItem(Item attachmentItem) {
        this.attachmentItem = attachmentItem;
    }

    /**
     * Any int is stored, negative values included; nothing here checks bounds.
     */
    public void setAttachmentPOS(int attachmentPOS) {
        this.attachmentPOS = attachmentPOS;
    }

    public void setBalanceScreenshot(String balanceScreenshot) {
        this.balanceScreenshot = balanceScreenshot;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankStatement(String bankStatement) {
        this.bankStatement = bankStatement;
    }

    public void setBoxImages(String boxImages) {
        this.boxImages = boxImages;
    }

    public void setBulkProduct(String bulkProduct) {
        this.bulkProduct = bulkProduct;
    }

    public void setBulkQuantity(String bulkQuantity) {
        this.bulkQuantity = bulkQuantity;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCreditCardStatement(String creditCardStatement) {
        this.creditCardStatement = creditCardStatement;
    }

    public void setDeactivationReason(String deactivationReason) {
        this.deactivationReason = deactivationReason;
    }

    /**
     * Emptied again by resetModel along with extracomments, unlike the values set through the
     * other setters.
     */
    public void setDeficitAmount(String deficitAmount) {
        this.deficitAmount = deficitAmount;
    }

    public void setDeliveryPersonContact(String deliveryPersonContact) {
        this.deliveryPersonContact = deliveryPersonContact;
    }

    public void setDeliveryPersonName(String deliveryPersonName) {
        this.deliveryPersonName = deliveryPersonName;
    }

    /**
     * The parameter has the same name as the field, so this.EGVNumber is needed to reach the field
     * rather than the parameter.
     */
    public void setEGVNumber(String EGVNumber) {
        this.EGVNumber = EGVNumber;
    }

    public void setErrorScreenshot(String errorScreenshot) {
        this.errorScreenshot = errorScreenshot;
    }

    public void setExtraPaidAmount(String extraPaidAmount) {
        this.extraPaidAmount = extraPaidAmount;
    }

    /**
     * resetModel puts this back to "" without touching other fields.
     */
    public void setExtracomments(String extracomments) {
        this.extracomments = extracomments;
    }

    public void setGSTInvoice(String gSTInvoice) {
        this.gSTInvoice = gSTInvoice;
    }

    /**
     * Sets the field that is serialized under the key IFSC.
     */
    public void setIFSC(String iFSC) {
        this.iFSC = iFSC;
    }

    public void setIssueWithBox(String issueWithBox) {
        this.issueWithBox = issueWithBox;
    }

    public void setItemImages(String itemImages) {
        this.itemImages = itemImages;
    }

    /**
     * Sets the field that is serialized under the key LPName.
     */
    public void setLPName(String lPName) {
        this.lPName = lPName;
    }

    public void setLastTransactionScreenshot(String lastTransactionScreenshot) {
        this.lastTransactionScreenshot = lastTransactionScreenshot;
    }

    public void setMissingAccessories(String missingAccessories) {
        this.missingAccessories = missingAccessories;
    }

    public void setPincodedetail(String pincodedetail) {
        this.pincodedetail = pincodedetail;
    }

    public void setProductInvoice(String productInvoice) {
        this.productInvoice = productInvoice;
    }

    public void setProductLink(String productLink) {
        this.productLink = productLink;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductSeal(String productSeal) {
        this.productSeal = productSeal;
    }

    public void setProductWeight(String productWeight) {
        this.productWeight = productWeight;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public void setProofofDebit(String proofofDebit) {
        this.proofofDebit = proofofDebit;
    }

    public void setPurchaseFrom(String purchaseFrom) {
        this.purchaseFrom = purchaseFrom;
    }

    public void setRefundIssue(String refundIssue) {
        this.refundIssue = refundIssue;
    }

    public void setServiceCenterAddress(String serviceCenterAddress) {
        this.serviceCenterAddress = serviceCenterAddress;
    }

    public void setServiceCenterCertificate(String serviceCenterCertificate) {
        this.serviceCenterCertificate = serviceCenterCertificate;
    }

    public void setServiceCenterContact(String serviceCenterContact) {
        this.serviceCenterContact = serviceCenterContact;
    }

    public void setTechnicianName(String technicianName) {
        this.technicianName = technicianName;
    }

    public void setWebformChannel(String webformChannel) {
        this.webformChannel = webformChannel;
    }

    public void setWeightCardImage(String weightCardImage) {
        this.weightCardImage = weightCardImage;
    }

    /**
     * Like the other setters, this changes the object getInstance hands out, so the value stays
     * until it is overwritten or clear is called.
     */
    public void setWrongProductOrderID(String wrongProductOrderID) {
        this.wrongProductOrderID = wrongProductOrderID;
    }
}
