/*
 * Response that adds to BaseResponse the retry state of a failed order: the cart amount, whether a
 * bank promotion or cliqCash was applied, whether an amount remains, whether retry is allowed and
 * the URL for it, and two retry flags. All the flags are primitive booleans, so any key missing
 * from the JSON reads as false.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FailedOrder extends BaseResponse
{
	@Expose
	@SerializedName("cartAmount")
	private CartAmount cartAmount;
	@Expose
	@SerializedName("isBankPromotionApplied")
	private boolean isBankPromotionApplied;
	@Expose
	@SerializedName("cliqCashApplied")
	private boolean isCliqCashApplied;
	@Expose
	@SerializedName("isRemainingAmount")
	private boolean isRemainingAmount;
	@Expose
	@SerializedName("orderRetry")
	private boolean orderRetry;
	@Expose
	@SerializedName("paymentRetryUrl")
	private String paymentRetryUrl;
	@Expose
	@SerializedName("retryFlagDCEmi")
	private boolean retryFlagDCEmi;
	@Expose
	@SerializedName("retryFlagEmiCoupon")
	private boolean retryFlagEmiCoupon;

	public CartAmount getCartAmount()
	{
		return this.cartAmount;
	}

	public String getPaymentRetryUrl()
	{
		return this.paymentRetryUrl;
	}

	public boolean isBankPromotionApplied()
	{
		return this.isBankPromotionApplied;
	}

	public boolean isCliqCashApplied()
	{
		return this.isCliqCashApplied;
	}

	public boolean isOrderRetry()
	{
		return this.orderRetry;
	}

	public boolean isRemainingAmount()
	{
		return this.isRemainingAmount;
	}

	public boolean isRetryFlagDCEmi()
	{
		return this.retryFlagDCEmi;
	}

	public boolean isRetryFlagEmiCoupon()
	{
		return this.retryFlagEmiCoupon;
	}

	public void setBankPromotionApplied(boolean isBankPromotionApplied)
	{
		this.isBankPromotionApplied = isBankPromotionApplied;
	}

	public void setCartAmount(CartAmount cartAmount)
	{
		this.cartAmount = cartAmount;
	}

	public void setCliqCashApplied(boolean isCliqCashApplied)
	{
		this.isCliqCashApplied = isCliqCashApplied;
	}

	public void setOrderRetry(boolean orderRetry)
	{
		this.orderRetry = orderRetry;
	}

	public void setPaymentRetryUrl(String paymentRetryUrl)
	{
		this.paymentRetryUrl = paymentRetryUrl;
	}

	/**
	 * The setter name drops the is prefix while the field keeps it; isRemainingAmount is the
	 * matching getter.
	 */
	public void setRemainingAmount(boolean isRemainingAmount)
	{
		this.isRemainingAmount = isRemainingAmount;
	}

	public void setRetryFlagDCEmi(boolean retryFlagDCEmi)
	{
		this.retryFlagDCEmi = retryFlagDCEmi;
	}

	public void setRetryFlagEmiCoupon(boolean retryFlagEmiCoupon)
	{
		this.retryFlagEmiCoupon = retryFlagEmiCoupon;
	}
}
