/*
 * Holds a list of keyed PinCodeResponseListProduct entries. The list is not initialised and stays
 * null until set, so check it before iterating.
 */
package com.daldatec.unistore.model;

import java.io.Serializable;
import java.util.List;

public class PinCodeResponseListOfDataList implements Serializable {
    private List<PinCodeResponseListProduct> listOfDataList;

    public List<PinCodeResponseListProduct> getListOfDataList() {
        return listOfDataList;
    }

    public void setListOfDataList(List<PinCodeResponseListProduct> listOfDataList) {
        this.listOfDataList = listOfDataList;
    }
}
