/*
 * Holds one order that Gson fills from JSON, on top of whatever BaseResponse carries: addresses,
 * product lists, payment and pickup details, status text and amounts. Most amounts are Strings
 * kept exactly as received, while orderDate and placedDate become java.util.Date through the Gson
 * instance's date handling. Accessors are plain reads and writes, except that getEgvCardNumber
 * turns null into an empty string and the cart expiry value has two getters. Boxed fields (Double,
 * Boolean, Integer) stay null when their key is absent, whereas primitive fields fall back to
 * false or 0.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Order extends BaseResponse {
  @SerializedName("accountHolderName")
  @Expose
  private String accountHolderName;

  @SerializedName("billingAddress")
  @Expose
  private Address billingAddress;

  /**
   * Declared as ArrayList rather than List, so Gson builds an ArrayList here and
   * setBundledAssociatedItems accepts only that type; null when the key is absent.
   */
  @SerializedName("bundledAssociatedItems")
  @Expose
  private ArrayList<OrderProduct> bundledAssociatedItems;


  @SerializedName("calloutMessage")
  @Expose
  private String calloutMessage;

  @SerializedName("cartExpiryDate")
  @Expose
  private String cartExpiryDate;

  /**
   * Boxed Double, so it stays null when the key is missing; callers that unbox it into a double
   * throw NullPointerException in that case.
   */
  @SerializedName("cliqCashAmountDeducted")
  @Expose
  private Double cliqCashAmountDeducted;

  @SerializedName("cliqCashApplied")
  @Expose
  private boolean cliqCashApplied;

  /**
   * Charges and totals such as this are Strings taken straight from the response; any arithmetic
   * needs callers to parse them, and this class neither checks nor converts null or non-numeric
   * text.
   */
  @SerializedName("convenienceCharge")
  @Expose
  private String convenienceCharge;

  @SerializedName("deliveryAddress")
  @Expose
  private Address deliveryAddress;

  @SerializedName("deliveryCharge")
  @Expose
  private String deliveryCharge;

  @SerializedName("deliveryTotal")
  @Expose
  private String deliveryTotal;

  @SerializedName("discountPrice")
  @Expose
  private String discountPrice;

  @SerializedName("displayStatusName")
  @Expose
  private String displayStatusName;

  /**
   * Read through getEgvCardNumber, which never returns null even when this field is null.
   */
  @SerializedName("egvCardNumber")
  @Expose
  private String egvCardNumber;

  @SerializedName("estimateddeliverydate")
  @Expose
  private String estimateddeliverydate;

  @SerializedName("finalAmount")
  @Expose
  private String finalAmount;

  @SerializedName("giftWrapCharge")
  @Expose
  private String giftWrapCharge;

  @SerializedName("giftCardStatus")
  @Expose
  private String giftCardStatus;

  /**
   * Bound to "isCDA"; read with isCDA() and written with setCDA(boolean).
   */
  @SerializedName("isCDA")
  @Expose
  private boolean isCDA;

  @SerializedName("isPickupUpdatable")
  @Expose
  private boolean isPickupUpdatable;

  @SerializedName("orderAmount")
  @Expose
  private OrderAmount orderAmount;

  /**
   * Converted to a Date by the Gson instance's date handling, unlike OrderDatum.orderDate, which
   * is kept as a String; a value that handling cannot parse fails the whole deserialization.
   */
  @SerializedName("orderDate")
  @Expose
  private Date orderDate;

  @SerializedName("orderId")
  @Expose
  private String orderId;

  @SerializedName("orderRefNo")
  @Expose
  private String orderRefNo;

  @SerializedName("orderStatusCode")
  @Expose
  private String orderStatusCode;

  @SerializedName("orderStatusMessage")
  @Expose
  private String orderStatusMessage;

  @SerializedName("orderStatusName")
  @Expose
  private String orderStatusName;

  /**
   * Paging values carried on a single order; a missing key leaves 0 for this field and for
   * pageSize.
   */
  @SerializedName("pageNumber")
  @Expose
  private int pageNumber;

  @SerializedName("pageSize")
  @Expose
  private int pageSize;

  @SerializedName("paymentCard")
  @Expose
  private String paymentCard;

  @SerializedName("paymentCardDigit")
  @Expose
  private String paymentCardDigit;

  @SerializedName("paymentCardExpire")
  @Expose
  private String paymentCardExpire;

  @SerializedName("paymentMethod")
  @Expose
  private String paymentMethod;

  @SerializedName("pickupPersonMobile")
  @Expose
  private String pickupPersonMobile;

  @SerializedName("pickupPersonName")
  @Expose
  private String pickupPersonName;

  /**
   * On reading, Gson accepts either "retryPaymentUrl" or "paymentRetryLink", and if both appear
   * the one read last wins; on writing, only "retryPaymentUrl" is produced.
   */
  @SerializedName(value = "retryPaymentUrl", alternate = "paymentRetryLink")
  @Expose
  private String paymentRetryLink;

  @SerializedName("placedDate")
  @Expose
  private Date placedDate;

  /**
   * Starts as an empty list so that a response without "products" still gives getProducts an empty
   * list; an explicit JSON null or setProducts(null) replaces it with null.
   */
  @SerializedName("products")
  @Expose
  private List<OrderProduct> products = new ArrayList<>(0);

  @SerializedName("recipientname")
  @Expose
  private String recipientname;

  @SerializedName("sellerID")
  @Expose
  private String sellerId;

  @SerializedName("sellerName")
  @Expose
  private String sellerName;

  @SerializedName("shippingAddress")
  @Expose
  private Address shippingAddress;

  @SerializedName("statusDisplay")
  @Expose
  private String statusDisplay;

  @SerializedName("subTotal")
  @Expose
  private String subTotal;

  /**
   * Accepts "totalDiscounts" or the singular "totalDiscount" on input and always writes
   * "totalDiscounts".
   */
  @SerializedName(value = "totalDiscounts", alternate = "totalDiscount")
  @Expose
  private String totalDiscounts;

  @SerializedName("totalFinalPayableOrderAmount")
  @Expose
  private String totalFinalPayableOrderAmount;

  @SerializedName("isEgvOrder")
  @Expose
  private boolean isEgvOrder;

  /**
   * Bound to the key "sellerorderno"; the field name does not follow the key's spelling.
   */
  @SerializedName("sellerorderno")
  @Expose
  private String sellOrOrderNo;

  @SerializedName("isWalletPay")
  @Expose
  private boolean isWalletPay;

  /**
   * Boxed Boolean, so it has three states: true, false, or null when the key is absent or null.
   */
  @SerializedName("whatsapp")
  @Expose
  private Boolean whatsapp;

  /**
   * Primitive, so a missing key reads as false, while resendAttemptedCount below stays null in the
   * same case.
   */
  @SerializedName("resendAvailable")
  @Expose
  private boolean resendAvailable;

  @SerializedName("resendAttemptedCount")
  @Expose
  private Integer resendAttemptedCount;

  public String getAccountHolderName() {
    return accountHolderName;
  }

  public Address getBillingAddress() {
    return billingAddress;
  }

  public ArrayList<OrderProduct> getBundledAssociatedItems() {
    return bundledAssociatedItems;
  }

  public String getCalloutMessage() {
    return calloutMessage;
  }

  /**
   * Returns the same cartExpiryDate field as getCartExpiryDate; both getters always agree.
   */
  public String getCardExpiryDate() {
    return cartExpiryDate;
  }

  public String getCartExpiryDate() {
    return cartExpiryDate;
  }

  public Double getCliqCashAmountDeducted() {
    return cliqCashAmountDeducted;
  }

  public boolean getCliqCashApplied() {
    return cliqCashApplied;
  }

  public String getConvenienceCharge() {
    return convenienceCharge;
  }

  public Address getDeliveryAddress() {
    return deliveryAddress;
  }

  public String getDeliveryCharge() {
    return deliveryCharge;
  }

  public String getDeliveryTotal() {
    return deliveryTotal;
  }

  public String getDiscountPrice() {
    return discountPrice;
  }

  public String getDisplayStatusName() {
    return displayStatusName;
  }

  public String getEgvCardNumber() {
    // Turns a missing card number into an empty string, so callers can use string methods on the
    // result without a null check; storing null through setEgvCardNumber is still allowed.
    if (egvCardNumber == null) {
      return "";
    } else {
      return egvCardNumber;
    }
  }

  public String getEstimateddeliverydate() {
    return estimateddeliverydate;
  }

  public String getFinalAmount() {
    return finalAmount;
  }

  public String getGiftWrapCharge() {
    return giftWrapCharge;
  }

  public String getGiftCardStatus() {
    return giftCardStatus;
  }

  public boolean getIsPickupUpdatable() {
    return isPickupUpdatable;
  }

  public OrderAmount getOrderAmount() {
    return orderAmount;
  }

  public Date getOrderDate() {
    return orderDate;
  }

  public String getOrderId() {
    return orderId;
  }

  public String getOrderRefNo() {
    return orderRefNo;
  }

  public String getOrderStatusCode() {
    return orderStatusCode;
  }

  public String getOrderStatusMessage() {
    return orderStatusMessage;
  }

  public String getOrderStatusName() {
    return orderStatusName;
  }

  public int getPageNumber() {
    return pageNumber;
  }

  public int getPageSize() {
    return pageSize;
  }

  public String getPaymentCard() {
    return paymentCard;
  }

  public String getPaymentCardDigit() {
    return paymentCardDigit;
  }

  public String getPaymentCardExpire() {
    return paymentCardExpire;
  }

  public String getPaymentMethod() {
    return paymentMethod;
  }

  public String getPickupPersonMobile() {
    return pickupPersonMobile;
  }

  public String getPickupPersonName() {
    return pickupPersonName;
  }

  public String getPaymentRetryLink() {
    return paymentRetryLink;
  }

  public Date getPlacedDate() {
    return placedDate;
  }

  /**
   * Empty rather than null for a response with no "products" key, but null if the JSON held an
   * explicit null or setProducts(null) was called.
   */
  public List<OrderProduct> getProducts() {
    return products;
  }

  public String getRecipientname() {
    return recipientname;
  }

  public String getSellerId() {
    return sellerId;
  }

  public String getSellerName() {
    return sellerName;
  }

  public Address getShippingAddress() {
    return shippingAddress;
  }

  public String getStatusDisplay() {
    return statusDisplay;
  }

  public String getSubTotal() {
    return subTotal;
  }

  public String getTotalDiscounts() {
    return totalDiscounts;
  }

  public String getTotalFinalPayableOrderAmount() {
    return totalFinalPayableOrderAmount;
  }

  public boolean isCDA() {
    return isCDA;
  }

  public boolean isEgvOrder() {
    return isEgvOrder;
  }

  public boolean isResendAvailable() {
    return resendAvailable;
  }

  public boolean isWalletPay() {
    return isWalletPay;
  }

  public void setAccountHolderName(String accountHolderName) {
    this.accountHolderName = accountHolderName;
  }

  public void setBillingAddress(Address billingAddress) {
    this.billingAddress = billingAddress;
  }

  /**
   * Stores the caller's list reference itself, so later changes to that list show up through
   * getBundledAssociatedItems.
   */
  public void setBundledAssociatedItems(ArrayList<OrderProduct> bundledAssociatedItems) {
    this.bundledAssociatedItems = bundledAssociatedItems;
  }

  public void setCDA(boolean CDA) {
    isCDA = CDA;
  }

  public void setCalloutMessage(String calloutMessage) {
    this.calloutMessage = calloutMessage;
  }

  /**
   * Writes cartExpiryDate, the field read by both getCardExpiryDate and getCartExpiryDate.
   */
  public void setCardExpiryDate(String cartExpiryDate) {
    this.cartExpiryDate = cartExpiryDate;
  }

  public void setCliqCashAmountDeducted(Double cliqCashAmountDeducted) {
    this.cliqCashAmountDeducted = cliqCashAmountDeducted;
  }

  public void setCliqCashApplied(boolean cliqCashApplied) {
    this.cliqCashApplied = cliqCashApplied;
  }

  public void setConvenienceCharge(String convenienceCharge) {
    this.convenienceCharge = convenienceCharge;
  }

  public void setDeliveryAddress(Address deliveryAddress) {
    this.deliveryAddress = deliveryAddress;
  }

  public void setDeliveryCharge(String deliveryCharge) {
    this.deliveryCharge = deliveryCharge;
  }

  public void setDeliveryTotal(String deliveryTotal) {
    this.deliveryTotal = deliveryTotal;
  }

  public void setDiscountPrice(String discountPrice) {
    this.discountPrice = discountPrice;
  }

  public void setDisplayStatusName(String displayStatusName) {
    this.displayStatusName = displayStatusName;
  }

  public void setEgvCardNumber(String egvCardNumber) {
    this.egvCardNumber = egvCardNumber;
  }

  public void setEgvOrder(boolean egvOrder) {
    isEgvOrder = egvOrder;
  }

  public void setEstimateddeliverydate(String estimateddeliverydate) {
    this.estimateddeliverydate = estimateddeliverydate;
  }

  public void setFinalAmount(String finalAmount) {
    this.finalAmount = finalAmount;
  }

  public void setGiftCardStatus(String giftCardStatus) {
    this.giftCardStatus = giftCardStatus;
  }

  public void setGiftWrapCharge(String giftWrapCharge) {
    this.giftWrapCharge = giftWrapCharge;
  }

  public void setIsPickupUpdatable(boolean isPickupUpdatable) {
    this.isPickupUpdatable = isPickupUpdatable;
  }

  public void setOrderAmount(OrderAmount orderAmount) {
    this.orderAmount = orderAmount;
  }

  public void setOrderDate(Date orderDate) {
    this.orderDate = orderDate;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public void setOrderRefNo(String orderRefNo) {
    this.orderRefNo = orderRefNo;
  }

  public void setOrderStatusCode(String orderStatusCode) {
    this.orderStatusCode = orderStatusCode;
  }

  public void setOrderStatusMessage(String orderStatusMessage) {
    this.orderStatusMessage = orderStatusMessage;
  }

  public void setOrderStatusName(String orderStatusName) {
    this.orderStatusName = orderStatusName;
  }

  public void setPageNumber(int pageNumber) {
    this.pageNumber = pageNumber;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public void setPaymentCard(String paymentCard) {
    this.paymentCard = paymentCard;
  }

  public void setPaymentCardDigit(String paymentCardDigit) {
    this.paymentCardDigit = paymentCardDigit;
  }

  public void setPaymentCardExpire(String paymentCardExpire) {
    this.paymentCardExpire = paymentCardExpire;
  }

  public void setPaymentMethod(String paymentMethod) {
    this.paymentMethod = paymentMethod;
  }

  public void setPaymentRetryLink(String paymentRetryLink) {
    this.paymentRetryLink = paymentRetryLink;
  }

  public void setPickupPersonMobile(String pickupPersonMobile) {
    this.pickupPersonMobile = pickupPersonMobile;
  }

  public void setPickupPersonName(String pickupPersonName) {
    this.pickupPersonName = pickupPersonName;
  }

  public void setPlacedDate(Date placedDate) {
    this.placedDate = placedDate;
  }

  /**
   * Keeps the given reference as is, null included, so the empty-list default from the field
   * initializer no longer applies afterwards.
   */
  public void setProducts(List<OrderProduct> products) {
    this.products = products;
  }

  public void setRecipientname(String recipientname) {
    this.recipientname = recipientname;
  }

  public void setSellerId(String sellerId) {
    this.sellerId = sellerId;
  }

  public void setSellerName(String sellerName) {
    this.sellerName = sellerName;
  }

  public void setShippingAddress(Address shippingAddress) {
    this.shippingAddress = shippingAddress;
  }

  public void setStatusDisplay(String statusDisplay) {
    this.statusDisplay = statusDisplay;
  }

  public void setSubTotal(String subTotal) {
    this.subTotal = subTotal;
  }

  public void setTotalDiscounts(String totalDiscounts) {
    this.totalDiscounts = totalDiscounts;
  }

  public void setTotalFinalPayableOrderAmount(String totalFinalPayableOrderAmount) {
    this.totalFinalPayableOrderAmount = totalFinalPayableOrderAmount;
  }

  public void setWalletPay(boolean walletPay) {
    isWalletPay = walletPay;
  }

  public void setSellOrOrderNo(String sellOrderNo) {
    this.sellOrOrderNo = sellOrderNo;
  }

  /**
   * Returns the boxed value; using it directly in a condition throws NullPointerException when the
   * key was absent.
   */
  public Boolean getWhatsapp() {
    return whatsapp;
  }

  public void setWhatsapp(Boolean whatsapp) {
    this.whatsapp = whatsapp;
  }

  public void setResendAvailable(boolean resendAvailable) {
    this.resendAvailable = resendAvailable;
  }

  /**
   * Null when the response carried no count, as distinct from a count of 0.
   */
  public Integer getResendAttemptedCount() {
    return resendAttemptedCount;
  }
  public void setResendAttemptedCount(Integer resendAttemptedCount) {
    this.resendAttemptedCount = resendAttemptedCount;
  }

}
