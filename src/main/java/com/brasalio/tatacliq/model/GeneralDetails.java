package com.brasalio.tatacliq.model;

import java.io.Serializable;

/** Part of an answer of the app's servers, as the models that hold it name it: a titled term (EMI terms and conditions). */
public class GeneralDetails implements Serializable {
    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
