/*
 * Adds a query id and a list of Variation pairs to a TestItem. Both come from a JSON extra string
 * through parseExtraData, or from a Parcel. writeToParcel and the Parcel constructor must handle
 * the fields in the same order so a round trip restores them.
 */
package sdk.core.data.item

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import app.diagnose.model.test.TestItem
import sdk.core.data.variation.Variation

open class VariationItem : TestItem {
    var queryId:String?=null
    var variations:ArrayList<Variation>?=null
    constructor(json:JSONObject):super(json){

    }
    override fun describeContents(): Int {
        return 0
    }

    override fun parseExtraData(extra: String) {
        super.parseExtraData(extra)
        // Any JSON error is caught and printed. Fields already set stay set: if "vr" is missing,
        // queryId is kept and variations keeps its earlier value.
        try {
            var json=JSONObject(extra)
            queryId=json.getString("qid")
            var variationArray=json.getJSONArray("vr")
            var count=variationArray.length()
            variations=ArrayList<Variation>()
            for(i in 0..count-1){
                var entry=variationArray.getString(i)
                // each variation is encoded as "first|second"
                var parts=entry.split(Regex("\\|")).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Entries without exactly two parts are skipped. For example, "a|b" is kept,
                // "a|b|c" has three parts, and "a|" becomes ["a"] once trailing empties are
                // dropped.
                if(parts.size==2){
                    var variation=Variation()
                    variation.first=parts[0]
                    variation.second=parts[1]
                    variations?.add(variation)
                }
            }

        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)

        // The order, queryId then the list, must match the reads in the Parcel constructor.
        parcel.writeString(queryId)
        parcel.writeTypedList(variations)
    }
    constructor(parcel: Parcel):super(parcel){
        queryId=parcel.readString()
        variations=parcel.createTypedArrayList(Variation.CREATOR)
    }
    /**
     * Parcelable needs this CREATOR; newArray returns an all-null array of the given size.
     */
    companion object CREATOR: Parcelable.Creator<VariationItem> {


        override fun createFromParcel(parcel: Parcel): VariationItem {
            return VariationItem(parcel)
        }


        override fun newArray(size: Int): Array<VariationItem?> {
            return arrayOfNulls(size)
        }
    }
}
