/*
 * Holds one component record read from JSON by Gson and lets it travel through an Android Parcel.
 * writeToParcel writes the fields in declaration order, and TargetComponentsCreator reads them
 * back in that same order by calling the primary constructor with positional arguments, so the two
 * must stay in lockstep. Nullable objects, lists, booleans and the int count are each preceded by
 * an int flag: 0 for null, 1 for present. Lists also carry their size before their elements. The
 * nested PostParams type follows the same pattern with two plain strings.
 */
package com.brasalio.base.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TargetComponents(
 @SerializedName("componentId")
 private val componentId: String? = null,
 @SerializedName("items")
 private val items: List<SubItems>? = null,
 @SerializedName("fetchURL")
 private val fetchURL: String? = null,
 @SerializedName("backupURL")
 private val backupURL: String? = null,

 @SerializedName("postParams")
 private val postParams: Companion.PostParams? = null,
 @SerializedName("backgroundImageURL")
 private val backgroundImageURL: String? = null,
 @SerializedName("endHexCode")
 private val endHexCode: String? = null,
 @SerializedName("iconImageURL")
 private val iconImageURL: String? = null,
 @SerializedName("subType")
 private val subType: String? = null,
 @SerializedName("title")
 private val title: String? = null,
 @SerializedName("type")
 private val type: String? = null,
 @SerializedName("webURL")
 private val webURL: String? = null,
 @SerializedName("videoURL")
 private val videoURL: String? = null,
 @SerializedName("imageURL")
 private val imageURL: String? = null,
 @SerializedName("brandLogo")
 private val brandLogo: String? = null,


 @SerializedName("monetization")
 private val monetization: MonetizationData? = null,
 @SerializedName("backgroundHexCode")
 private val backgroundHexCode: String? = null,
 @SerializedName("btnText")
 private val btnText: String? = null,
 @SerializedName("description")
 private val description: String? = null,
 @SerializedName("endDate")
 private val endDate: String? = null,
 @SerializedName("offers")
 private val offers: List<SubItems>? = null,
 @SerializedName("startDate")
 private val startDate: String? = null,
 @SerializedName("itemIds")
 private val itemIds: List<String>? = null,
 @SerializedName("startHexCode")
 private val startHexCode: String? = null,


 @SerializedName("interval")
 private val interval: String? = null,
 @SerializedName("msdData")
 private val msdData: List<MsdData>? = null,

 @SerializedName("mixComponent")
 private val mixComponent:Boolean?=false ,


 @SerializedName("appVisibility")
 private val appVisibility:Boolean?=false ,


 @SerializedName("num_results")
 private val numResults :Int ?=-1,

 @SerializedName("content")
 val content : String ?=null,
 @SerializedName("dimension")
 private val dimension : String ?=null,

 @SerializedName("categoryAffinity")
 private val categoryAffinity : String? = null,
 @Transient
 private val results : List<ProductInfoData>? = null,

 @Transient
 private val widgetViewed : Boolean? = false
): Parcelable {

 override fun describeContents() = 0

 override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
  writeString(componentId)
  // A null list writes only 0. An empty list writes 1 then 0. Two items write 1, 2, then each
  // SubItems through its own writeToParcel, so the reader can tell null apart from empty.
  if (items == null) writeInt(0) else {
   writeInt(1)
   writeInt(items.size)
   items.forEach { subItems ->
    subItems.writeToParcel(dest, flags)
   }
  }
  writeString(fetchURL)
  writeString(backupURL)
  // No class name is written, only the flag and then the object's own fields, so the reader must
  // know the type at this position.
  if(postParams == null) writeInt(0) else {
   writeInt(1)
   postParams.writeToParcel(dest, flags)
  }
  writeString(backgroundImageURL)
  writeString(endHexCode)
  writeString(iconImageURL)
  writeString(subType)
  writeString(title)
  writeString(type)
  writeString(webURL)
  writeString(videoURL)
  writeString(imageURL)
  writeString(brandLogo)
  if(monetization == null) writeInt(0) else {
   writeInt(1)
   monetization.writeToParcel(dest, flags)
  }
  writeString(backgroundHexCode)
  writeString(btnText)
  writeString(description)
  writeString(endDate)

  // Uses the same flag, size and elements layout as items. Here too, null and empty lists stay
  // distinct.
  if (offers == null) writeInt(0) else {
   writeInt(1)
   writeInt(offers.size)
   offers.forEach { subItems ->
    subItems.writeToParcel(dest, flags)
   }
  }

  writeString(startDate)
  // No presence flag is written here, because writeStringList encodes null itself. The matching
  // createStringArrayList in the creator restores the null.
  writeStringList(itemIds)
  writeString(startHexCode)
  writeString(interval)

  if (msdData == null) writeInt(0) else {
   writeInt(1)
   writeInt(msdData.size)
   msdData.forEach { data ->
    data.writeToParcel(dest, flags)
   }
  }

  // The type is nullable even though the default is false, so a flag still comes first. true
  // writes 1,1, false writes 1,0, and null writes a single 0.
  if(mixComponent==null) writeInt(0) else{
   writeInt(1)
   writeInt(if (mixComponent) 1 else 0)
  }

  if(appVisibility==null) writeInt(0) else{
   writeInt(1)
   writeInt(if (appVisibility) 1 else 0)
  }

  // The default -1 is written as 1,-1. This keeps it distinct from a null count, which writes a
  // single 0.
  if(numResults==null) writeInt(0) else{
   writeInt(1)
   writeInt(numResults)
  }

  writeString(content)
  writeString(dimension)
  writeString(categoryAffinity)


  // The list is parcelled even though Gson never fills it. Each element uses ProductInfoData's own
  // writeToParcel.
  if (results == null) writeInt(0) else {
   writeInt(1)
   writeInt(results.size)
   results.forEach { info ->
    info.writeToParcel(dest, flags)
   }
  }


  if(widgetViewed==null) writeInt(0) else{
   writeInt(1)
   writeInt(if (widgetViewed) 1 else 0)
  }
 }



 companion object {
  @JvmField
  val CREATOR: Parcelable.Creator<TargetComponents> = TargetComponentsCreator()

  data class PostParams(
   @SerializedName("widgetPlatform")
   private val widgetPlatform: String? = null,
   @SerializedName("mbox")
   private val mbox: String? = null
  ): Parcelable {

   override fun describeContents() = 0

   override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeString(widgetPlatform)
    writeString(mbox)
   }

   companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<PostParams> = object : Parcelable.Creator<PostParams> {
     // Reads widgetPlatform and then mbox, mirroring the write order above.
     override fun createFromParcel(source: Parcel): PostParams = PostParams(source.readString(), source.readString())
     override fun newArray(size: Int): Array<PostParams?> = arrayOfNulls(size)
    }
   }
  }
 }

 class TargetComponentsCreator:Parcelable.Creator<TargetComponents>{
  override fun createFromParcel(parcel: Parcel): TargetComponents =
   with(parcel) {
    // Every argument is positional, so its order must match both the constructor and
    // writeToParcel. Adding, removing or reordering a field means changing all three, or later
    // reads pick up the wrong bytes.
    TargetComponents(
     readString(),
     readInt().let {
      if (it == 0) null else {
       ArrayList<SubItems>().apply {
        repeat(readInt()) {
         // this@with names the parcel, because inside apply the plain this is the ArrayList being
         // filled.
         add(SubItems.CREATOR.createFromParcel(this@with))
        }
       }
      }
     },
     readString(),
     readString(),
     readInt().let {
      if (it == 0) null else {
       Companion.PostParams.CREATOR.createFromParcel(this@with)
      }
     },
     readString(),
     readString(),
     readString(),
     readString(),
     readString(),
     readString(),
     readString(),
     readString(),
     readString(),
     readString(),
     readInt().let {
      if (it == 0) null else {
       MonetizationData.CREATOR.createFromParcel(this@with)
      }
     },
     readString(),
     readString(),
     readString(),
     readString(),
     readInt().let {
      if (it == 0) null else {
       ArrayList<SubItems>().apply {
        repeat(readInt()) {
         add(SubItems.CREATOR.createFromParcel(this@with))
        }
       }
      }
     },
     readString(),
     createStringArrayList(),
     readString(),
     readString(),
     readInt().let {
      if (it == 0) null else {
       ArrayList<MsdData>().apply {
        repeat(readInt()) {
         add(MsdData.CREATOR.createFromParcel(this@with))
        }
       }
      }
     },
     readInt().let {
      if (it == 0) null else {
       // After a present flag, any non-zero int reads as true. This matches the 1/0 written for
       // the boolean.
       readInt() != 0
      }
     },
     readInt().let {
      if (it == 0) null else {
       readInt() != 0
      }
     },
     readInt().let {
      if (it == 0) null
      else {
       // Returns the stored count, including -1, when the flag is 1. Otherwise the value is null.
       readInt()
      }
     },
     readString(),
     readString(),
     readString(),
     readInt().let {
      if (it == 0) null else {
       ArrayList<ProductInfoData>().apply {
        repeat(readInt()) {
         add(ProductInfoData.CREATOR.createFromParcel(this@with))
        }
       }
      }
     },
     readInt().let {
      // This is the last value read, matching widgetViewed as the last value written.
      if (it == 0) null else {
       readInt() != 0
      }
     }
    )
   }

  /**
   * Returns an array of the requested size with every slot null.
   */
  override fun newArray(size: Int): Array<TargetComponents?> {
   return arrayOfNulls(size)
  }

 }
}
