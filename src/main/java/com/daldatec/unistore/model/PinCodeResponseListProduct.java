/*
 * Pairs a key with a PincodeListResponseData value, which in turn holds a list of
 * PincodeListResponse entries.
 */
package com.daldatec.unistore.model;

import java.io.Serializable;
import java.util.List;

public class PinCodeResponseListProduct implements Serializable{

    private PincodeListResponseData value;
    private String key;

    public PincodeListResponseData getValue() {
        return value;
    }

    public void setValue(PincodeListResponseData value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing PinCodeResponseListProduct,
     * and Java serialization of it also writes that enclosing object.
     */
    public class PincodeListResponseData implements Serializable {

        /**
         * Package-private and not initialised, so it is null until set.
         */
        List<PincodeListResponse> pincodeListResponse;

        public List<PincodeListResponse> getPincodeListResponse() {
            return pincodeListResponse;
        }

        public void setPincodeListResponse(List<PincodeListResponse> pincodeListResponse) {
            this.pincodeListResponse = pincodeListResponse;
        }
    }
}
