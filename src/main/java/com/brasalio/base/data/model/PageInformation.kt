/*
 * Holds paging counters from a Gson response and carries them across a Parcel. writeToParcel
 * stores each nullable Int as a 0 flag for null, or as a 1 flag followed by the value, in the
 * order totalCount, totalPage, pageSize, pageNumber, and createFromParcel reads them back in that
 * same order. equals, hashCode and toString are written out by hand over the same four fields.
 * Because the fields are var, the result of hashCode changes whenever any of them is reassigned.
 */
package com.brasalio.base.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PageInformation constructor(
    @SerializedName("totalCount")
    var totalCount: Int?,
    @SerializedName("totalPage")
    var totalPage: Int?,
    @SerializedName("pageSize")
    var pageSize: Int?,
    @SerializedName("pageNumber")
    var pageNumber: Int?

) : Parcelable {

    companion object CREATOR : Parcelable.Creator<PageInformation> {

        override fun createFromParcel(parcel: Parcel): PageInformation {
            return PageInformation(
                parcel.run {
                    // Only the flag is read first; any non-zero flag, not just 1, leads to reading
                    // the value.
                    when (readInt()) {
                        0 -> null
                        else -> readInt()
                    }
                },
                parcel.run {
                    when (readInt()) {
                        0 -> null
                        else -> readInt()
                    }
                },
                parcel.run {
                    when (readInt()) {
                        0 -> null
                        else -> readInt()
                    }
                },
                parcel.run {
                    when (readInt()) {
                        0 -> null
                        else -> readInt()
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<PageInformation?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * All four fields are compared with ==, so two nulls are equal while null and 0 are not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PageInformation) {
            return false
        }
        if (totalCount != other.totalCount) {
            return false
        }
        if (totalPage != other.totalPage) {
            return false
        }
        if (pageSize != other.pageSize) {
            return false
        }
        if (pageNumber != other.pageNumber) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A null field adds 0, and an Int hashes to its own value; for example, (10, 2, 5, 1)
        // gives ((10*31+2)*31+5)*31+1 = 299988.
        var result = totalCount?.hashCode() ?: 0
        result = result * 31 + (totalPage?.hashCode() ?: 0)
        result = result * 31 + (pageSize?.hashCode() ?: 0)
        result = result * 31 + (pageNumber?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PageInformation(totalCount=$totalCount, totalPage=$totalPage, pageSize=$pageSize, pageNumber=$pageNumber)"
    }

    /**
     * The write order here must match the four reads in createFromParcel, or the values land in
     * the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            when (val value = totalCount) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeInt(value)
                }
            }

            when (val value = totalPage) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeInt(value)
                }
            }

            when (val value = pageSize) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeInt(value)
                }
            }

            when (val value = pageNumber) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeInt(value)
                }
            }
        }
    }
}
