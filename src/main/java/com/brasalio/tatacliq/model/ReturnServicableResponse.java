/*
 * Holds the Gson-mapped reply of a pincode serviceability check for returns. It carries a
 * serviceable flag, the return modes and the logistics entries. Two getter names and two setter
 * names all reach the same flag.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Pincode serviceability response with the return modes and return
 * logistics details.
 *
 */

public final class ReturnServicableResponse extends BaseResponse {

	/**
	 * Gson calls a no-argument constructor when one exists, which lets the field initializers
	 * below take effect on deserialized objects.
	 */
	public ReturnServicableResponse() {
		super();
	}

	@Expose
	@SerializedName("isPincodeServiceable")
	private boolean isPincodeServiceable;

	@Expose
	@SerializedName("returnModes")
	private ReturnModesModel returnModes;

	/**
	 * Starts as an empty list, so when the key is absent callers get an empty list rather than
	 * null.
	 */
	@Expose
	@SerializedName("returnLogisticsResponseDTO")
	private List<ReturnLogisticsResponseDTO> returnLogisticsResponseDTO = new ArrayList<ReturnLogisticsResponseDTO>(1);

	public boolean getPincodeServiceable() {
		return isPincodeServiceable;
	}

	public List<ReturnLogisticsResponseDTO> getReturnLogisticsResponseDTO() {
		return returnLogisticsResponseDTO;
	}

	public ReturnModesModel getReturnModes() {
		return returnModes;
	}

	/**
	 * Returns the same value as getPincodeServiceable, since both read isPincodeServiceable.
	 */
	public boolean isPincodeServiceable() {
		return isPincodeServiceable;
	}

	public void setIsPincodeServiceable(boolean isPincodeServiceable) {
		this.isPincodeServiceable = isPincodeServiceable;
	}

	/**
	 * Has the same effect as setIsPincodeServiceable.
	 */
	public void setPincodeServiceable(boolean isPincodeServiceable) {
		this.isPincodeServiceable = isPincodeServiceable;
	}

	public void setReturnLogisticsResponseDTO(List<ReturnLogisticsResponseDTO> returnLogisticsResponseDTO) {
		this.returnLogisticsResponseDTO = returnLogisticsResponseDTO;
	}

	public void setReturnModes(ReturnModesModel returnModes) {
		this.returnModes = returnModes;
	}
}
