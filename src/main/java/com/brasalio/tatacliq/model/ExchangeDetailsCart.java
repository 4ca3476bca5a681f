/*
 * Holds the exchange part of a cart entry: the traded-in device's brand, model, product id and
 * IMEI, the quote and request ids with the quote expiry, and money values each held as a
 * MaxExchangeAmount. The constructor fills everything except exchangePriceDetail and quoteExpired,
 * which come only from their setters or from Gson reading the JSON. Java serialization of this
 * object also writes the referenced MaxExchangeAmount and ExchangePriceDetails objects, so they
 * take part in the same stream.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExchangeDetailsCart implements Serializable
{
	@Expose
	@SerializedName("exchangeAmountDortavel")
	private MaxExchangeAmount exchangeAmountDortavel;
	@Expose
	@SerializedName("exchangeBrandId")
	private String exchangeBrandId;
	@Expose
	@SerializedName("exchangeBrandName")
	private String exchangeBrandName;
	@Expose
	@SerializedName("exchangeModelName")
	private String exchangeModelName;
	@Expose
	@SerializedName("exchangeProductId")
	private String exchangeProductId;
	@Expose
	@SerializedName("IMEINumber")
	private String IMEINumber;
	@Expose
	@SerializedName("pickupCharge")
	private MaxExchangeAmount pickUpCharge;
	@Expose
	@SerializedName("totalExchangeCashback")
	private MaxExchangeAmount totalExchangeCashback;
	@Expose
	@SerializedName("effectiveModelName")
	private String effectiveModelName;
	@Expose
	@SerializedName("effectiveAmount")
	private MaxExchangeAmount effectiveAmount;
	@Expose
	@SerializedName("detailedCheckPrice")
	private MaxExchangeAmount detailedCheckPrice;
	@Expose
	@SerializedName("exchangePriceDetail")
	private ExchangePriceDetails exchangePriceDetail;
	@Expose
	@SerializedName("TULBump")
	private MaxExchangeAmount TULBump;
	@Expose
	@SerializedName("quoteId")
	private String quoteId;
	@Expose
	@SerializedName("requestId")
	private String requestId;
	@Expose
	@SerializedName("quoteExpiryDate")
	private String quoteExpiryDate;
	@Expose
	@SerializedName("quoteExpired")
	private boolean quoteExpired;

	/**
	 * The parameter order differs from the field order: quoteId, IMEINumber, requestId,
	 * quoteExpiryDate, brand id and name, product id, model name and effective model name, then
	 * exchangeAmountDortavel, pickUpCharge, TULBump, detailedCheckPrice, totalExchangeCashback and
	 * effectiveAmount. The first nine are all String and the last six all MaxExchangeAmount, so
	 * swapping two neighbours still compiles and stores values in the wrong fields. Callers must
	 * follow this exact order.
	 */
	public ExchangeDetailsCart(String quoteId, String IMEINumber, String requestId,
	                           String quoteExpiryDate, String exchangeBrandId,
	                           String exchangeBrandName, String exchangeProductId,
	                           String exchangeModelName, String effectiveModelName,
	                           MaxExchangeAmount exchangeAmountDortavel,
	                           MaxExchangeAmount pickUpCharge, MaxExchangeAmount TULBump,
	                           MaxExchangeAmount detailedCheckPrice,
	                           MaxExchangeAmount totalExchangeCashback,
	                           MaxExchangeAmount effectiveAmount)
	{
		this.quoteId = quoteId;
		this.requestId = requestId;
		this.quoteExpiryDate = quoteExpiryDate;
		this.exchangeBrandId =exchangeBrandId;
		this.exchangeBrandName = exchangeBrandName;
		this.exchangeProductId =exchangeProductId ;
		this.exchangeModelName = exchangeModelName;
		this.effectiveModelName = effectiveModelName;
		this.exchangeAmountDortavel = exchangeAmountDortavel;
		this.pickUpCharge = pickUpCharge;
		this.TULBump = TULBump;
		this.detailedCheckPrice = detailedCheckPrice;
		this.totalExchangeCashback = totalExchangeCashback;
		this.effectiveAmount = effectiveAmount;
		this.IMEINumber = IMEINumber;
	}

	public MaxExchangeAmount getDetailedCheckPrice() {
		return this.detailedCheckPrice;
	}

	public MaxExchangeAmount getEffectiveAmount() {
		return this.effectiveAmount;
	}

	public String getEffectiveModelName() {
		return this.effectiveModelName;
	}

	public MaxExchangeAmount getExchangeAmountDortavel() {
		return this.exchangeAmountDortavel;
	}

	public String getExchangeBrandId() {
		return this.exchangeBrandId;
	}

	public String getExchangeBrandName() {
		return this.exchangeBrandName;
	}

	public String getExchangeModelName() {
		return this.exchangeModelName;
	}

	public ExchangePriceDetails getExchangePriceDetail() {
		return this.exchangePriceDetail;
	}

	public String getExchangeProductId() {
		return this.exchangeProductId;
	}

	public String getIMEINumber(){
		return this.IMEINumber;
	}

	public MaxExchangeAmount getPickUpCharge() {
		return this.pickUpCharge;
	}

	public String getQuoteExpiryDate(){
		return this.quoteExpiryDate;
	}

	public String getQuoteId()
	{
		return this.quoteId;
	}

	public String getRequestId() {
		return this.requestId;
	}

	public MaxExchangeAmount getTULBump() {
		return this.TULBump;
	}

	public MaxExchangeAmount getTotalExchangeCashback()
	{
		return this.totalExchangeCashback;
	}

	/**
	 * Reads only the stored flag; nothing here works it out by comparing quoteExpiryDate with the
	 * current time.
	 */
	public boolean isQuoteExpired()
	{
		return this.quoteExpired;
	}

	public void setDetailedCheckPrice(MaxExchangeAmount detailedCheckPrice) {
		this.detailedCheckPrice = detailedCheckPrice;
	}

	public void setEffectiveAmount(MaxExchangeAmount effectiveAmount) {
		this.effectiveAmount = effectiveAmount;
	}

	public void setEffectiveModelName(String effectiveModelName) {
		this.effectiveModelName = effectiveModelName;
	}

	public void setExchangeAmountDortavel(MaxExchangeAmount exchangeAmountDortavel) {
		this.exchangeAmountDortavel = exchangeAmountDortavel;
	}

	public void setExchangeBrandId(String exchangeBrandId){
		this.exchangeBrandId = exchangeBrandId;
	}

	public void setExchangeBrandName(String exchangeBrandName){
		this.exchangeBrandName = exchangeBrandName;
	}

	public void setExchangeModelName(String exchangeModelName){
		this.exchangeModelName = exchangeModelName;
	}

	public void setExchangePriceDetail(ExchangePriceDetails exchangePriceDetail) {
		this.exchangePriceDetail = exchangePriceDetail;
	}

	public void setExchangeProductId(String exchangeProductId){
		this.exchangeProductId = exchangeProductId;
	}

	public void setIMEINumber(String IMEINumber){
		this.IMEINumber = IMEINumber;
	}

	public void setPickUpCharge(MaxExchangeAmount pickUpCharge) {
		this.pickUpCharge = pickUpCharge;
	}

	/**
	 * Apart from Gson, this is the only way to mark the quote expired, and it leaves
	 * quoteExpiryDate untouched.
	 */
	public void setQuoteExpired(boolean quoteExpired)
	{
		this.quoteExpired = quoteExpired;
	}

	public void setQuoteExpiryDate(String quoteExpiryDate){
		this.quoteExpiryDate = quoteExpiryDate;
	}

	public void setQuoteId(String quoteId){
		this.quoteId = quoteId;
	}

	public void setRequestId(String requestId){
		this.requestId = requestId;
	}

	public void setTULBump(MaxExchangeAmount TULBump) {
		this.TULBump = TULBump;
	}

	public void setTotalExchangeCashback(MaxExchangeAmount totalExchangeCashback)
	{
		this.totalExchangeCashback = totalExchangeCashback;
	}
}
