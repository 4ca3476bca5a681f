package com.brasalio.tatacliq.model;

import com.brasalio.tatacliq.model.giftcard.LandingPageOptions;
import com.brasalio.tatacliq.model.giftcard.TopUpOptions;
import com.google.gson.annotations.SerializedName;

/**
 * The gift card / Cliq Cash product: the amounts offered on the gift card page (landing page
 * options) and for a top-up, the card image, the call-out text, and whether the customer's wallet
 * exists and its OTP is verified.
 */
public class EGVProductInfoResponse extends BaseResponse {
    @SerializedName("landingPageOptions")
    private LandingPageOptions landingPageOptions;
    @SerializedName("topUpOptions")
    private TopUpOptions topUpOptions;
    @SerializedName("giftCartImageUrl")
    private String giftCartImageUrl;
    @SerializedName("keyCallOutEgv")
    private String keyCallOutEgv;
    @SerializedName("isWalletCreated")
    private boolean walletCreated;
    @SerializedName("isWalletOtpVerified")
    private boolean walletOtpVerified;

    public LandingPageOptions getLandingPageOptions() {
        return landingPageOptions;
    }

    public TopUpOptions getTopUpOptions() {
        return topUpOptions;
    }

    public String getGiftCartImageUrl() {
        return giftCartImageUrl;
    }

    public String getKeyCallOutEgv() {
        return keyCallOutEgv;
    }

    public boolean isWalletCreated() {
        return walletCreated;
    }

    public void setWalletCreated(boolean walletCreated) {
        this.walletCreated = walletCreated;
    }

    public boolean isWalletOtpVerified() {
        return walletOtpVerified;
    }

    public void setWalletOtpVerified(boolean walletOtpVerified) {
        this.walletOtpVerified = walletOtpVerified;
    }
}
