/*
 * Test entry holding a target level read from the "ma" extra-data key, with 65 as the fallback,
 * and an active flag set at run time. Both values are appended to the parcel after the TestItem
 * fields, level first and then active as an int of 1 or 0. The parcel constructor reads them back
 * in that order.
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

public final class MicrophoneTest extends TestItem
{

    public final void setActive(boolean flag)
    {
        active = flag;
    }

    public MicrophoneTest(Parcel parcel)
    {
        super(parcel);
        defaultLevel = 65;
        active = false;
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        level = parcel.readInt();
        boolean flag;
        // Only 1 counts as active. This must stay an int read to match the writeInt in
        // writeToParcel, unlike the byte that DeadPixelTest uses for passed.
        if(parcel.readInt() == 1)
            flag = true;
        else
            flag = false;
        active = flag;
    }

    public final int getLevel()
    {
        return level;
    }

    public final boolean isActive()
    {
        return active;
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
        // super.parseExtraData runs first, so TestItem handles the same text before level is set.
        // Example: {"ma":80} sets level to 80.
        super.parseExtraData(extraData);
        try
        {
            // A missing "ma" gives 65, and so does extra data that does not parse.
            level = (new JSONObject(extraData)).optInt("ma", defaultLevel);
            return;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            level = defaultLevel;
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        super.writeToParcel(parcel, flags);
        parcel.writeInt(level);
        int activeFlag;
        if(active)
            activeFlag = 1;
        else
            activeFlag = 0;
        parcel.writeInt(activeFlag);
    }

    public static final class MicrophoneCreator
        implements Parcelable.Creator<MicrophoneTest>
    {

        @Override
        public final MicrophoneTest createFromParcel(Parcel parcel)
        {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new MicrophoneTest(parcel);
        }

        @Override
        public final MicrophoneTest[] newArray(int size)
        {
            return new MicrophoneTest[size];
        }

        public MicrophoneCreator()
        {
        }

        public MicrophoneCreator(DefaultConstructorMarker marker)
        {
            this();
        }
    }


    public MicrophoneTest(JSONObject json)
        throws JSONException
    {
        super(json);
        defaultLevel = 65;
        active = false;
        Intrinsics.checkNotNullParameter(json, "json");
        // level is not set in this body, so it holds 0, not 65, unless parseExtraData has run.
        setIconRes(R.drawable.otex_microphone);
    }

    public int level;
    /**
     * Assigned 65 in each constructor after super returns; it is an instance field, not a static
     * constant.
     */
    public final int defaultLevel;
    public static final MicrophoneCreator CREATOR = new MicrophoneCreator(null);
    public boolean active;

}
