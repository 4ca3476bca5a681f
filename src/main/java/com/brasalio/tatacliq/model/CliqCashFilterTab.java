/*
 * Holds a tab name, a tab type and a selected flag for one filter tab. Callers flip the flag
 * through setSelected.
 */
package com.brasalio.tatacliq.model;

import java.io.Serializable;

public class CliqCashFilterTab implements Serializable {
    private boolean isSelected;
    private String tabName;
    private String tabType;

    public String getTabName() {
        return tabName;
    }

    public String getTabType() {
        return tabType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The field is named isSelected, so the setter drops the "is" prefix and assigns it directly.
     * The flag starts false.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }
}
