/*
 * Holds the Gson-mapped reply for the product step of a return request. It carries the products
 * being returned, the items bundled with them, and two lists of return reasons read from separate
 * JSON keys. It also carries the return modes and the jewellery reverse-seal prompt. Getters and
 * setters pass values through unchanged, except isShowReverseSealFrJwlry, which turns a text flag
 * into a boolean.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Return products, bundled items and return reason details of a return
 * request.
 *
 */
public final class ReturnProductDetailResponse extends BaseResponse {

	/**
	 * The field name differs from its JSON key "orderProductWsDTO". The setter keeps the key's
	 * name, while the getter is getOrderProductList. The field is null when the key is missing,
	 * because the initializer sets null.
	 */
	@Expose
	@SerializedName("orderProductWsDTO")
	private List<OrderProduct> orderProduct = null;
	@Expose
	@SerializedName("bundledAssociatedItems")
	private List<OrderProduct> bundledAssociatedItems = null;
	/**
	 * Holds the same item type as returnReasonMap below but is filled from the
	 * "returnReasonDetailsWsDTO" key. The two lists are therefore independent, and either may be
	 * null while the other has entries.
	 */
	@Expose
	@SerializedName("returnReasonDetailsWsDTO")
	private List<ReturnReasonMap> reasonDetailsList = null;
    @Expose
    @SerializedName("returnReasonMap")
    private List<ReturnReasonMap> returnReasonMap = null;
	/**
	 * Primitive, so a missing key reads as false rather than null.
	 */
	@Expose
	@SerializedName("discountBundlingCancelable")
	private boolean discountBundlingCancelable;
	@Expose
	@SerializedName("returnModes")
	private ReturnModesModel returnModes;
	@Expose
	@SerializedName("reverseSealFrJwlry")
	private ReverseSealFrJwlryObj reverseSealFrJwlry;
	/**
	 * Kept as the raw text sent by the server. Read it through isShowReverseSealFrJwlry, which
	 * decides what counts as on.
	 */
	@Expose
	@SerializedName("showReverseSealFrJwlry")
	private String showReverseSealFrJwlry;

	public List<OrderProduct> getBundledAssociatedItems() {
		return bundledAssociatedItems;
	}

	public List<OrderProduct> getOrderProductList() {
		return orderProduct;
	}

	public ReturnModesModel getReturnModes() {
		return returnModes;
	}

	public List<ReturnReasonMap> getReturnReasonDetailsList() {
		return reasonDetailsList;
	}

    public List<ReturnReasonMap> getReturnReasonMap() {
        return returnReasonMap;
    }

    public ReverseSealFrJwlryObj getReverseSealFrJwlry() {
		return reverseSealFrJwlry;
	}

	public boolean isDiscountBundlingCancelable() {
		return discountBundlingCancelable;
	}

	/**
	 * Matches "yes" without regard to case: "Yes" or "YES" gives true, while "true", "no" or null
	 * gives false, since equalsIgnoreCase returns false for a null argument.
	 */
	public boolean isShowReverseSealFrJwlry() {
		return "yes".equalsIgnoreCase(showReverseSealFrJwlry);
	}

	public void setBundledAssociatedItems(List<OrderProduct> bundledAssociatedItems) {
		this.bundledAssociatedItems = bundledAssociatedItems;
	}

	public void setDiscountBundlingCancelable(boolean discountBundlingCancelable) {
		this.discountBundlingCancelable = discountBundlingCancelable;
	}

	/**
	 * Named after the JSON key rather than after the getter. This setter and getOrderProductList
	 * both work on the orderProduct field.
	 */
	public void setOrderProductWsDTO(List<OrderProduct> orderProduct) {
		this.orderProduct = orderProduct;
	}

	public void setReturnModes(ReturnModesModel returnModes) {
		this.returnModes = returnModes;
	}

	public void setReturnReasonDetailsList(List<ReturnReasonMap> reasonDetailsList) {
		this.reasonDetailsList = reasonDetailsList;
	}

    public void setReturnReasonMap(List<ReturnReasonMap> returnReasonMap) {
        this.returnReasonMap = returnReasonMap;
    }

    public void setReverseSealFrJwlry(ReverseSealFrJwlryObj reverseSealFrJwlry) {
        this.reverseSealFrJwlry = reverseSealFrJwlry;
    }

    public void setShowReverseSealFrJwlry(String showReverseSealFrJwlry) {
        this.showReverseSealFrJwlry = showReverseSealFrJwlry;
    }
}
