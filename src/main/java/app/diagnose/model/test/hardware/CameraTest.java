/*
 * Test entry holding four capture settings (angle, delay, luminosity threshold and minimum bright
 * percent) read from the "ca", "cd", "lt" and "mbp" keys of the extra data, plus a runtime
 * selected flag. The settings are appended to the parcel after the TestItem fields in the order
 * angle, delay, threshold, percent, and the parcel constructor reads them back in that order.
 * selected is never parceled. The icon is chosen by comparing the test id with the back-camera
 * entry of DiagnoseTest.
 */
package app.diagnose.model.test.hardware;

import android.os.Parcel;
import android.os.Parcelable;

import app.diagnose.model.test.TestItem;

import in.dortavel.ss_otex.R;
import in.dortavel.ss_otex.enums.DiagnoseTest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class CameraTest extends TestItem
{

    public CameraTest(Parcel parcel)
    {
        super(parcel);
        selected = false;
        captureDelay = 50D;
        cameraAngle = 65;
        // The parcel values replace the 65 and 50 that were just set.
        cameraAngle = parcel.readInt();
        captureDelay = parcel.readDouble();
        luminosityThreshold = parcel.readDouble();
        minBrightPercent = parcel.readInt();
    }

    public final void setSelected(boolean flag)
    {
        selected = flag;
    }

    public final int getCameraAngle()
    {
        return cameraAngle;
    }

    public final double getCaptureDelay()
    {
        return captureDelay;
    }

    public final double getLuminosityThreshold()
    {
        return luminosityThreshold;
    }

    public final int getMinBrightPercent()
    {
        return minBrightPercent;
    }

    public final boolean isSelected()
    {
        return selected;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public final int getIconRes()
    {
        int iconRes;
        // Intrinsics.areEqual is a null-safe equals, so only an id equal to BACK_CAMERA's gives
        // the back icon; a null id or any other id gives the front icon.
        if(Intrinsics.areEqual(getTestId(), DiagnoseTest.BACK_CAMERA.getTestId()))
            iconRes = R.drawable.otex_back_camera;
        else
            iconRes = R.drawable.otex_front_camera;
        return iconRes;
    }

    @Override
    public void parseExtraData(String extraData)
    {
        Intrinsics.checkNotNullParameter(extraData, "extraData");
        super.parseExtraData(extraData);
        try
        {
            // Text that is not JSON throws here, before any setting changes, and the empty catch
            // then leaves all four values as they were without logging.
            JSONObject json = new JSONObject(extraData);
            // An absent "cd" or "ca" keeps the current value, such as the 50 and 65 defaults.
            captureDelay = json.optDouble("cd", captureDelay);
            cameraAngle = json.optInt("ca", cameraAngle);
            // How bright a pixel must be to count as lit, and the share of lit pixels that passes.
            luminosityThreshold = json.optDouble("lt", luminosityThreshold);
            // Example: {"cd":30,"mbp":40} sets delay 30 and percent 40, while angle and threshold
            // keep their earlier values.
            minBrightPercent = json.optInt("mbp", minBrightPercent);
            return;
        }
        catch (Exception e) { }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        super.writeToParcel(parcel, flags);
        // The order is int, double, double, int, matching the reads in the parcel constructor.
        parcel.writeInt(cameraAngle);
        parcel.writeDouble(captureDelay);
        parcel.writeDouble(luminosityThreshold);
        parcel.writeInt(minBrightPercent);
    }

    public static final class CameraCreator
        implements Parcelable.Creator<CameraTest>
    {

        @Override
        public final CameraTest createFromParcel(Parcel parcel)
        {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new CameraTest(parcel);
        }

        @Override
        public final CameraTest[] newArray(int size)
        {
            return new CameraTest[size];
        }

        public CameraCreator()
        {
        }

        public CameraCreator(DefaultConstructorMarker marker)
        {
            this();
        }
    }


    public CameraTest(JSONObject json)
        throws JSONException
    {
        super(json);
        selected = false;
        captureDelay = 50D;
        cameraAngle = 65;
        // getIconRes runs after super(json), so it sees whatever test id TestItem holds by then.
        // Threshold and percent are not set in this body, so they stay 0 unless parseExtraData
        // sets them.
        setIconRes(getIconRes());
    }

    public int cameraAngle;
    public double captureDelay;
    public double luminosityThreshold;
    public int minBrightPercent;
    public boolean selected;
    public static final CameraCreator CREATOR = new CameraCreator(null);

}
