/*
 * Models one order as Gson parses it from an order-history response, including the fields of the
 * BaseResponse it extends. Most members are direct getters and setters over JSON-mapped fields.
 * Money amounts arrive as strings and are neither parsed nor checked here, while deductions use
 * boxed Doubles. A few accessors add logic: isMultiLineOrder derives a flag from the product list,
 * getEgvCardNumber replaces null with an empty string, and several fields have two accessors that
 * read or write the same value.
 */
package com.brasalio.tatacliq.orderhistoryV2.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.OrderAmount;
import com.brasalio.tatacliq.model.OrderProduct;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Order extends BaseResponse {

    @SerializedName("calloutMessage")
    @Expose
    private String calloutMessage;

    /**
     * A primitive boolean, so it reads as false when the key is absent; getCliqCashApplied and
     * isCliqCashApplied both return it.
     */
    @SerializedName("cliqCashApplied")
    @Expose
    private boolean cliqCashApplied;

    /**
     * Bound to the lower-case key sellerorderno, which differs from the Java name, so changing the
     * annotation changes which JSON key fills this field.
     */
    @Expose
    @SerializedName("sellerorderno")
    private String sellOrOrderNo;
    @SerializedName("accountHolderName")
    @Expose
    private String accountHolderName;
    /**
     * The billing, delivery and shipping addresses share type Address but come from three separate keys.
     * Any one of them can be null while the others are set.
     */
    @SerializedName("billingAddress")
    @Expose
    private Address billingAddress;
    @SerializedName("cancellable")
    @Expose
    private boolean cancellable;
    /**
     * Kept as a raw string, not a Date; getCartExpiryDate and getCardExpiryDate both read this one
     * field, and both setters overwrite it.
     */
    @SerializedName("cartExpiryDate")
    @Expose
    private String cartExpiryDate;
    /**
     * Charges and totals in this class are strings copied as sent, so a caller doing arithmetic
     * must parse them and handle null or non-numeric text itself.
     */
    @SerializedName("convenienceCharge")
    @Expose
    private String convenienceCharge;
    @SerializedName("deliveryAddress")
    @Expose
    private Address deliveryAddress;
    @SerializedName("shippingAddress")
    @Expose
    private Address shippingAddress;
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
     * Unlike orderDate and placedDate, this date stays an unparsed string.
     */
    @SerializedName("estimateddeliverydate")
    @Expose
    private String estimateddeliverydate;
    @SerializedName("finalAmount")
    @Expose
    private String finalAmount;
    @SerializedName("giftCardStatus")
    @Expose
    private String giftCardStatus;

    /**
     * Read from its own key and not derived from bundledAssociatedItems, so the flag and the list
     * can disagree.
     */
    @SerializedName("isbundlingItemsAvailable")
    @Expose
    private boolean isBundlingItemsAvailable;

    /**
     * Primitive flags such as this one default to false when their keys are absent; the JSON
     * cannot leave them unset.
     */
    @SerializedName("isCDA")
    @Expose
    private boolean isCDA;

    /**
     * isPickupUpdatable and getIsPickupUpdatable both return this field, and setPickupUpdatable
     * and setIsPickupUpdatable both write it.
     */
    @SerializedName("isPickupUpdatable")
    @Expose
    private boolean isPickupUpdatable;
    /**
     * This is a boxed Double and is null when the key is absent, so unboxing it without a null
     * check throws NullPointerException. The same holds for dortarixAmountDeducted.
     */
    @SerializedName("cliqCashAmountDeducted")
    @Expose
    private java.lang.Double cliqCashAmountDeducted;
    @SerializedName("dortarixAmountDeducted")
    @Expose
    private java.lang.Double dortarixAmountDeducted;
    @SerializedName("loyaltyPointsRedeemed")
    @Expose
    private String loyaltyPointsRedeemed;
    @SerializedName("orderAmount")
    @Expose
    private OrderAmount orderAmount;
    @SerializedName("orderDate")
    @Expose
    private Date orderDate;
    /**
     * orderId and orderRefNo come from separate keys, and nothing here links or checks one against
     * the other.
     */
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
     * pageNumber and pageSize are primitive ints, so missing keys give 0; this class stores them
     * but uses neither.
     */
    @SerializedName("pageNumber")
    @Expose
    private int pageNumber;

    public Address getBillingAddress() {
        return billingAddress;
    }

    public Address getShippingAddress() {
        return shippingAddress;
    }

    public Address getDeliveryAddress() {
        return deliveryAddress;
    }

    @SerializedName("pageSize")
    @Expose
    private int pageSize;
    /**
     * The card fields are separate strings with no format checks, so each can be null on its own.
     */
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
    /**
     * Written out under retryPaymentUrl; on reading, Gson also accepts paymentRetryLink, and if
     * both keys appear the one read last wins.
     */
    @SerializedName(value = "retryPaymentUrl", alternate = "paymentRetryLink")
    @Expose
    private String paymentRetryLink;
    @SerializedName("pickupPersonMobile")
    @Expose
    private String pickupPersonMobile;
    @SerializedName("pickupPersonName")
    @Expose
    private String pickupPersonName;
    @SerializedName("placedDate")
    @Expose
    private Date placedDate;
    /**
     * Starts as an empty list when the object is built through its constructor; setProducts can
     * still store null, which isMultiLineOrder guards against.
     */
    @SerializedName("products")
    @Expose
    private List<OrderProduct> products = new ArrayList<>(0);
    @SerializedName("recipientname")
    @Expose
    private String recipientname;
    @SerializedName("statusDisplay")
    @Expose
    private String statusDisplay;
    @SerializedName("totalOrderAmount")
    @Expose
    private String totalOrderAmount;

    @SerializedName("totalFinalPayableOrderAmount")
    @Expose
    private String totalFinalPayableOrderAmount;
    @SerializedName("sellerID")
    @Expose
    private String sellerId;
    @SerializedName("sellerName")
    @Expose
    private String sellerName;
    @SerializedName("isWalletPay")
    @Expose
    private boolean isWalletPay;
    @SerializedName("egvCardNumber")
    @Expose
    private String egvCardNumber;
    @SerializedName("isEgvOrder")
    @Expose
    private boolean isEgvOrder;
    /**
     * A boxed Integer, so it is null when the key is absent, and unboxing it without a check
     * throws NullPointerException.
     */
    @SerializedName("resendAttemptedCount")
    @Expose
    private Integer resendAttemptedCount;
    @SerializedName("resendAvailable")
    @Expose
    private boolean resendAvailable;
    /**
     * Unlike products, this list has no initial value and stays null whenever the key is absent.
     */
    @SerializedName("bundledAssociatedItems")
    @Expose
    private ArrayList<OrderProduct> bundledAssociatedItems;
    @SerializedName("giftCardStatusInfo")
    @Expose
    private GiftCardStatusInfo giftCardStatusInfo;
    @Expose
    @SerializedName("giftWrapCharge")
    private String giftWrapCharge;
    @Expose
    @SerializedName("subTotal")
    private String subTotal;
    /**
     * Read from either totalDiscounts or totalDiscount, with the key read last winning if both
     * appear; always written out as totalDiscounts.
     */
    @Expose
    @SerializedName(value = "totalDiscounts",alternate = {"totalDiscount"})
    private String totalDiscounts;
    /**
     * A boxed Boolean with three states (true, false, or null when the key is absent), so callers
     * must not unbox it without a null check.
     */
    @Expose
    @SerializedName("whatsapp")
    private Boolean whatsapp;

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public void setAccountHolderName(String accountHolderName) {
        this.accountHolderName = accountHolderName;
    }

    /**
     * Returns the same field as isCliqCashApplied, so the two getters are interchangeable.
     */
    public boolean getCliqCashApplied() {
        return cliqCashApplied;
    }

    public boolean isCliqCashApplied() {
        return cliqCashApplied;
    }

    public void setCliqCashApplied(boolean cliqCashApplied) {
        this.cliqCashApplied = cliqCashApplied;
    }

    public void setBillingAddress(Address billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setShippingAddress(Address shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public String getCartExpiryDate() {
        return cartExpiryDate;
    }

    public void setDeliveryAddress(Address deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getConvenienceCharge() {
        return convenienceCharge;
    }

    public void setConvenienceCharge(String convenienceCharge) {
        this.convenienceCharge = convenienceCharge;
    }

    public String getCalloutMessage() {
        return calloutMessage;
    }

    public void setCalloutMessage(String calloutMessage) {
        this.calloutMessage = calloutMessage;
    }

    public void setCartExpiryDate(String cartExpiryDate) {
        this.cartExpiryDate = cartExpiryDate;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public String getDeliveryTotal() {
        return deliveryTotal;
    }

    public void setDeliveryTotal(String deliveryTotal) {
        this.deliveryTotal = deliveryTotal;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getDisplayStatusName() {
        return displayStatusName;
    }

    public void setDisplayStatusName(String displayStatusName) {
        this.displayStatusName = displayStatusName;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public String getGiftCardStatus() {
        return giftCardStatus;
    }

    public void setGiftCardStatus(String giftCardStatus) {
        this.giftCardStatus = giftCardStatus;
    }

    public java.lang.Double getCliqCashAmountDeducted() {
        return cliqCashAmountDeducted;
    }

    public void setCliqCashAmountDeducted(java.lang.Double cliqCashAmountDeducted) {
        this.cliqCashAmountDeducted = cliqCashAmountDeducted;
    }

    public java.lang.Double getDortarixAmountDeducted() {
        return dortarixAmountDeducted;
    }

    public void setDortarixAmountDeducted(java.lang.Double dortarixAmountDeducted) {
        this.dortarixAmountDeducted = dortarixAmountDeducted;
    }

    public String getLoyaltyPointsRedeemed() {
        return loyaltyPointsRedeemed;
    }

    public void setLoyaltyPointsRedeemed(String loyaltyPointsRedeemed) {
        this.loyaltyPointsRedeemed = loyaltyPointsRedeemed;
    }

    public OrderAmount getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(OrderAmount orderAmount) {
        this.orderAmount = orderAmount;
    }

    public Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Date orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderRefNo() {
        return orderRefNo;
    }

    public void setOrderRefNo(String orderRefNo) {
        this.orderRefNo = orderRefNo;
    }

    public String getOrderStatusCode() {
        return orderStatusCode;
    }

    public void setOrderStatusCode(String orderStatusCode) {
        this.orderStatusCode = orderStatusCode;
    }

    public String getOrderStatusMessage() {
        return orderStatusMessage;
    }

    public void setOrderStatusMessage(String orderStatusMessage) {
        this.orderStatusMessage = orderStatusMessage;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getPaymentCard() {
        return paymentCard;
    }

    public void setPaymentCard(String paymentCard) {
        this.paymentCard = paymentCard;
    }

    public String getPaymentCardDigit() {
        return paymentCardDigit;
    }

    public void setPaymentCardDigit(String paymentCardDigit) {
        this.paymentCardDigit = paymentCardDigit;
    }

    public String getPaymentCardExpire() {
        return paymentCardExpire;
    }

    public void setPaymentCardExpire(String paymentCardExpire) {
        this.paymentCardExpire = paymentCardExpire;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPaymentRetryLink() {
        return paymentRetryLink;
    }

    public void setPaymentRetryLink(String paymentRetryLink) {
        this.paymentRetryLink = paymentRetryLink;
    }

    public String getPickupPersonMobile() {
        return pickupPersonMobile;
    }

    public void setPickupPersonMobile(String pickupPersonMobile) {
        this.pickupPersonMobile = pickupPersonMobile;
    }

    public String getPickupPersonName() {
        return pickupPersonName;
    }

    public void setPickupPersonName(String pickupPersonName) {
        this.pickupPersonName = pickupPersonName;
    }

    public Date getPlacedDate() {
        return placedDate;
    }

    public void setPlacedDate(Date placedDate) {
        this.placedDate = placedDate;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this order and
     * by isMultiLineOrder.
     */
    public List<OrderProduct> getProducts() {
        return products;
    }

    /**
     * Stores the given list without copying; passing null makes getProducts return null.
     */
    public void setProducts(List<OrderProduct> products) {
        this.products = products;
    }

    public String getRecipientname() {
        return recipientname;
    }

    public void setRecipientname(String recipientname) {
        this.recipientname = recipientname;
    }

    public String getStatusDisplay() {
        return statusDisplay;
    }

    public void setStatusDisplay(String statusDisplay) {
        this.statusDisplay = statusDisplay;
    }

    public String getTotalOrderAmount() {
        return totalOrderAmount;
    }

    public void setTotalOrderAmount(String totalOrderAmount) {
        this.totalOrderAmount = totalOrderAmount;
    }

    /**
     * Reads cartExpiryDate, the same field getCartExpiryDate returns.
     */
    public String getCardExpiryDate() {
        return cartExpiryDate;
    }

    /**
     * Overwrites cartExpiryDate, so this setter and setCartExpiryDate replace each other's value.
     */
    public void setCardExpiryDate(String cartExpiryDate) {
        this.cartExpiryDate = cartExpiryDate;
    }

    public String getGiftWrapCharge() {
        return giftWrapCharge;
    }

    public void setGiftWrapCharge(String giftWrapCharge) {
        this.giftWrapCharge = giftWrapCharge;
    }

    public String getTotalFinalPayableOrderAmount() {
        return totalFinalPayableOrderAmount;
    }

    public void setTotalFinalPayableOrderAmount(String totalFinalPayableOrderAmount) {
        this.totalFinalPayableOrderAmount = totalFinalPayableOrderAmount;
    }

    public String getEstimateddeliverydate() {
        return estimateddeliverydate;
    }

    public void setEstimateddeliverydate(String estimateddeliverydate) {
        this.estimateddeliverydate = estimateddeliverydate;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getSellOrOrderNo() {
        return sellOrOrderNo;
    }

    public void setSellOrOrderNo(String sellOrOrderNo) {
        this.sellOrOrderNo = sellOrOrderNo;
    }

    public boolean isWalletPay() {
        return isWalletPay;
    }

    public void setWalletPay(boolean walletPay) {
        isWalletPay = walletPay;
    }

    /**
     * Never returns null: a missing card number comes back as an empty string, so callers can call
     * String methods directly, though the field itself still holds null.
     */
    public String getEgvCardNumber() {
        return egvCardNumber == null ? "" : egvCardNumber;
    }

    public void setEgvCardNumber(String egvCardNumber) {
        this.egvCardNumber = egvCardNumber;
    }

    public boolean isEgvOrder() {
        return isEgvOrder;
    }

    public void setEgvOrder(boolean egvOrder) {
        isEgvOrder = egvOrder;
    }

    public Integer getResendAttemptedCount() {
        return resendAttemptedCount;
    }

    public void setResendAttemptedCount(Integer resendAttemptedCount) {
        this.resendAttemptedCount = resendAttemptedCount;
    }

    public boolean isResendAvailable() {
        return resendAvailable;
    }

    /**
     * True only when the product list exists and has more than one entry: three products give
     * true, while one product, an empty list or null give false. It counts list entries and
     * ignores bundledAssociatedItems.
     */
    public boolean isMultiLineOrder() {
        return products != null && products.size() > 1;
    }

    public void setResendAvailable(boolean resendAvailable) {
        this.resendAvailable = resendAvailable;
    }

    /**
     * Returns the stored list as is, which is null when the key was absent.
     */
    public ArrayList<OrderProduct> getBundledAssociatedItems() {
        return bundledAssociatedItems;
    }

    public void setBundledAssociatedItems(ArrayList<OrderProduct> bundledAssociatedItems) {
        this.bundledAssociatedItems = bundledAssociatedItems;
    }

    public boolean isBundlingItemsAvailable() {
        return isBundlingItemsAvailable;
    }

    public void setBundlingItemsAvailable(boolean bundlingItemsAvailable) {
        isBundlingItemsAvailable = bundlingItemsAvailable;
    }

    public GiftCardStatusInfo getGiftCardStatusInfo() {
        return giftCardStatusInfo;
    }

    public void setGiftCardStatusInfo(GiftCardStatusInfo giftCardStatusInfo) {
        this.giftCardStatusInfo = giftCardStatusInfo;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getTotalDiscounts() {
        return totalDiscounts;
    }

    public void setTotalDiscounts(String totalDiscounts) {
        this.totalDiscounts = totalDiscounts;
    }

    public boolean isCDA() {
        return isCDA;
    }

    public void setCDA(boolean CDA) {
        isCDA = CDA;
    }

    /**
     * Returns the same value as isPickupUpdatable; callers may use either name.
     */
    public boolean getIsPickupUpdatable() {
        return isPickupUpdatable;
    }

    public boolean isPickupUpdatable() {
        return isPickupUpdatable;
    }

    public void setPickupUpdatable(boolean pickupUpdatable) {
        isPickupUpdatable = pickupUpdatable;
    }

    public Boolean getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(Boolean whatsapp) {
        this.whatsapp = whatsapp;
    }


    /**
     * Writes the same field as setPickupUpdatable, so whichever runs last decides the value.
     */
    public void setIsPickupUpdatable(boolean isPickupUpdatable) {
        this.isPickupUpdatable = isPickupUpdatable;
    }

    /**
     * Comes straight from the cancellable key; this class applies no status rule of its own.
     */
    public boolean isCancellable() {
        return cancellable;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }
}
