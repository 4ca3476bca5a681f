/*
 * Tells whether an exchange is offered and the text to show for it, read by Gson from the
 * exchangeOfferText and isExchangeAvailable keys.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExchangeInfo implements Serializable
{
	@Expose
	@SerializedName("exchangeOfferText")
	private String exchangeOfferText;
	@Expose
	@SerializedName("isExchangeAvailable")
	private boolean isExchangeAvailable;

	public String getExchangeOfferText()
	{
		return this.exchangeOfferText;
	}

	public boolean getIsExchangeAvailable()
	{
		return this.isExchangeAvailable;
	}

	public void setExchangeOfferText(String exchangeOfferText)
	{
		this.exchangeOfferText = exchangeOfferText;
	}

	public void setIsExchangeAvailable(boolean isExchangeAvailable)
	{
		this.isExchangeAvailable = isExchangeAvailable;
	}
}
