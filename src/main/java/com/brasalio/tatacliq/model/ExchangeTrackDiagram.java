/*
 * Holds one step of an exchange tracking display: its status, a customer-facing name, a message,
 * and the date and time to show. Date and time arrive as separate display strings and are stored
 * unparsed, so ordering steps by time means parsing them first. There is no logic beyond the
 * getters and setters.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExchangeTrackDiagram implements Serializable
{
	@Expose
	@SerializedName("customerFacingName")
	private String customerFacingName;
	@Expose
	@SerializedName("displayDate")
	private String displayDate;
	@Expose
	@SerializedName("displayMessage")
	private String displayMessage;
	@Expose
	@SerializedName("displayTime")
	private String displayTime;
	@Expose
	@SerializedName("status")
	private String status;

	public String getCustomerFacingName() {
		return this.customerFacingName;
	}

	public String getDisplayDate(){
		return this.displayDate;
	}

	public String getDisplayMessage(){
		return this.displayMessage;
	}

	public String getDisplayTime(){
		return this.displayTime;
	}

	public String getStatus(){
		return this.status;
	}

	public void setCustomerFacingName(String customerFacingName){
		this.customerFacingName = customerFacingName;
	}

	public void setDisplayDate(String displayDate){
		this.displayDate = displayDate;
	}

	public void setDisplayMessage(String displayMessage){
		this.displayMessage = displayMessage;
	}

	public void setDisplayTime(String displayTime){
		this.displayTime = displayTime;
	}

	public void setStatus(String status){
		this.status = status;
	}
}
