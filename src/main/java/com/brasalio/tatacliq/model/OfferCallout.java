/*
 * Response mapped by Gson on top of BaseResponse carrying two OfferCalloutList lists, one read
 * from "offerCalloutList" and one from "impulseOfferCalloutList".
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OfferCallout extends BaseResponse {
	/**
	 * The explicit null matches Java's default, so each getter returns null rather than an empty
	 * list when its key is missing, and callers must check before iterating.
	 */
	@SerializedName("offerCalloutList")
	@Expose
	private ArrayList<OfferCalloutList> offerCalloutList = null;
	
	@SerializedName("impulseOfferCalloutList")
	@Expose
	private ArrayList<OfferCalloutList> impulseOfferCalloutList = null;

	public ArrayList<OfferCalloutList> getImpulseOfferCalloutList() {
		return impulseOfferCalloutList;
	}

	public void setImpulseOfferCalloutList(ArrayList<OfferCalloutList> impulseOfferCalloutList) {
		this.impulseOfferCalloutList = impulseOfferCalloutList;
	}

	public ArrayList<OfferCalloutList> getOfferCalloutList() {
		return offerCalloutList;
	}

	public void setOfferCalloutList(ArrayList<OfferCalloutList> offerCalloutList) {
		this.offerCalloutList = offerCalloutList;
	}
}
