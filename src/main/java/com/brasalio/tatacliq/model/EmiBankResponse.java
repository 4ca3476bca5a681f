/*
 * Response that adds, on top of BaseResponse, a list of EMI banks and a separate list of products
 * without EMI. Gson fills each list from the JSON key named in its annotation.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EmiBankResponse extends BaseResponse
{
	@Expose
	@SerializedName("bankList")
	private List<EMIBankList> bankList = new ArrayList<EMIBankList>(0);
	@Expose
	@SerializedName("nonEmiProdList")
	private List<NonEmiProduct> nonEmiProducts;
	
	public List<EMIBankList> getBankList(){
		return bankList;
	}
	public List<NonEmiProduct> getNonEmiProducts(){
		return nonEmiProducts;
	}
	public void setBankList(List<EMIBankList> bankList){
		this.bankList = bankList;
	}
	public void setNonEmiProducts(List<NonEmiProduct> nonEmiProducts)
	{
		this.nonEmiProducts = nonEmiProducts;
	}
}
