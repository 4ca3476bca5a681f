/*
 * Data model for a paged ratings-and-reviews JSON response, meant for Gson through its
 * SerializedName annotations. The outer class holds paging counters, the sort method, the viewer's
 * rating, per-star counts, per-parameter averages, the page of reviews and the product's variant
 * links. The nested types sit in the companion object and mirror the nested JSON objects. Gson
 * fills every property by its annotated key, so a key renamed on the server only needs a change in
 * the annotation.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.SerializedName

/**
 * Root object of one response page. pageNumber, pageSize, totalNoOfPages and totalNoOfReviews
 * describe paging; reviews holds only the current page. When Gson builds a Kotlin class that has
 * no no-argument constructor, it skips the constructor, so a key missing from the JSON leaves its
 * property at the JVM default (null, false or 0) even though the Kotlin type is non-null.
 * variantOptions is typed as a mutable ArrayList while the other collections are read-only Lists.
 */
data class RatingReviewResponse(@SerializedName("isReviewed")
                                var isReviewed: Boolean,
                                @SerializedName("pageNumber")
                                var pageNumber: Int,
                                @SerializedName("pageSize")
                                var pageSize: Int,
                                @SerializedName("parameterizedRating")
                                var parameterizedRating: List<ParameterizedRating>,
                                @SerializedName("reviews")
                                var reviews: List<Reviews>,
                                @SerializedName("sortingMethod")
                                var sortingMethod: String,
                                @SerializedName("totalCountOfEachStarRating")
                                var totalCountOfEachStarRating: List<TotalCountOfEachStarRating>,
                                @SerializedName("totalNoOfPages")
                                var totalNoOfPages: Int,
                                @SerializedName("totalNoOfReviews")
                                var totalNoOfReviews: Int,
                                @SerializedName("userRating")
                                var userRating: Double,
                                @SerializedName("variantOptions")
                                var variantOptions: ArrayList<VariantOptions>


) {
    /**
     * Classes declared here are reached unqualified inside this class, as in the property types
     * above, but from other files as RatingReviewResponse.Companion.Reviews and the like.
     */
    companion object {
        /**
         * Average for one named rating parameter, for example a fit or quality score. The average
         * is a Float, while a single review's score in EligibleParams is an Int. paramVisibility
         * is a flag carried from the JSON.
         */
        data class ParameterizedRating(@SerializedName("paramVisibility")
                                       var paramVisibility: Boolean,
                                       @SerializedName("parameterAvgRating")
                                       var parameterAvgRating: Float,
                                       @SerializedName("parameterName")
                                       var parameterName: String)

        /**
         * One variant entry that pairs a colour link with a size link. Both types are shared with
         * Reviews, so a field added to either appears in both places.
         */
        data class VariantOptions(@SerializedName("colorlink")
                                  var colorlink: ColorLink,
                                  @SerializedName("sizelink")
                                  var sizelink: SizeLink)

        /**
         * Colour variant with its name, hex code, link and selected flag. reviewCount is the count
         * the server sends for this colour. colorHexCode is kept as the raw string from the JSON
         * and is not parsed here.
         */
        data class ColorLink(@SerializedName("color")
                             var color: String,
                             @SerializedName("colorHexCode")
                             var colorHexCode: String,
                             @SerializedName("colorurl")
                             var colorurl: String,
                             @SerializedName("selected")
                             var selected: Boolean,
                             @SerializedName("reviewCount")
                             var reviewCount: Int)

        /**
         * Size variant tied to a productCode and url. isAvailable and reviewCount are passed
         * through from the JSON as they arrive.
         */
        data class SizeLink(@SerializedName("isAvailable")
                            var isAvailable: Boolean,
                            @SerializedName("productCode")
                            var productCode: String,
                            @SerializedName("size")
                            var size: String,
                            @SerializedName("url")
                            var url: String,
                            @SerializedName("reviewCount")
                            var reviewCount: Int)

        /**
         * One review with its author, product, text and flags. The JSON key eligibleParamCaptured
         * maps to eligibleParamsList, so a search for that key name will not find the property.
         * isPendingForApproval is a String, not a Boolean, so callers compare its text. The entry
         * also has its own errorCode, errorMessage and status fields.
         */
        data class Reviews(@SerializedName("alias")
                           var alias: String,
                           @SerializedName("brandName")
                           var brandName: String,
                           @SerializedName("canEditDelete")
                           var canEditDelete: Boolean,
                           @SerializedName("colorlink")
                           var colorlink: ColorLink,
                           @SerializedName("comment")
                           var comment: String,
                           @SerializedName("date")
                           var date: String,
                           @SerializedName("eligibleParamCaptured")
                           var eligibleParamsList: List<EligibleParams>,
                           @SerializedName("headline")
                           var headline: String,
                           @SerializedName("id")
                           var id: String,
                           @SerializedName("isBuyer")
                           var isBuyer: Boolean,
                           @SerializedName("isParamConfigured")
                           var isParamConfigured: Boolean,
                           @SerializedName("isParamRatingPresent")
                           var isParamRatingPresent: Boolean,
                           @SerializedName("isRated")
                           var isRated: Boolean,
                           @SerializedName("isReviewed")
                           var isReviewed: Boolean,
                           @SerializedName("listingId")
                           var listingId: String,
                           @SerializedName("principal")
                           var principal: Principal,
                           @SerializedName("productImageUrl")
                           var productImageUrl: String,
                           @SerializedName("productTitle")
                           var productTitle: String,
                           @SerializedName("rating")
                           var rating: Int,
                           @SerializedName("reviewAge")
                           var reviewAge: String,
                           @SerializedName("sizelink")
                           var sizelink: SizeLink,
                           @SerializedName("userName")
                           var userName: String,
                           @SerializedName("errorCode")
                           var errorCode: String,
                           @SerializedName("errorMessage")
                           var errorMessage: String,
                           @SerializedName("isPendingForApproval")
                           var isPendingForApproval: String,
                           @SerializedName("status")
                           var status: String,
                           @SerializedName("gender")
                           var gender: String)

        /**
         * Score a review gave to one named parameter. An Int here, against the Float average in
         * ParameterizedRating.
         */
        data class EligibleParams(@SerializedName("paramVisibility")
                                  var paramVisibility: Boolean,
                                  @SerializedName("parameterRating")
                                  var parameterRating: Int,
                                  @SerializedName("parameterName")
                                  var parameterName: String)

        /**
         * Author identity of a review, holding a display name and a uid string.
         */
        data class Principal(@SerializedName("name")
                             var name: String,
                             @SerializedName("uid")
                             var uid: String)

        /**
         * One entry of the star breakdown: starRating is the star value and totalRatingCount is
         * how many ratings have it. For example, starRating 4 with totalRatingCount 12 means
         * twelve four-star ratings.
         */
        data class TotalCountOfEachStarRating(@SerializedName("starRating")
                                              var starRating: Int,
                                              @SerializedName("totalRatingCount")
                                              var totalRatingCount: Int)

        /**
         * Error body with message, reason, subject, subjectType and type, each mapped key for key
         * as a string.
         */
        data class Error(
                @SerializedName("message")

                var message: String,
                @SerializedName("reason")

                var reason: String,
                @SerializedName("subject")

                var subject: String,
                @SerializedName("subjectType")

                var subjectType: String,
                @SerializedName("type")

                var type: String)
    }
}
