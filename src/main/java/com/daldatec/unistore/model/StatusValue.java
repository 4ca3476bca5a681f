/*
 * Wraps the list of StatusDetail entries held under a Status key. The list starts empty, so an
 * unset list iterates as zero entries instead of failing on null.
 */
package com.daldatec.unistore.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StatusValue implements Serializable{

    private List<StatusDetail> statusList = new ArrayList<>(0);

    public List<StatusDetail> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<StatusDetail> statusList) {
        this.statusList = statusList;
    }
}
