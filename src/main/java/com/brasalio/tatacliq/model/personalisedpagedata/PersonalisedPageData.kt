/*
 * Holds the Gson-mapped personalised page response: a status plus two widget blocks, one listing
 * viewed L3 categories and one pairing brands with L3 categories. Every class here implements
 * Serializable, so the whole object graph can go through Java serialization.
 */
package com.brasalio.tatacliq.model.personalisedpagedata

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Both widget blocks default to empty instances, so an object built with default arguments has
 * non-null blocks, though the types stay nullable.
 */
data class PersonalisedPageData(
    @SerializedName("status") var status: String? = null,
    @SerializedName("viewedCategoriesWidgetDTO") var viewedCategoriesWidgetDTO: ViewedCategoriesWidgetDTO? = ViewedCategoriesWidgetDTO(),
    @SerializedName("brandXCategoryWidgetDTO") var brandXCategoryWidgetDTO: BrandXCategoryWidgetDTO? = BrandXCategoryWidgetDTO()
):Serializable {
    /**
     * These classes sit in the companion object, so outside this class they are named through
     * PersonalisedPageData.Companion.
     */
    companion object {
        /**
         * totalCount comes from the JSON separately, and nothing ties it to the list size.
         */
        data class ViewedCategoriesWidgetDTO (
            @SerializedName("viewedCategoriesWidgetDataList") var viewedCategoriesWidgetDataList : ArrayList<ViewedCategoriesWidgetDataList> = arrayListOf(),
            @SerializedName("totalCount") var totalCount : Int? = null
        ):Serializable
        data class ViewedCategoriesWidgetDataList (
            @SerializedName("l3ImageUrl") var l3ImageUrl : String? = null,
            @SerializedName("l3CategoryName") var l3CategoryName : String?           = null,
            @SerializedName("l3CategoryCode") var l3CategoryCode : String?           = null
        ):Serializable
        /**
         * Like the viewed-categories block, the list defaults to empty while totalCount stays null
         * unless the JSON sets it.
         */
        data class BrandXCategoryWidgetDTO (
            @SerializedName("brandXCategoryWidgetDataDTOList") var brandXCategoryWidgetDataDTOList : ArrayList<BrandXCategoryWidgetDataDTOList> = arrayListOf(),
            @SerializedName("totalCount") var totalCount : Int? = null
        ):Serializable
        data class BrandXCategoryWidgetDataDTOList (
            @SerializedName("brandName") var brandName : String? = null,
            @SerializedName("brandCode") var brandCode : String? = null,
            @SerializedName("l3ImageUrl") var l3ImageUrl : String? = null,
            @SerializedName("l3CategoryName") var l3CategoryName : String? = null,
            @SerializedName("l3CategoryCode") var l3CategoryCode : String? = null,
            @SerializedName("brandImageUrl") var brandImageUrl : String? = null,
            @SerializedName("catBrandCode") var catBrandCode : String? = null
        ):Serializable
    }
}
