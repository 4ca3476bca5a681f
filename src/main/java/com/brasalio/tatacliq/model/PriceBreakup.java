package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-args one serves deserialization; every field is
 * null when its key is absent.
 */
public class PriceBreakup implements Serializable{
	@Expose
	@SerializedName("name")
	private String name;
	@Expose
	@SerializedName("price")
	private ProductPrice price;
	/**
	 * Entries stay strings as sent and are not parsed here.
	 */
	@Expose
	@SerializedName("weightRateList")
	private List<String> weightRateList;

	/**
	 * @return The name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            The name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return The price
	 */
	public ProductPrice getPrice() {
		return price;
	}

	/**
	 * @param price
	 *            The price
	 */
	public void setPrice(ProductPrice price) {
		this.price = price;
	}

	/**
	 * @return The weightRateList
	 */
	public List<String> getWeightRateList() {
		return weightRateList;
	}

	/**
	 * @param weightRateList
	 *            The weightRateList
	 */
	public void setWeightRateList(List<String> weightRateList) {
		this.weightRateList = weightRateList;
	}

}
