/*
 * Holds one ordered product as read from JSON, and turns its raw status entries into a
 * step-by-step timeline for display. Gson @SerializedName maps a JSON key onto a field where the
 * two differ. getOrderStatuses walks statusDisplayMessages, enables and fills a fixed set of step
 * objects by matching status keys and response codes, and chooses either a shipping path or a
 * store-collection path. getStatusMessage builds each step's text from a single StatusDetail. The
 * timeline depends on statusDisplayMessages and storeDetails, so set both before calling it. It
 * builds new objects on every call and changes no field.
 */
package com.daldatec.unistore.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderProduct implements Serializable {

    @SerializedName("productcode")
    private String productCode;

    @SerializedName("USSID")
    private String ussid;

    private String productName;

    private String productCategory;

    @SerializedName("pricevalue")
    private String priceValue;

    @SerializedName("sellerorderno")
    private String sellerOrderNo;

    @SerializedName("shipmentdetails")
    private ShipmentDetails shipmentDetails;

    /**
     * Raw status entries. getOrderStatuses iterates this list without a null check, so it must
     * stay non-null.
     */
    @SerializedName("statusDisplayMsg")
    private List<Status> statusDisplayMessages;

    private String quantity;

    private String sellerID;

    private String rootCategory;

    private String isGiveAway;

    private String sellerName;

    private String price;

    private String serialno;

    private DeliveryMode selectedDeliveryMode;

    private String imageURL;

    private String productBrand;

    private String productSize;

    private String productColour;

    @Expose
    @SerializedName("trackingAWB")
    private String trackingAWB;

    @Expose
    @SerializedName("logisticName")
    private String logisticName;

    private String statusDisplay;

    /**
     * A non-null value switches getOrderStatuses to the Ready and Picked Up steps, even when no
     * collection response code was received.
     */
    private StoreDetails storeDetails;

    private String transactionId;

    private boolean cancel;

    private boolean isReturned;

    private boolean isInvoiceAvailable;

    private String exchangePolicy;

    public OrderProduct() {
        // The empty default means a product with no status data still yields four disabled steps
        // (Approved, Processing, Shipping, Delivered) instead of failing.
        statusDisplayMessages = new ArrayList<>(0);
    }


    public String getUssid() {
        return ussid;
    }

    public void setUssid(String ussid) {
        this.ussid = ussid;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public String getExchangePolicy() {
        return exchangePolicy;
    }

    public void setExchangePolicy(String exchangePolicy) {
        this.exchangePolicy = exchangePolicy;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public boolean isInvoiceAvailable() {
        return isInvoiceAvailable;
    }

    public void setIsInvoiceAvailable(boolean invoiceAvailable) {
        isInvoiceAvailable = invoiceAvailable;
    }

    public boolean isReturned() {
        return isReturned;
    }

    public String getLogisticsName() {
        return logisticName;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }


    public String getTrackingAWB() {
        return trackingAWB;
    }

    public void setTrackingAWB(String trackingAWB) {
        this.trackingAWB = trackingAWB;
    }

    public void setIsReturned(boolean isReturned) {
        this.isReturned = isReturned;
    }


    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }


    public String getProductBrand() {
        return productBrand;
    }

    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getSellerID() {
        return sellerID;
    }

    public void setSellerID(String sellerID) {
        this.sellerID = sellerID;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getSellerOrderNo() {
        // Maps both null and "" to "", so callers can display or concatenate the result without a
        // null check.
        return TextUtils.isEmpty(sellerOrderNo) ? "" : sellerOrderNo;
    }

    public void setSellerOrderNo(String sellerOrderNo) {
        this.sellerOrderNo = sellerOrderNo;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public ShipmentDetails getShipmentDetails() {
        return shipmentDetails;
    }

    public void setShipmentDetails(ShipmentDetails shipmentDetails) {
        this.shipmentDetails = shipmentDetails;
    }

    public String getStatusDisplay() {
        return statusDisplay;
    }

    public void setStatusDisplay(String statusDisplay) {
        this.statusDisplay = statusDisplay;
    }

    public String getProductSize() {
        return productSize;
    }

    public void setProductSize(String productSize) {
        this.productSize = productSize;
    }

    public String getProductColour() {
        return productColour;
    }

    public void setProductColour(String productColour) {
        this.productColour = productColour;
    }

    /**
     * Joins colour and size with ", " only when both are non-empty. Colour "Red" and size "M" give
     * "Red, M"; size alone gives "M"; neither gives "".
     */
    public String getAttributeString() {
        String attributes = "";
        // Set once colour text has been appended; it decides whether a separator goes before the
        // size.
        boolean isSizePresent = false;
        if (!TextUtils.isEmpty(getProductColour())) {
            attributes += getProductColour();
            isSizePresent = true;
        }
        if (!TextUtils.isEmpty(getProductSize())) {
            if (isSizePresent) {
                attributes += ", ";
            }
            attributes += getProductSize();
        }

        return attributes;
    }

    public List<Status> getStatusDisplayMessages() {
        return statusDisplayMessages;
    }

    public void setStatusDisplayMessages(List<Status> statusDisplayMessages) {
        this.statusDisplayMessages = statusDisplayMessages;
    }

    public String getPriceValue() {
        return priceValue;
    }

    public void setPriceValue(String priceValue) {
        this.priceValue = priceValue;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public DeliveryMode getSelectedDeliveryMode() {
        return selectedDeliveryMode;
    }

    public void setSelectedDeliveryMode(DeliveryMode selectedDeliveryMode) {
        this.selectedDeliveryMode = selectedDeliveryMode;
    }

    public String getIsGiveAway() {
        return isGiveAway;
    }

    public void setIsGiveAway(String isGiveAway) {
        this.isGiveAway = isGiveAway;
    }

    public StoreDetails getStoreDetails() {
        return storeDetails;
    }

    public void setStoreDetails(StoreDetails storeDetails) {
        this.storeDetails = storeDetails;
    }

    public String getRootCategory() {
        return rootCategory;
    }

    public void setRootCategory(String rootCategory) {
        this.rootCategory = rootCategory;
    }

    /**
     * Approved and Processing always come first. They are followed either by Cancel alone, or by a
     * delivery pair plus an optional Return, so the list holds 3, 4 or 5 steps. A step is enabled
     * only when a matching key or code is found, except on cancel, which forces the first two on.
     */
    public List<OrderStatus> getOrderStatuses() {
        List<OrderStatus> orderStatusList = new ArrayList<>();
        // Each step starts with only a display label. Steps the chosen path includes but the loop
        // never matches stay in the list as disabled placeholders.
        OrderStatus orderApproved = new OrderStatus();
        orderApproved.setStatus("Approved");
        OrderStatus orderProcessing = new OrderStatus();
        orderProcessing.setStatus("Processing");
        OrderStatus orderShipping = new OrderStatus();
        orderShipping.setStatus("Shipping");
        OrderStatus orderDelivered = new OrderStatus();
        orderDelivered.setStatus("Delivered");
        OrderStatus orderReadyForCollection = new OrderStatus();
        orderReadyForCollection.setStatus("Ready");
        OrderStatus orderCollected = new OrderStatus();
        orderCollected.setStatus("Picked Up");
        OrderStatus orderCancelled = new OrderStatus();
        orderCancelled.setStatus("Cancel");
        OrderStatus orderReturned = new OrderStatus();
        orderReturned.setStatus("Return");

        // Becomes true when any SHIPPING detail carries a collection response code; it selects the
        // store-collection pair below.
        boolean isCollection = false;
        // Keys match case-insensitively. If a key repeats, the later entry overwrites the step set
        // by the earlier one. The getValue().getStatusList() of each matched entry must be
        // non-null.
        for (Status status : statusDisplayMessages) {
            if ("APPROVED".equalsIgnoreCase(status.getKey())) {
                orderApproved.setKey(status.getKey());
                orderApproved.setEnabled(true);
                orderApproved.setMessage(getStatusMessage(orderApproved, status.getValue().getStatusList(), false));
            }

            if ("PROCESSING".equalsIgnoreCase(status.getKey())) {
                orderProcessing.setKey(status.getKey());
                orderProcessing.setEnabled(true);
                orderProcessing.setMessage(getStatusMessage(orderProcessing, status.getValue().getStatusList(), false));
            }

            if ("SHIPPING".equalsIgnoreCase(status.getKey())) {
                orderShipping.setKey(status.getKey());
                orderShipping.setEnabled(true);
                orderShipping.setMessage(getStatusMessage(orderShipping, status.getValue().getStatusList(), false));

                // Response codes inside the SHIPPING entry decide the final delivery steps. The
                // whole detail list, not the matching detail, goes to getStatusMessage, so the
                // text comes from its first or last element.
                for (StatusDetail statusDetail : status.getValue().getStatusList()) {
                    if ("DELIVERED".equalsIgnoreCase(statusDetail.getResponseCode())) {
                        orderDelivered.setKey(status.getKey());
                        orderDelivered.setEnabled(true);
                        // Delivered takes its text from the last detail. With details [dispatched,
                        // out for delivery, delivered], the message comes from the third.
                        orderDelivered.setMessage(getStatusMessage(orderDelivered, status.getValue().getStatusList(), true));
                    }

                    if ("READY_FOR_COLLECTION".equalsIgnoreCase(statusDetail.getResponseCode())) {
                        orderReadyForCollection.setKey(status.getKey());
                        orderReadyForCollection.setEnabled(true);
                        isCollection = true;
                        orderReadyForCollection.setMessage(getStatusMessage(orderReadyForCollection, status.getValue().getStatusList(), false));
                    }
                    if ("ORDER_COLLECTED".equalsIgnoreCase(statusDetail.getResponseCode())) {
                        orderCollected.setKey(status.getKey());
                        orderCollected.setEnabled(true);
                        isCollection = true;
                        // Takes its text from the last detail, as Delivered does; getStatusMessage
                        // does not read its first argument.
                        orderCollected.setMessage(getStatusMessage(orderDelivered, status.getValue().getStatusList(), true));
                    }

                    // Runs for every detail, so after the loop Shipping holds only the message
                    // list of the last detail.
                    orderShipping.setStatusMessageList(statusDetail.getStatusMessageList());
                }
            }

            if ("RETURN".equalsIgnoreCase(status.getKey())) {
                orderReturned.setKey(status.getKey());
                orderReturned.setEnabled(true);
                orderReturned.setMessage(getStatusMessage(orderReturned, status.getValue().getStatusList(), true));
            }

            if ("CANCEL".equalsIgnoreCase(status.getKey())) {
                orderCancelled.setKey(status.getKey());
                orderCancelled.setEnabled(true);
                orderCancelled.setMessage(getStatusMessage(orderCancelled, status.getValue().getStatusList(), true));
            }
        }

        orderStatusList.add(orderApproved);
        orderStatusList.add(orderProcessing);

        // A cancelled order shows Approved and Processing as enabled even without their own
        // entries, and omits both delivery steps and Return.
        if (orderCancelled.isEnabled()) {
            orderApproved.setEnabled(true);
            orderProcessing.setEnabled(true);
            orderStatusList.add(orderCancelled);
        } else {
            // Takes the collection path when a collection code was seen or store details exist,
            // otherwise the shipping path. For example, keys APPROVED and SHIPPING with a
            // DELIVERED code and no store give [Approved on, Processing off, Shipping on,
            // Delivered on].
            if (isCollection || null != storeDetails) {
                orderStatusList.add(orderReadyForCollection);
                orderStatusList.add(orderCollected);
            } else {
                orderStatusList.add(orderShipping);
                orderStatusList.add(orderDelivered);
            }

            if (orderReturned.isEnabled()) {
                orderStatusList.add(orderReturned);
            }
        }

        return orderStatusList;
    }

    /**
     * Uses the first StatusMessage of the first detail, or of the last detail when isLast is set.
     * It formats the description, a newline, then the date and time joined by ", ". Description
     * "Dispatched", date d and time t give "Dispatched\nd, t". An empty detail list, or an empty
     * message list on the chosen detail, gives "". The orderStatus argument is not read.
     */
    private String getStatusMessage(OrderStatus orderStatus, List<StatusDetail> statusDetailList, boolean isLast) {
        String message = "";
        if (!statusDetailList.isEmpty()) {
            int index = 0;
            if (isLast) {
                index = statusDetailList.size() - 1;
            }

            // The chosen detail's getStatusMessageList() must be non-null. Only its first message
            // is used, however many it holds.
            if (!statusDetailList.get(index).getStatusMessageList().isEmpty()) {
                StatusMessage statusMessage = statusDetailList.get(index).getStatusMessageList().get(0);
                message += statusMessage.getStatusDescription();
                message += "\n" + statusMessage.getDate() + ", " + statusMessage.getTime();
            }
        }

        return message;
    }
}
