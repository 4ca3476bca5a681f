/*
 * Holds one code and its description text as Gson reads them from the JSON keys "code" and
 * "reasonDescription". The class is Serializable so instances can be passed whole, and the
 * accessors only read and write.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Reason implements Serializable {


    /**
     * Both fields are plain strings with no validation, and either is null when its key is absent.
     */
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("reasonDescription")
    @Expose
    private String reasonDescription;

    /**
     *
     * @return
     * The code
     */
    public String getCode() {
        return code;
    }

    /**
     *
     * @param code
     * The code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     *
     * @return
     * The reasonDescription
     */
    public String getReasonDescription() {
        return reasonDescription;
    }

    /**
     *
     * @param reasonDescription
     * The reasonDescription
     */
    public void setReasonDescription(String reasonDescription) {
        this.reasonDescription = reasonDescription;
    }

}
