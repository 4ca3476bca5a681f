/*
 * Wraps a Gson-mapped list of StoreDetails on top of BaseResponse. Its getter returns only the
 * stores whose active flag is "Y", ignoring case.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Stores extends BaseResponse {
	@Expose
	@SerializedName("stores")
	private List<StoreDetails> stores;

	public Stores() {
		this.stores = new ArrayList();
	}

	public List<StoreDetails> getStores() {
		// Builds a new list on every call, so adding to or removing from the result leaves the
		// stored list unchanged. A store with a null or other active value, such as "N", is left
		// out, because "Y".equalsIgnoreCase returns false for it.
		ArrayList tempStores = new ArrayList(1);
		Iterator iterator = this.stores.iterator();

		while (iterator.hasNext()) {
			StoreDetails storeDetail = (StoreDetails) iterator.next();
			if ("Y".equalsIgnoreCase(storeDetail.getActive())) {
				tempStores.add(storeDetail);
			}
		}

		return tempStores;
	}

	public void setStores(List<StoreDetails> stores) {
		this.stores = stores;
	}
}
