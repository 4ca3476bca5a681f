package com.brasalio.tatacliq.inventa.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A notification's type or action type (e.g. "Entry", "Exit") as the store SDK hands it over.
 */
public class InventaNotificationType implements Serializable {
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("uuid")
    private String uuid;

    public String getName() { return name; }
}
