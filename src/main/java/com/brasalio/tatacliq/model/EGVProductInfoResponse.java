package com.brasalio.tatacliq.model;

import com.brasalio.tatacliq.model.giftcard.LandingPageOptions;
import com.brasalio.tatacliq.model.giftcard.TopUpOptions;
import com.google.gson.annotations.SerializedName;

/**
 * The gift card / Cliq Cash product: the amounts offered on the gift card page (landing page
 * options) and for a top-up, the card image and the call-out text; the wallet's state comes with it.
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
}
