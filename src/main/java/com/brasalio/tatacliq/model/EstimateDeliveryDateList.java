/*
 * Pairs one delivery date with the time slots offered for it, both kept as strings. It is built
 * either by Gson from the deliveryDate and timeSlotList keys or through the constructor.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EstimateDeliveryDateList implements Serializable
{
	@Expose
	@SerializedName("deliveryDate")
	private String deliveryDate;

	@Expose
	@SerializedName("timeSlotList")
	private List<String> timeSlotList;

	/**
	 * Stores the given list reference itself, so any later change the caller makes to that list
	 * shows through getTimeSlotList.
	 */
	public EstimateDeliveryDateList(String deliveryDate, List<String> timeSlotList) {
		this.deliveryDate = deliveryDate;
		this.timeSlotList = timeSlotList;
	}

	public String getDeliveryDate(){
		return deliveryDate;
	}

	public List<String> getTimeSlotList(){
		return timeSlotList;
	}

	public void setDeliveryDate(String deliveryDate){
		this.deliveryDate = deliveryDate;
	}

	public void setTimeSlotList(List<String> timeSlotList){
		this.timeSlotList = timeSlotList;
	}
}
