/*
 * Test entry holding a mode number from the "mi" extra-data key plus enabled and connected flags
 * that callers set at run time. The mode number is the single int this class appends to the
 * parcel, after the TestItem fields. The two flags start false in both constructors and are not
 * parceled, so they do not survive a round trip.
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

public final class WifiTest extends TestItem
{

    public final void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    public final void setConnected(boolean flag)
    {
        connected = flag;
    }

    public WifiTest(Parcel parcel)
    {
        super(parcel);
        enabled = false;
        connected = false;
        // Read last, matching the writeInt that follows super.writeToParcel.
        modeIndex = parcel.readInt();
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final boolean isModeOn()
    {
        // Only 1 means on; 0 and every other value mean off.
        return modeIndex == 1;
    }

    public final boolean isConnected()
    {
        return connected;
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
            // Absent or non-numeric "mi" yields 0. Text that is not JSON throws, and the empty
            // catch keeps the previous modeIndex.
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

    public static final class WifiCreator
        implements Parcelable.Creator<WifiTest>
    {

        @Override
        public final WifiTest createFromParcel(Parcel parcel)
        {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new WifiTest(parcel);
        }

        @Override
        public final WifiTest[] newArray(int size)
        {
            return new WifiTest[size];
        }

        public WifiCreator()
        {
        }

        public WifiCreator(DefaultConstructorMarker marker)
        {
            this();
        }
    }


    public WifiTest(JSONObject json)
        throws JSONException
    {
        super(json);
        enabled = false;
        connected = false;
        // modeIndex is not set in this body and stays 0 unless parseExtraData supplies it.
        setIconRes(R.drawable.otex_wifi);
    }

    public int modeIndex;
    public boolean connected;
    public boolean enabled;
    public static final WifiCreator CREATOR = new WifiCreator(null);

}
