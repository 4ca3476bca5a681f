package com.brasalio.tatacliq.inventa.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "store" part of a store from the store SDK: its uuid and whether it is active.
 */
public class InventaStoreUuid implements Serializable {
    @Expose
    @SerializedName("uuid")
    private String uuid;

    @Expose
    @SerializedName("isActive")
    private Boolean isActive;
}
