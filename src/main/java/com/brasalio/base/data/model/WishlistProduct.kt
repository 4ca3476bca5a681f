/*
 * Holds one wishlist entry that Gson fills from JSON using the SerializedName keys, and passes it
 * between Android components as a Parcelable. writeToParcel writes every property in constructor
 * order, and CREATOR.createFromParcel reads them back in that same order to rebuild the object
 * through the primary constructor, so the two methods together define one fixed wire layout.
 * Strings are written directly, while each other nullable value is framed by a leading presence
 * int, and nested prices and nudges use their own creators. equals, hashCode and toString each
 * cover all thirty-one constructor properties.
 */
package com.brasalio.base.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.microsoft.clarity.bh.k

/**
 * Every property has a default, so a JSON payload may omit any of them. minHeight and
 * firstPosInGrid carry no SerializedName, so Gson matches them by their Kotlin field names.
 * Private properties are still parsed, parcelled, compared and printed. Because many properties
 * are var, changing one after construction changes equals and hashCode, which matters while the
 * object is a key in a hash-based collection.
 */
class WishlistProduct(
    @field:SerializedName("expand")
    private val expand: Boolean = false,
    @field:SerializedName("allOOStock")
    private val allOutOfStock: Boolean = false,

    @field:SerializedName("USSID")
    var ussid: String? = null,

    @field:SerializedName("availableStock")
    var availableStock: Int? = 0,

    @field:SerializedName("color")
    private val color: String? = null,

    @field:SerializedName("date")
    private val date: String? = null,

    @field:SerializedName("description")
    private val description: String? = null,

    @field:SerializedName("imageURL")
    val imageUrl: String? = null,

    @field:SerializedName("productBrand")
    var productBrand: String? = null,

    @field:SerializedName("mop")
    val mop: ProductPrice? = null,

    @field:SerializedName("mrp")
    val mrp: ProductPrice? = null,

    @field:SerializedName("specialPrice")
    val specialPrice: ProductPrice? = null,

    @field:SerializedName("productCategoryId")
    val productCategoryId: String? = null,

    @field:SerializedName("productName")
    var productName: String? = null,

    @field:SerializedName("productcode")
    var productCode: String? = null,

    @field:SerializedName("rootCategory")
    var rootCategory: String? = null,

    @field:SerializedName("sellerId")
    private val sellerId: String? = null,

    @field:SerializedName("sellerName")
    private val sellerName: String? = null,

    @field:SerializedName("size")
    val size: String? = null,

    @field:SerializedName("isSizeOrLength")
    private val isSizeOrLength: String? = null,

    @field:SerializedName("sizeSelected")
    private val sizeSelected: String? = null,

    @field:SerializedName("nudges")
    val nudges: MutableList<Nudge>? = null,

    @field:SerializedName("isAnalyticsSendForNudge")
    var isAnalyticsSendForNudge: Boolean? = false,

    @field:SerializedName("baseProductListingId")
    var baseProductId: String? = null,

    @field:SerializedName("productColor")
    var productColor: String? = null,

    @field:SerializedName("comboDiscountAppliedQuantity")
    private var comboDiscountAppliedQuantity: Int? = 0,

    @field:SerializedName("isExchangeAllow")
    private var isExchangeAllow: Boolean? = false,

    @field:SerializedName("isServicable")
    private var isServicable: Boolean? = false,

    @field:SerializedName("isUnChecked")
    private var isUnChecked: Boolean? = false,

    var minHeight: k? = k.Default,

    var firstPosInGrid: Boolean? = true,
) : Parcelable {

    /**
     * Getter for AllOutOfStock flag.
     *
     * @return True if all product's stock items are out of stock
     */
    fun isAllOutOfStock(): Boolean {
        // The flag is fixed at construction because the property is a private val, and this method
        // is the only public way to read it.
        return allOutOfStock
    }

    // The Android framework looks up a static field named exactly CREATOR when unparcelling, and
    // @JvmField exposes it as a plain static field rather than behind a companion getter.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WishlistProduct> = object : Parcelable.Creator<WishlistProduct> {
            // Reads values strictly in the order writeToParcel wrote them. Adding, removing or
            // reordering a field in one method without the other shifts every later read, which
            // corrupts the object or throws.
            override fun createFromParcel(parcel: Parcel): WishlistProduct {
                // Booleans are stored as ints, and any non-zero value reads back as true.
                val expand = parcel.readInt() != 0
                val allOutOfStock = parcel.readInt() != 0
                val ussid = parcel.readString()
                // A nullable Int takes two ints: a presence flag, then the value. For example, 5
                // is written as 1, 5, and null as a single 0. Because the condition is evaluated
                // before the else branch, the flag is always consumed first.
                val availableStock = if (parcel.readInt() == 0) null else parcel.readInt()
                val color = parcel.readString()
                val date = parcel.readString()
                val description = parcel.readString()
                val imageUrl = parcel.readString()
                val productBrand = parcel.readString()
                // A zero flag means the price was null and no ProductPrice data follows. Otherwise
                // ProductPrice's creator consumes its own block from the current position.
                val mop = if (parcel.readInt() == 0) null else ProductPrice.CREATOR.createFromParcel(parcel)
                val mrp = if (parcel.readInt() == 0) null else ProductPrice.CREATOR.createFromParcel(parcel)
                val specialPrice = if (parcel.readInt() == 0) null else ProductPrice.CREATOR.createFromParcel(parcel)
                val productCategoryId = parcel.readString()
                val productName = parcel.readString()
                val productCode = parcel.readString()
                val rootCategory = parcel.readString()
                val sellerId = parcel.readString()
                val sellerName = parcel.readString()
                val size = parcel.readString()
                val isSizeOrLength = parcel.readString()
                val sizeSelected = parcel.readString()
                // Declared without an initializer so that each branch below assigns it exactly
                // once. The ArrayList produced satisfies the MutableList constructor parameter.
                val nudges: ArrayList<Nudge>?
                if (parcel.readInt() == 0) {
                    nudges = null
                } else {
                    // After the presence flag comes the element count, then that many Nudge
                    // blocks. A list of two nudges reads as 1, 2 followed by two Nudge records,
                    // and an empty list reads as 1, 0 with no records.
                    val count = parcel.readInt()
                    nudges = ArrayList(count)
                    var index = 0
                    // Each iteration advances the parcel past exactly one Nudge record.
                    while (index != count) {
                        nudges.add(Nudge.CREATOR.createFromParcel(parcel))
                        index++
                    }
                }
                // Nullable Booleans combine both schemes, a presence flag followed by 1 or 0. So
                // null, true and false are read from 0, then 1, 1, then 1, 0.
                val isAnalyticsSendForNudge = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val baseProductId = parcel.readString()
                val productColor = parcel.readString()
                val comboDiscountAppliedQuantity = if (parcel.readInt() == 0) null else parcel.readInt()
                val isExchangeAllow = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val isServicable = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val isUnChecked = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                // minHeight arrives as a name string and is resolved with valueOf. The !! relies
                // on a string always following a non-zero flag, and valueOf throws
                // IllegalArgumentException for a name with no match, for instance if a parcel
                // written with one set of names is read after a name changes.
                val minHeight = if (parcel.readInt() == 0) null else k.valueOf(parcel.readString()!!)
                val firstPosInGrid = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                // The arguments are positional and must match the primary constructor's parameter
                // order. Many neighbouring parameters share the String? type, so a swapped pair
                // would still compile but store values in the wrong properties.
                return WishlistProduct(
                    expand, allOutOfStock, ussid, availableStock, color, date, description, imageUrl,
                    productBrand, mop, mrp, specialPrice, productCategoryId, productName, productCode,
                    rootCategory, sellerId, sellerName, size, isSizeOrLength, sizeSelected, nudges,
                    isAnalyticsSendForNudge, baseProductId, productColor, comboDiscountAppliedQuantity,
                    isExchangeAllow, isServicable, isUnChecked, minHeight, firstPosInGrid
                )
            }

            // Required by Parcelable.Creator for typed arrays, and every element starts as null.
            override fun newArray(size: Int): Array<WishlistProduct?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Returns false at the first differing property. Layout properties such as minHeight and
    // firstPosInGrid count as much as product data, so two entries for the same product with
    // different grid state are unequal. Prices and nudges compare through their own equals.
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }

        if (obj !is WishlistProduct) {
            return false
        }

        val other = obj

        if (expand != other.expand) {
            return false
        }
        if (allOutOfStock != other.allOutOfStock) {
            return false
        }
        if (ussid != other.ussid) {
            return false
        }
        if (availableStock != other.availableStock) {
            return false
        }
        if (color != other.color) {
            return false
        }
        if (date != other.date) {
            return false
        }
        if (description != other.description) {
            return false
        }
        if (imageUrl != other.imageUrl) {
            return false
        }
        if (productBrand != other.productBrand) {
            return false
        }
        if (mop != other.mop) {
            return false
        }
        if (mrp != other.mrp) {
            return false
        }
        if (specialPrice != other.specialPrice) {
            return false
        }
        if (productCategoryId != other.productCategoryId) {
            return false
        }
        if (productName != other.productName) {
            return false
        }
        if (productCode != other.productCode) {
            return false
        }
        if (rootCategory != other.rootCategory) {
            return false
        }
        if (sellerId != other.sellerId) {
            return false
        }
        if (sellerName != other.sellerName) {
            return false
        }
        if (size != other.size) {
            return false
        }
        if (isSizeOrLength != other.isSizeOrLength) {
            return false
        }
        if (sizeSelected != other.sizeSelected) {
            return false
        }
        // List equality is element-wise and order-sensitive, and a null list differs from an empty
        // one.
        if (nudges != other.nudges) {
            return false
        }
        if (isAnalyticsSendForNudge != other.isAnalyticsSendForNudge) {
            return false
        }
        if (baseProductId != other.baseProductId) {
            return false
        }
        if (productColor != other.productColor) {
            return false
        }
        if (comboDiscountAppliedQuantity != other.comboDiscountAppliedQuantity) {
            return false
        }
        if (isExchangeAllow != other.isExchangeAllow) {
            return false
        }
        if (isServicable != other.isServicable) {
            return false
        }
        if (isUnChecked != other.isUnChecked) {
            return false
        }
        // minHeight is compared by reference rather than by equals, so two values match only when
        // they are the same instance.
        if (minHeight !== other.minHeight) {
            return false
        }
        if (firstPosInGrid != other.firstPosInGrid) {
            return false
        }
        return true
    }

    // Applies the usual multiply-by-31 fold over the same properties equals uses, with null
    // contributing 0, so equal objects hash alike. For example, expand true and allOutOfStock
    // false give 31 * 1 + 0 = 31 before ussid is folded in. Int overflow simply wraps around.
    override fun hashCode(): Int {
        var result = if (expand) 1 else 0
        result = (31 * result + (if (allOutOfStock) 1 else 0))
        result = (31 * result + (ussid?.hashCode() ?: 0))
        result = (31 * result + (availableStock?.hashCode() ?: 0))
        result = (31 * result + (color?.hashCode() ?: 0))
        result = (31 * result + (date?.hashCode() ?: 0))
        result = (31 * result + (description?.hashCode() ?: 0))
        result = (31 * result + (imageUrl?.hashCode() ?: 0))
        result = (31 * result + (productBrand?.hashCode() ?: 0))
        result = (31 * result + (mop?.hashCode() ?: 0))
        result = (31 * result + (mrp?.hashCode() ?: 0))
        result = (31 * result + (specialPrice?.hashCode() ?: 0))
        result = (31 * result + (productCategoryId?.hashCode() ?: 0))
        result = (31 * result + (productName?.hashCode() ?: 0))
        result = (31 * result + (productCode?.hashCode() ?: 0))
        result = (31 * result + (rootCategory?.hashCode() ?: 0))
        result = (31 * result + (sellerId?.hashCode() ?: 0))
        result = (31 * result + (sellerName?.hashCode() ?: 0))
        result = (31 * result + (size?.hashCode() ?: 0))
        result = (31 * result + (isSizeOrLength?.hashCode() ?: 0))
        result = (31 * result + (sizeSelected?.hashCode() ?: 0))
        result = (31 * result + (nudges?.hashCode() ?: 0))
        result = (31 * result + (isAnalyticsSendForNudge?.hashCode() ?: 0))
        result = (31 * result + (baseProductId?.hashCode() ?: 0))
        result = (31 * result + (productColor?.hashCode() ?: 0))
        result = (31 * result + (comboDiscountAppliedQuantity?.hashCode() ?: 0))
        result = (31 * result + (isExchangeAllow?.hashCode() ?: 0))
        // Calling hashCode on a nullable Boolean uses Kotlin's Any?.hashCode extension, which
        // returns 0 for null, the same result as the ?: 0 on the neighbouring lines.
        result = (31 * result + isServicable.hashCode())
        result = (31 * result + isUnChecked.hashCode())
        result = (31 * result + (minHeight?.hashCode() ?: 0))
        result = (31 * result + (firstPosInGrid?.hashCode() ?: 0))

        return result
    }

    // Two labels use the JSON keys (allOOStock and imageURL) while the rest use property names.
    // Private properties are included, so the output shows all stored data.
    override fun toString(): String {
        return "WishlistProduct(expand=$expand, allOOStock=$allOutOfStock, ussid=$ussid, availableStock=$availableStock, color=$color, date=$date, description=$description, imageURL=$imageUrl, productBrand=$productBrand, mop=$mop, mrp=$mrp, specialPrice=$specialPrice, productCategoryId=$productCategoryId, productName=$productName, productCode=$productCode, rootCategory=$rootCategory, sellerId=$sellerId, sellerName=$sellerName, size=$size, isSizeOrLength=$isSizeOrLength, sizeSelected=$sizeSelected, nudges=$nudges, isAnalyticsSendForNudge=$isAnalyticsSendForNudge, baseProductId=$baseProductId, productColor=$productColor, comboDiscountAppliedQuantity=$comboDiscountAppliedQuantity, isExchangeAllow=$isExchangeAllow, isServicable=$isServicable, isUnChecked=$isUnChecked, minHeight=$minHeight, firstPosInGrid=$firstPosInGrid)"
    }

    // Returns 0 because no property holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Defines the layout that createFromParcel reverses. writeString accepts null by itself, so
    // strings get no presence flag. flags is passed through unchanged to the nested price and
    // nudge writers.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt((if (expand) 1 else 0))
        out.writeInt((if (allOutOfStock) 1 else 0))
        out.writeString(ussid)
        // The !! is needed because availableStock is a var, so Kotlin does not smart-cast it after
        // the null check. The same applies to the other var properties written below.
        if (availableStock == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(availableStock!!)
        }
        out.writeString(color)
        out.writeString(date)
        out.writeString(description)
        out.writeString(imageUrl)
        out.writeString(productBrand)
        // mop is a val, so it smart-casts after the null check and needs no !!.
        if (mop == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            mop.writeToParcel(out, flags)
        }
        if (mrp == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            mrp.writeToParcel(out, flags)
        }
        if (specialPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            specialPrice.writeToParcel(out, flags)
        }
        out.writeString(productCategoryId)
        out.writeString(productName)
        out.writeString(productCode)
        out.writeString(rootCategory)
        out.writeString(sellerId)
        out.writeString(sellerName)
        out.writeString(size)
        out.writeString(isSizeOrLength)
        out.writeString(sizeSelected)
        if (nudges == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The size is written before the elements so the reader can allocate its ArrayList and
            // knows when to stop.
            out.writeInt(nudges.size)
            for (nudge in nudges) {
                nudge.writeToParcel(out, flags)
            }
        }
        if (isAnalyticsSendForNudge == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isAnalyticsSendForNudge!!) 1 else 0)
        }
        out.writeString(baseProductId)
        out.writeString(productColor)
        if (comboDiscountAppliedQuantity == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(comboDiscountAppliedQuantity!!)
        }
        if (isExchangeAllow == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isExchangeAllow!!) 1 else 0)
        }
        if (isServicable == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isServicable!!) 1 else 0)
        }
        if (isUnChecked == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isUnChecked!!) 1 else 0)
        }
        // Writes the name string that createFromParcel later resolves with valueOf, behind the
        // same presence flag.
        if (minHeight == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(minHeight?.name)
        }
        // This is the last value written, so its read must also remain last in createFromParcel.
        if (firstPosInGrid == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (firstPosInGrid!!) 1 else 0)
        }
    }
}
