/*
 * Wraps a list of EMIDetail entries in the field emitermsrate, which stays null until set.
 */
package com.daldatec.unistore.model;

import java.util.List;

public class EMIDetailsResponse {

    private List<EMIDetail> emitermsrate;

    public List<EMIDetail> getEmitermsrate() {
        return emitermsrate;
    }

    public void setEmitermsrate(List<EMIDetail> emitermsrate) {
        this.emitermsrate = emitermsrate;
    }

}
