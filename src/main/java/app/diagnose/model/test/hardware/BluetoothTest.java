/*
 * Test entry that implements PrimaryResultContext so a result callback can reach it. It holds the
 * TestItem state, one mode number (modeIndex) read from the "mi" key of the extra data, and four
 * runtime flags set through setters. modeIndex is the only field this class appends to the parcel,
 * after the TestItem fields. The flags are never parceled, so a copy rebuilt from a parcel starts
 * with all four false.
 */
package app.diagnose.model.test.hardware;

import android.os.Parcel;
import android.os.Parcelable;

import app.diagnose.model.test.TestItem;

import diag.sdk.core.context.result.PrimaryResultContext;

import in.dortavel.ss_otex.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class BluetoothTest extends TestItem
    implements PrimaryResultContext
{

    /** The answer of the system enable-Bluetooth screen (request code 1) has come back. */
    @Override
    public final void setResultReceived(boolean flag)
    {
        // The callback value is kept unchanged for isEnableRequested to report.
        enableRequested = flag;
    }

    public final boolean isEnableRequested()
    {
        return enableRequested;
    }


    public final void setDiscovering(boolean flag)
    {
        discovering = flag;
    }

    public final void setConnected(boolean flag)
    {
        connected = flag;
    }

    public final void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    public BluetoothTest(Parcel parcel)
    {
        super(parcel);
        discovering = false;
        enabled = false;
        connected = false;
        // Read after super(parcel) because writeToParcel appends modeIndex after the TestItem
        // fields; if either order changes, every later read is misaligned.
        modeIndex = parcel.readInt();
    }

    public final boolean isDiscovering()
    {
        return discovering;
    }

    public final boolean isModeOn()
    {
        // Only the value 1 means on; 0, which is what a missing "mi" leaves, and any other number
        // read as off.
        return modeIndex == 1;
    }

    public final boolean isConnected()
    {
        return connected;
    }

    public final boolean isEnabled()
    {
        return enabled;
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
            // optInt gives 0 when "mi" is absent or not numeric, which turns isModeOn off. Text
            // that is not JSON throws instead, the catch prints the trace, and modeIndex keeps its
            // earlier value.
            modeIndex = (new JSONObject(extraData)).optInt("mi");
            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        super.writeToParcel(parcel, flags);
        parcel.writeInt(modeIndex);
    }

    public static final class BluetoothCreator
        implements Parcelable.Creator<BluetoothTest>
    {

        @Override
        public final BluetoothTest createFromParcel(Parcel parcel)
        {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new BluetoothTest(parcel);
        }

        @Override
        public final BluetoothTest[] newArray(int size)
        {
            return new BluetoothTest[size];
        }

        public BluetoothCreator()
        {
        }

        public BluetoothCreator(DefaultConstructorMarker marker)
        {
            this();
        }
    }


    public BluetoothTest(JSONObject json)
        throws JSONException
    {
        super(json);
        discovering = false;
        enabled = false;
        connected = false;
        // The flags are cleared after super(json) returns. modeIndex is not set in this body and
        // holds 0 unless parseExtraData has supplied it.
        setIconRes(R.drawable.otex_bluetooth);
    }

    public int modeIndex;
    public boolean enableRequested;
    public boolean connected;
    public boolean discovering;
    public boolean enabled;
    public static final BluetoothCreator CREATOR = new BluetoothCreator(null);

}
