package diagnose.sdk.core.result

import android.os.Parcel
import android.os.Parcelable

/**
 * One result of a device test: the result key the server knows ("btd", "cf", "me", ...), the value
 * measured or the failure rank (4001 skipped, 4002.. failures), whether it passed, and whether the
 * user gave it by hand. The results are sent as "dr": { key: value }.
 */
class DiagnoseResult @JvmOverloads constructor(
  val sectionId: String,
  val rank: Any?,
  val success: Boolean,
  val manual: Boolean = false
) : Parcelable {

  fun key(): String = sectionId

  fun value(): Any? = rank

  fun isPassed(): Boolean = success

  constructor(parcel: Parcel) : this(
    parcel.readString()!!,
    parcel.readValue(DiagnoseResult::class.java.classLoader),
    parcel.readByte().toInt() != 0,
    parcel.readByte().toInt() != 0
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(sectionId)
    parcel.writeValue(rank)
    parcel.writeByte(if (success) 1 else 0)
    parcel.writeByte(if (manual) 1 else 0)
  }

  override fun describeContents(): Int = 0

  companion object CREATOR : Parcelable.Creator<DiagnoseResult> {
    override fun createFromParcel(parcel: Parcel): DiagnoseResult = DiagnoseResult(parcel)

    override fun newArray(size: Int): Array<DiagnoseResult?> = arrayOfNulls(size)
  }
}
