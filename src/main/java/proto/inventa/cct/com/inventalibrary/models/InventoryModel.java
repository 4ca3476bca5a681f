/*
 * Holds an inventory reply (status, unit count and error text) from JSON with capitalised keys,
 * and can be stored in Realm.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class InventoryModel extends RealmObject {

    @SerializedName("Status")
    public String status;
    @SerializedName("NoofUnits")
    private int noOfUnits;

    @SerializedName("ErrorMessage")
    private String errorMsg;

    /**
     * Realm requires this no-argument constructor to build instances.
     */
    public InventoryModel(){}

    /**
     * Leaves errorMsg null, for replies without an error.
     */
    public InventoryModel(String status, int noOfUnits) {
        this.status = status;
        this.noOfUnits = noOfUnits;
    }

    public InventoryModel(String status, int noOfUnits, String errorMsg) {
        this.status = status;
        this.noOfUnits = noOfUnits;
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getNoOfUnits() {
        return noOfUnits;
    }

    public void setNoOfUnits(int noOfUnits) {
        this.noOfUnits = noOfUnits;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
