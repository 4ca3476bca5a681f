package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Two-price pair. Either price may be null independently, and nothing here checks sellingPrice
 * against mrpPrice.
 */
public class PriceValue implements Serializable {

	/**
	 * No args constructor for use in serialization
	 * 
	 */
	public PriceValue() {
	}

	@Expose
	@SerializedName("mrpPrice")
	private ProductPrice mrpPrice;
	/**
	 * Null when absent; mrpPrice is not substituted.
	 */
	@Expose
	@SerializedName("sellingPrice")
	private ProductPrice sellingPrice;

	/**
	 * 
	 * @return The mrpPrice
	 */
	public ProductPrice getMrpPrice() {
		return mrpPrice;
	}

	/**
	 * 
	 * @param mrpPrice
	 *            The mrpPrice
	 */
	public void setMrpPrice(ProductPrice mrpPrice) {
		this.mrpPrice = mrpPrice;
	}

	/**
	 * 
	 * @return The sellingPrice
	 */
	public ProductPrice getSellingPrice() {
		return sellingPrice;
	}

	/**
	 * 
	 * @param sellingPrice
	 *            The sellingPrice
	 */
	public void setSellingPrice(ProductPrice sellingPrice) {
		this.sellingPrice = sellingPrice;
	}

}
