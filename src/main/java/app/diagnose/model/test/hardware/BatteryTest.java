/*
 * Test entry that adds no fields of its own to TestItem, so the parcel constructor only calls
 * super(parcel) and parceling is left to the inherited writeToParcel. Building from JSON also sets
 * the battery icon.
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

public final class BatteryTest extends TestItem
{

    public BatteryTest(Parcel parcel)
    {
        super(parcel);
    }

    public BatteryTest(JSONObject json)
        throws JSONException
    {
        super(json);
        // Only this constructor sets an icon; the parcel constructor does nothing beyond
        // super(parcel).
        setIconRes(R.drawable.otex_battery);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final class BatteryCreator
        implements Parcelable.Creator<BatteryTest>
    {

        @Override
        public final BatteryTest createFromParcel(Parcel parcel)
        {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new BatteryTest(parcel);
        }

        @Override
        public final BatteryTest[] newArray(int size)
        {
            return new BatteryTest[size];
        }

        public BatteryCreator()
        {
        }

        public BatteryCreator(DefaultConstructorMarker marker)
        {
            this();
        }
    }


    /**
     * Android finds this public static field by the name CREATOR when it rebuilds instances from a
     * parcel; the null argument only selects the delegating constructor.
     */
    public static final BatteryCreator CREATOR = new BatteryCreator(null);

}
