/*
 * Test entry made of the TestItem state, a mode number taken from the "mi" extra-data key, and two
 * runtime flags, locationEnabled and fixAcquired. Only modeIndex is appended to the parcel, after
 * the TestItem fields. Both constructors set the flags to false, and the flags are not parceled.
 */
package app.diagnose.model.test.hardware;

import android.os.Parcel;
import android.os.Parcelable;

import app.diagnose.model.test.TestItem;

import in.dortavel.ss_otex.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class GpsTest extends TestItem
{
    public final void setLocationEnabled(boolean flag)
    {
        locationEnabled = flag;
    }

    public GpsTest(Parcel parcel)
    {
        super(parcel);
        locationEnabled = false;
        fixAcquired = false;
        // Read after super(parcel) to mirror writeToParcel, which appends modeIndex after the
        // TestItem fields.
        modeIndex = parcel.readInt();
    }

    public final boolean isModeOn()
    {
        // True only for 1; a missing "mi" leaves 0, which reads as off.
        return modeIndex == 1;
    }

    public final boolean isFixAcquired()
    {
        return fixAcquired;
    }

    public final boolean isLocationEnabled()
    {
        return locationEnabled;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void parseExtraData(String extraData)
    {
        Intrinsics.checkNotNullParameter(extraData, "extraData");
        super.parseExtraData(extraData);
        try
        {
            // A missing or non-numeric "mi" gives 0. Text that is not JSON throws, and the empty
            // catch keeps the previous modeIndex without logging, whereas BluetoothTest prints the
            // trace.
            modeIndex = (new JSONObject(extraData)).optInt("mi");
            return;
        }
        catch (Exception e) { }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        super.writeToParcel(parcel, flags);
        parcel.writeInt(modeIndex);
    }

    public static final class GpsCreator
        implements Parcelable.Creator<GpsTest>
    {

        @Override
        public final GpsTest createFromParcel(Parcel parcel)
        {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new GpsTest(parcel);
        }

        @Override
        public final GpsTest[] newArray(int size)
        {
            return new GpsTest[size];
        }

        public GpsCreator()
        {
        }

        public GpsCreator(DefaultConstructorMarker marker)
        {
            this();
        }
    }


    public GpsTest(JSONObject json)
        throws JSONException
    {
        super(json);
        locationEnabled = false;
        fixAcquired = false;
        // modeIndex is not set in this body and holds 0 unless parseExtraData has run.
        setIconRes(R.drawable.otex_gps);
    }

    public int modeIndex;
    public boolean fixAcquired;
    public boolean locationEnabled;
    public static final GpsCreator CREATOR = new GpsCreator(null);

}
