/*
 * Carries a message, a showError flag and a ServiceableSlavesItemList. It has no constructor
 * arguments or JSON annotations, so these values are set through its setters.
 */
package com.brasalio.tatacliq.model;

import java.io.Serializable;

public class FailedOrderInventoryCheck implements Serializable {
	private String message;
	private boolean showError;
	private ServiceableSlavesItemList slavesItemList;

	public String getMessage(){
		return this.message;
	}

	public ServiceableSlavesItemList getSlavesItemList() {
		return this.slavesItemList;
	}

	public boolean isShowError(){
		return this.showError;
	}

	public void setMessage(String message){
		this.message = message;
	}

	public void setShowError(boolean showError){
		this.showError = showError;
	}

	public void setSlavesItemList(ServiceableSlavesItemList slavesItemList) {
		this.slavesItemList = slavesItemList;
	}
}
