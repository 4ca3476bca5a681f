/*
 * Test entry with no state of its own beyond TestItem. The parcel constructor just forwards to
 * super(parcel), and the inherited writeToParcel handles parceling. Building from JSON also picks
 * the charger icon.
 */
package app.diagnose.model.test.peripheral;

import android.os.Parcel;
import android.os.Parcelable;

import app.diagnose.model.test.TestItem;

import in.dortavel.ss_otex.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChargerTest extends TestItem
{

    public ChargerTest(Parcel parcel)
    {
        super(parcel);
    }

    public ChargerTest(JSONObject json)
        throws JSONException
    {
        super(json);
        // Only this constructor sets an icon; the parcel path does nothing beyond super(parcel).
        setIconRes(R.drawable.otex_charger);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }


    public static final class ChargerCreator
        implements Parcelable.Creator<ChargerTest>
    {

        @Override
        public final ChargerTest createFromParcel(Parcel parcel)
        {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ChargerTest(parcel);
        }

        @Override
        public final ChargerTest[] newArray(int size)
        {
            return new ChargerTest[size];
        }

        public ChargerCreator()
        {
        }

        public ChargerCreator(DefaultConstructorMarker marker)
        {
            this();
        }
    }


    /**
     * Android locates this public static CREATOR field by name to rebuild instances; the null
     * argument only selects the delegating constructor.
     */
    public static final ChargerCreator CREATOR = new ChargerCreator(null);

}
