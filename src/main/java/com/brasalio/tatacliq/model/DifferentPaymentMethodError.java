/*
 * Describes a payment rejection that may carry up to three offers (no-cost EMI coupon, bank offer,
 * user coupon) and builds localized text for a dialog about it. currentAPI, which defaults to
 * CREATE_JUS_PAY_ORDER, chooses the header and the retry button text. isFromCreateDortaRixOrder
 * decides, per offer, whether its isSuccess flag yields a failure or a success message. Each
 * message is built on first request and cached in a String field, so later calls return the cached
 * text even if the coupons or flags change afterwards. The Context is used only to look up string
 * resources.
 */
package com.brasalio.tatacliq.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.util.GeneralUtils;

public class DifferentPaymentMethodError extends BaseResponse {

    @Expose
    @SerializedName(value = "noCostEmiCoupon", alternate = {"noCostEMI"})
    private UserCoupon noCostEMICoupon;

    @Expose
    @SerializedName("userCoupon")
    private UserCoupon userCoupon;

    @Expose
    @SerializedName("bankOffer")
    private UserCoupon bankOffer;

    @Expose
    @SerializedName("orderId")
    private String orderId;

    @Expose
    @SerializedName("couponCode")
    private String couponCode;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("bankOffertoRelease")
    private String bankOffertoRelease;

    @Expose
    @SerializedName("bankCoupontoRelease")
    private String bankCoupontoRelease;

    private ParentAPI currentAPI;
    /**
     * Protected, so subclasses can read or set these flags directly.
     */
    protected boolean isFromCreateDortaRixOrder;
    protected boolean fromCOD;
    /**
     * "" means not yet built, which is what TextUtils.isEmpty checks. If a resource produced "",
     * the message would be rebuilt on every call.
     */
    private String firstFailure = "";
    private String secondFailure = "";
    private String thirdFailure = "";
    private String firstSuccess = "";
    private String secondSuccess = "";

    public DifferentPaymentMethodError() {

        currentAPI = ParentAPI.CREATE_JUS_PAY_ORDER;
    }

    public UserCoupon getNoCostEMICoupon() {
        return noCostEMICoupon;
    }

    public void setNoCostEMICoupon(UserCoupon userCoupon) {
        this.noCostEMICoupon = userCoupon;
    }

    public UserCoupon getUserCoupon() {
        return userCoupon;
    }

    public void setUserCoupon(UserCoupon userCoupon) {
        this.userCoupon = userCoupon;
    }

    public UserCoupon getBankOffer() {
        return bankOffer;
    }

    public void setBankOffer(UserCoupon bankOffer) {
        this.bankOffer = bankOffer;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCurrentAPI(ParentAPI currentAPI) {
        this.currentAPI = currentAPI;
    }

    public ParentAPI getCurrentAPI() {
        return currentAPI;
    }

    public void setFromCreateDortaRixOrder(boolean fromCreateDortaRixOrder) {
        isFromCreateDortaRixOrder = fromCreateDortaRixOrder;
    }

    public void setFromCOD(boolean fromCOD) {
        this.fromCOD = fromCOD;
    }

    public boolean isFromCreateDortaRixOrder() {
        return isFromCreateDortaRixOrder;
    }

    public boolean isFromCOD() {
        return fromCOD;
    }

    public String getFirstError(Context context) {
        // The flag test reduces to: not a DortaRix order, or the coupon's isSuccess is false. With
        // the flag true and isSuccess true, no failure is built and getSecondSuccess reports it
        // instead.
        if (noCostEMICoupon != null &&
                (!isFromCreateDortaRixOrder || (isFromCreateDortaRixOrder && !noCostEMICoupon.isSuccess())) &&
                TextUtils.isEmpty(firstFailure)) {
            firstFailure = context.getString(R.string.noCostEmiValidation,
                    GeneralUtils.getEligiblePaymentSummary(noCostEMICoupon.getEligibleBanks(), noCostEMICoupon.getEligiblePaymentModes()));
        }
        return firstFailure;
    }

    public String getSecondError(Context context) {
        if (bankOffer != null &&
                (!isFromCreateDortaRixOrder || (isFromCreateDortaRixOrder && !bankOffer.isSuccess())) &&
                TextUtils.isEmpty(secondFailure)) {
            // The offer is labelled by its name, or by its coupon code when the name is empty.
            secondFailure = context.getString(R.string.bankOfferValidation,
                    !TextUtils.isEmpty(bankOffer.getName()) ? bankOffer.getName() :
                            bankOffer.getCouponCode(),
                    GeneralUtils.getEligiblePaymentSummary(bankOffer.getEligibleBanks(), bankOffer.getEligiblePaymentModes()));
        }
        return secondFailure;
    }

    public String getThirdError(Context context) {
        if (userCoupon != null &&
                (!isFromCreateDortaRixOrder || (isFromCreateDortaRixOrder && !userCoupon.isSuccess())) &&
                TextUtils.isEmpty(thirdFailure)) {
            // Unlike the bank offer, the user coupon is always labelled by its coupon code.
            thirdFailure = context.getString(R.string.couponValidation, userCoupon.getCouponCode(),
                    GeneralUtils.getEligiblePaymentSummary(userCoupon.getEligibleBanks(),
                            userCoupon.getEligiblePaymentModes()));
        }
        return thirdFailure;
    }

    public String getFirstSuccess(Context context) {
        // Success text appears only when the DortaRix flag is set. Note the pairing: first success
        // is the bank offer, while the first error is the no-cost EMI coupon.
        if (bankOffer != null && isFromCreateDortaRixOrder && bankOffer.isSuccess() &&
                TextUtils.isEmpty(firstSuccess))
            firstSuccess = context.getString(R.string.success_bankOffer);
        return firstSuccess;
    }

    public String getSecondSuccess(Context context) {
        if (noCostEMICoupon != null && isFromCreateDortaRixOrder && noCostEMICoupon.isSuccess() &&
                TextUtils.isEmpty(secondSuccess))
            secondSuccess = context.getString(R.string.success_noCostEmi);
        return secondSuccess;
    }

    public String getBankOffertoRelease() {
        return bankOffertoRelease;
    }

    public void setBankOffertoRelease(String bankOffertoRelease) {
        this.bankOffertoRelease = bankOffertoRelease;
    }

    public String getBankCoupontoRelease() {
        return bankCoupontoRelease;
    }

    public void setBankCoupontoRelease(String bankCoupontoRelease) {
        this.bankCoupontoRelease = bankCoupontoRelease;
    }

    public String getErrorHeader(Context context) {


        // transaction_fail remains the header for APPLY_COUPON, BIN_VALIDATION and
        // CREATE_JUS_PAY_ORDER.
        String errorHeader = context.getString(R.string.transaction_fail);
        if (currentAPI == ParentAPI.APPLY_CART_COUPON) {

            errorHeader = context.getString(R.string.cart_fail);
        } else if (currentAPI == ParentAPI.APPLY_NO_COST_EMI) {

            errorHeader = context.getString(R.string.nocostemi_apply_failure);
        }
        return errorHeader;

    }

    public String getFirstActionText(Context context) {
        // retry_payment remains the text for BIN_VALIDATION and CREATE_JUS_PAY_ORDER.
        String  firstValidation = context.getString(R.string.retry_payment);
        if (currentAPI == ParentAPI.APPLY_COUPON) {

            firstValidation = context.getString(R.string.retry_coupon);
        } else if (currentAPI == ParentAPI.APPLY_CART_COUPON) {

            firstValidation = context.getString(R.string.retry_cart);
        } else if (currentAPI == ParentAPI.APPLY_NO_COST_EMI) {

            firstValidation = context.getString(R.string.retry_noCostEmi);
        }
        return firstValidation;
    }

    public String getSecondActionText(Context context) {
        String secondValidation = context.getString(R.string.pay_with_other_bankoffer);
        // A no-cost EMI coupon wins first: alone it gives new_card, and with any other offer it
        // gives pay_with_valid_payment. Otherwise a bank offer and no offer at all both give
        // pay_with_other_bankoffer, and a lone user coupon gives pay_with_cashback.
        if (noCostEMICoupon != null) {

            if (userCoupon == null && bankOffer == null)
                secondValidation = context.getString(R.string.new_card);
            else
                secondValidation = context.getString(R.string.pay_with_valid_payment);
        } else if (bankOffer != null) {

            secondValidation = context.getString(R.string.pay_with_other_bankoffer);
        } else if (userCoupon != null) {

            secondValidation = context.getString(R.string.pay_with_cashback);
        }
        return secondValidation;
    }

    /**
     * Identifies which request produced the error. Read by the header and first-action text.
     */
    public enum ParentAPI {
        APPLY_COUPON, APPLY_CART_COUPON, APPLY_NO_COST_EMI, BIN_VALIDATION, CREATE_JUS_PAY_ORDER;
    }
}
