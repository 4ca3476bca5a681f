/*
 * Test entry configured from extra data. It holds a start step ("ssd"), a step count ("sas"), a
 * target volume ("sa", defaulting to maxVolume, 100) and two messages ("am" and "pam"). The three
 * numbers are appended to the parcel after the TestItem fields and read back in the same order.
 * The messages are not parceled, and the parcel constructor sets them to null, so a rebuilt copy
 * returns null from both message getters.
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

public final class SpeakerTest extends TestItem
{

    public SpeakerTest(Parcel parcel)
    {
        super(parcel);
        maxVolume = 100;
        actionMessage = null;
        promptMessage = null;
        startStep = parcel.readInt();
        stepCount = parcel.readInt();
        // The order startStep, stepCount, targetVolume must match writeToParcel; maxVolume is set
        // first but plays no part in these reads.
        targetVolume = parcel.readInt();
    }

    public final int getTargetVolume()
    {
        return targetVolume;
    }

    public final String getActionMessage()
    {
        return actionMessage;
    }

    public final int getStepCount()
    {
        return stepCount;
    }

    public final String getPromptMessage()
    {
        return promptMessage;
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
            JSONObject json = new JSONObject(extraData);
            // Example: {"sa":60} gives startStep 1, stepCount 2, targetVolume 60 and the default
            // action message.
            startStep = json.optInt("ssd", 1);
            stepCount = json.optInt("sas", 2);
            // maxVolume is 100 in both constructors, so an absent "sa" asks for 100.
            targetVolume = json.optInt("sa", maxVolume);
            actionMessage = json.optString("am", "Increase device volume");
            // A missing "pam" gives an empty string, not null. Extra data that does not parse
            // gives the same defaults as missing keys.
            promptMessage = json.optString("pam", "");
            return;
        }
        catch (Throwable e)
        {
            // The trace is printed and all five fields are reset, so values from an earlier parse
            // do not survive a failed one.
            e.printStackTrace();
            startStep = 1;
            stepCount = 2;
            targetVolume = maxVolume;
            actionMessage = "Increase device volume";
            promptMessage = "";
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        super.writeToParcel(parcel, flags);
        parcel.writeInt(startStep);
        parcel.writeInt(stepCount);
        parcel.writeInt(targetVolume);
    }

    public static final class SpeakerCreator
        implements Parcelable.Creator<SpeakerTest>
    {

        @Override
        public final SpeakerTest createFromParcel(Parcel parcel)
        {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new SpeakerTest(parcel);
        }

        @Override
        public final SpeakerTest[] newArray(int size)
        {
            return new SpeakerTest[size];
        }

        public SpeakerCreator()
        {
        }

        public SpeakerCreator(DefaultConstructorMarker marker)
        {
            this();
        }
    }


    public SpeakerTest(JSONObject json)
        throws JSONException
    {
        super(json);
        maxVolume = 100;
        actionMessage = null;
        promptMessage = null;
        Intrinsics.checkNotNullParameter(json, "json");
        // Both messages start null, and the step and volume fields are not set in this body; they
        // keep those values unless parseExtraData assigns them.
        setIconRes(R.drawable.otex_speaker);
    }

    public String actionMessage;
    public final int maxVolume;
    public String promptMessage;
    public static final SpeakerCreator CREATOR = new SpeakerCreator(null);
    public int startStep;
    public int stepCount;
    public int targetVolume;

}
