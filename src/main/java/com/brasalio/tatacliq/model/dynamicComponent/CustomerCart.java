/*
 * Holds a cart's identity and item count from differently shaped replies: each alternate in
 * @SerializedName lets Gson fill the same field whether the JSON says guid, cartGuid or
 * buyNowCartGuid, and likewise for code and count. isCartMerged and cliqAccessToken carry no
 * annotations; if Gson is set to skip fields without @Expose, parsing leaves them alone and only
 * their setters change them.
 */
package com.brasalio.tatacliq.model.dynamicComponent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.CliqAccessToken;

public class CustomerCart extends BaseResponse {



        /**
         * When a reply holds more than one of guid, cartGuid and buyNowCartGuid, Gson keeps the
         * one that comes last in the JSON; on output it always writes the key guid.
         */
        @SerializedName(alternate = {"buyNowCartGuid", "cartGuid"}, value = "guid")
        @Expose
        private String guid;
        @SerializedName(alternate = {"buyNowCartCode"}, value = "code")
        @Expose
        private String code;
        /**
         * Kept as a String even when the JSON sends a number: Gson reads 3 as "3", so callers
         * parse it themselves.
         */
        @SerializedName(alternate = {"totalPlpMyBagProductCount"}, value = "count")
        @Expose
        private String count;
        /**
         * Primitive, so a reply without isBuyNowCart leaves it false.
         */
        @SerializedName("isBuyNowCart")
        @Expose
        private boolean isBuyNowCart;
        private boolean isCartMerged = false;
        private CliqAccessToken cliqAccessToken;

        public CliqAccessToken getCliqAccessToken() {
            return cliqAccessToken;
        }

        public void setCliqAccessToken(CliqAccessToken cliqAccessToken) {
            this.cliqAccessToken = cliqAccessToken;
        }
        /**
         *
         * @return
         * The guid
         */
        public String getGuid() {
            return guid;
        }

        /**
         *
         * @param guid
         * The guid
         */
        public void setGuid(String guid) {
            this.guid = guid;
        }

        /**
         *
         * @return
         * The code
         */
        public String getCode() {
            return code;
        }

        /**
         *
         * @param code
         * The code
         */
        public void setCode(String code) {
            this.code = code;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String value) {
            this.count = value;
        }

        /**
         *
         * @return
         * The isBuyNowCart
         */
        public boolean isBuyNowCart() {
            return isBuyNowCart;
        }

        /**
         *
         * @param buyNowCart
         * The buyNowCart
         */
        public void setBuyNowCart(boolean buyNowCart) {
            this.isBuyNowCart = buyNowCart;
        }


    public boolean isCartMerged() {
        return isCartMerged;
    }

    public void setCartMerged(boolean cartMerged) {
        isCartMerged = cartMerged;
    }
}
