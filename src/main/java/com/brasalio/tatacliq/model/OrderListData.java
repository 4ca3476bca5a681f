/*
 * Holds one page of order history that Gson fills from JSON on top of BaseResponse: the orders,
 * page size, overall order count and a flag for older history. It also keeps a hasError flag that
 * callers set themselves.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderListData extends BaseResponse {
  @SerializedName("oldOrderHistoryPresent")
  @Expose
  private boolean oldOrderHistoryPresent;

  /**
   * Filled from the key "orderData"; it starts as an empty list when the key is missing, but an
   * explicit null or setOrders(null) leaves it null.
   */
  @SerializedName("orderData")
  @Expose
  private List<Order> orders = new ArrayList<>(0);

  @SerializedName("pageSize")
  @Expose
  private int pageSize;

  @SerializedName("totalNoOfOrders")
  @Expose
  private int totalNoOfOrders;

  private boolean hasError;

  public List<Order> getOrders() {
    return orders;
  }

  public int getPageSize() {
    return pageSize;
  }

  public int getTotalNoOfOrders() {
    return totalNoOfOrders;
  }

  public boolean isHasError() {
    return hasError;
  }

  public boolean isOldOrderHistoryPresent() {
    return oldOrderHistoryPresent;
  }

  public void setHasError(boolean hasError) {
    this.hasError = hasError;
  }

  public void setOldOrderHistoryPresent(boolean oldOrderHistoryPresent) {
    this.oldOrderHistoryPresent = oldOrderHistoryPresent;
  }

  public void setOrders(List<Order> orders) {
    this.orders = orders;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public void setTotalNoOfOrders(int totalNoOfOrders) {
    this.totalNoOfOrders = totalNoOfOrders;
  }
}
