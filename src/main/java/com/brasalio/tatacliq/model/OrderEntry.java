/*
 * Holds one line of an order for Gson: entry number, quantity, a ReturnProductDetail and a
 * TotalPrice, with plain accessors. Java serialization of an instance succeeds only if those two
 * nested types are themselves serializable.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderEntry implements Serializable {

  @SerializedName("entryNumber")
  @Expose
  private int entryNumber;

  @SerializedName("product")
  @Expose
  private ReturnProductDetail product;

  /**
   * Primitive int, so a missing or null key leaves 0, the same as an explicit quantity of 0.
   */
  @SerializedName("quantity")
  @Expose
  private int quantity;

  @SerializedName("totalPrice")
  @Expose
  private TotalPrice totalPrice;

  public int getEntryNumber() {
    return entryNumber;
  }

  public ReturnProductDetail getProduct() {
    return product;
  }

  public int getQuantity() {
    return quantity;
  }

  public TotalPrice getTotalPrice() {
    return totalPrice;
  }

  public void setEntryNumber(int entryNumber) {
    this.entryNumber = entryNumber;
  }

  public void setProduct(ReturnProductDetail product) {
    this.product = product;
  }

  public void setQuantity(int quantity) {
    this.quantity = quantity;
  }

  public void setTotalPrice(TotalPrice totalPrice) {
    this.totalPrice = totalPrice;
  }
}
