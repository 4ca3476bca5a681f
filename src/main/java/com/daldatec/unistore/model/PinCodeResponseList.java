/*
 * Wraps a status string with a list of PinCodeResponse entries.
 */
package com.daldatec.unistore.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PinCodeResponseList implements Serializable {
    private String status;
    /**
     * Starts empty, so a response with no entries iterates as zero items rather than hitting null.
     */
    private List<PinCodeResponse> pinCodeResponseList = new ArrayList<>(0);

    public List<PinCodeResponse> getPinCodeResponseList() {
        return pinCodeResponseList;
    }

    public void setPinCodeResponseList(List<PinCodeResponse> pinCodeResponseList) {
        this.pinCodeResponseList = pinCodeResponseList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
