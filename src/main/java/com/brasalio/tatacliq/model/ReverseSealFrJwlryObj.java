package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReverseSealFrJwlryObj implements Serializable {

	@Expose
	@SerializedName("message")
	private String message;
	@Expose
	@SerializedName("yes")
	private String yes;
	@Expose
	@SerializedName("no")
	private String no;

	/**
	 * 
	 * @return The message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 
	 * @param message The message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 
	 * @return The yes
	 */
	public String getYes() {
		return yes;
	}

	/**
	 * 
	 * @param yes The yes
	 */
	public void setYes(String yes) {
		this.yes = yes;
	}

	/**
	 * 
	 * @return The no
	 */
	public String getNo() {
		return no;
	}

	/**
	 * 
	 * @param no The no
	 */
	public void setNo(String no) {
		this.no = no;
	}

}
