/*
 * Models one node of a page layout so that Gson can fill it from JSON and Android can pass it
 * through a Parcel. Item holds optional component blocks, text and image fields, and a list of
 * child Items, so one instance can carry a whole tree. The classes nested in its companion
 * describe brand entries, brand categories, titled brand panels and CMS text. Each class pairs a
 * Parcel constructor with writeToParcel, and both sides use the file-private helpers at the end,
 * so read order and write order must match field by field. equals, hashCode and toString are
 * written by hand and compare, hash or print each property.
 */
package com.brasalio.base.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Gson matches SerializedName keys case-sensitively, so keys such as "MultipleBannerComponent",
 * "AutoWidget" and "bankofferCarouselComponent" must keep their exact spelling. "imageUrl" and
 * "imageURL" are two separate keys that fill two separate fields. Every property is private and
 * nullable. When the class is built in Kotlin without arguments, every property is null except
 * isExpended, which defaults to false. A new property must be added at the same position in the
 * primary constructor, the Parcel constructor, writeToParcel, equals, hashCode and toString.
 */
class Item(
    @SerializedName("componentName")
    private val componentName: String?= null,
    @SerializedName("backgroundHexCode")
    private val backgroundHexCode: String?= null,
    @SerializedName("componentId")
    private val componentId: String?= null,
    @SerializedName("heroBannerComponent")
    private val heroBannerComponent: TargetComponents?= null,
    @SerializedName("offersComponent")
    private val offersComponent: TargetComponents?= null,
    @SerializedName("themeOffersComponent")
    private val themeOffersComponent: TargetComponents?= null,
    @SerializedName("flashSalesComponent")
    private val flashSalesComponent: TargetComponents?= null,
    @SerializedName("videoProductCarouselComponent")
    private val videoProductCarouselComponent: TargetComponents?= null,
    @SerializedName("multiPurposeBanner")
    private val multiPurposeBanner: TargetComponents?= null,
    @SerializedName("multiClickComponent")
    private val multiClickComponent: TargetComponents?= null,
    @SerializedName("autoDiscoverMoreComponent")
    private val autoDiscoverMoreComponent: TargetComponents?= null,
    @SerializedName("bannerProductCarouselComponent")
    private val bannerProductCarouselComponent: TargetComponents?= null,
    @SerializedName("contentComponent")
    private val contentComponent: TargetComponents?= null,
    @SerializedName("autoFreshFromBrandsComponent")
    private val autoFreshFromBrandsComponent: TargetComponents?= null,
    @SerializedName("productCapsules")
    private val productCapsules: TargetComponents?= null,
    @SerializedName("automatedBannerProductCarouselComponent")
    private val automatedBannerProductCarouselComponent: TargetComponents?= null,
    @SerializedName("autoFollowingBrandsComponent")
    private val autoFollowingBrandsComponent: TargetComponents?= null,
    @SerializedName("subBrandsBannerComponent")
    private val subBrandsBannerComponent: TargetComponents?= null,
    @SerializedName("bannerSeparatorComponent")
    private val bannerSeparatorComponent: TargetComponents?= null,
    @SerializedName("singleBannerComponent")
    private val singleBannerComponent: TargetComponents?= null,
    @SerializedName("cmsParagraphComponent")
    private val cmsParagraphComponent: TargetComponents?= null,
    @SerializedName("curatedProductsComponent")
    private val curatedProductsComponent: TargetComponents?= null,
    @SerializedName("topCategoriesComponent")
    private val topCategoriesComponent: TargetComponents?= null,
    @SerializedName("curatedListingStripComponent")
    private val curatedListingStripComponent: TargetComponents?= null,
    @SerializedName("twoByTwoBannerComponent")
    private val twoByTwoBannerComponent: TargetComponents?= null,
    @SerializedName("autoProductRecommendationComponent")
    private val autoProductRecommendationComponent: TargetComponents?= null,
    @SerializedName("themeOffersSlottingComponent")
    private val themeOffersSlottingComponent: TargetComponents?= null,
    @SerializedName("MultipleBannerComponent")
    private val multipleBannerComponent: TargetComponents?= null,
    @SerializedName("BankOfferComponent")
    private val bankOfferComponent: TargetComponents?= null,
    @SerializedName("QuickLinksComponent")
    private val quickLinksComponent: TargetComponents?= null,
    @SerializedName("bankofferCarouselComponent")
    private val bankOfferCarouselComponent: TargetComponents?= null,
    @SerializedName("AutoWidget")
    private val autoWidget: TargetComponents?= null,

    @SerializedName("title")
    private val title: String? = null,
    @SerializedName("webURL")
    private val webURL: String? = null,
    @SerializedName("imageUrl")
    private val imageUrl: String? = null,
    @SerializedName("brandLogo")
    private val brandLogo: String? = null,
    @SerializedName("brandsTabAZListComponent")
    private val brandsTabAZListComponent: BrandsTabAZListComponent?= null,
    @SerializedName("landingPageHierarchyComponent")
    private val landingPageHierarchyComponent: BrandsTabAZListComponent?= null,
    @SerializedName("landingPageTitleComponent")
    private val landingPageTitleComponent: BrandsTabAZListComponent?=null,
    @SerializedName("landingPageHeaderComponent")
    private val landingPageHeaderComponent: BrandsTabAZListComponent?=null,
    @SerializedName("items")
    private val items: List<Item>? = null,
    @SerializedName("isExpended")
    private val isExpended: Boolean? = false,
    @SerializedName("btnText")
    private val btnText: String? = null,
    @SerializedName("description")
    private val description: String? = null,
    @SerializedName("hexCode")
    private val hexCode: String? = null,
    @SerializedName("imageURL")
    private val imageURL: String? = null,
    @SerializedName("cmsTextComponent")
    private val cmsTextComponent: CmsTextComponent?= null

):Parcelable{

    // Rebuilds an Item by reading the Parcel by position. Each argument consumes exactly what the
    // matching call in writeToParcel produced: strings come back through readString, and nullable
    // objects come back through the flag-aware helpers. If one argument is moved, every later read
    // shifts, so a flag can be taken from string data and the rest of the object comes back wrong.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        readNullableParcelable(parcel, TargetComponents.CREATOR),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        readNullableParcelable(parcel, BrandsTabAZListComponent.CREATOR),
        readNullableParcelable(parcel, BrandsTabAZListComponent.CREATOR),
        readNullableParcelable(parcel, BrandsTabAZListComponent.CREATOR),
        readNullableParcelable(parcel, BrandsTabAZListComponent.CREATOR),
        readNullableList(parcel, CREATOR),
        readNullableBoolean(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        readNullableParcelable(parcel, CmsTextComponent.CREATOR)
    )
    // This is the only accessor Item exposes, since every other property is private. It returns
    // null when the value was never set, or when its presence flag in the parcel was 0.
    fun getCmsParagraphComponent(): TargetComponents?{
        return cmsParagraphComponent
    }

    // Holds the Parcelable creator for Item and the nested model classes that Item and its parts
    // refer to. @JvmField exposes CREATOR as a static Java field with that exact name, which is
    // where Android's Parcel looks for a Parcelable's creator.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Item> = object : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {
                // All read-order rules live in the Parcel constructor; this method only delegates
                // to it. readNullableList also calls it for child Items, so nested trees are
                // rebuilt through this same path.
                return Item(parcel)
            }

            override fun newArray(size: Int): Array<Item?> {
                // Returns a typed array of nulls for Parcel APIs that read arrays of Items; the
                // caller fills the slots.
                return arrayOfNulls(size)
            }
        }


        /**
         * A single brand entry with a name, a link and two flags. isChild and isExpended are
         * Boolean? so that a parcel keeps null apart from false. Both default to false when no
         * value is passed.
         */
        class Brand(
            @SerializedName("brandName")
            private val brandName: String? = null,
            @SerializedName("webURL")
            private val webURL: String? = null,
            @SerializedName("isChild")
            private val isChild: Boolean? = false,
            @SerializedName("isExpended")
            private val isExpended: Boolean? = false
        ) : Parcelable{
            /**
             * Reads in the same order writeToParcel writes: two strings, then two booleans that
             * each carry a presence flag.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                readNullableBoolean(parcel),
                readNullableBoolean(parcel)
            ) {
            }

            /**
             * Value equality over all four properties. Kotlin's != on nullable types handles null
             * on either side, so two Brands whose names are both null still count as equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Brand) return false

                if (brandName != other.brandName) return false
                if (webURL != other.webURL) return false
                if (isChild != other.isChild) return false
                if (isExpended != other.isExpended) return false

                return true
            }

            /**
             * Folds each property into the result with 31 as the multiplier and counts null as 0,
             * so equal Brands hash equally. Example: with only isExpended set to false, the first
             * three steps give 0, then 31*0 + 1237 = 1237, because a false Boolean hashes to 1237
             * on the JVM and true hashes to 1231.
             */
            override fun hashCode(): Int {
                var result = brandName?.hashCode() ?: 0
                result = 31 * result + (webURL?.hashCode() ?: 0)
                result = 31 * result + (isChild?.hashCode() ?: 0)
                result = 31 * result + (isExpended?.hashCode() ?: 0)
                return result
            }

            /**
             * Prints the nullable flags as they are, so null and false show up differently.
             */
            override fun toString(): String {
                return "Brand(brandName=$brandName, webURL=$webURL, isChild=$isChild, isExpended=$isExpended)"
            }

            /**
             * Returning 0 means the parceled data holds no file descriptors; only strings and ints
             * are written.
             */
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Parcel.writeString accepts null and readString gives it back, so strings need no
             * extra flag. The booleans go through writeNullableBoolean, and the Parcel constructor
             * must consume all four values in this order.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(brandName)
                parcel.writeString(webURL)
                writeNullableBoolean(parcel, isChild)
                writeNullableBoolean(parcel, isExpended)
            }

            /**
             * Naming the companion CREATOR makes it both the creator object and the static CREATOR
             * field. That is why BrandCategoryItem can pass Brand.CREATOR to readNullableList.
             */
            companion object CREATOR : Parcelable.Creator<Brand> {
                override fun createFromParcel(parcel: Parcel): Brand {
                    return Brand(parcel)
                }

                override fun newArray(size: Int): Array<Brand?> {
                    return arrayOfNulls(size)
                }
            }

        }
        /**
         * A category of brands that can also hold child Items and followed-brand entries. Its
         * items list points back to Item, so Items and categories can nest inside each other
         * through BrandsTabAZListComponent.
         */
        class BrandCategoryItem(
            @SerializedName("brands")
            private val brands: List<Brand>? = null,
            @SerializedName("items")
            private val items: List<Item>? = null,
            @SerializedName("subType")
            private val subType: String? = null,
            @SerializedName("title")
            private val title: String? = null,
            @SerializedName("webURL")
            private val webURL: String? = null,
            @SerializedName("brandLogo")
            private val brandLogo: String? = null,
            @SerializedName("imageURL")
            private val imageURL: String? = null,
            @SerializedName("followedBrands")
            private val followedBrands: List<MsdData>? = null,
            @SerializedName("isChild")
            private val isChild: Boolean? = false,
            @SerializedName("isExpended")
            private val isExpended: Boolean? = false
        ) : Parcelable{
            /**
             * The three lists come back through readNullableList. It returns null for a 0 flag and
             * otherwise an ArrayList of the written size, so an empty list stays empty and does
             * not turn into null.
             */
            constructor(parcel: Parcel) : this(
                readNullableList(parcel, Brand.CREATOR),
                readNullableList(parcel, Item.CREATOR),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                readNullableList(parcel, MsdData.CREATOR),
                readNullableBoolean(parcel),
                readNullableBoolean(parcel)
            ) {
            }

            /**
             * Lists are compared with List equality, which checks the size and then each element
             * in order using the element's own equals. Two categories holding the same brands in a
             * different order are therefore unequal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is BrandCategoryItem) return false

                if (brands != other.brands) return false
                if (items != other.items) return false
                if (subType != other.subType) return false
                if (title != other.title) return false
                if (webURL != other.webURL) return false
                if (brandLogo != other.brandLogo) return false
                if (imageURL != other.imageURL) return false
                if (followedBrands != other.followedBrands) return false
                if (isChild != other.isChild) return false
                if (isExpended != other.isExpended) return false

                return true
            }

            /**
             * Each list contributes a hash built from its elements, so changing any nested Brand
             * or Item changes this value as well.
             */
            override fun hashCode(): Int {
                var result = brands?.hashCode() ?: 0
                result = 31 * result + (items?.hashCode() ?: 0)
                result = 31 * result + (subType?.hashCode() ?: 0)
                result = 31 * result + (title?.hashCode() ?: 0)
                result = 31 * result + (webURL?.hashCode() ?: 0)
                result = 31 * result + (brandLogo?.hashCode() ?: 0)
                result = 31 * result + (imageURL?.hashCode() ?: 0)
                result = 31 * result + (followedBrands?.hashCode() ?: 0)
                result = 31 * result + (isChild?.hashCode() ?: 0)
                result = 31 * result + (isExpended?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "BrandCategoryItem(brands=$brands, items=$items, subType=$subType, title=$title, webURL=$webURL, brandLogo=$brandLogo, imageURL=$imageURL, followedBrands=$followedBrands, isChild=$isChild, isExpended=$isExpended)"
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * writeNullableList accepts these lists as List<Parcelable> because Kotlin's List is
             * covariant. Each element writes itself with no flag of its own, and the non-null
             * element types keep null entries out.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                writeNullableList(parcel, brands, flags)
                writeNullableList(parcel, items, flags)
                parcel.writeString(subType)
                parcel.writeString(title)
                parcel.writeString(webURL)
                parcel.writeString(brandLogo)
                parcel.writeString(imageURL)
                writeNullableList(parcel, followedBrands, flags)
                writeNullableBoolean(parcel, isChild)
                writeNullableBoolean(parcel, isExpended)
            }

            /**
             * BrandsTabAZListComponent's Parcel constructor uses this to rebuild its items list.
             */
            companion object CREATOR : Parcelable.Creator<BrandCategoryItem> {
                override fun createFromParcel(parcel: Parcel): BrandCategoryItem {
                    return BrandCategoryItem(parcel)
                }

                override fun newArray(size: Int): Array<BrandCategoryItem?> {
                    return arrayOfNulls(size)
                }
            }


        }

        class BrandsTabAZListComponent(
            @SerializedName("componentId")
            private val componentId: String? = null,
            @SerializedName("items")
            private val items: List<BrandCategoryItem>? = null,
            @SerializedName("type")
            private val type: String? = null,
            @SerializedName("title")
            private val title: String? = null,
            @Transient
            private var isWidgetViewed: Boolean? = false
        ) : Parcelable {
            /**
             * The fifth read restores isWidgetViewed, including null, because writeToParcel writes
             * it with a presence flag.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString(),
                readNullableList(parcel, BrandCategoryItem.CREATOR),
                parcel.readString(),
                parcel.readString(),
                readNullableBoolean(parcel)
            )




            /**
             * Two panels that differ only in isWidgetViewed are unequal, because the transient
             * flag is compared like any other property.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is BrandsTabAZListComponent) return false

                if (componentId != other.componentId) return false
                if (items != other.items) return false
                if (type != other.type) return false
                if (title != other.title) return false
                if (isWidgetViewed != other.isWidgetViewed) return false

                return true
            }

            /**
             * isWidgetViewed is folded in last, so switching it from false to true changes the
             * result by 1231 - 1237 = -6.
             */
            override fun hashCode(): Int {
                var result = componentId?.hashCode() ?: 0
                result = 31 * result + (items?.hashCode() ?: 0)
                result = 31 * result + (type?.hashCode() ?: 0)
                result = 31 * result + (title?.hashCode() ?: 0)
                result = 31 * result + (isWidgetViewed?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "BrandsTabAZListComponent(componentId=$componentId, items=$items, type=$type, title=$title, isWidgetViewed=$isWidgetViewed)"
            }

            /**
             * The order is componentId, the category list, type, title, then the flag. It must
             * stay aligned with the Parcel constructor.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(componentId)
                writeNullableList(parcel, items, flags)
                parcel.writeString(type)
                parcel.writeString(title)
                writeNullableBoolean(parcel, isWidgetViewed)
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Item's parcel code passes this creator to readNullableParcelable for all four
             * panel-typed properties.
             */
            companion object CREATOR : Parcelable.Creator<BrandsTabAZListComponent> {
                override fun createFromParcel(parcel: Parcel): BrandsTabAZListComponent {
                    return BrandsTabAZListComponent(parcel)
                }

                override fun newArray(size: Int): Array<BrandsTabAZListComponent?> {
                    return arrayOfNulls(size)
                }
            }


        }

        /**
         * A pair of strings. Both go through Parcel's null-aware string methods, so this class
         * needs none of the flag helpers.
         */
        class CmsTextComponent(
            @SerializedName("content")
            private val content: String? = null,
            @SerializedName("type")
            private val type: String? = null
        ):Parcelable {
            /**
             * Reads content first and type second, matching writeToParcel.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString()
            ) {
            }

            /**
             * Equal only when both strings match, with null matching null.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is CmsTextComponent) return false

                if (content != other.content) return false
                if (type != other.type) return false

                return true
            }

            /**
             * Example: content null and type "a" gives 0, then 31*0 + 97 = 97, since
             * "a".hashCode() is 97. With content "a" and type null the result is 31*97 + 0 = 3007
             * instead, so field order matters.
             */
            override fun hashCode(): Int {
                var result = content?.hashCode() ?: 0
                result = 31 * result + (type?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "CmsTextComponent(content=$content, type=$type)"
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * No flags are written here, so the parceled form is exactly two strings.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(content)
                parcel.writeString(type)
            }

            /**
             * Item's Parcel constructor uses this creator for its last argument.
             */
            companion object CREATOR : Parcelable.Creator<CmsTextComponent> {
                override fun createFromParcel(parcel: Parcel): CmsTextComponent {
                    return CmsTextComponent(parcel)
                }

                override fun newArray(size: Int): Array<CmsTextComponent?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }


    // Returning 0 declares that no file descriptors are written, for this object or for the nested
    // objects it writes.
    override fun describeContents(): Int {
        return 0
    }

    // Checks every property in declaration order and stops at the first difference. Nested
    // components and the child list use their own equals, so comparing two trees walks all the way
    // down.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Item) return false

        if (componentName != other.componentName) return false
        if (backgroundHexCode != other.backgroundHexCode) return false
        if (componentId != other.componentId) return false
        if (heroBannerComponent != other.heroBannerComponent) return false
        if (offersComponent != other.offersComponent) return false
        if (themeOffersComponent != other.themeOffersComponent) return false
        if (flashSalesComponent != other.flashSalesComponent) return false
        if (videoProductCarouselComponent != other.videoProductCarouselComponent) return false
        if (multiPurposeBanner != other.multiPurposeBanner) return false
        if (multiClickComponent != other.multiClickComponent) return false
        if (autoDiscoverMoreComponent != other.autoDiscoverMoreComponent) return false
        if (bannerProductCarouselComponent != other.bannerProductCarouselComponent) return false
        if (contentComponent != other.contentComponent) return false
        if (autoFreshFromBrandsComponent != other.autoFreshFromBrandsComponent) return false
        if (productCapsules != other.productCapsules) return false
        if (automatedBannerProductCarouselComponent != other.automatedBannerProductCarouselComponent) return false
        if (autoFollowingBrandsComponent != other.autoFollowingBrandsComponent) return false
        if (subBrandsBannerComponent != other.subBrandsBannerComponent) return false
        if (bannerSeparatorComponent != other.bannerSeparatorComponent) return false
        if (singleBannerComponent != other.singleBannerComponent) return false
        if (cmsParagraphComponent != other.cmsParagraphComponent) return false
        if (curatedProductsComponent != other.curatedProductsComponent) return false
        if (topCategoriesComponent != other.topCategoriesComponent) return false
        if (curatedListingStripComponent != other.curatedListingStripComponent) return false
        if (twoByTwoBannerComponent != other.twoByTwoBannerComponent) return false
        if (autoProductRecommendationComponent != other.autoProductRecommendationComponent) return false
        if (themeOffersSlottingComponent != other.themeOffersSlottingComponent) return false
        if (multipleBannerComponent != other.multipleBannerComponent) return false
        if (bankOfferComponent != other.bankOfferComponent) return false
        if (quickLinksComponent != other.quickLinksComponent) return false
        if (bankOfferCarouselComponent != other.bankOfferCarouselComponent) return false
        if (autoWidget != other.autoWidget) return false
        if (title != other.title) return false
        if (webURL != other.webURL) return false
        if (imageUrl != other.imageUrl) return false
        if (brandLogo != other.brandLogo) return false
        if (brandsTabAZListComponent != other.brandsTabAZListComponent) return false
        if (landingPageHierarchyComponent != other.landingPageHierarchyComponent) return false
        if (landingPageTitleComponent != other.landingPageTitleComponent) return false
        if (landingPageHeaderComponent != other.landingPageHeaderComponent) return false
        if (items != other.items) return false
        if (isExpended != other.isExpended) return false
        if (btnText != other.btnText) return false
        if (description != other.description) return false
        if (hexCode != other.hexCode) return false
        if (imageURL != other.imageURL) return false
        if (cmsTextComponent != other.cmsTextComponent) return false

        return true
    }

    // Folds the properties in the same order as equals, with 31 as the multiplier. Int arithmetic
    // wraps on overflow without throwing, so the result is often negative once several properties
    // are set.
    override fun hashCode(): Int {
        var result = componentName?.hashCode() ?: 0
        result = 31 * result + (backgroundHexCode?.hashCode() ?: 0)
        result = 31 * result + (componentId?.hashCode() ?: 0)
        result = 31 * result + (heroBannerComponent?.hashCode() ?: 0)
        result = 31 * result + (offersComponent?.hashCode() ?: 0)
        result = 31 * result + (themeOffersComponent?.hashCode() ?: 0)
        result = 31 * result + (flashSalesComponent?.hashCode() ?: 0)
        result = 31 * result + (videoProductCarouselComponent?.hashCode() ?: 0)
        result = 31 * result + (multiPurposeBanner?.hashCode() ?: 0)
        result = 31 * result + (multiClickComponent?.hashCode() ?: 0)
        result = 31 * result + (autoDiscoverMoreComponent?.hashCode() ?: 0)
        result = 31 * result + (bannerProductCarouselComponent?.hashCode() ?: 0)
        result = 31 * result + (contentComponent?.hashCode() ?: 0)
        result = 31 * result + (autoFreshFromBrandsComponent?.hashCode() ?: 0)
        result = 31 * result + (productCapsules?.hashCode() ?: 0)
        result = 31 * result + (automatedBannerProductCarouselComponent?.hashCode() ?: 0)
        result = 31 * result + (autoFollowingBrandsComponent?.hashCode() ?: 0)
        result = 31 * result + (subBrandsBannerComponent?.hashCode() ?: 0)
        result = 31 * result + (bannerSeparatorComponent?.hashCode() ?: 0)
        result = 31 * result + (singleBannerComponent?.hashCode() ?: 0)
        result = 31 * result + (cmsParagraphComponent?.hashCode() ?: 0)
        result = 31 * result + (curatedProductsComponent?.hashCode() ?: 0)
        result = 31 * result + (topCategoriesComponent?.hashCode() ?: 0)
        result = 31 * result + (curatedListingStripComponent?.hashCode() ?: 0)
        result = 31 * result + (twoByTwoBannerComponent?.hashCode() ?: 0)
        result = 31 * result + (autoProductRecommendationComponent?.hashCode() ?: 0)
        result = 31 * result + (themeOffersSlottingComponent?.hashCode() ?: 0)
        result = 31 * result + (multipleBannerComponent?.hashCode() ?: 0)
        result = 31 * result + (bankOfferComponent?.hashCode() ?: 0)
        result = 31 * result + (quickLinksComponent?.hashCode() ?: 0)
        result = 31 * result + (bankOfferCarouselComponent?.hashCode() ?: 0)
        result = 31 * result + (autoWidget?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (webURL?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (brandLogo?.hashCode() ?: 0)
        result = 31 * result + (brandsTabAZListComponent?.hashCode() ?: 0)
        result = 31 * result + (landingPageHierarchyComponent?.hashCode() ?: 0)
        result = 31 * result + (landingPageTitleComponent?.hashCode() ?: 0)
        result = 31 * result + (landingPageHeaderComponent?.hashCode() ?: 0)
        result = 31 * result + (items?.hashCode() ?: 0)
        result = 31 * result + (isExpended?.hashCode() ?: 0)
        result = 31 * result + (btnText?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (hexCode?.hashCode() ?: 0)
        result = 31 * result + (imageURL?.hashCode() ?: 0)
        result = 31 * result + (cmsTextComponent?.hashCode() ?: 0)
        return result
    }

    // Nested objects and child lists print through their own toString, so a deep tree produces a
    // long string.
    override fun toString(): String {
        return "Item(componentName=$componentName, backgroundHexCode=$backgroundHexCode, componentId=$componentId, heroBannerComponent=$heroBannerComponent, offersComponent=$offersComponent, themeOffersComponent=$themeOffersComponent, flashSalesComponent=$flashSalesComponent, videoProductCarouselComponent=$videoProductCarouselComponent, multiPurposeBanner=$multiPurposeBanner, multiClickComponent=$multiClickComponent, autoDiscoverMoreComponent=$autoDiscoverMoreComponent, bannerProductCarouselComponent=$bannerProductCarouselComponent, contentComponent=$contentComponent, autoFreshFromBrandsComponent=$autoFreshFromBrandsComponent, productCapsules=$productCapsules, automatedBannerProductCarouselComponent=$automatedBannerProductCarouselComponent, autoFollowingBrandsComponent=$autoFollowingBrandsComponent, subBrandsBannerComponent=$subBrandsBannerComponent, bannerSeparatorComponent=$bannerSeparatorComponent, singleBannerComponent=$singleBannerComponent, cmsParagraphComponent=$cmsParagraphComponent, curatedProductsComponent=$curatedProductsComponent, topCategoriesComponent=$topCategoriesComponent, curatedListingStripComponent=$curatedListingStripComponent, twoByTwoBannerComponent=$twoByTwoBannerComponent, autoProductRecommendationComponent=$autoProductRecommendationComponent, themeOffersSlottingComponent=$themeOffersSlottingComponent, multipleBannerComponent=$multipleBannerComponent, bankOfferComponent=$bankOfferComponent, QuickLinksComponent=$quickLinksComponent, bankOfferCarouselComponent=$bankOfferCarouselComponent, autoWidget=$autoWidget, title=$title, webURL=$webURL, imageUrl=$imageUrl, brandLogo=$brandLogo, brandsTabAZListComponent=$brandsTabAZListComponent, landingPageHierarchy=$landingPageHierarchyComponent, landingPageTitleComponent=$landingPageTitleComponent, landingPageHeaderComponent=$landingPageHeaderComponent, items=$items, isExpended=$isExpended, btnText=$btnText, description=$description, hexCode=$hexCode, imageURL=$imageURL, cmsTextComponent=$cmsTextComponent)"
    }

    // The layout is three strings, then the TargetComponents block with a flag before each value,
    // four strings, four BrandsTabAZListComponent values behind flags, the child list, isExpended,
    // four more strings and the CmsTextComponent. The Parcel constructor reads this layout by
    // position alone.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(componentName)
        parcel.writeString(backgroundHexCode)
        parcel.writeString(componentId)
        // No type marker is written, so the reader must pass TargetComponents.CREATOR at exactly
        // this position.
        writeNullableParcelable(parcel, heroBannerComponent, flags)
        writeNullableParcelable(parcel, offersComponent, flags)
        writeNullableParcelable(parcel, themeOffersComponent, flags)
        writeNullableParcelable(parcel, flashSalesComponent, flags)
        writeNullableParcelable(parcel, videoProductCarouselComponent, flags)
        writeNullableParcelable(parcel, multiPurposeBanner, flags)
        writeNullableParcelable(parcel, multiClickComponent, flags)
        writeNullableParcelable(parcel, autoDiscoverMoreComponent, flags)
        writeNullableParcelable(parcel, bannerProductCarouselComponent, flags)
        writeNullableParcelable(parcel, contentComponent, flags)
        writeNullableParcelable(parcel, autoFreshFromBrandsComponent, flags)
        writeNullableParcelable(parcel, productCapsules, flags)
        writeNullableParcelable(parcel, automatedBannerProductCarouselComponent, flags)
        writeNullableParcelable(parcel, autoFollowingBrandsComponent, flags)
        writeNullableParcelable(parcel, subBrandsBannerComponent, flags)
        writeNullableParcelable(parcel, bannerSeparatorComponent, flags)
        writeNullableParcelable(parcel, singleBannerComponent, flags)
        writeNullableParcelable(parcel, cmsParagraphComponent, flags)
        writeNullableParcelable(parcel, curatedProductsComponent, flags)
        writeNullableParcelable(parcel, topCategoriesComponent, flags)
        writeNullableParcelable(parcel, curatedListingStripComponent, flags)
        writeNullableParcelable(parcel, twoByTwoBannerComponent, flags)
        writeNullableParcelable(parcel, autoProductRecommendationComponent, flags)
        writeNullableParcelable(parcel, themeOffersSlottingComponent, flags)
        writeNullableParcelable(parcel, multipleBannerComponent, flags)
        writeNullableParcelable(parcel, bankOfferComponent, flags)
        writeNullableParcelable(parcel, quickLinksComponent, flags)
        writeNullableParcelable(parcel, bankOfferCarouselComponent, flags)
        writeNullableParcelable(parcel, autoWidget, flags)
        parcel.writeString(title)
        parcel.writeString(webURL)
        parcel.writeString(imageUrl)
        parcel.writeString(brandLogo)
        // These four values use BrandsTabAZListComponent's creator on read. Putting a
        // TargetComponents here would misalign the reads that follow.
        writeNullableParcelable(parcel, brandsTabAZListComponent, flags)
        writeNullableParcelable(parcel, landingPageHierarchyComponent, flags)
        writeNullableParcelable(parcel, landingPageTitleComponent, flags)
        writeNullableParcelable(parcel, landingPageHeaderComponent, flags)
        // Child Items are written recursively. Each element's writeToParcel runs here in list
        // order, after the list's flag and size.
        writeNullableList(parcel, items, flags)
        // The flag lets null, false and true come back as three distinct values.
        writeNullableBoolean(parcel, isExpended)
        parcel.writeString(btnText)
        parcel.writeString(description)
        parcel.writeString(hexCode)
        parcel.writeString(imageURL)
        // This is the last value written, so it must also be the last argument the Parcel
        // constructor reads.
        writeNullableParcelable(parcel, cmsTextComponent, flags)
    }

}

// Nullable values are written behind a 0/1 presence flag.
private fun writeNullableParcelable(parcel: Parcel, value: Parcelable?, flags: Int) {
    // The flag comes first so the reader can decide with a single readInt whether to call the
    // creator. A null value writes only the int 0.
    if (value == null) {
        parcel.writeInt(0)
    } else {
        parcel.writeInt(1)
        // The value writes its fields straight after the flag with no length or type marker, so
        // the reader knows the type only from its position.
        value.writeToParcel(parcel, flags)
    }
}

/**
 * Mirrors writeNullableParcelable. It reads the flag and returns null on 0; for any other flag it
 * hands the Parcel to the given creator, which must belong to the type written at this position.
 */
private fun <T> readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<T>): T? {
    return if (parcel.readInt() == 0) null else creator.createFromParcel(parcel)
}

// Lists are written as presence flag, size, then each element without its own flag.
private fun writeNullableList(parcel: Parcel, list: List<Parcelable>?, flags: Int) {
    if (list == null) {
        parcel.writeInt(0)
    } else {
        parcel.writeInt(1)
        // Writing the size tells the reader how many unflagged elements follow. Example: two
        // brands give 1, 2, then each brand's fields; an empty list gives 1, 0; null gives just 0.
        parcel.writeInt(list.size)
        for (element in list) {
            element.writeToParcel(parcel, flags)
        }
    }
}

/**
 * Rebuilds a list written by writeNullableList. It returns an ArrayList, which callers can pass
 * wherever a List is expected.
 */
private fun <T> readNullableList(parcel: Parcel, creator: Parcelable.Creator<T>): ArrayList<T>? {
    if (parcel.readInt() == 0) {
        return null
    }
    val size = parcel.readInt()
    // The list is presized to the count that was read; a negative count makes the ArrayList
    // constructor throw IllegalArgumentException.
    val list = ArrayList<T>(size)
    var index = 0
    // Calls the creator once per element, in the order the elements were written. A size of 0
    // skips the loop and returns an empty list.
    while (index != size) {
        list.add(creator.createFromParcel(parcel))
        index++
    }
    return list
}

/**
 * Writes one or two ints: null gives 0, false gives 1 then 0, and true gives 1 then 1.
 */
private fun writeNullableBoolean(parcel: Parcel, value: Boolean?) {
    if (value == null) {
        parcel.writeInt(0)
    } else {
        parcel.writeInt(1)
        // The value is written only after a 1 flag, so a reader that sees 0 must not read a second
        // int.
        parcel.writeInt(if (value) 1 else 0)
    }
}

private fun readNullableBoolean(parcel: Parcel): Boolean? {
    // Reads the second int only when the flag is nonzero, and treats any nonzero value as true.
    // For example, 1 then 0 gives false, and 1 then 1 gives true.
    return if (parcel.readInt() == 0) null else parcel.readInt() != 0
}
