/*
 * Response that adds to BaseResponse only the list of EmiData blocks read from the emiList key,
 * which is empty rather than null by default.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EmiDetailResponse extends BaseResponse
{
	@Expose
	@SerializedName("emiList")
	private List<EmiData> emiList = new ArrayList<EmiData>(0);

	public List<EmiData> getEmiList(){
		return emiList;
	}

	public void setEmiList(List<EmiData> emiList){
		this.emiList = emiList;
	}
}
