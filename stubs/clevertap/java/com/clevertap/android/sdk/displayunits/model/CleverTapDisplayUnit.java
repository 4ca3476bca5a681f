/*
 * Stand-in for the CleverTap Android SDK (see CleverTapAPI): one display unit. The stand-in has no
 * server, so none is ever delivered to the app.
 */
package com.clevertap.android.sdk.displayunits.model;

import org.json.JSONObject;

import java.util.ArrayList;

public class CleverTapDisplayUnit {
    private final String unitID;
    private final JSONObject jsonObject;
    private final ArrayList<CleverTapDisplayUnitContent> contents;

    public CleverTapDisplayUnit(String unitID, JSONObject jsonObject, ArrayList<CleverTapDisplayUnitContent> contents) {
        this.unitID = unitID;
        this.jsonObject = jsonObject;
        this.contents = contents;
    }

    public String getUnitID() {
        return unitID;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public ArrayList<CleverTapDisplayUnitContent> getContents() {
        return contents;
    }
}
