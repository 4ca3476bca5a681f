/*
 * Color-sequence item built on VariationItem. Extra data supplies a duration ("bdm"), a color list
 * ("bca"), a hold time ("ttb") and a cycle count ("lom"), and passed is set at run time through
 * setPassed. Every field here is parceled in the order duration, colors, cycles, holdTime, then
 * passed as one byte. When the colors cannot be read, the list becomes white then black.
 */
package app.diagnose.model.test.peripheral;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import sdk.core.data.item.VariationItem;
import in.dortavel.ss_otex.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen check that runs through a list of colors. Its own state is appended to the parcel after
 * the VariationItem fields.
 */
public final class DeadPixelTest extends VariationItem
{

    public final void setPassed(boolean flag)
    {
        passed = flag;
    }

    public DeadPixelTest(Parcel parcel)
    {
        super(parcel);
        duration = -1L;
        passed = false;
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        setIconRes(R.drawable.otex_dead_pixel);
        duration = parcel.readLong();
        // Reads back the length-prefixed array written by writeIntArray; an array that was null
        // when written comes back as null.
        colors = parcel.createIntArray();
        cycles = parcel.readInt();
        holdTime = parcel.readInt();
        boolean flag;
        // Only the byte 1 reads as passed; writeToParcel writes either 1 or 0.
        if(parcel.readByte() == 1)
            flag = true;
        else
            flag = false;
        passed = flag;
    }

    public final long getDuration()
    {
        return duration;
    }

    public final int[] getColors()
    {
        return colors;
    }

    public final int getHoldTime()
    {
        return holdTime;
    }

    public final boolean isPassed()
    {
        return passed;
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
            // A missing "bdm" gives -1, while the catch below sets 1000 instead.
            duration = json.optLong("bdm", -1L);
            // optJSONArray returns null when "bca" is absent or is not an array, which leads to
            // the white and black branch; an empty array instead gives a zero-length colors array.
            JSONArray array = json.optJSONArray("bca");
            if(array != null)
            {
                colors = new int[array.length()];
                for(int i = 0; i < array.length(); i++)
                {
                    int colorArray[] = colors;
                    if(colorArray != null)
                    {
                        Intrinsics.checkNotNull(colorArray);
                        // getInt throws on an element that is not a number, such as "a"; the catch
                        // then replaces the partly filled array and the duration already read.
                        colorArray[i] = array.getInt(i);
                    }
                }

            } else
            {
                // White and black when no colors are given
                int defaultColors[] = new int[2];
                defaultColors[0] = Color.WHITE;
                defaultColors[1] = Color.BLACK;
                colors = defaultColors;
            }
            // Both default to 0 when missing. The catch does not reset either one, so a failed
            // parse keeps their previous values.
            holdTime = json.optInt("ttb");
            cycles = json.optInt("lom");
            return;
        }
        catch (Throwable e)
        {
            // Example: {"bdm":500,"bca":["a"]} first sets duration 500, then fails on "a" and ends
            // with duration 1000 and colors white, black.
            duration = 1000L;
            int fallbackColors[] = new int[2];
            fallbackColors[0] = Color.WHITE;
            fallbackColors[1] = Color.BLACK;
            colors = fallbackColors;
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        super.writeToParcel(parcel, flags);
        parcel.writeLong(duration);
        parcel.writeIntArray(colors);
        parcel.writeInt(cycles);
        parcel.writeInt(holdTime);
        byte passedByte;
        if(passed)
            passedByte = 1;
        else
            passedByte = 0;
        parcel.writeByte(passedByte);
    }

    public static final class DeadPixelCreator
        implements Parcelable.Creator<DeadPixelTest>
    {

        @Override
        public final DeadPixelTest createFromParcel(Parcel parcel)
        {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new DeadPixelTest(parcel);
        }

        @Override
        public final DeadPixelTest[] newArray(int size)
        {
            return new DeadPixelTest[size];
        }

        public DeadPixelCreator()
        {
        }

        public DeadPixelCreator(DefaultConstructorMarker marker)
        {
            this();
        }
    }


    public DeadPixelTest(JSONObject json)
        throws JSONException
    {
        super(json);
        duration = -1L;
        passed = false;
        Intrinsics.checkNotNullParameter(json, "json");
        // Both constructors set the icon. duration -1 and passed false hold until parseExtraData
        // or setPassed changes them.
        setIconRes(R.drawable.otex_dead_pixel);
    }

    public int cycles;
    public int holdTime;
    public int colors[];
    public long duration;
    public static final DeadPixelCreator CREATOR = new DeadPixelCreator(null);
    public boolean passed;

}
