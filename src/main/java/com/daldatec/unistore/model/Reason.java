/*
 * Holds one reason as a code and its description text. Unlike most models here it does not
 * implement Serializable.
 */
package com.daldatec.unistore.model;

public class Reason {

    private String code;
    private String reasonDescription;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getReasonDescription() {
        return reasonDescription;
    }

    public void setReasonDescription(String reasonDescription) {
        this.reasonDescription = reasonDescription;
    }
}
