/*
 * Holds one product entry of a lifestyle bundling payload as Gson fills it from JSON, with each
 * property bound to its JSON key by @SerializedName. Implementing Serializable lets a Slot be
 * written with Java object serialization, which succeeds only if every nested object it holds is
 * serializable too.
 */
package com.brasalio.tatacliq.model.lifestylebundlingdata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and Gson keeps these
 * defaults for keys missing from the JSON. A key sent as explicit null still overwrites its
 * default, which can leave details null despite its non-null type. The keys variantTheme and
 * variantGroup fill lifestyleVariantTheme and lifestyleVariantGroup, so the annotations keep the
 * binding if those properties are renamed. The var properties, such as serviceable (default true),
 * can be reassigned after parsing.
 */
data class Slot(
    @SerializedName("averageRating")
    var averageRating: Double? = 0.0,
    @SerializedName("allOOStock")
    val allOOStock: Boolean? = false,
    @SerializedName("bundlingDiscount")
    val bundlingDiscount: Int? = 0,
    @SerializedName("discount")
    val discount: String? = null,
    @SerializedName("imageURL")
    val imageURL: String? = null,
    @SerializedName("mrpPrice")
    val mrpPrice: MrpAndWinningSellerPrice? = null,
    @SerializedName("numberOfReviews")
    val numberOfReviews: Int? = 0,
    @SerializedName("productDescription")
    val productDescription: String? = null,
    @SerializedName("productListingId")
    val productListingId: String? = null,
    @SerializedName("productName")
    val productName: String? = null,
    @SerializedName("brandName")
    val brandName: String? = null,
    @SerializedName("ratingCount")
    val ratingCount: Int? = 0,
    @SerializedName("rootCategory")
    val rootCategory: String? = null,
    @SerializedName("variantExist")
    val variantExist: Boolean? = false,
    @SerializedName("winningSellerPrice")
    val winningSellerPrice: MrpAndWinningSellerPrice? = null,
    @SerializedName("winningUssID")
    val winningUssID: String? = null,

    @SerializedName("categoryHierarchy")
    val categoryHierarchy: List<CategoryHierarchy>? = null,
    @SerializedName("galleryImgs")
    val galleryImgs: List<String>? = null,
    @SerializedName("showSizeGuide")
    val showSizeGuide: Boolean? = false,
    @SerializedName("sizeGuideId")
    val sizeGuideId: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("variantTheme")
    val lifestyleVariantTheme: List<LifestyleVariantTheme>? = null,
    @SerializedName("variantGroup")
    val lifestyleVariantGroup: List<LifestyleVariantGroup>? = null,
    @SerializedName("size")
    val size: String? = null,
    @SerializedName("winningSellerID")
    val winningSellerID: String? = null,
    @SerializedName("comboOfferCallout")
    val comboOfferCallout: String? = null,

    @SerializedName("baseProductListingId")
    var baseProductListingId: String? = null,
    @SerializedName("details")
    var details: ArrayList<Details> = arrayListOf(),
    @SerializedName("productColor")
    var productColor: String?= null,

    @SerializedName("categoryL4Code")
    var categoryL4Code: String? = null,

    @SerializedName("serviceable")
    var serviceable: Boolean? = true

) : Serializable
