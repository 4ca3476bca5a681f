/*
 * Carries one product's pincode check result (mop, mrp, status, type, winning seller id and an
 * optional nested pincode response) and moves it between Android components as a Parcel. Gson
 * fills the fields from JSON, and each nested class writes its own fields and reads them back
 * through its CREATOR. Each writeToParcel and the matching createFromParcel must handle the same
 * fields in the same order, because a Parcel is read back strictly in sequence. Lists are stored
 * as a count followed by that many entries, and the optional response is stored behind an int
 * flag.
 */
package com.brasalio.base.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The parcel layout is two doubles, an int flag with the nested response when it is set, then
 * status, type and winningSellerUssId as strings.
 */
data class PincodeWithSellerAndPriceModel(
    @SerializedName("mop")
    val mop: Double,
    @SerializedName("mrp")
    val mrp: Double,
    @SerializedName("pincodeResponse")
    val pincodeResponse: PincodeResponse?,
    @SerializedName("status")
    val status: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("winningSellerUssId")
    val winningSellerUssId: String?
) : Parcelable {

    /**
     * Writes fields in the exact order createFromParcel reads them; swapping any two lines shifts
     * every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(mop)
        parcel.writeDouble(mrp)
        // A 0 marks a null response and 1 means the nested fields follow, so a null response costs
        // four bytes and nothing more.
        pincodeResponse.let {
            val value = if (it == null) 0 else 1
            parcel.writeInt(value)
            it?.writeToParcel(parcel, flags)

        }
        // status and type are non-null, so the reader's !! on these two strings holds for parcels
        // written here.
        parcel.writeString(status)
        parcel.writeString(type)
        // The seller id may be null; writeString records that, and readString returns null for it.
        parcel.writeString(winningSellerUssId)
    }

    override fun describeContents(): Int {
        return 0
    }

    // True when the first serviceability entry is marked "N"
    val isNotServiceable: Boolean
        get() = pincodeResponse
            ?.listOfDataList
            ?.firstOrNull()
            ?.value
            ?.pincodeListResponse
            ?.firstOrNull()
            ?.isServicable
            .equals("N")

    companion object {

        // @JvmField exposes CREATOR as a static field, which is where Android's Parcelable lookup
        // finds the creator.
        @JvmField
        val CREATOR = PincodeWithSellerAndPriceModelCreator()
    }

    class PincodeWithSellerAndPriceModelCreator :
        Parcelable.Creator<PincodeWithSellerAndPriceModel> {
        override fun createFromParcel(parcel: Parcel): PincodeWithSellerAndPriceModel {
            // Reads in write order. The third argument reads the flag: 0 gives null, and any other
            // value parses a PincodeResponse from the following bytes.
            return PincodeWithSellerAndPriceModel(
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt().takeIf { it != 0 }?.let { PincodeResponse.CREATOR.createFromParcel(parcel) },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PincodeWithSellerAndPriceModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Holds the city, the keyed serviceability lists and a message; its parcel form is city, list
     * size, each ListOfData, then the message.
     */
    data class PincodeResponse(
        @SerializedName("city")
        val city: String,
        @SerializedName("listOfDataList")
        val listOfDataList: List<ListOfData>,
        @SerializedName("productNotServiceabilityMessage")
        val productNotServiceabilityMessage: String
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(city)
            // The size goes first so PincodeResponseCreator knows how many entries to read, and an
            // empty list writes only 0.
            parcel.writeInt(listOfDataList.size)
            listOfDataList.forEach {
                it.writeToParcel(parcel, flags)
            }
            parcel.writeString(productNotServiceabilityMessage)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = PincodeResponseCreator()
        }


        /**
         * A key paired with a non-null Value, parcelled as the key string followed by the Value's
         * own bytes.
         */
        data class ListOfData(
            @SerializedName("key")
            val key: String,
            @SerializedName("value")
            val value: Value
        ) : Parcelable {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(key)
                // Value is non-null, so it is written inline with no presence flag, and
                // ListOfDataCreator reads it back unconditionally.
                value.writeToParcel(parcel, flags)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object {
                @JvmField
                val CREATOR = ListOfDataCreator()
            }

            class ListOfDataCreator : Parcelable.Creator<ListOfData> {
                override fun createFromParcel(parcel: Parcel): ListOfData {
                    return ListOfData(
                        parcel.readString()!!,
                        Value.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<ListOfData?> {
                    return arrayOfNulls(size)
                }
            }


            /**
             * Wraps the per-seller entries, parcelled as a count followed by each entry.
             */
            data class Value(
                @SerializedName("pincodeListResponse")
                val pincodeListResponse: List<PincodeResponse>
            ) : Parcelable {

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeInt(pincodeListResponse.size)
                    pincodeListResponse.forEach {
                        it.writeToParcel(parcel, flags)
                    }
                }

                override fun describeContents(): Int {
                    return 0
                }

                companion object {
                    @JvmField
                    val CREATOR = ValueCreator()
                }

                class ValueCreator : Parcelable.Creator<Value> {
                    override fun createFromParcel(parcel: Parcel): Value {
                        // The count written by writeToParcel sizes the list. For example, a count
                        // of 2 reads exactly two entries before control returns to the caller.
                        val count = parcel.readInt()
                        val list = ArrayList<PincodeResponse>(count)
                        repeat(count) {
                            list.add(PincodeResponse.CREATOR.createFromParcel(parcel))
                        }
                        return Value(list)
                    }

                    override fun newArray(size: Int): Array<Value?> {
                        return arrayOfNulls(size)
                    }
                }


                /**
                 * This nested PincodeResponse shares its name with the outer one, so inside Value
                 * the unqualified name, including in ValueCreator, refers to this three-string
                 * type.
                 */
                data class PincodeResponse(
                    @SerializedName("isServicable")
                    val isServicable: String,
                    @SerializedName("productNotServiceabilityMessage")
                    val productNotServiceabilityMessage: String,
                    @SerializedName("ussid")
                    val ussid: String
                ) : Parcelable {

                    override fun writeToParcel(parcel: Parcel, flags: Int) {
                        parcel.writeString(isServicable)
                        parcel.writeString(productNotServiceabilityMessage)
                        parcel.writeString(ussid)
                    }

                    override fun describeContents(): Int {
                        return 0
                    }

                    companion object {
                        @JvmField
                        val CREATOR = PincodeResponse2Creator()
                    }

                    class PincodeResponse2Creator : Parcelable.Creator<PincodeResponse> {
                        /**
                         * All three strings are read with !!, matching the non-null fields written
                         * by writeToParcel.
                         */
                        override fun createFromParcel(parcel: Parcel): PincodeResponse {
                            return PincodeResponse(
                                parcel.readString()!!,
                                parcel.readString()!!,
                                parcel.readString()!!
                            )
                        }

                        override fun newArray(size: Int): Array<PincodeResponse?> {
                            return arrayOfNulls(size)
                        }
                    }

                }
            }
        }

        class PincodeResponseCreator : Parcelable.Creator<PincodeResponse> {
            override fun createFromParcel(parcel: Parcel): PincodeResponse {
                // Mirrors PincodeResponse.writeToParcel: city, count, that many ListOfData, then
                // the message.
                val city = parcel.readString()!!
                val count = parcel.readInt()
                val list = ArrayList<ListOfData>(count)
                repeat(count) {
                    list.add(ListOfData.CREATOR.createFromParcel(parcel))
                }
                val message = parcel.readString()!!
                return PincodeResponse(city, list, message)
            }

            override fun newArray(size: Int): Array<PincodeResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
