/*
 * Carries four public string fields that Gson writes under the short JSON keys "_k", "m_imei1",
 * "_d" and "pid".
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.SerializedName;

public class RequestBody {
    @SerializedName("_k")
    public String key;

    @SerializedName("m_imei1")
    public String mImei;

    @SerializedName("_d")
    public String data;

    @SerializedName("pid")
    public String productId;

}
