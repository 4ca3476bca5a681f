/*
 * Groups the money values of an exchange quote, each a MaxExchangeAmount read by Gson from the key
 * in its annotation: dortavelMaxMinDiff, exchangeAmountDortavel, pickupCharge,
 * totalExchangeCashback, effectiveAmount, detailedCheckCashback and TULBump. The class has no
 * constructor and no logic, so values come only from JSON or from the setters.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExchangePriceDetails implements Serializable
{
	@Expose
	@SerializedName("dortavelMaxMinDiff")
	private MaxExchangeAmount getDortavelMinMax;
	@Expose
	@SerializedName("exchangeAmountDortavel")
	private MaxExchangeAmount exchangeAmountDortavel;
	@Expose
	@SerializedName("pickupCharge")
	private MaxExchangeAmount pickupCharge;
	@Expose
	@SerializedName("totalExchangeCashback")
	private MaxExchangeAmount totalExchangeCashback;
	@Expose
	@SerializedName("effectiveAmount")
	private MaxExchangeAmount effectiveAmount;
	@Expose
	@SerializedName("detailedCheckCashback")
	private MaxExchangeAmount detailedCheckCashback;
	@Expose
	@SerializedName("TULBump")
	private MaxExchangeAmount TULBump;

	public MaxExchangeAmount getDetailedCheckCashback() {
		return this.detailedCheckCashback;
	}

	public MaxExchangeAmount getEffectiveAmount() {
		return this.effectiveAmount;
	}

	public MaxExchangeAmount getExchangeAmountDortavel() {
		return this.exchangeAmountDortavel;
	}

	public MaxExchangeAmount getGetDortavelMinMax() {
		return this.getDortavelMinMax;
	}

	public MaxExchangeAmount getPickupCharge() {
		return this.pickupCharge;
	}

	public MaxExchangeAmount getTULBump() {
		return this.TULBump;
	}

	public MaxExchangeAmount getTotalExchangeCashback() {
		return this.totalExchangeCashback;
	}

	public void setDetailedCheckCashback(MaxExchangeAmount detailedCheckCashback) {
		this.detailedCheckCashback = detailedCheckCashback;
	}

	public void setEffectiveAmount(MaxExchangeAmount effectiveAmount) {
		this.effectiveAmount = effectiveAmount;
	}

	public void setExchangeAmountDortavel(MaxExchangeAmount exchangeAmountDortavel) {
		this.exchangeAmountDortavel = exchangeAmountDortavel;
	}

	public void setGetDortavelMinMax(MaxExchangeAmount getDortavelMinMax) {
		this.getDortavelMinMax = getDortavelMinMax;
	}

	public void setPickupCharge(MaxExchangeAmount pickupCharge) {
		this.pickupCharge = pickupCharge;
	}

	public void setTULBump(MaxExchangeAmount TULBump) {
		this.TULBump = TULBump;
	}

	public void setTotalExchangeCashback(MaxExchangeAmount totalExchangeCashback) {
		this.totalExchangeCashback = totalExchangeCashback;
	}
}
