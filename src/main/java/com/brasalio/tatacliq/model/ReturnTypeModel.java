/*
 * Holds one return as the server describes it. It carries the products and bundled items, the
 * delivery address and the return id. It also carries the reason and sub-reason text, comments,
 * uploaded image URLs, a status and a mediation callout. Finally it carries a single type string
 * and a list of return types. Unlike the other return models here, it neither extends BaseResponse
 * nor implements Serializable, so Java serialization cannot write it. Accessors pass values
 * through unchanged.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReturnTypeModel {

    /**
     * Null when the key is absent. Every field in this class is nullable, and no accessor supplies
     * a default.
     */
    @Expose
    @SerializedName(value = "products")
	private List<OrderProduct> products;
    @Expose
    @SerializedName(value = "bundledAssociatedItems")
	private List<OrderProduct> bundledAssociatedItems;
	@Expose
    @SerializedName(value = "deliveryAddress")
	private Address deliveryAddress;

	@Expose
    @SerializedName(value = "returnId")
    private String returnId;

	/**
	 * The reason and sub-reason are plain strings here, not ReturnReasonMap objects. The
	 * code-based equality of that class therefore does not apply to them.
	 */
	@Expose
    @SerializedName(value = "returnReason")
    private String returnReason;
	@Expose
    @SerializedName(value = "returnSubReason")
    private String returnSubReason;
	@Expose
    @SerializedName(value = "comments")
    private String comments;
	/**
	 * Image addresses are stored as strings. Nothing here checks their format or their count.
	 */
	@Expose
    @SerializedName(value = "uploadedImageURLs")
    private List<String> uploadedImageURLs = null;
	@Expose
    @SerializedName(value = "status")
    private String status;

	/**
	 * Text as sent by the server, returned unchanged by getMediationCallout.
	 */
	@Expose
    @SerializedName(value = "mediationCallout")
	private String mediationCallout;

	/**
	 * A single string kept apart from the typeOfReturn list below. Nothing here keeps the two
	 * consistent.
	 */
	@Expose
    @SerializedName(value = "type")
	private String type;

	/**
	 * Null rather than empty when the key is missing, because the initializer sets null.
	 */
	@Expose
    @SerializedName(value = "typeOfReturn")
	private List<TypeOfReturn> typeOfReturn = null;

	public List<OrderProduct> getBundledAssociatedItems() {
		return bundledAssociatedItems;
	}

	public String getComments() {
		return comments;
	}

	public Address getDeliveryAddress() {
		return deliveryAddress;
	}

	public String getMediationCallout() {
		return mediationCallout;
	}

	public List<OrderProduct> getProducts() {
		return products;
	}

	public String getReturnId() {
		return returnId;
	}

	public String getReturnReason() {
		return returnReason;
	}

	public String getReturnSubReason() {
		return returnSubReason;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public List<TypeOfReturn> getTypeOfReturn() {
		return typeOfReturn;
	}

	public List<String> getUploadedImageURLs() {
		return uploadedImageURLs;
	}

	public void setBundledAssociatedItems(List<OrderProduct> bundledAssociatedItems) {
		this.bundledAssociatedItems = bundledAssociatedItems;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setDeliveryAddress(Address deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	public void setMediationCallout(String mediationCallout) {
		this.mediationCallout = mediationCallout;
	}

	public void setProducts(List<OrderProduct> products) {
		this.products = products;
	}

	public void setReturnId(String returnId) {
		this.returnId = returnId;
	}

	public void setReturnReason(String returnReason) {
		this.returnReason = returnReason;
	}

	public void setReturnSubReason(String returnSubReason) {
		this.returnSubReason = returnSubReason;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeOfReturn(List<TypeOfReturn> typeOfReturn) {
		this.typeOfReturn = typeOfReturn;
	}

	public void setUploadedImageURLs(List<String> uploadedImageURLs) {
		this.uploadedImageURLs = uploadedImageURLs;
	}
}
