/*
 * Holds one ordered item as Gson fills it from JSON, and derives display values from those fields.
 * Most members are plain accessors. A few getters normalise values: size, colour name, seller
 * order number, and category id or name taken from the first or last hierarchy entry. Two builders
 * turn statusDisplayMessages into timeline stages. getOrderStatuses yields fixed stages (approved,
 * processing, then cancel, shipping and delivery, pick-up, or return), while
 * getUpdatedOrderStatuses yields a first/middle/final trail whose default names come from trail
 * JSON. Both format entries through the private helpers getDateAndTime and getStatusMessage, and
 * every call rebuilds its result from the current field values.
 */
package com.brasalio.tatacliq.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements Serializable, so Java serialization of an instance succeeds only if every non-null
 * field value reachable from it is serializable too, including the nested model objects and the
 * inner BundledItem elements.
 */
public class OrderProduct implements Serializable {

    @Expose
    @SerializedName("activationDate")
    private String activationDate;

    @Expose
    @SerializedName("activationMode")
    private String activationMode;

    @Expose
    @SerializedName("activationStatus")
    private boolean activationStatus;

    @Expose
    @SerializedName("associatedProducts")
    private List<String> associatedProducts;

    @Expose
    @SerializedName("awbPopupLink")
    private String awbPopupLink;

    @Expose
    @SerializedName("bundleDigitalItem")
    private OrderProduct bundleDigitalItem;

    /**
     * Filled from the JSON key bundledAssociatedItems; the field's own name matches the inner
     * class BundledItem declared at the end of this class, and getBundledItem and setBundledItem
     * read and write it.
     */
    @Expose
    @SerializedName("bundledAssociatedItems")
    private ArrayList<BundledItem> BundledItem;

    @Expose
    @SerializedName("bundledWithTransactionNumber")
    private String bundledWithTransactionNumber;

    @Expose
    @SerializedName("callout")
    private String callout;

    @Expose
    @SerializedName("calloutMessage")
    private String calloutMessage;

    @Expose
    @SerializedName("cancel")
    private boolean cancel;

    @Expose
    @SerializedName("orderCancelDate")
    private String cancellationDate;

    @Expose
    @SerializedName("changeDeliveryMode")
    private boolean changeDeliveryMode;

    @Expose
    @SerializedName("clickable")
    private boolean clickable = false;

    /**
     * Starts as an empty list, so when the JSON has no categoryHierarchy key the category getters
     * fall into their empty branch and return an empty string; the first entry is treated as the
     * top level and the last as the most specific.
     */
    @Expose
    @SerializedName("categoryHierarchy")
    private List<CategoryHierarchy> categoryHierarchy = new ArrayList<CategoryHierarchy>(0);

    @Expose
    @SerializedName("consignmentStatus")
    private String consignmentStatus;

    @Expose
    @SerializedName("deliveryDate")
    private String deliveryDate;

    @Expose
    @SerializedName("EDD")
    private String eDD;

    @Expose
    @SerializedName("displayDate")
    private String displayDate;

    @Expose
    @SerializedName("displayStatusName")
    private String displayStatusName;

    @SerializedName("EDDInfo")
    private EDDInfoList EDDInfo;

    @SerializedName("EDDBreachMessage")
    private String eddBreachMessage;

    @Expose
    @SerializedName("estimatedCompletionDate")
    private String estimatedCompletionDate;

    @Expose
    @SerializedName("estimateddeliverydate")
    private String estimateddeliverydate;

    @Expose
    @SerializedName("installationDisplayMsg")
    private List<InstallationDisplayStatus> installationDisplayMsg = new ArrayList<InstallationDisplayStatus>(0);

    @Expose
    @SerializedName("isDigitalProduct")
    private boolean isDigitalProduct;

    @Expose
    @SerializedName("exchangeDetails")
    private VerifyIMEI exchangeDetails;

    @Expose
    @SerializedName("exchangeId")
    private String exchangeId;

    @Expose
    @SerializedName("exchangePaymentDetails")
    private ArrayList<ExchangePaymentDetails> exchangePaymentDetails;

    @Expose
    @SerializedName("exchangePolicy")
    private String exchangePolicy;

    @Expose
    @SerializedName("fulfillment")
    private String fulfillment;

    @Expose
    @SerializedName("imageURL")
    private String imageURL;

    @Expose
    @SerializedName("installationCompletedDate")
    private String installationCompletedDate;

    @SerializedName("isCncToHd")
    private boolean isCncToHd;

    @Expose
    @SerializedName("isGiveAway")
    private String isGiveAway;

    @Expose
    @SerializedName("isHOTCReturnable")
    private boolean isHOTCReturnable;

    @Expose
    @SerializedName("isInvoiceAvailable")
    private boolean isInvoiceAvailable;

    @Expose
    @SerializedName("mediationRequired")
    private boolean isMediationRequired;

    @Expose
    @SerializedName("isParamConfigured")
    private boolean isParamConfigured;

    @Expose
    @SerializedName("isParamRatingPresent")
    private boolean isParamRatingPresent;

    @Expose
    @SerializedName("isPaymentMethodCOD")
    private boolean isPaymentMethodCOD;

    @Expose
    @SerializedName("isRated")
    private boolean isRated;

    @Expose
    @SerializedName("isReturnCancelable")
    private boolean isReturnCancelable;

    @Expose
    @SerializedName("isReturned")
    private boolean isReturned;

    @Expose
    @SerializedName("isReviewed")
    private boolean isReviewed;

    @SerializedName("isSizeOrLength")
    private String isSizeOrLength;

    @Expose
    @SerializedName("isTrackable")
    private boolean isTrackable;

    private String issueDetails;

    @Expose
    @SerializedName("logisticName")
    private String logisticName;

    /**
     * Parsed by Gson as a Date, so the incoming text must match whatever date format the Gson
     * instance that reads this class is configured with, or parsing fails.
     */
    @Expose
    @SerializedName("orderDate")
    private Date orderDate;

    @Expose
    @SerializedName("orderId")
    private String orderId;

    @Expose
    @SerializedName("orderStatusCode")
    private String orderStatusCode;

    @Expose
    @SerializedName("orderStatusName")
    private String orderStatusName;

    @Expose
    @SerializedName("parentTransactionId")
    private List<String> parentTransactionId = new ArrayList<String>(0);

    @Expose
    @SerializedName("pickUpDateCNC")
    private String pickUpDateCNC;

    @Expose
    @SerializedName("price")
    private String price;

    @Expose
    @SerializedName("pricevalue")
    private String priceValue;

    @Expose
    @SerializedName("productBrand")
    private String productBrand;

    @Expose
    @SerializedName("productCategory")
    private String productCategory;

    @Expose
    @SerializedName("productcode")
    private String productCode;

    @Expose
    @SerializedName("productColour")
    private String productColour;

    @Expose
    @SerializedName("productColourName")
    private String productColourName;

    @Expose
    @SerializedName("productName")
    private String productName;

    /**
     * Gson accepts either productSize or size as the key for this field; getProductSize then
     * normalises the stored text before callers see it.
     */
    @Expose
    @SerializedName(value = "productSize", alternate = {"size"})
    private String productSize;

    @Expose
    @SerializedName("quantity")
    private String quantity;

    @Expose
    @SerializedName("ratingId")
    private String ratingId;

    @Expose
    @SerializedName("returnAWB")
    private String returnAWB;

    @Expose
    @SerializedName("returnMode")
    private String returnMode;

    @Expose
    @SerializedName("returnPolicy")
    private String returnPolicy;

    @Expose
    @SerializedName("returnType")
    private String returnType;

    @Expose
    @SerializedName("reverseLogisticName")
    private String reverseLogisticName;

    @Expose
    @SerializedName("rootCategory")
    private String rootCategory;

    @Expose
    @SerializedName("scheduleDeliveryDate")
    private String scheduleDeliveryDate;

    @Expose
    @SerializedName("scheduleDeliveryTime")
    private String scheduleDeliveryTime;

    /**
     * Its code decides which forward trail getUpdatedOrderStatuses uses: a code equal to
     * click-and-collect, ignoring case, picks the CNC trail and anything else, including a null
     * mode, picks the non-CNC trail.
     */
    @Expose
    @SerializedName("selectedDeliveryMode")
    private DeliveryMode selectedDeliveryMode;

    @Expose
    @SerializedName("selectedOrder")
    private boolean selectedOrder;

    @Expose
    @SerializedName("selfCourierDocumentLink")
    private String selfCourierDocumentLink;

    @Expose
    @SerializedName("sellerID")
    private String sellerID;

    @Expose
    @SerializedName("sellerName")
    private String sellerName;

    @Expose
    @SerializedName("sellerorderno")
    private String sellerOrderNo;

    @Expose
    @SerializedName("serialno")
    private String serialno;

    @Expose
    @SerializedName("shipmentdetails")
    private ShipmentDetails shipmentDetails;

    @Expose
    @SerializedName("statusDisplay")
    private String statusDisplay;

    /**
     * The main input of both timeline builders and of isForwardJourney; each Status pairs a key
     * such as SHIPPING with a value holding a list of StatusDetail entries. It starts empty, and
     * getOrderStatuses iterates it without a null check, so it must not be set to null before that
     * call.
     */
    @Expose
    @SerializedName("statusDisplayMsg")
    private List<Status> statusDisplayMessages = new ArrayList<Status>(0);

    /**
     * When non-null, getOrderStatuses shows the ready and picked-up stages instead of shipping and
     * delivered, even if no collection response code was seen.
     */
    @Expose
    @SerializedName("storeDetails")
    private StoreDetails storeDetails;

    @Expose
    @SerializedName("trackingAWB")
    private String trackingAWB;

    @Expose
    @SerializedName("transactionId")
    private String transactionId;

    @Expose
    @SerializedName("userRating")
    private double userRating;

    @Expose
    @SerializedName("USSID")
    private String ussid;

    /**
     * Not annotated, so it is filled only by a default Gson reading a key named cancelReason, or
     * through setCancelReason.
     */
    private String cancelReason;

    /**
     * Formats one status message as time, a bar, then the date with an ordinal suffix after its
     * first token, so a date "D M" with time T becomes "T |  D<suffix> M". An empty list gives an
     * empty string.
     */
    private String getDateAndTime(List<StatusMessage> statusMessageList, boolean isForDelivered) {
        String dateTime = "";
        if (!statusMessageList.isEmpty()) {
            StatusMessage statusMessage;
            if (isForDelivered) {
                // Picks the newest message (the last element) when isForDelivered is true,
                // otherwise the first; every caller in this class passes false.
                statusMessage = statusMessageList.get(statusMessageList.size() - 1);
            } else {
                statusMessage = statusMessageList.get(0);
            }

            String date = statusMessage.getDate();
            // The date is split on single spaces, and the first token is expected to be the day
            // number.
            String[] arr = date.split(" ");
            String ordinal = "";
            try {
                // The suffix is whatever getOrdinalSuffix returns with any leading digits removed,
                // so a result of the number followed by letters leaves only the letters to append
                // after the day token.
                ordinal = GeneralUtils.getOrdinalSuffix(Integer.parseInt(arr[0])).replaceFirst("^[0-9]+", "");
            } catch (Exception e) {
                // A first token that is not a number lands here, leaving the ordinal empty so the
                // date is rebuilt without a suffix instead of failing the whole call.
                e.printStackTrace();
            }

            String formattedDate = "";

            // Rejoins the tokens, placing a space before each one, so formattedDate always begins
            // with a space; the ordinal is appended only after token 0.
            for (int i = 0; i < arr.length; i++) {
                formattedDate += " ";
                formattedDate += arr[i];
                if (i == 0) {
                    formattedDate += ordinal;
                }
            }

            // Time comes first in the result, ahead of the date; getOrderStatuses and
            // getUpdatedOrderStatuses both store this string as an entry's date-time text.
            dateTime = statusMessage.getTime() + " | " + formattedDate;
        }
        return dateTime;
    }

    /**
     * Builds a two-line label from one StatusDetail: the first message's description, a newline,
     * then "date, time". It uses the first detail, or the last when isForDelivered is true, and
     * returns an empty string when the list or that detail's messages are empty. The orderStatus
     * argument is not read.
     */
    private String getStatusMessage(OrderStatus orderStatus, List<StatusDetail> statusList, boolean isForDelivered) {
        String statusMessage = "";
        if (!statusList.isEmpty()) {
            int index = 0;
            if (isForDelivered) {
                index = statusList.size() - 1;
            }

            if (!statusList.get(index).getStatusMessageList().isEmpty()) {
                // Only the first message of the chosen detail is shown, even when the detail holds
                // several.
                StatusMessage message = statusList.get(index).getStatusMessageList().get(0);
                statusMessage = message.getStatusDescription() + "\n" +
                        message.getDate() + ", " + message.getTime();
            }
        }

        return statusMessage;
    }

    public String getActivationDate() {
        return activationDate;
    }

    public String getActivationMode() {
        return activationMode;
    }

    public List<String> getAssociatedProducts() {
        return associatedProducts;
    }

    /**
     * Joins the colour code and size with ", " and skips whichever is empty. For example, colour
     * "Red" with size "M" gives "Red, M", size alone gives "M", and a size containing "no size"
     * counts as empty because getProductSize turns it into "".
     */
    public String getAttributeString() {
        String attr = "";
        boolean isColorAvailable = false;
        if (!TextUtils.isEmpty(getProductColourCode())) {
            attr += getProductColourCode();
            isColorAvailable = true;
        }
        if (!TextUtils.isEmpty(getProductSize())) {
            if (isColorAvailable) {
                attr += ", ";
            }
            attr += getProductSize();
        }
        return attr;
    }

    public String getAwbPopupLink() {
        return awbPopupLink;
    }

    public OrderProduct getBundleDigitalItem() {
        return bundleDigitalItem;
    }

    public ArrayList<BundledItem> getBundledItem() {
        return BundledItem;
    }

    public String getBundledWithTransactionNumber() {
        return bundledWithTransactionNumber;
    }

    public String getCallout() {
        return callout;
    }

    public String getCalloutMessage() {
        return calloutMessage;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getCancellationDate() {
        return cancellationDate;
    }

    public List<CategoryHierarchy> getCategoryHierarchy() {
        return categoryHierarchy;
    }

    /**
     * Returns the same flag as isCncToHd, boxed as a Boolean, so it is never null.
     */
    public Boolean getCncToHd() {
        return isCncToHd;
    }

    public String getConsignmentStatus() {
        return consignmentStatus;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public String getDisplayStatusName() {
        return displayStatusName;
    }

    public EDDInfoList getEDDInfo() {
        return EDDInfo;
    }

    public String getEddBreachMessage() {
        return eddBreachMessage;
    }

    public String getEstimatedCompletionDate() {
        return estimatedCompletionDate;
    }

    public String getEstimateddeliverydate() {
        return estimateddeliverydate;
    }

    public VerifyIMEI getExchangeDetails() {
        return exchangeDetails;
    }

    public String getExchangeId() {
        return exchangeId;
    }

    public ArrayList<ExchangePaymentDetails> getExchangePaymentDetails() {
        return exchangePaymentDetails;
    }

    public String getExchangePolicy() {
        return exchangePolicy;
    }

    public String getFulfillment() {
        return fulfillment;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getInstallationCompletedDate() {
        return installationCompletedDate;
    }

    public List<InstallationDisplayStatus> getInstallationDisplayMsg() {
        return installationDisplayMsg;
    }

    public String getIsGiveAway() {
        return isGiveAway;
    }

    public String getIsSizeOrLength() {
        return isSizeOrLength;
    }

    public String getIssueDetails() {
        return issueDetails;
    }

    public String getLogisticsName() {
        return logisticName;
    }

    public Date getOrderDate() {
        return orderDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatusCode() {
        return orderStatusCode;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    /**
     * Builds the classic timeline. It always starts with approved and processing, then adds either
     * cancel, or the pick-up pair, or the shipping pair, with return appended when present. A
     * stage gains key, message, date-time and the enabled flag only if a matching key (or response
     * code) appears in statusDisplayMessages; otherwise it keeps just its label.
     */
    public List<OrderStatus> getOrderStatuses() {
        List<OrderStatus> orderStatuses = new ArrayList<OrderStatus>();

        //For Normal Orders//
        OrderStatus approved = new OrderStatus();
        // These labels are fixed display names set on every call; the matching keys below are
        // compared case-insensitively and are separate from these labels.
        approved.setStatus("Approved");

        OrderStatus processing = new OrderStatus();
        processing.setStatus("Processing");

        OrderStatus shipping = new OrderStatus();
        shipping.setStatus("Shipping");

        OrderStatus delivered = new OrderStatus();
        delivered.setStatus("Delivered");

        //For CNC Orders
        OrderStatus ready = new OrderStatus();
        // The ready and picked-up stages are filled only from response codes inside a SHIPPING
        // entry and are shown in place of shipping and delivered.
        ready.setStatus("Ready");

        OrderStatus pickedUp = new OrderStatus();
        pickedUp.setStatus("Picked Up");

        OrderStatus cancel = new OrderStatus();
        cancel.setStatus("Cancel");

        OrderStatus returnStatus = new OrderStatus();
        returnStatus.setStatus("Return");

        // Set when a SHIPPING entry contains a collection response code; together with
        // storeDetails it chooses the pick-up stages over the delivery stages.
        boolean isReadyAvailable = false;

        // Each key is checked against every branch. A later entry with the same key overwrites the
        // stage filled by an earlier one, so the last occurrence wins.
        for (Status status : statusDisplayMessages) {
            if ("APPROVED".equalsIgnoreCase(status.getKey())) {
                approved.setKey(status.getKey());
                approved.setEnabled(true);
                approved.setMessage(getStatusMessage(approved, status.getValue().getStatusList(), false));
                // Reads get(0) of the status list, so each matched entry must carry at least one
                // StatusDetail; the time comes from that detail's first message.
                approved.setDateTime(getDateAndTime(status.getValue().getStatusList().get(0).getStatusMessageList(), false));
            }

            if ("PROCESSING".equalsIgnoreCase(status.getKey())) {
                processing.setKey(status.getKey());
                processing.setEnabled(true);
                processing.setMessage(getStatusMessage(processing, status.getValue().getStatusList(), false));
                processing.setDateTime(getDateAndTime(status.getValue().getStatusList().get(0).getStatusMessageList(), false));
            }

            // A SHIPPING entry carries the delivery and collection milestones as response codes of
            // its StatusDetail items, so those stages are filled from inside this block.
            if ("SHIPPING".equalsIgnoreCase(status.getKey())) {
                shipping.setKey(status.getKey());
                shipping.setEnabled(true);
                shipping.setMessage(getStatusMessage(shipping, status.getValue().getStatusList(), false));
                shipping.setDateTime(getDateAndTime(status.getValue().getStatusList().get(0).getStatusMessageList(), false));

                // Scans every detail by index so the date-time of the delivered, ready or
                // picked-up stage comes from the detail that actually has that response code.
                for (int i = 0; i < status.getValue().getStatusList().size(); i++) {
                    StatusDetail s = status.getValue().getStatusList().get(i);
                    if ("DELIVERED".equalsIgnoreCase(s.getResponseCode())) {
                        delivered.setKey(status.getKey());
                        delivered.setEnabled(true);
                        delivered.setMessage(getStatusMessage(delivered, status.getValue().getStatusList(), false));
                        // The message still comes from getStatusMessage with false, that is from
                        // the first detail of SHIPPING, while the time comes from detail i.
                        delivered.setDateTime(getDateAndTime(status.getValue().getStatusList().get(i).getStatusMessageList(), false));
                    }

                    if ("READY_FOR_COLLECTION".equalsIgnoreCase(s.getResponseCode())) {
                        ready.setKey(status.getKey());
                        ready.setEnabled(true);
                        ready.setMessage(getStatusMessage(ready, status.getValue().getStatusList(), false));
                        ready.setDateTime(getDateAndTime(status.getValue().getStatusList().get(i).getStatusMessageList(), false));
                        isReadyAvailable = true;
                    }

                    if ("ORDER_COLLECTED".equalsIgnoreCase(s.getResponseCode())) {
                        pickedUp.setKey(status.getKey());
                        pickedUp.setEnabled(true);
                        pickedUp.setMessage(getStatusMessage(delivered, status.getValue().getStatusList(), false));
                        pickedUp.setDateTime(getDateAndTime(status.getValue().getStatusList().get(i).getStatusMessageList(), false));
                        isReadyAvailable = true;
                    }

                    // Runs for every detail, so once the loop ends shipping holds the message list
                    // of the last detail in the SHIPPING entry.
                    shipping.setStatusMessageList(s.getStatusMessageList());
                }
            }

            // Besides the summary stage, a RETURN entry gets one sub-status per StatusDetail,
            // stored on returnStatus as its own list.
            if ("RETURN".equalsIgnoreCase(status.getKey())) {
                returnStatus.setKey(status.getKey());
                returnStatus.setEnabled(true);
                returnStatus.setMessage(getStatusMessage(returnStatus, status.getValue().getStatusList(), false));
                returnStatus.setDateTime(getDateAndTime(status.getValue().getStatusList().get(0).getStatusMessageList(), false));

                List<OrderStatus> retStatusList = new ArrayList<OrderStatus>();
                // Each sub-status takes its key from the response code and its enabled flag from
                // the detail's current flag, so only the detail marked current shows as active.
                for (StatusDetail s : status.getValue().getStatusList()) {
                    OrderStatus _status = new OrderStatus();
                    _status.setKey(s.getResponseCode());
                    _status.setEnabled(s.isCurrentFlag());
                    // Uses the newest (last) message of the detail, and an empty string when the
                    // detail has no messages.
                    _status.setMessage(GeneralUtils.isNullOrEmpty(s.getStatusMessageList()) ? "" :
                            s.getStatusMessageList().get(s.getStatusMessageList().size() - 1)
                                    .getStatusDescription());
                    // Formats as "date time" with a single space, unlike getDateAndTime, which
                    // puts the time first with a bar and adds an ordinal suffix.
                    _status.setDateTime(GeneralUtils.isNullOrEmpty(s.getStatusMessageList()) ? "" :
                            s.getStatusMessageList().get(s.getStatusMessageList().size() - 1).getDate() +
                                    " " + s.getStatusMessageList().get(s.getStatusMessageList().size() - 1).getTime());
                    retStatusList.add(_status);
                }
                returnStatus.setOrderStatuses(retStatusList);
            }

            // The cancel stage is filled like approved, from the first detail's first message.
            if ("CANCEL".equalsIgnoreCase(status.getKey())) {
                cancel.setKey(status.getKey());
                cancel.setEnabled(true);
                cancel.setMessage(getStatusMessage(cancel, status.getValue().getStatusList(), false));
                cancel.setDateTime(getDateAndTime(status.getValue().getStatusList().get(0).getStatusMessageList(), false));
            }
        }

        // Approved and processing are added in every case, whether or not their keys were present.
        orderStatuses.add(approved);
        orderStatuses.add(processing);

        // A cancelled item shows approved, processing and cancel only; the first two are forced on
        // so the cancel appears after completed steps, and shipping, pick-up and return are left
        // out.
        if (cancel.isEnabled()) {
            approved.setEnabled(true);
            processing.setEnabled(true);
            orderStatuses.add(cancel);
        } else {
            // Either a collection response code or the presence of store details selects the
            // pick-up pair, for example a store order still in shipping with no collection code
            // yet.
            if (isReadyAvailable || storeDetails != null) {
                orderStatuses.add(ready);
                orderStatuses.add(pickedUp);
            } else {
                orderStatuses.add(shipping);
                orderStatuses.add(delivered);
            }
            // The return stage is appended only when a RETURN key was found, and it always comes
            // after the delivery or pick-up pair.
            if (returnStatus.isEnabled()) {
                orderStatuses.add(returnStatus);
            }
        }

        return orderStatuses;
    }

    public List<String> getParentTransactionId() {
        return parentTransactionId;
    }

    public String getPickUpDateCNC() {
        return pickUpDateCNC;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceValue() {
        return priceValue;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public String getProductCategory() {
        return productCategory;
    }

    /**
     * Returns the id of the last, most specific category. For a hierarchy [A, B, C] it is C's id;
     * when GeneralUtils.isNullOrEmpty reports the list as empty, the result is "".
     */
    public String getProductCategoryId() {
        String productCategoryId = "";
        if (!GeneralUtils.isNullOrEmpty(categoryHierarchy)) {
            productCategoryId = categoryHierarchy.get(categoryHierarchy.size() - 1).getCategoryId();
        }
        return productCategoryId;
    }

    /**
     * Returns the id of the first, top-level entry, so for [A, B, C] it is A's id; with a single
     * entry this matches getProductCategoryId.
     */
    public String getProductCategoryIdL1() {
        String productCategoryId = "";
        if (!GeneralUtils.isNullOrEmpty(categoryHierarchy)) {
            productCategoryId = categoryHierarchy.get(0).getCategoryId();
        }
        return productCategoryId;
    }

    /**
     * Returns the name of the last hierarchy entry, paired with getProductCategoryId.
     */
    public String getProductCategoryName() {
        String productCategoryName = "";
        if (!GeneralUtils.isNullOrEmpty(categoryHierarchy)) {
            productCategoryName = categoryHierarchy.get(categoryHierarchy.size() - 1).getCategoryName();
        }
        return productCategoryName;
    }

    /**
     * Returns the name of the first hierarchy entry, paired with getProductCategoryIdL1.
     */
    public String getProductCategoryNameL1() {
        String productCategoryName = "";
        if (!GeneralUtils.isNullOrEmpty(categoryHierarchy)) {
            productCategoryName = categoryHierarchy.get(0).getCategoryName();
        }
        return productCategoryName;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductColourCode() {
        return productColour;
    }

    /**
     * productColour can hold either a name or a code starting with '#'. A non-empty value without
     * '#' is used as the name; otherwise productColourName is used. The placeholder "no color" in
     * any case, or an empty result, becomes "". For example, a '#' code with name "Blue" gives
     * "Blue", and "Green" gives "Green".
     */
    public String getProductColourName() {
        String colour = "";
        if (!TextUtils.isEmpty(productColour) && !productColour.startsWith("#")) {
            colour = productColour;
        } else {
            colour = productColourName;
        }
        if (TextUtils.isEmpty(colour) || colour.equalsIgnoreCase("no color")) {
            colour = "";
        }
        return colour;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Keeps null as null so callers can tell a missing size from the "no size" placeholder; any
     * value containing "no size", in any case, maps to "".
     */
    public String getProductSize() {
        if (productSize == null) {
            return null;
        } else if (productSize.toLowerCase().contains("no size")) {
            return "";
        } else {
            return productSize;
        }
    }

    public String getQuantity() {
        return quantity;
    }

    public String getRatingId() {
        return ratingId;
    }

    public String getReturnAWB() {
        return returnAWB;
    }

    public String getReturnMode() {
        return returnMode;
    }

    public String getReturnPolicy() {
        return returnPolicy;
    }

    public String getReturnType() {
        return returnType;
    }

    public String getReverseLogisticName() {
        return reverseLogisticName;
    }

    public String getRootCategory() {
        return rootCategory;
    }

    public String getScheduleDeliveryDate() {
        return scheduleDeliveryDate;
    }

    public String getScheduleDeliveryTime() {
        return scheduleDeliveryTime;
    }

    public DeliveryMode getSelectedDeliveryMode() {
        return selectedDeliveryMode;
    }

    public String getSelfCourierDocumentLink() {
        return selfCourierDocumentLink;
    }

    public String getSellerID() {
        return sellerID;
    }

    public String getSellerName() {
        return sellerName;
    }

    /**
     * Never returns null: a null or empty seller order number comes back as "".
     */
    public String getSellerOrderNo() {
        return (TextUtils.isEmpty(sellerOrderNo)) ? "" : sellerOrderNo;
    }

    public String getSerialno() {
        return serialno;
    }

    public ShipmentDetails getShipmentDetails() {
        return shipmentDetails;
    }

    public String getStatusDisplay() {
        return statusDisplay;
    }

    public List<Status> getStatusDisplayMessages() {
        return statusDisplayMessages;
    }

    public StoreDetails getStoreDetails() {
        return storeDetails;
    }

    public String getTrackingAWB() {
        return trackingAWB;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Builds a timeline of at most three entries, first, middle and final. Default names come from
     * trail JSON, chosen by journey, delivery mode and return settings. The actual statuses then
     * fill the entries. The middle entry is dropped when a final status arrives before any middle
     * status has a key.
     */
    public List<OrderStatus> getUpdatedOrderStatuses(Context context) {
        List<OrderStatus> orderStatuses = new ArrayList<OrderStatus>();
        OrderStatus first = new OrderStatus();
        first.setStatus("first");

        // Configuration stored in preferences takes precedence; the bundled asset file is read
        // only when that value is empty.
        String orderTrailDataStr = AppPreferences.getInstance(context).getString("PREF_ORDER_TRAIL_DATA", "");
        if (TextUtils.isEmpty(orderTrailDataStr)) {
            orderTrailDataStr = GeneralUtils.readAssetAsString(context, "files/order_trail_data.json");
        }
        // A parse that yields null leaves orderTrailData null; every use below checks for that and
        // then falls back to empty default names.
        OrderTrailData orderTrailData = new Gson().fromJson(orderTrailDataStr, OrderTrailData.class);
        boolean isForwardJourney = isForwardJourney();

        // Store collection is recognised only by the selected delivery mode's code, not by
        // storeDetails as in getOrderStatuses.
        boolean isCnc = selectedDeliveryMode != null && "click-and-collect".equalsIgnoreCase(selectedDeliveryMode.getCode());

        String middleStatusName = "";
        String finalStatusName = "";

        OrderTrailItem trailItems = null;
        // A forward journey uses the CNC or non-CNC trail; when the forward block is missing,
        // control falls to the return-items branch even for a forward journey.
        if (orderTrailData != null && isForwardJourney && orderTrailData.getOrderTrailForwardJourney() != null) {
            trailItems = isCnc ?
                    orderTrailData.getOrderTrailForwardJourney().getCnc() :
                    orderTrailData.getOrderTrailForwardJourney().getNonCnc();
        } else if (orderTrailData != null && orderTrailData.getReturnItems() != null) {
            // The mediation flag picks between the two return configurations before return type
            // and mode narrow it further.
            OrderTrailReturnTypeItem returnTypeItem = isMediationRequired ? orderTrailData.getReturnItems().getWithMediation() : orderTrailData.getReturnItems().getWithoutMediation();
            // The returnType strings map as follows: noPickup uses its own trail, schedule uses
            // the tShip entry, quickdrop uses the Rts entry, and any other value, including null,
            // uses the self entry.
            if ("noPickup".equalsIgnoreCase(returnType)) {
                trailItems = returnTypeItem.getNoPickUp();
            } else {
                OrderTrailReturnModeItem returnModeItem;

                if ("schedule".equalsIgnoreCase(returnType)) {
                    returnModeItem = returnTypeItem.gettShip();
                } else if ("quickdrop".equalsIgnoreCase(returnType)) {
                    returnModeItem = returnTypeItem.getRts();
                } else {
                    returnModeItem = returnTypeItem.getSelf();
                }

                // The returnMode codes pick the trail inside the chosen return mode; an
                // unrecognised or null mode falls through to the refund-and-no-pickup trail.
                if ("REFDONQC".equalsIgnoreCase(returnMode)) {
                    trailItems = returnModeItem.getRefundOnQC();
                } else if ("REFONRVP".equalsIgnoreCase(returnMode)) {
                    trailItems = returnModeItem.getRefundOnReversePickUp();
                } else if ("REFTHPCK".equalsIgnoreCase(returnMode)) {
                    trailItems = returnModeItem.getRefundThenPickUp();
                } else {
                    trailItems = returnModeItem.getRefundAndNOPickUp();
                }
            }
        }

        // Without a matching trail both default names stay "", so entries no status fills show no
        // name.
        if (trailItems != null) {
            middleStatusName = trailItems.getMiddleName();
            finalStatusName = trailItems.getFinalName();
        }

        // The middle entry exists from the start with only its default name; whether it survives
        // depends on the loop below.
        OrderStatus middle = new OrderStatus();
        middle.setStatus("middle");
        middle.setCustomerFacingName(middleStatusName);

        OrderStatus last = new OrderStatus();
        last.setStatus("final");
        last.setCustomerFacingName(finalStatusName);

        List<Status> displayMessages = new ArrayList<Status>();
        // For a return journey, only statuses after the first DELIVERED or ORDER_COLLECTED key are
        // kept. For example, [APPROVED, DELIVERED, RETURN_REQUESTED] keeps just RETURN_REQUESTED.
        // If neither key is present, nothing is kept and all three entries keep their defaults.
        if (!isForwardJourney) {
            // Return journey: keep only the statuses that follow delivery or collection
            if (!GeneralUtils.isNullOrEmpty(statusDisplayMessages)) {
                boolean stopForwardJourneyMessages = false;
                for (Status status : statusDisplayMessages) {
                    // The delivery or collection status itself is skipped; only entries after it
                    // are added once the flag is set.
                    if (stopForwardJourneyMessages == false) {
                        if (status != null) {
                            if ("DELIVERED".equalsIgnoreCase(status.getKey()) || "ORDER_COLLECTED".equalsIgnoreCase(status.getKey())) {
                                stopForwardJourneyMessages = true;
                            }
                        }
                    } else {
                        displayMessages.add(status);
                    }
                }
            }
        } else if (statusDisplayMessages != null) {
            displayMessages.addAll(statusDisplayMessages);
        }

        // Index 0 always fills first. Later statuses fill last when they are terminal and middle
        // otherwise, so middle ends up holding the most recent non-terminal status. For example,
        // [APPROVED, X, DELIVERED] gives first=APPROVED, middle=X, last=DELIVERED.
        for (int i = 0; i < displayMessages.size(); i++) {
            Status status = displayMessages.get(i);
            // Every status read in this loop must have a non-empty status list, because its last
            // StatusDetail supplies the callout and date-time.
            if (i == 0) {
                first.setCustomerFacingName(status.getValue().getCustomerFacingName());
                first.setKey(status.getKey());
                first.setEnabled(true);
                first.setCallout(status.getValue().getStatusList().get(status.getValue().getStatusList().size() - 1).getCallout());
                first.setDateTime(getDateAndTime(status.getValue().getStatusList().get(status.getValue().getStatusList().size() - 1).getStatusMessageList(), false));
            } else if ("ORDER_CANCELLED".equalsIgnoreCase(status.getKey()) && isPaymentMethodCOD()) {
                // If last already holds a status, that status is moved into middle so it stays
                // visible before the cancellation; middle may have been set to null earlier, hence
                // the re-creation.
                if (!TextUtils.isEmpty(last.getKey())) {
                    if (middle == null) {
                        middle = new OrderStatus();
                        middle.setStatus("middle");
                    }
                    middle.setCustomerFacingName(last.getCustomerFacingName());
                    middle.setKey(last.getKey());
                    middle.setEnabled(last.isEnabled());
                    middle.setCallout(last.getCallout());
                    middle.setDateTime(last.getDateTime());
                    middle.setStatusMessageList(status.getValue().getStatusList().get(status.getValue().getStatusList().size() - 1).getStatusMessageList());
                }

                last.setKey(status.getKey());
                last.setCustomerFacingName(status.getValue().getCustomerFacingName());
                last.setEnabled(true);
                last.setCallout(status.getValue().getStatusList().get(status.getValue().getStatusList().size() - 1).getCallout());
                last.setDateTime(getDateAndTime(status.getValue().getStatusList().get(status.getValue().getStatusList().size() - 1).getStatusMessageList(), false));

                // When middle never received a key, it is dropped and the trail has just two
                // entries.
                if (middle != null && TextUtils.isEmpty(middle.getKey())) {
                    middle = null;
                }
                // Stops the loop, so no status after the cancellation can change the trail.
                break;
            } else if ("DELIVERED".equalsIgnoreCase(status.getKey()) || "ORDER_COLLECTED".equalsIgnoreCase(status.getKey())
                    || "REFUND_SUCCESSFUL".equalsIgnoreCase(status.getKey())
                    || "RETURN_CANCELLED".equalsIgnoreCase(status.getKey())
                    || "RETURN_DECLINED".equalsIgnoreCase(status.getKey())) {
                // Terminal keys overwrite last. In a forward journey the loop keeps going, so a
                // later terminal status replaces an earlier one.
                last.setKey(status.getKey());
                last.setCustomerFacingName(status.getValue().getCustomerFacingName());
                last.setDateTime(getDateAndTime(status.getValue().getStatusList().get(status.getValue().getStatusList().size() - 1).getStatusMessageList(), false));
                last.setCallout(status.getValue().getStatusList().get(status.getValue().getStatusList().size() - 1).getCallout());
                last.setEnabled(true);
                // With [APPROVED, DELIVERED], middle still has no key at this point and is
                // removed, giving first and final only.
                if (middle != null && TextUtils.isEmpty(middle.getKey())) {
                    middle = null;
                }
                // In a return journey a successful refund ends the trail; later statuses are
                // ignored.
                if (!isForwardJourney && "REFUND_SUCCESSFUL".equalsIgnoreCase(status.getKey())) {
                    break;
                }
            } else {
                // Middle may have been removed by an earlier terminal status; a later non-terminal
                // status brings it back as a fresh entry.
                if (middle == null) {
                    middle = new OrderStatus();
                    middle.setStatus("middle");
                }

                // Once a refund has started, the final entry's default name is replaced by the
                // refund trail's final name from the forward-journey configuration, if that
                // configuration is present.
                if ("REFUND_INITIATED".equalsIgnoreCase(status.getKey())) {
                    if (orderTrailData != null && orderTrailData.getOrderTrailForwardJourney() != null
                            && orderTrailData.getOrderTrailForwardJourney().getRefund() != null) {
                        last.setCustomerFacingName(orderTrailData.getOrderTrailForwardJourney().getRefund().getFinalName());
                    }
                }

                // Each non-terminal status overwrites middle completely, including its message
                // list from the status's last detail.
                middle.setKey(status.getKey());
                middle.setCustomerFacingName(status.getValue().getCustomerFacingName());
                middle.setEnabled(true);
                middle.setCallout(status.getValue().getStatusList().get(status.getValue().getStatusList().size() - 1).getCallout());
                middle.setDateTime(getDateAndTime(status.getValue().getStatusList().get(status.getValue().getStatusList().size() - 1).getStatusMessageList(), false));
                middle.setStatusMessageList(status.getValue().getStatusList().get(status.getValue().getStatusList().size() - 1).getStatusMessageList());
            }
        }

        // The order is always first, then middle if present, then last, so the result has two or
        // three entries.
        orderStatuses.add(first);

        if (middle != null) {
            orderStatuses.add(middle);
        }

        orderStatuses.add(last);

        return orderStatuses;
    }

    public double getUserRating() {
        return userRating;
    }

    public String getUssid() {
        return ussid;
    }

    public String geteDD() {
        return eDD;
    }

    public boolean isActivationStatus() {
        return activationStatus;
    }

    public boolean isCancel() {
        return cancel;
    }

    public boolean isChangeDeliveryMode() {
        return changeDeliveryMode;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isCncToHd() {
        return isCncToHd;
    }

    public boolean isDigitalProduct() {
        return isDigitalProduct;
    }

    /**
     * Returns false as soon as any key is RETURN_INITIATED or RETURN_REQUESTED, ignoring case. An
     * empty or missing status list counts as a forward journey.
     */
    public boolean isForwardJourney() {
        boolean forwardJourney = true;
        if (!GeneralUtils.isNullOrEmpty(statusDisplayMessages)) {
            for (Status status : statusDisplayMessages) {
                if ("RETURN_INITIATED".equalsIgnoreCase(status.getKey()) ||
                        "RETURN_REQUESTED".equalsIgnoreCase(status.getKey())) {
                    forwardJourney = false;
                    break;
                }
            }
        }
        return forwardJourney;
    }

    public boolean isHOTCReturnable() {
        return isHOTCReturnable;
    }

    public boolean isInvoiceAvailable() {
        return isInvoiceAvailable;
    }

    public boolean isMediationRequired() {
        return isMediationRequired;
    }

    public boolean isParamConfigured() {
        return isParamConfigured;
    }

    public boolean isParamRatingPresent() {
        return isParamRatingPresent;
    }

    public boolean isPaymentMethodCOD() {
        return isPaymentMethodCOD;
    }

    public boolean isRated() {
        return isRated;
    }

    public boolean isReturnCancelable() {
        return isReturnCancelable;
    }

    public boolean isReturned() {
        return isReturned;
    }

    public boolean isReviewed() {
        return isReviewed;
    }

    public boolean isSelectedOrder() {
        return selectedOrder;
    }

    public boolean isTrackable() {
        return isTrackable;
    }

    public void setActivationDate(String activationDate) {
        this.activationDate = activationDate;
    }

    public void setActivationMode(String activationMode) {
        this.activationMode = activationMode;
    }

    public void setActivationStatus(boolean activationStatus) {
        this.activationStatus = activationStatus;
    }

    public void setAssociatedProducts(List<String> associatedProducts) {
        this.associatedProducts = associatedProducts;
    }

    public void setAwbPopupLink(String awbPopupLink) {
        this.awbPopupLink = awbPopupLink;
    }

    public void setBundleDigitalItem(OrderProduct bundleDigitalItem) {
        this.bundleDigitalItem = bundleDigitalItem;
    }

    public void setBundledItem(ArrayList<BundledItem> bundledItem) {
        this.BundledItem = bundledItem;
    }

    public void setBundledWithTransactionNumber(String bundledWithTransactionNumber) {
        this.bundledWithTransactionNumber = bundledWithTransactionNumber;
    }

    public void setCallout(String callout) {
        this.callout = callout;
    }

    public void setCalloutMessage(String calloutMessage) {
        this.calloutMessage = calloutMessage;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setCancellationDate(String cancellationDate) {
        this.cancellationDate = cancellationDate;
    }

    /**
     * Replacing the list with null or an empty list makes all four category getters return "".
     */
    public void setCategoryHierarchy(List<CategoryHierarchy> categoryHierarchy) {
        this.categoryHierarchy = categoryHierarchy;
    }

    public void setChangeDeliveryMode(boolean changeDeliveryMode) {
        this.changeDeliveryMode = changeDeliveryMode;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setCncToHd(boolean cncToHd) {
        isCncToHd = cncToHd;
    }

    public void setConsignmentStatus(String consignmentStatus) {
        this.consignmentStatus = consignmentStatus;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDigitalProduct(boolean digitalProduct) {
        isDigitalProduct = digitalProduct;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public void setDisplayStatusName(String displayStatusName) {
        this.displayStatusName = displayStatusName;
    }

    public void setEDDInfo(EDDInfoList EDDInfo) {
        this.EDDInfo = EDDInfo;
    }

    public void setEddBreachMessage(String eddBreachMessage) {
        this.eddBreachMessage = eddBreachMessage;
    }

    public void setEstimatedCompletionDate(String estimatedCompletionDate) {
        this.estimatedCompletionDate = estimatedCompletionDate;
    }

    public void setEstimateddeliverydate(String estimateddeliverydate) {
        this.estimateddeliverydate = estimateddeliverydate;
    }

    public void setExchangeDetails(VerifyIMEI exchangeDetails) {
        this.exchangeDetails = exchangeDetails;
    }

    public void setExchangeId(String exchangeId) {
        this.exchangeId = exchangeId;
    }

    public void setExchangePaymentDetails(ArrayList<ExchangePaymentDetails> exchangePaymentDetails) {
        this.exchangePaymentDetails = exchangePaymentDetails;
    }

    public void setExchangePolicy(String exchangePolicy) {
        this.exchangePolicy = exchangePolicy;
    }

    public void setFulfillment(String fulfillment) {
        this.fulfillment = fulfillment;
    }

    public void setHOTCReturnable(boolean HOTCReturnable) {
        isHOTCReturnable = HOTCReturnable;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setInstallationCompletedDate(String installationCompletedDate) {
        this.installationCompletedDate = installationCompletedDate;
    }

    public void setInstallationDisplayMsg(List<InstallationDisplayStatus> installationDisplayMsg) {
        this.installationDisplayMsg = installationDisplayMsg;
    }

    public void setIsGiveAway(String isGiveAway) {
        this.isGiveAway = isGiveAway;
    }

    public void setIsInvoiceAvailable(boolean isInvoiceAvailable) {
        this.isInvoiceAvailable = isInvoiceAvailable;
    }

    public void setIsReturned(boolean isReturned) {
        this.isReturned = isReturned;
    }

    public void setIsSizeOrLength(String isSizeOrLength) {
        this.isSizeOrLength = isSizeOrLength;
    }

    public void setIssueDetails(String issueDetails) {
        this.issueDetails = issueDetails;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    public void setMediationRequired(boolean mediationRequired) {
        isMediationRequired = mediationRequired;
    }

    public void setOrderDate(Date orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatusCode(String orderStatusCode) {
        this.orderStatusCode = orderStatusCode;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public void setParamConfigured(boolean paramConfigured) {
        isParamConfigured = paramConfigured;
    }

    public void setParamRatingPresent(boolean paramRatingPresent) {
        isParamRatingPresent = paramRatingPresent;
    }

    public void setParentTransactionId(List<String> parentTransactionId) {
        this.parentTransactionId = parentTransactionId;
    }

    public void setPaymentMethodCOD(boolean paymentMethodCOD) {
        isPaymentMethodCOD = paymentMethodCOD;
    }

    public void setPickUpDateCNC(String pickUpDateCNC) {
        this.pickUpDateCNC = pickUpDateCNC;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceValue(String priceValue) {
        this.priceValue = priceValue;
    }

    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * Writes productColour, the same field that getProductColourName reads first, so a value
     * starting with '#' here makes the name getter fall back to productColourName.
     */
    public void setProductColourCode(String productColourCode) {
        this.productColour = productColourCode;
    }

    public void setProductColourName(String productColourName) {
        this.productColourName = productColourName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Stored as given; the "no size" normalisation happens only when the value is read through
     * getProductSize.
     */
    public void setProductSize(String productSize) {
        this.productSize = productSize;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setRated(boolean rated) {
        isRated = rated;
    }

    public void setRatingId(String ratingId) {
        this.ratingId = ratingId;
    }

    public void setReturnAWB(String returnAWB) {
        this.returnAWB = returnAWB;
    }

    public void setReturnCancelable(boolean returnCancelable) {
        isReturnCancelable = returnCancelable;
    }

    public void setReturnMode(String returnMode) {
        this.returnMode = returnMode;
    }

    public void setReturnPolicy(String returnPolicy) {
        this.returnPolicy = returnPolicy;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public void setReverseLogisticName(String reverseLogisticName) {
        this.reverseLogisticName = reverseLogisticName;
    }

    public void setReviewed(boolean reviewed) {
        isReviewed = reviewed;
    }

    public void setRootCategory(String rootCategory) {
        this.rootCategory = rootCategory;
    }

    public void setScheduleDeliveryDate(String scheduleDeliveryDate) {
        this.scheduleDeliveryDate = scheduleDeliveryDate;
    }

    public void setScheduleDeliveryTime(String scheduleDeliveryTime) {
        this.scheduleDeliveryTime = scheduleDeliveryTime;
    }

    public void setSelectedDeliveryMode(DeliveryMode selectedDeliveryMode) {
        this.selectedDeliveryMode = selectedDeliveryMode;
    }

    public void setSelectedOrder(boolean selectedOrder) {
        this.selectedOrder = selectedOrder;
    }

    public void setSelfCourierDocumentLink(String selfCourierDocumentLink) {
        this.selfCourierDocumentLink = selfCourierDocumentLink;
    }

    public void setSellerID(String sellerID) {
        this.sellerID = sellerID;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSellerOrderNo(String sellerOrderNo) {
        this.sellerOrderNo = sellerOrderNo;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public void setShipmentDetails(ShipmentDetails shipmentDetails) {
        this.shipmentDetails = shipmentDetails;
    }

    public void setStatusDisplay(String statusDisplay) {
        this.statusDisplay = statusDisplay;
    }

    /**
     * Setting null here is tolerated by isForwardJourney and getUpdatedOrderStatuses, but
     * getOrderStatuses iterates this field directly.
     */
    public void setStatusDisplayMessages(List<Status> statusDisplayMessages) {
        this.statusDisplayMessages = statusDisplayMessages;
    }

    public void setStoreDetails(StoreDetails storeDetails) {
        this.storeDetails = storeDetails;
    }

    public void setTrackable(boolean trackable) {
        isTrackable = trackable;
    }

    public void setTrackingAWB(String trackingAWB) {
        this.trackingAWB = trackingAWB;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setUserRating(double userRating) {
        this.userRating = userRating;
    }

    public void setUssid(String Ussid) {
        this.ussid = Ussid;
    }

    public void seteDD(String eDD) {
        this.eDD = eDD;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing OrderProduct and can be
     * created only through one.
     */
    public class BundledItem implements Serializable {

        String transactionId;

        /**
         * Both accessors, named getUssID and setUssID, read and write the transactionId field,
         * which a default Gson fills from a JSON key named transactionId.
         */
        public String getUssID() {
            return transactionId;
        }

        public void setUssID(String transactionId) {
            this.transactionId = transactionId;
        }
    }
}
