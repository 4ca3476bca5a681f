/*
 * Pairs a section title with its list of string items; both are set through the constructor and
 * can be read or replaced through getters and setters.
 */
package com.brasalio.tatacliq.model.selfServe;

import java.util.List;

public class TimeSection {
    /**
     * Stores the given list reference directly, so later changes to that list show through
     * getSectionItems.
     */
    public TimeSection(String sectionName, List<String> sectionItems) {
        this.sectionName = sectionName;
        this.sectionItems = sectionItems;
    }

    private String sectionName;
    private List<String> sectionItems;

    public List<String> getSectionItems() {
        return sectionItems;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionItems(List<String> sectionItems) {
        this.sectionItems = sectionItems;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    @Override
    public String toString() {
        return "Section{" +
                "sectionName='" + sectionName + '\'' +
                ", sectionItems=" + sectionItems +
                '}';
    }
}
