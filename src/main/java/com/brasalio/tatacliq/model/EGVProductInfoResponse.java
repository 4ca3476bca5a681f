package com.brasalio.tatacliq.model;

import com.brasalio.tatacliq.model.giftcard.LandingPageOptions;
import com.brasalio.tatacliq.model.giftcard.TopUpOptions;
import com.google.gson.annotations.SerializedName;

/**
 * The gift card / Cliq Cash product: the amounts offered on the gift card page (landing page
 * options) and for a top-up, the amounts a gift card may be bought for and whether a free amount may
 * be typed, the card image and the call-out text; the wallet's state comes with it.
 */
public class EGVProductInfoResponse extends CliqCashWalletInfoResponse {
    @SerializedName("landingPageOptions")
    private LandingPageOptions landingPageOptions;
    @SerializedName("topUpOptions")
    private TopUpOptions topUpOptions;
    @SerializedName("giftCartImageUrl")
    private String giftCartImageUrl;
    @SerializedName("keyCallOutEgv")
    private String keyCallOutEgv;
    @SerializedName("amountOptions")
    private AmountOptions amountOptions;
    @SerializedName("isCustomizationAvailable")
    private boolean customizationAvailable;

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

    public AmountOptions getAmountOptions() {
        return amountOptions;
    }

    public boolean isCustomizationAvailable() {
        return customizationAvailable;
    }
}
