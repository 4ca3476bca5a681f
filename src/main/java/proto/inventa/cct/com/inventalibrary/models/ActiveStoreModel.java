/*
 * Holds the single "activate" flag from JSON. It is a primitive boolean, so it reads false when
 * the key is absent.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

public class ActiveStoreModel {
    @SerializedName("activate")
    private boolean activate;

    public boolean isActivate() {
        return activate;
    }

    public void setActivate(boolean activate) {
        this.activate = activate;
    }
}
