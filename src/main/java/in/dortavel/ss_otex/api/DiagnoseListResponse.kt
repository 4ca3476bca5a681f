package `in`.dortavel.ss_otex.api

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import `in`.dortavel.ss_otex.enums.DiagnoseTest
import org.json.JSONArray
import org.json.JSONObject
import app.diagnose.model.test.TestItem
import app.diagnose.model.test.hardware.BatteryTest
import app.diagnose.model.test.hardware.BluetoothTest
import app.diagnose.model.test.hardware.CameraTest
import app.diagnose.model.test.hardware.GpsTest
import app.diagnose.model.test.hardware.WifiTest
import app.diagnose.model.test.peripheral.AudioJackTest
import app.diagnose.model.test.peripheral.ChargerTest
import app.diagnose.model.test.peripheral.DeadPixelTest
import app.diagnose.model.test.peripheral.FingerprintTest
import app.diagnose.model.test.peripheral.MicrophoneTest
import app.diagnose.model.test.peripheral.SpeakerTest
import diagnostics.sdk.core.tests.items.TouchCalibrationTest
import diagnostics.sdk.core.tests.items.VibrationTest
import diagnostics.sdk.core.tests.items.VolumeTest
@Keep
open class DiagnoseListResponse : BaseResponse, Parcelable {
  var diagnoseContextList: ArrayList<TestItem>? = null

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
   * Entries whose "tid" matches no known test are skipped. Both camera tests share CameraTest,
   * and each context is loaded before it is added.
   */
  private fun initDiagnoseList(mTl: JSONArray) {
    try {
      diagnoseContextList = ArrayList(mTl.length())
      for (i in 0 until mTl.length()) {
        // A non-object entry throws here and fails the whole list, not just that entry.
        val jObj = mTl[i] as JSONObject
        val testId = jObj.optString("tid")
        val dc: TestItem? = when(DiagnoseTest.findByTestId(testId)) {
          DiagnoseTest.WIFI -> WifiTest(jObj)
          DiagnoseTest.BLUETOOTH -> BluetoothTest(jObj)
          DiagnoseTest.BATTERY -> BatteryTest(jObj)
          DiagnoseTest.GPS -> GpsTest(jObj)
          DiagnoseTest.FRONT_CAMERA -> CameraTest(jObj)
          DiagnoseTest.BACK_CAMERA -> CameraTest(jObj)
          DiagnoseTest.VOLUME -> VolumeTest(jObj)
          DiagnoseTest.CHARGING -> ChargerTest(jObj)
          DiagnoseTest.AUDIO_JACK -> AudioJackTest(jObj)
          DiagnoseTest.TOUCH_CALIBRATION -> TouchCalibrationTest(jObj)
          DiagnoseTest.SPEAKER -> SpeakerTest(jObj)
          DiagnoseTest.MICROPHONE -> MicrophoneTest(jObj)
          DiagnoseTest.VIBRATION -> VibrationTest(jObj)
          DiagnoseTest.DEAD_PIXEL -> DeadPixelTest(jObj)
          DiagnoseTest.FINGERPRINT -> FingerprintTest(jObj)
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
    diagnoseContextList = parcel.createTypedArrayList(TestItem.CREATOR)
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
