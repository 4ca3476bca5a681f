/*
 * Wraps the addressItems list of CollectPaymentAddress entries read by Gson. The list starts
 * empty, so a response without that key still yields an empty list, though the setter or an
 * explicit JSON null can replace it with another list or null.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressItems implements Serializable {

    @SerializedName("addressItems")
    @Expose
    private List<CollectPaymentAddress> addressItems = new ArrayList<>();

    /**
     *
     * @return addressItems
     */
    public List<CollectPaymentAddress> getAddressItems() {
        return addressItems;
    }

    public void setAddressItems(List<CollectPaymentAddress> addressItems) {
        this.addressItems = addressItems;
    }

}
