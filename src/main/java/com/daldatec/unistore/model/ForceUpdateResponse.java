/*
 * Holds a store version and a force-update value, both as strings that nothing here compares or
 * parses.
 */
package com.daldatec.unistore.model;

import java.io.Serializable;

public class ForceUpdateResponse implements Serializable {

    /**
     * Fields begin with capitals, so mapping by field name expects the keys AppStoreVersion and
     * ForceUpdate.
     */
    private String AppStoreVersion;
    private String ForceUpdate;

    public String getAppStoreVersion() {
        return AppStoreVersion;
    }

    public void setAppStoreVersion(String appStoreVersion) {
        AppStoreVersion = appStoreVersion;
    }

    public String getForceUpdate() {
        return ForceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        ForceUpdate = forceUpdate;
    }

}
