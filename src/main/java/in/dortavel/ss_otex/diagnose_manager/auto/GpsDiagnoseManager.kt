package `in`.dortavel.ss_otex.diagnose_manager.auto

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import android.provider.Settings
import app.callback.DiagnoseCallback
import app.callback.DurationCallback
import `in`.dortavel.ss_otex.diagnose_manager.DiagnoseManager
import app.diagnose.model.test.hardware.GpsTest
import diagnose.sdk.core.result.DiagnoseResult

class GpsDiagnoseManager(
        private val context: Context?,
        private val baseContext: GpsTest?,
        private var resultListener: app.callback.DiagnoseCallback?,
        private var options: app.callback.DurationCallback?
) : DiagnoseManager(context, baseContext, resultListener, options) {
    private var locationManager: LocationManager? = null

    override fun setResultListener(a: DiagnoseCallback?) {
        this.resultListener = a
    }

    override fun setOptions(a: DurationCallback?) {
        this.options = a
    }

    override fun getContext(): Context? {
        return context
    }

    override fun getResultListener(): DiagnoseCallback? {
        return resultListener
    }

    override fun getDiagnoseContext(): GpsTest? {
        return baseContext
    }

    fun getOptions(): DurationCallback? {
        return options
    }

    override fun startDiagnose() {
    }

    /**
     * Suppression holds because every location call below runs only after ACCESS_FINE_LOCATION is
     * confirmed granted.
     */
    @SuppressLint("MissingPermission")
    fun checkGpsStatus() {
        if (!isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // The first missing-permission pass sets the context flag and requests permission. Any
            // later pass with the flag already set reports 4002 with the error duration, so
            // permission is asked for only once per context.
            if (getDiagnoseContext() != null && !getDiagnoseContext()!!.isLocationEnabled()) {
                getDiagnoseContext()!!.setLocationEnabled(true)
                requestLocationPermission()
                return
            }
            setDiagnoseResult(DiagnoseResult("otex_gps", 4002, false))
            getOptions()?.setDuration(getDiagnoseContext()?.getErrorDuration())
            return
        }
        try {
            // With a null context the cast throws and is caught. locationManager then keeps its
            // previous value, which is null on the first call.
            locationManager = getContext()?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        } catch (e: Exception) {
            // a missing location service is reported below
        }

        // Local copy lets the null check smart-cast.
        val manager = locationManager
        if (manager == null) {
            setDiagnoseResult(DiagnoseResult("otex_gps", 4004, false))
            getOptions()?.setDuration(getDiagnoseContext()?.getErrorDuration())
            return
        }

        // Reported off only when the GPS provider is disabled and the mode also uses no GPS.
        // Either one alone counts as available.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && isLocationModeOff(getContext())) {
            if (getDiagnoseContext() != null && getDiagnoseContext()!!.isModeOn()
                    && !getDiagnoseContext()!!.isFixAcquired() && !isInstantApp()) {
                // This path returns without setting a result or a duration.
                onGpsUnavailable()
                return
            }
            setDiagnoseResult(DiagnoseResult("otex_gps", 4002, false))
            getOptions()?.setDuration(getDiagnoseContext()?.getDuration())
        } else {
            setDiagnoseResult(DiagnoseResult("otex_gps", 1, true))
            val subData = HashMap<String, Any>()

            val providerData = HashMap<String, Any>()
            // Every provider gets an entry. Its map stays empty when there is no last known fix,
            // and optional fields appear only when the fix carries them.
            locationManager!!.allProviders.forEach {
                val locationData = HashMap<String, Any>()

                locationManager!!.getLastKnownLocation(it)?.let { location ->
                    locationData["latitude"] = location.latitude
                    locationData["longitude"] = location.longitude
                    if (location.hasAltitude())
                        locationData["altitude"] = location.altitude
                    if (location.hasAccuracy())
                        locationData["accuracy"] = location.accuracy
                    if (location.hasBearing())
                        locationData["bearing"] = location.bearing
                    locationData["mock_provider"] = location.isFromMockProvider
                }

                providerData[it] = locationData
            }

            subData["last_locations"] = providerData
            getOptions()?.setDuration(getDiagnoseContext()?.getDuration())
        }
    }

    fun onGpsUnavailable() {
    }

    fun requestLocationPermission() {
        getResultListener()?.requestTestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), getDiagnoseContext())
    }

    fun isLocationModeOff(context: Context?): Boolean {
        val locationMode: Int
        try {
            locationMode = Settings.Secure.getInt(context!!.contentResolver, Settings.Secure.LOCATION_MODE)

        } catch (e: Settings.SettingNotFoundException) {
            // incase of error return true
            return true
        }

        // Only the two modes that use GPS count as on. Network-only mode counts as off.
        return locationMode != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY && locationMode != Settings.Secure.LOCATION_MODE_SENSORS_ONLY
    }
}
