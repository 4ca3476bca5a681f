/*
 * Models the order-tracking JSON payload as nested Kotlin data classes that Gson fills using the
 * names in each @SerializedName. The top-level response holds a list of tracking steps, and each
 * step may carry shipment details and UI styling. Each shipment is split into legs, and each leg
 * holds a list of dated status messages. Every class implements java.io.Serializable, so the whole
 * tree can be written out as one object only while each nested type stays Serializable.
 */
package com.brasalio.tatacliq.orderhistoryV2.ui.orderDetails.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin emits a no-arg constructor. Any key missing
 * from the JSON leaves its field null instead of failing the parse.
 */
data class OrderTrackingResponse(

    @SerializedName("currentStatus")
    val currentStatus: String? = null,
    @SerializedName("journeyTypes")
    val journeyTypes: String? = null,
    @SerializedName("orderTrackingDetails")
    val orderTrackingDetails: List<OrderTrackingDetail>? = null

) : Serializable {
    /**
     * statusCode is filled from either the "statusCode" or the "status" key, and if both appear,
     * the one Gson reads last wins. statusUIConfig is a var, so it can be replaced after parsing.
     */
    data class OrderTrackingDetail(

        @SerializedName("currentState")
        val currentState: String? = null,
        @SerializedName("customerFacingStatus")
        val customerFacingStatus: String? = null,
        @SerializedName("displayTime")
        val displayTime: String? = null,
        @SerializedName("shipmentDetails")
        val shipmentDetails: ShipmentDetails? = null,
        @SerializedName("statusCode",alternate = ["status"])
        val statusCode: String? = null,
        @SerializedName("statusDesc",)
        val statusDesc: String? = null,
        @SerializedName("statusUIConfig")
        var statusUIConfig : StatusUIConfig? = null,
        @SerializedName("statusCallout")
        val statusCallOut : String? = null

    ) : Serializable {
        /**
         * Every field has a default, so this class has a no-arg constructor that Gson runs
         * before filling its fields. A missing shipmentStatus key therefore reads as an empty
         * string.
         */
        data class ShipmentDetails(

            @SerializedName("awbNumber")
            val awbNumber: String? = null,
            @SerializedName("courierName")
            val courierName: String? = null,
            @SerializedName("lpTrackingCallout")
            val lpTrackingCallOut: String? = null,
            @SerializedName("moreDetails")
            val moreDetails: List<ShipmentLeg>? = null,
            @SerializedName("shipmentStatus")
            val shipmentStatus: String = ""

        ) : Serializable {
            /**
             * currentFlag is a nullable Boolean, so a missing flag reads as null, which is
             * distinct from false.
             */
            data class ShipmentLeg(

                @SerializedName("currentFlag")
                val currentFlag: Boolean? = null,
                @SerializedName("responseCode")
                val responseCode: String? = null,
                @SerializedName("shipmentStatus")
                val shipmentStatus: String? = null,
                @SerializedName("statusMessageList")
                val statusMessageList: List<StatusMessageList>? = null
            ) : Serializable {
                /**
                 * Despite the plural name, each instance is a single message entry, and its date
                 * and time stay separate, unparsed strings.
                 */
                data class StatusMessageList(

                    @SerializedName("date")
                    val date: String? = null,
                    @SerializedName("location")
                    val location: String? = null,
                    @SerializedName("statusDescription")
                    val statusDescription: String? = null,
                    @SerializedName("time")
                    val time: String? = null

                ) : Serializable
            }
        }
        /**
         * color is a var and can be overwritten after parsing, while the other styling values stay
         * fixed as raw strings.
         */
        data class StatusUIConfig(

            @SerializedName("color")
            var color: String? = null,
            @SerializedName("bgColor")
            val bgColor: String? = null,
            @SerializedName("icon")
            val icon: String? = null,
            @SerializedName("statusIcon")
            val statusIcon: String? = null

        ) : Serializable
    }
}
