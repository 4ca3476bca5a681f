/*
 * Gson-mapped name and phone number of the person collecting an order, with plain getters and
 * setters and the implicit no-argument constructor.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PickUpPerson implements Serializable{
	@Expose
	@SerializedName("pickUpPersonName")
	private String pickUpPersonName;
	/**
	 * A String rather than a number, so leading zeros and a plus sign survive and no numeric range
	 * limit applies.
	 */
	@Expose
	@SerializedName("pickUpPersonNumber")
	private String pickUpPersonNumber;
	/**
	* @return The pickUpPersonName
	*/

	public String getPickUpPersonName() {
		return pickUpPersonName;
	}

	/**
	* @param pickUpPersonName The pickUpPersonName
	*/
	public void setPickUpPersonName(String pickUpPersonName) {
		this.pickUpPersonName = pickUpPersonName;
	}

	/**
	* @return The pickUpPersonNumber
	*/
	public String getPickUpPersonNumber() {
		return pickUpPersonNumber;
	}

	/**
	* @param pickUpPersonNumber The pickUpPersonNumber
	*/
	public void setPickUpPersonNumber(String pickUpPersonNumber) {
		this.pickUpPersonNumber = pickUpPersonNumber;
	}
}
