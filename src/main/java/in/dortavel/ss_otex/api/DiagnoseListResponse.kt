package `in`.dortavel.ss_otex.api

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import `in`.dortavel.ss_otex.enums.DiagnoseTest
import org.json.JSONArray
import org.json.JSONObject
import sdk.diagnose.core.model.DiagnoseContext
import sdk.diagnose.core.model.auto.BatteryContext
import sdk.diagnose.core.model.auto.BluetoothContext
import sdk.diagnose.core.model.auto.CameraContext
import sdk.diagnose.core.model.auto.GpsContext
import sdk.diagnose.core.model.auto.WifiContext
import sdk.diagnose.core.model.manual.AudioJackContext
import sdk.diagnose.core.model.manual.ChargingContext
import sdk.diagnose.core.model.manual.DeadPixelContext
import sdk.diagnose.core.model.manual.FingerprintContext
import sdk.diagnose.core.model.manual.MicrophoneContext
import sdk.diagnose.core.model.manual.SpeakerContext
import sdk.diagnose.core.model.manual.TouchCalibrationContext
import sdk.diagnose.core.model.manual.VibrationContext
import sdk.diagnose.core.model.manual.VolumeContext

@Keep
class DiagnoseListResponse : BaseResponse, Parcelable {
  var diagnoseContextList: ArrayList<DiagnoseContext>? = null

  /**
   * Any parse failure is swallowed, leaving the list null, while a missing or empty "tl" gives an
   * empty list. Callers can tell "no tests" (empty) from "unreadable response" (null).
   */
  constructor(source: String) : super() {
    try {
      val jsonObject = JSONObject(source)
      val mTl = jsonObject.optJSONArray("tl")
      if (mTl != null && mTl.length() > 0) {
        initDiagnoseList(mTl)
      } else {
        diagnoseContextList = ArrayList()
      }
    } catch (ignore: Exception) { }
  }

  /**
   * Entries whose "tid" matches no known test are skipped. Both camera tests share CameraContext,
   * and each context is loaded before it is added.
   */
  private fun initDiagnoseList(mTl: JSONArray) {
    try {
      diagnoseContextList = ArrayList(mTl.length())
      for (i in 0 until mTl.length()) {
        // A non-object entry throws here and fails the whole list, not just that entry.
        val jObj = mTl[i] as JSONObject
        val testId = jObj.optString("tid")
        val dc: DiagnoseContext? = when(DiagnoseTest.findByTestId(testId)) {
          DiagnoseTest.WIFI -> WifiContext(jObj)
          DiagnoseTest.BLUETOOTH -> BluetoothContext(jObj)
          DiagnoseTest.BATTERY -> BatteryContext(jObj)
          DiagnoseTest.GPS -> GpsContext(jObj)
          DiagnoseTest.FRONT_CAMERA -> CameraContext(jObj)
          DiagnoseTest.BACK_CAMERA -> CameraContext(jObj)
          DiagnoseTest.VOLUME -> VolumeContext(jObj)
          DiagnoseTest.CHARGING -> ChargingContext(jObj)
          DiagnoseTest.AUDIO_JACK -> AudioJackContext(jObj)
          DiagnoseTest.TOUCH_CALIBRATION -> TouchCalibrationContext(jObj)
          DiagnoseTest.SPEAKER -> SpeakerContext(jObj)
          DiagnoseTest.MICROPHONE -> MicrophoneContext(jObj)
          DiagnoseTest.VIBRATION -> VibrationContext(jObj)
          DiagnoseTest.DEAD_PIXEL -> DeadPixelContext(jObj)
          DiagnoseTest.FINGERPRINT -> FingerprintContext(jObj)
          else -> null
        }
        dc?.load()
        if (dc != null) {
          diagnoseContextList?.add(dc)
        }
      }
    } catch (ignore: Exception) {
      // Clears the partly built list so no half-filled result is kept. The rethrow ends in the
      // constructor's catch.
      diagnoseContextList = null
      throw ignore
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // Only the list is written, and the Parcel constructor reads exactly that back. A null list
    // survives the round trip as null.
    dest.writeTypedList(diagnoseContextList)
  }

  constructor(parcel: Parcel) : super() {
    diagnoseContextList = parcel.createTypedArrayList(DiagnoseContext.CREATOR)
  }

  companion object CREATOR : Parcelable.Creator<DiagnoseListResponse> {
    override fun createFromParcel(parcel: Parcel): DiagnoseListResponse {
      return DiagnoseListResponse(parcel)
    }

    override fun newArray(size: Int): Array<DiagnoseListResponse?> {
      return arrayOfNulls(size)
    }
  }
}
