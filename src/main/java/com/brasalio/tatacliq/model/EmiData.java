/*
 * Holds one EMI block: a title and heading, general terms, bank-specific terms and a list of
 * banks. Gson binds each field to the JSON key in its annotation. The getters and setters only
 * read and replace the references.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmiData implements Serializable
{
	@Expose
	@SerializedName("bankList")
	private List<BankList> bankList;
	@Expose
	@SerializedName("bankSpecificTnC")
	private List<GeneralDetails> bankSpecificTnC = new ArrayList<GeneralDetails>(0);
	@Expose
	@SerializedName("heading")
	private String heading;
	@Expose
	@SerializedName("termsAndConditions")
	private GeneralDetails termAndConditions;
	@Expose
	@SerializedName("title")
	private String title;
	
	public List<BankList> getBankList(){
		return bankList;
	}
	
	public List<GeneralDetails> getBankSpecificTnC(){
		return bankSpecificTnC;
	}
	
	public String getHeading(){
		return heading;
	}
	
	public GeneralDetails getTermAndConditions(){
		return termAndConditions;
	}
	
	public String getTitle(){
		return title;
	}
	
	public void setBankList(List<BankList> bankList){
		this.bankList = bankList;
	}
	
	public void setBankSpecificTnC(List<GeneralDetails> bankSpecificTnC){
		this.bankSpecificTnC = bankSpecificTnC;
	}
	
	public void setHeading(String heading){
		this.heading = heading;
	}
	
	public void setTermAndConditions(GeneralDetails termAndConditions){
		this.termAndConditions = termAndConditions;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
}
