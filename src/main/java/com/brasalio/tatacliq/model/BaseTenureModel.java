package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds one tenure option read from JSON, a numeric tenure and its term text, plus a selection
 * flag.
 */
public class BaseTenureModel implements Serializable {

    @Expose
    @SerializedName("tenure")
    private int tenure;

    @Expose
    @SerializedName("term")
    private String term;

    private boolean selected;

    public int getTenure() {
        return tenure;
    }

    public String getTerm() {
        return term;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTenure(int tenure) {
        this.tenure = tenure;
    }

    public void setTerm(String term) {
        this.term = term;
    }
}
