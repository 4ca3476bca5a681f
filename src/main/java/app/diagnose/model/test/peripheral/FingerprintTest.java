package app.diagnose.model.test.peripheral;

import android.os.Parcel;
import android.os.Parcelable;

import app.diagnose.model.test.TestItem;

import in.dortavel.ss_otex.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fingerprint check with no fields of its own. Only TestItem state crosses the parcel, and this
 * class sets the icon only in the JSON constructor.
 */
public final class FingerprintTest extends TestItem
{

    public FingerprintTest(Parcel parcel)
    {
        super(parcel);
    }

    public FingerprintTest(JSONObject json)
        throws JSONException
    {
        super(json);
        setIconRes(R.drawable.otex_fingerprint);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }


    public static final class FingerprintCreator
        implements Parcelable.Creator<FingerprintTest>
    {

        @Override
        public final FingerprintTest createFromParcel(Parcel parcel)
        {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new FingerprintTest(parcel);
        }

        @Override
        public final FingerprintTest[] newArray(int size)
        {
            return new FingerprintTest[size];
        }

        public FingerprintCreator()
        {
        }

        public FingerprintCreator(DefaultConstructorMarker marker)
        {
            this();
        }
    }


    /**
     * Android requires this exact public static field name to recreate the object from a parcel.
     */
    public static final FingerprintCreator CREATOR = new FingerprintCreator(null);

}
