/*
 * Wraps a list of Reason entries that starts empty, so an instance whose list was never set yields
 * an empty list rather than null.
 */
package com.daldatec.unistore.model;

import java.util.ArrayList;
import java.util.List;

public class ReasonsData {

    private List<Reason> returnReasonDetailsList = new ArrayList<>(0);

    public List<Reason> getReturnReasonDetailsList() {
        return returnReasonDetailsList;
    }

    public void setReturnReasonDetailsList(List<Reason> returnReasonDetailsList) {
        this.returnReasonDetailsList = returnReasonDetailsList;
    }
}
