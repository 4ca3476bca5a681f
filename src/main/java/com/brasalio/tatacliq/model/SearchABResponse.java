/*
 * Carries the search A/B test settings parsed by Gson: a test version label plus one API URL for
 * each client platform. Only testVersion has a getter, so the URL fields are read by Gson and
 * shown only through toString.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchABResponse implements Serializable {


    @SerializedName("testVersion")
    @Expose
    private String testVersion;

    @SerializedName("IOSApiURL")
    @Expose
    private String IOSApiURL;
    @SerializedName("androidApiURL")
    @Expose
    private String androidApiURL;
    @SerializedName("msiteApiURL")
    @Expose
    private String msiteApiURL;
    @SerializedName("webApiURL")
    @Expose
    private String webApiURL;

    public String getTestVersion() {
        return testVersion;
    }


    /**
     * Builds a debug string with each value in single quotes; a missing value prints as the text
     * null inside the quotes.
     */
    @Override
    public String toString() {
        return "SearchABResponse{" +
                "testVersion='" + testVersion + '\'' +
                ", IOSApiURL='" + IOSApiURL + '\'' +
                ", androidApiURL='" + androidApiURL + '\'' +
                ", msiteApiURL='" + msiteApiURL + '\'' +
                ", webApiURL='" + webApiURL + '\'' +
                '}';
    }


}
