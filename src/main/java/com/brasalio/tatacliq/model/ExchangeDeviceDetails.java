/*
 * Describes a device offered for exchange: id, name, brand, IMEI, a boolean deviceType, and the
 * cashback, pickup charge, total and resulting price figures. Each amount is a plain String,
 * whereas ExchangeDetailsCart holds money as MaxExchangeAmount objects, so callers format or
 * convert these strings themselves. The class does not implement Serializable, so it cannot be
 * written with Java object streams as the Serializable exchange classes here can.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExchangeDeviceDetails
{
	@Expose
	@SerializedName("deviceId")
	private String deviceId;
	@Expose
	@SerializedName("deviceName")
	private String deviceName;
	@Expose
	@SerializedName("deviceBrand")
	private String deviceBrand;
	@Expose
	@SerializedName("imei")
	private String imei;
	@Expose
	@SerializedName("exchangeCashback")
	private String exchangeCashback;
	@Expose
	@SerializedName("additionalCashback")
	private String additionalCashback;
	@Expose
	@SerializedName("pickUpCharge")
	private String pickUpCharge;
	@Expose
	@SerializedName("totalCashback")
	private String totalCashback;
	@Expose
	@SerializedName("priceAfterExchange")
	private String priceAfterExchange;
	@Expose
	@SerializedName("deviceType")
	private boolean deviceType;


	/**
	 * The parameters map one to one onto the fields in declaration order, except that imeiNumber
	 * is stored in imei. The first nine parameters are all String, so passing two of them in
	 * swapped order still compiles and silently stores them in the wrong fields.
	 */
	public ExchangeDeviceDetails(String deviceId, String deviceName, String deviceBrand,String imeiNumber,
	                             String exchangeCashback, String additionalCashback,
	                             String pickUpCharge, String totalCashback, String priceAfterExchange,
	                             boolean deviceType) {
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.deviceBrand = deviceBrand;
		this.imei = imeiNumber;
		this.exchangeCashback = exchangeCashback;
		this.additionalCashback = additionalCashback;
		this.pickUpCharge = pickUpCharge;
		this.totalCashback = totalCashback;
		this.priceAfterExchange = priceAfterExchange;
		this.deviceType = deviceType;
	}

	public String getAdditionalCashback(){
		return this.additionalCashback;
	}

	public String getDeviceBrand(){
		return this.deviceBrand;
	}

	public String getDeviceId()
	{
		return this.deviceId;
	}

	public String getDeviceName(){
		return this.deviceName;
	}

	public String getExchangeCashback(){
		return this.exchangeCashback;
	}

	public String getImei(){
		return this.imei;
	}

	public String getPickUpCharge()
	{
		return this.pickUpCharge;
	}

	public String getPriceAfterExchange()
	{
		return this.priceAfterExchange;
	}

	public String getTotalCashback()
	{
		return this.totalCashback;
	}

	public boolean isDeviceType()
	{
		return this.deviceType;
	}

	public void setAdditionalCashback(String additionalCashback)
	{
		this.additionalCashback = additionalCashback;
	}

	public void setDeviceBrand(String deviceBrand)
	{
		this.deviceBrand = deviceBrand;
	}

	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	public void setDeviceModel(String deviceBrand)
	{
		this.deviceBrand = deviceBrand;
	}

	public void setDeviceType(boolean deviceType)
	{
		this.deviceType = deviceType;
	}

	public void setExchangeCashback(String exchangeCashback)
	{
		this.exchangeCashback = exchangeCashback;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setPickUpCharge(String pickUpCharge)
	{
		this.pickUpCharge = pickUpCharge;
	}

	public void setPriceAfterExchange(String priceAfterExchange)
	{
		this.priceAfterExchange = priceAfterExchange;
	}

	public void setTotalCashback(String totalCashback)
	{
		this.totalCashback = totalCashback;
	}
}
