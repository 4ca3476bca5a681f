package com.adobe.target.mobile;

import com.adobe.marketing.mobile.TargetOrder;
import com.adobe.marketing.mobile.TargetParameters;
import com.adobe.marketing.mobile.TargetProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts TargetParameters to and from JSON nodes and plain maps, using RequestKey values as the
 * section keys (parameters, profile parameters, product, order). TargetPreferences stores the
 * output of toJson as text and reads it back through targetParametersFromJson, and
 * mergedRequestParameters merges those stored sets with lifecycle and property values.
 * parseNotificationJson separately turns raw notification text into a map keyed by ParameterKey.
 * Missing or empty sections are skipped, and JSON errors are logged rather than thrown, except
 * from mergeJsonParameters.
 */
class TargetParametersHelper {

    /**
     * Converts Json String to {@link TargetParameters} object
     *
     * @param parametersJson : Json Object Representing TargetParameters
     * @param jsonUtility : JsonUtility Representing implementation of {@link JsonBridge}
     * @return {@link TargetParameters}
     */
    static TargetParameters targetParametersFromJson(final JsonBridge.JsonObjectNode parametersJson, final JsonBridge jsonUtility) {
        // The builder is created before the empty-input check, but it is only used when the input
        // is usable.
        final TargetParameters.Builder builder = new TargetParameters.Builder();

        if (CommonUtils.isEmptyObject(parametersJson) || jsonUtility == null) {
            return null;
        }

        // Sections are read in a fixed order. A JSON error in one section skips the sections after
        // it, but the sections already read are still built into the result.
        try {
            final RequestKey requestKeyParams = RequestKey.PARAMETERS;
            final JsonBridge.JsonObjectNode jsonNodeParams = parametersJson.getObject(requestKeyParams.getValue());
            if (!CommonUtils.isEmptyObject(jsonNodeParams)) {
                builder.parameters(jsonUtility.toMap(jsonNodeParams));
            }

            final RequestKey requestKeyProfileParams = RequestKey.PROFILE_PARAMETERS;
            final JsonBridge.JsonObjectNode jsonNodeProfileParams = parametersJson.getObject(requestKeyProfileParams.getValue());
            if (!CommonUtils.isEmptyObject(jsonNodeProfileParams)) {
                builder.profileParameters(jsonUtility.toMap(jsonNodeProfileParams));
            }

            final RequestKey requestKeyProduct = RequestKey.PRODUCT;
            final JsonBridge.JsonObjectNode jsonNodeProduct = parametersJson.getObject(requestKeyProduct.getValue());
            if (!CommonUtils.isEmptyObject(jsonNodeProduct)) {
                // A product without an id gives null from productFromJson, which is passed to the
                // builder as null.
                builder.product(productFromJson(jsonNodeProduct));
            }

            final RequestKey requestKeyOrder = RequestKey.ORDER;
            final JsonBridge.JsonObjectNode jsonNodeOrder = parametersJson.getObject(requestKeyOrder.getValue());
            if (!CommonUtils.isEmptyObject(jsonNodeOrder)) {
                builder.order(orderFromJson(jsonNodeOrder));
            }
        } catch (final TargetJsonException e) {
            Logger.debug(Constants.TAG, "Error in generating TargetParameters Object from Json" + e);
        }

        return builder.build();
    }

    /**
     * Returns a combined TargetParameters built from the global request parameters, the request parameters,
     * the lifecycle parameters and, unless updateProperty is set, the at_property parameter.
     * Values from later sources take precedence over earlier ones.
     */
    static TargetParameters mergedRequestParameters(final TargetPreferences preferences, final boolean updateProperty) {
        // The sources are added from lowest to highest precedence, because mergeParameters lets
        // later entries override earlier ones.
        final List<TargetParameters> targetParametersList = new ArrayList<TargetParameters>();
        targetParametersList.add(preferences.getRequestParamsGlobal());
        targetParametersList.add(preferences.getRequestParams());

        try {
            targetParametersList.add(new TargetParameters.Builder(preferences.getLifeCycleParams()).build());
        } catch (final TargetJsonException e) {
            Logger.debug(Constants.TAG, "Unable to generate LifecycleParams" + e);
        }

        if(!updateProperty) {
            targetParametersList.add(new TargetParameters.Builder(atPropertyParameters(preferences)).build());
        }

        return mergeParameters(targetParametersList);
    }

    /**
     * Map entries are combined with putAll, so a key that appears in several sets keeps its last
     * value. For example, global {a=1, b=2} followed by request {b=3} gives {a=1, b=3}. For
     * product and order, the last non-null value wins. Null entries in the list are skipped, and a
     * null list gives empty parameters.
     */
    private static TargetParameters mergeParameters(final List<TargetParameters> targetParametersList) {
        final TargetParameters.Builder builder = new TargetParameters.Builder();
        TargetProduct targetProduct = null;
        TargetOrder targetOrder = null;
        final Map<String, String> mboxParams = new HashMap<>();
        final Map<String, String> profileParams = new HashMap<>();

        if (targetParametersList == null) {
            return builder.build();
        }

        for (final TargetParameters parametersObj : targetParametersList) {
            if (parametersObj == null) {
                continue;
            }

            // Each map is merged in its own try, so a failure in one still lets the other map, the
            // product and the order be merged.
            try {
                if (parametersObj.getParameters() != null && parametersObj.getParameters().size() > 0) {
                    mboxParams.putAll(parametersObj.getParameters());
                }
            } catch (final Exception e) {
                Logger.debug(Constants.TAG, "Failed to merge parameters");
            }

            try {
                if (parametersObj.getProfileParameters() != null && parametersObj.getProfileParameters().size() > 0) {
                    profileParams.putAll(parametersObj.getProfileParameters());
                }
            } catch (final Exception e) {
                Logger.error(Constants.TAG, "Failed to merge profile parameters");
            }

            if (parametersObj.getProduct() != null) {
                targetProduct = parametersObj.getProduct();
            }

            if (parametersObj.getOrder() != null) {
                targetOrder = parametersObj.getOrder();
            }
        }

        builder.parameters(mboxParams);
        builder.profileParameters(profileParams);
        builder.product(targetProduct);
        builder.order(targetOrder);
        return builder.build();
    }

    /**
     * Converts {@link TargetParameters} object to a Json object
     *
     * @param parameters : {@link TargetParameters} to convert
     * @return Json object, or null if parameters or jsonUtility is null
     */
    static JsonBridge.JsonObjectNode toJson(final TargetParameters parameters, final JsonBridge jsonUtility) {
        // Every section key is written, even when its map is empty, because productToMap and
        // orderToMap return empty maps for missing data.
        if (parameters == null || jsonUtility == null) {
            return null;
        }

        // The empty object is created outside the try, so a failure here is not handled by the
        // catch below.
        final JsonBridge.JsonObjectNode parametersJson = jsonUtility.parseObject("{}");

        try {
            final Map<String, String> jsonParameters = parameters.getParameters();
            parametersJson.putObject(RequestKey.PARAMETERS.getValue(), jsonUtility.fromMap(jsonParameters));

            final Map<String, String> profileParameters = parameters.getProfileParameters();
            parametersJson.putObject(RequestKey.PROFILE_PARAMETERS.getValue(), jsonUtility.fromMap(profileParameters));

            final Map<String, String> jsonProduct = productToMap(parameters.getProduct());
            parametersJson.putObject(RequestKey.PRODUCT.getValue(), jsonUtility.fromMap(jsonProduct));

            final Map<String, Object> jsonOrder = orderToMap(parameters.getOrder());
            parametersJson.putObject(RequestKey.ORDER.getValue(), jsonUtility.fromMap(jsonOrder));
        } catch (final TargetJsonException e) {
            Logger.debug(Constants.TAG, "Error in generating TargetParameters Json Object" + e);
        }

        return parametersJson;
    }

    /**
     * Changes updatedParameterObject in place and returns it. The parameters section is always
     * replaced, with an empty object if the fired mbox has none, while the profile, product and
     * order sections are replaced only when the fired mbox has non-empty values. If the fired
     * object is empty or jsonUtility is null, the input is returned unchanged.
     */
    static JsonBridge.JsonObjectNode mergeJsonParameters(final JsonBridge.JsonObjectNode updatedParameterObject,
                                               final JsonBridge.JsonObjectNode firedMboxJsonObject, final JsonBridge jsonUtility) throws TargetJsonException {

        if (CommonUtils.isEmptyObject(firedMboxJsonObject) || jsonUtility == null) {
            return updatedParameterObject;
        }

        final RequestKey requestKeyParams = RequestKey.PARAMETERS;
        final JsonBridge.JsonObjectNode updatedParams = firedMboxJsonObject.getObject(requestKeyParams.getValue());
        updatedParameterObject.putObject(requestKeyParams.getValue(), CommonUtils.isEmptyObject(updatedParams) ? jsonUtility.parseObject("{}") : updatedParams);

        final RequestKey requestKeyProfileParams = RequestKey.PROFILE_PARAMETERS;
        final JsonBridge.JsonObjectNode updateProfileParams = firedMboxJsonObject.getObject(requestKeyProfileParams.getValue());
        if (!CommonUtils.isEmptyObject(updateProfileParams)) {
            updatedParameterObject.putObject(requestKeyProfileParams.getValue(), updateProfileParams);
        }

        final RequestKey requestKeyProduct = RequestKey.PRODUCT;
        final JsonBridge.JsonObjectNode updatedProduct = firedMboxJsonObject.getObject(requestKeyProduct.getValue());
        if (!CommonUtils.isEmptyObject(updatedProduct)) {
            updatedParameterObject.putObject(requestKeyProduct.getValue(), updatedProduct);
        }

        final RequestKey requestKeyOrder = RequestKey.ORDER;
        final JsonBridge.JsonObjectNode updatedOrder = firedMboxJsonObject.getObject(requestKeyOrder.getValue());
        if (!CommonUtils.isEmptyObject(updatedOrder)) {
            updatedParameterObject.putObject(requestKeyOrder.getValue(), updatedOrder);
        }

        return updatedParameterObject;
    }

    /**
     * Creates a key value pair of all the {@link TargetOrder} parameters.
     *
     * @param order : {@link TargetOrder} object
     * @return key value map
     */
    static Map<String, Object> orderToMap(final TargetOrder order) {
        // Without an order id the map stays empty, so the total and product ids are dropped as
        // well.
        final Map<String, Object> orderMap = new HashMap<>();
        if (order == null || order.getId() == null) {
            return orderMap;
        }

        orderMap.put(RequestKey.ID.getValue(), order.getId());

        // A total of exactly 0 is left out; for example, an order ("o1", 0.0, ["p1", null]) gives
        // the id "o1" and the product ids ["p1"] with no total.
        if (order.getTotal() != 0) {
            orderMap.put(RequestKey.TOTAL.getValue(), order.getTotal());
        }

        // Null ids are removed, but the list key is still written when the list is empty after
        // filtering.
        final List<String> productIdList = order.getPurchasedProductIds();
        if (productIdList != null) {
            final List<String> outputList = new ArrayList<>();
            for (final String id : productIdList) {
                if (id != null) {
                    outputList.add(id);
                }
            }

            orderMap.put(RequestKey.PURCHASED_PRODUCT_IDS.getValue(), outputList);
        }

        return orderMap;
    }

    /**
     * Creates a key value pair of all the {@link TargetProduct} parameters.
     *
     * @param product : {@link TargetProduct} object
     * @return key value map
     */
    static Map<String, String> productToMap(final TargetProduct product) {
        final Map<String, String> productMap = new HashMap<>();
        // The product id is required, while the category id is stored even when it is null.
        if (product == null || product.getId() == null) {
            return productMap;
        }

        productMap.put(RequestKey.ID.getValue(), product.getId());
        productMap.put(RequestKey.CATEGORY_ID.getValue(), product.getCategoryId());
        return productMap;
    }


    private static Map<String, Object> productToMapFromJson(final JsonBridge.JsonObjectNode productJsonNode) throws TargetJsonException {
        final Map<String, Object> productMap = new HashMap<>();
        if (productJsonNode == null) {
            return productMap;
        }

        final RequestKey requestKeyId = RequestKey.ID;
        // opt is checked first so that an absent key is skipped instead of failing in getString.
        if (productJsonNode.opt(requestKeyId.getValue()) != null) {
            productMap.put(requestKeyId.getValue(), productJsonNode.getString(requestKeyId.getValue()));
        }

        final RequestKey requestKeyCategoryId = RequestKey.CATEGORY_ID;
        if (productJsonNode.opt(requestKeyCategoryId.getValue()) != null) {
            productMap.put(requestKeyCategoryId.getValue(), productJsonNode.getString(requestKeyCategoryId.getValue()));
        }

        return productMap;
    }

    /**
     * Returns an empty map when no property is stored or it is empty, so nothing is added for it.
     */
    private static Map<String, String> atPropertyParameters(final TargetPreferences targetPreferences) {
        final Map<String, String> atPropertyMap = new HashMap<>();
        if(!CommonUtils.isNullOrEmpty(targetPreferences.getTargetAtProperty())) {
            atPropertyMap.put(RequestKey.AT_PROPERTY.getValue(), targetPreferences.getTargetAtProperty());
        }

        return atPropertyMap;
    }

    /**
     * Parses a raw notification Json string into a map.
     *
     * @param jsonString : String representing raw json
     * @param jsonUtility : JsonUtility Representing implementation of {@link JsonBridge}
     * @return parsed map, an empty map if jsonUtility is null, or null if a required key is missing or parsing fails
     */
    static Map<String, Object> parseNotificationJson(final String jsonString, final JsonBridge jsonUtility) {
        final Map<String, Object> parsedJson = new HashMap<>();
        if (jsonUtility == null) {
            return parsedJson;
        }

        try {
            final JsonBridge.JsonObjectNode notificationJson = jsonUtility.parseObject(jsonString);

            final RequestKey id = RequestKey.ID;
            final RequestKey tokens = RequestKey.TOKENS;
            final RequestKey type = RequestKey.TYPE;
            final RequestKey timestamp = RequestKey.TIMESTAMP;
            final RequestKey view = RequestKey.VIEW;
            final RequestKey profile = RequestKey.PROFILE_PARAMETERS;
            final RequestKey parameters = RequestKey.PARAMETERS;
            final RequestKey order = RequestKey.ORDER;
            final RequestKey product = RequestKey.PRODUCT;
            // id, tokens, type and timestamp are required
            if (notificationJson.opt(id.getValue()) == null || notificationJson.opt(tokens.getValue()) == null ||
                    notificationJson.opt(type.getValue()) == null || notificationJson.opt(timestamp.getValue()) == null) {
                return null;
            }

            // Converting JSON to maps.
            parsedJson.put(ParameterKey.ID.getKey(), notificationJson.getString(id.getValue()));
            // The timestamp is read as a long, while the id and type are read as strings.
            parsedJson.put(ParameterKey.TIMESTAMP.getKey(), notificationJson.getLong(timestamp.getValue()));
            parsedJson.put(ParameterKey.TYPE.getKey(), notificationJson.getString(type.getValue()));
            // The view section is read without an opt check, unlike the optional sections below.
            parsedJson.put(ParameterKey.VIEW_PARAMETERS.getKey(), jsonUtility.toMap(notificationJson.getObject(view.getValue())));
            parsedJson.put(ParameterKey.TOKENS.getKey(), jsonUtility.toList(notificationJson.getArrayValue(tokens.getValue())));

            // The optional sections are added only when their key is present, so their map keys
            // are absent otherwise.
            if (notificationJson.opt(profile.getValue()) != null) {
                parsedJson.put(ParameterKey.PROFILE_PARAMETERS.getKey(), jsonUtility.toMap(notificationJson.getObject(profile.getValue())));
            }

            if (notificationJson.opt(parameters.getValue()) != null) {
                parsedJson.put(ParameterKey.MBOX_PARAMETERS.getKey(), jsonUtility.toMap(notificationJson.getObject(parameters.getValue())));
            }

            if (notificationJson.opt(order.getValue()) != null) {
                parsedJson.put(ParameterKey.ORDER_PARAMETERS.getKey(), orderToMapFromJson(notificationJson.getObject(order.getValue()), jsonUtility));
            }

            if(notificationJson.opt(product.getValue()) != null) {
                parsedJson.put(ParameterKey.PRODUCT_PARAMETERS.getKey(), productToMapFromJson(notificationJson.getObject(product.getValue())));
            }
        } catch (final TargetJsonException e) {
            Logger.debug(Constants.TAG, "Cannot convert string to json with error: " + e);
            return null;
        }

        return parsedJson;
    }

    /**
     * Returns null for an empty object or a missing or empty product id; the category id may be
     * null.
     */
    private static TargetProduct productFromJson(final JsonBridge.JsonObjectNode jsonObj) {
        if (CommonUtils.isEmptyObject(jsonObj)) {
            return null;
        }

        final String productId = jsonObj.optString(RequestKey.ID.getValue(), null);
        final String productCategoryId = jsonObj.optString(RequestKey.CATEGORY_ID.getValue(), null);

        if (CommonUtils.isNullOrEmpty(productId)) {
            return null;
        }

        return new TargetProduct(productId, productCategoryId);
    }

    /**
     * The three keys are each copied only when present; the total is read as a double and the
     * product ids as a list.
     */
    private static Map<String, Object> orderToMapFromJson(final JsonBridge.JsonObjectNode jsonObj, final JsonBridge jsonUtility) throws TargetJsonException {
        final Map<String, Object> productMap = new HashMap<>();
        if (CommonUtils.isEmptyObject(jsonObj) || jsonUtility == null || jsonObj == null) {
            return productMap;
        }

        final RequestKey requestKeyId = RequestKey.ID;
        if (jsonObj.opt(requestKeyId.getValue()) != null) {
            productMap.put(requestKeyId.getValue(), jsonObj.getString(requestKeyId.getValue()));
        }

        final RequestKey requestKeyTotal = RequestKey.TOTAL;
        if(jsonObj.opt(requestKeyTotal.getValue()) != null) {
            productMap.put(requestKeyTotal.getValue(), jsonObj.getDouble(requestKeyTotal.getValue()));
        }

        final RequestKey requestKeyPurchasedProductIds = RequestKey.PURCHASED_PRODUCT_IDS;
        if (jsonObj.opt(requestKeyPurchasedProductIds.getValue()) != null) {
            productMap.put(requestKeyPurchasedProductIds.getValue(), jsonUtility.toList(jsonObj.getArrayValue(requestKeyPurchasedProductIds.getValue())));
        }

        return productMap;
    }

    /**
     * order is always null here and serves as the "no order" result for both early returns.
     */
    private static TargetOrder orderFromJson(final JsonBridge.JsonObjectNode jsonObj) {
        final TargetOrder order = null;
        if (CommonUtils.isEmptyObject(jsonObj)) {
            return order;
        }

        final String orderId = jsonObj.optString(RequestKey.ID.getValue(), null);
        // A missing total defaults to 0.0.
        final double orderTotal = jsonObj.optDouble(RequestKey.TOTAL.getValue(), 0.0);
        final Object purchaseIDObject = jsonObj.opt(RequestKey.PURCHASED_PRODUCT_IDS.getValue());

        final List<String> purchasedIds = new ArrayList<>();
        // Product ids are collected only when the value is a List; null entries are skipped and
        // the others are converted with toString.
        if (purchaseIDObject instanceof List) {
            for (final Object object : (List) purchaseIDObject) {
                if (object != null) {
                    purchasedIds.add(object.toString());
                }
            }
        }

        // The product ids are collected before the id check, but an order without an id still
        // returns null.
        if (CommonUtils.isNullOrEmpty(orderId)) {
            return order;
        }

        return new TargetOrder(orderId, orderTotal, purchasedIds);
    }
}
