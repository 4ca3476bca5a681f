package sdk.core.data.variation

import android.os.Parcel
import android.os.Parcelable

/**
 * One answer of a yes/no test, sent by the server as "first|second": the label shown and the
 * value reported when the user picks it.
 */
class Variation() : Parcelable {
  var first: String? = null
  var second: String? = null

  val value: String?
    get() = second

  constructor(parcel: Parcel) : this() {
    first = parcel.readString()
    second = parcel.readString()
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(first)
    parcel.writeString(second)
  }

  override fun describeContents(): Int = 0

  companion object CREATOR : Parcelable.Creator<Variation> {
    override fun createFromParcel(parcel: Parcel): Variation = Variation(parcel)

    override fun newArray(size: Int): Array<Variation?> = arrayOfNulls(size)
  }
}
