package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Price block. Each price may be null on its own; nothing here requires minPrice and maxPrice when
 * isRange is true, or orders them.
 */
public class Price implements Serializable{
	/**
	 * No args constructor for use in serialization
	 * 
	 */
	public Price() {
	}

	@Expose
	@SerializedName("maxPrice")
	private ProductPrice maxPrice;
	@Expose
	@SerializedName("minPrice")
	private ProductPrice minPrice;
	@Expose
	@SerializedName("mrpPrice")
	private ProductPrice mrpPrice;
	@Expose
	@SerializedName("sellingPrice")
	private ProductPrice sellingPrice;
	/**
	 * Primitive, so an absent key reads as false; accessors are isRange and setRange.
	 */
	@Expose
	@SerializedName("isRange")
	private boolean isRange;

	/**
	 * 
	 * @return The maxPrice
	 */
	public ProductPrice getMaxPrice() {
		return maxPrice;
	}

	/**
	 * 
	 * @param maxPrice
	 *            The maxPrice
	 */
	public void setMaxPrice(ProductPrice maxPrice) {
		this.maxPrice = maxPrice;
	}

	/**
	 * 
	 * @return The minPrice
	 */
	public ProductPrice getMinPrice() {
		return minPrice;
	}

	/**
	 * 
	 * @param minPrice
	 *            The minPrice
	 */
	public void setMinPrice(ProductPrice minPrice) {
		this.minPrice = minPrice;
	}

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
	 * Null when sellingPrice is absent; mrpPrice is not used in its place.
	 */
	public ProductPrice getSellingPrice() {
		return sellingPrice;
	}

	public void setSellingPrice(ProductPrice sellingPrice) {
		this.sellingPrice = sellingPrice;
	}

	/**
	 * 
	 * @return The isRange
	 */
	public boolean isRange() {
		return isRange;
	}

	/**
	 * 
	 * @param isRange
	 *            The isRange
	 */
	public void setRange(boolean isRange) {
		this.isRange = isRange;
	}

}
