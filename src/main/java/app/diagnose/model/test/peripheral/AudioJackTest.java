/*
 * Test entry that adds no fields to TestItem. The parcel constructor only delegates to
 * super(parcel), and parceling uses the inherited writeToParcel. The JSON constructor additionally
 * selects the audio-jack icon.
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

public final class AudioJackTest extends TestItem
{

    public AudioJackTest(Parcel parcel)
    {
        super(parcel);
    }

    public AudioJackTest(JSONObject json)
        throws JSONException
    {
        super(json);
        // The icon is set only here; the parcel constructor does nothing beyond super(parcel).
        setIconRes(R.drawable.otex_audio_jack);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }


    public static final class AudioJackCreator
        implements Parcelable.Creator<AudioJackTest>
    {

        @Override
        public final AudioJackTest createFromParcel(Parcel parcel)
        {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new AudioJackTest(parcel);
        }

        @Override
        public final AudioJackTest[] newArray(int size)
        {
            return new AudioJackTest[size];
        }

        public AudioJackCreator()
        {
        }

        public AudioJackCreator(DefaultConstructorMarker marker)
        {
            this();
        }
    }


    /**
     * Android reads this public static CREATOR field by name to recreate instances; the null
     * marker only picks the delegating constructor.
     */
    public static final AudioJackCreator CREATOR = new AudioJackCreator(null);

}
