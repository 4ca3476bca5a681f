/*
 * Holds the Gson-mapped reply for setting up a return. It carries the offered addresses and the
 * chosen address, the return stores and the chosen store, and the return reasons. It also carries
 * the pickup dates and time slots, quick-drop attributes, a self-courier document link and
 * self-ship data. Accessors pass values through unchanged. Because the class is Serializable, Java
 * serialization of an instance succeeds only if each referenced type is serializable too.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Return model details like delivery address list, selected store address details, logistics availability, return reason details,
 * returnTimeSlots list and return dates list.
 *
 */

public class ReturnRequestResponse implements Serializable {

	/**
	 * Null when the key is absent, and the same holds for every list field here. Check for null
	 * before iterating.
	 */
	@Expose
	@SerializedName("deliveryAddressesList")
	private List<Address> deliveryAddressesList = null;
	@Expose
	@SerializedName("deliveryAddress")
	private Address deliveryAddress;
	@Expose
	@SerializedName("selectedStore")
	private StoreDetails selectedStore;
	/**
	 * Candidate stores for the return. The selectedStore field above is a separate object, and
	 * nothing here ties it to an entry of this list.
	 */
	@Expose
	@SerializedName("returnStoreDetailsList")
	private List<StoreDetails> returnStoreDetailsList = null;
	/**
	 * Holds Reason items, unlike the reason lists in ReturnProductDetailResponse, which hold
	 * ReturnReasonMap.
	 */
	@Expose
	@SerializedName("returnReasonDetailsList")
	private List<Reason> returnReasonDetailsList = null;
	/**
	 * Dates arrive as plain strings and are neither parsed nor validated here. The same holds for
	 * returnTimeSlots.
	 */
	@Expose
	@SerializedName("returnDates")
	private List<String> returnDates = null;
	@Expose
	@SerializedName("returnEntry")
	private ReturnEntry returnEntry;

	@SerializedName("isComingFromStore")
	private boolean isComingFromStore = false;

	/**
	 * Primitive, so a missing key reads as false. Its getter uses the get prefix instead of is.
	 */
	@Expose
	@SerializedName("returnLogisticsAvailability")
	private boolean returnLogisticsAvailability;

	/**
	 * The quick-drop seller and product attributes are opaque strings, passed through exactly as
	 * received.
	 */
	@Expose
	@SerializedName("sellerRichAttrOfQuickDrop")
	private String sellerRichAttrOfQuickDrop;

	@Expose
	@SerializedName("productRichAttrOfQuickDrop")
	private String productRichAttrOfQuickDrop;

	@Expose
	@SerializedName("returnTimeSlots")
	private List<String> returnTimeSlots = null;

	/**
	 * Kept as the string received. Nothing here checks that it is a usable link.
	 */
	@Expose
	@SerializedName("selfCourierDocumentLink")
	private String selfCourierDocumentLink;

	@Expose
	@SerializedName("codSelfShipData")
	private CodSelfShipData codSelfShipData;

	public CodSelfShipData getCodSelfShipData() {
		return codSelfShipData;
	}

	public Address getDeliveryAddress() {
		return deliveryAddress;
	}

	public List<Address> getDeliveryAddressesList() {
		return deliveryAddressesList;
	}

	public String getProductRichAttrOfQuickDrop() {
		return productRichAttrOfQuickDrop;
	}

	public List<String> getReturnDates() {
		return returnDates;
	}

	public ReturnEntry getReturnEntry() {
		return returnEntry;
	}

	public boolean getReturnLogisticsAvailability() {
		return returnLogisticsAvailability;
	}

	public List<Reason> getReturnReasonDetailsList() {
		return returnReasonDetailsList;
	}

	public List<StoreDetails> getReturnStoreDetailsList() {
		return returnStoreDetailsList;
	}

	public List<String> getReturnTimeSlots() {
		return returnTimeSlots;
	}

	public StoreDetails getSelectedStore() {
		return selectedStore;
	}

	public String getSelfCourierDocumentLink() {
		return selfCourierDocumentLink;
	}

	public String getSellerRichAttrOfQuickDrop() {
		return sellerRichAttrOfQuickDrop;
	}

	public boolean isComingFromStore() {
		return isComingFromStore;
	}

	public void setCodSelfShipData(CodSelfShipData codSelfShipData) {
		this.codSelfShipData = codSelfShipData;
	}

	public void setComingFromStore(boolean comingFromStore) {
		isComingFromStore = comingFromStore;
	}

	public void setDeliveryAddress(Address deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	public void setDeliveryAddressesList(List<Address> deliveryAddressesList) {
		this.deliveryAddressesList = deliveryAddressesList;
	}

	public void setProductRichAttrOfQuickDrop(String productRichAttrOfQuickDrop) {
		this.productRichAttrOfQuickDrop = productRichAttrOfQuickDrop;
	}

	public void setReturnDates(List<String> returnDates) {
		this.returnDates = returnDates;
	}

	public void setReturnEntry(ReturnEntry returnEntry) {
		this.returnEntry = returnEntry;
	}

	public void setReturnLogisticsAvailability(boolean returnLogisticsAvailability) {
		this.returnLogisticsAvailability = returnLogisticsAvailability;
	}

	public void setReturnReasonDetailsList(List<Reason> returnReasonDetailsList) {
		this.returnReasonDetailsList = returnReasonDetailsList;
	}

	public void setReturnStoreDetailsList(List<StoreDetails> returnStoreDetailsList) {
		this.returnStoreDetailsList = returnStoreDetailsList;
	}

	public void setReturnTimeSlots(List<String> returnTimeSlots) {
		this.returnTimeSlots = returnTimeSlots;
	}

	public void setSelectedStore(StoreDetails selectedStore) {
		this.selectedStore = selectedStore;
	}

	public void setSelfCourierDocumentLink(String selfCourierDocumentLink) {
		this.selfCourierDocumentLink = selfCourierDocumentLink;
	}

	public void setSellerRichAttrOfQuickDrop(String sellerRichAttrOfQuickDrop) {
		this.sellerRichAttrOfQuickDrop = sellerRichAttrOfQuickDrop;
	}
}
