/*
 * Models a vibration test item whose extra-data JSON sets how many vibrations to play and how long
 * each one lasts. The getters replace zero values with defaults. The two numbers are carried
 * through a Parcel after the superclass fields, while the active flag is kept only in memory and
 * is not part of the parcel.
 */
package diagnostics.sdk.core.tests.items;

import android.os.Parcel;
import android.os.Parcelable;

import in.dortavel.ss_otex.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class VibrationTest extends app.diagnose.model.test.TestItem {
    public static final VibrationConfigCreator CREATOR = new VibrationConfigCreator(null);
    /**
     * Not written by writeToParcel, so an item rebuilt from a parcel starts with false.
     */
    public boolean active;
    public int vibrationCount;
    public int vibrationDuration;

    public VibrationTest(@NotNull JSONObject json) throws JSONException {
        super(json);
        setIconRes(R.drawable.otex_vibration);
    }

    public final void setActive(boolean value) {
        this.active = value;
    }

    /**
     * A stored 0, which is what an empty extraData leaves, reads as 1.
     */
    public final int getVibrationCount() {
        if (this.vibrationCount == 0) {
            return 1;
        }
        return this.vibrationCount;
    }

    /**
     * A stored 0 reads as 1000.
     */
    public final int getVibrationDuration() {
        if (this.vibrationDuration == 0) {
            return 1000;
        }
        return this.vibrationDuration;
    }

    public final boolean isActive() {
        return this.active;
    }

    @Override 
    public int describeContents() {
        return 0;
    }

    @Override 
    public void parseExtraData(@NotNull String extraData) {
        Intrinsics.checkNotNullParameter(extraData, "extraData");
        super.parseExtraData(extraData);

        try {
            // An empty string skips parsing and leaves both fields at 0, so the getters return 1
            // and 1000. A JSON object that lacks the keys instead stores 3 and 1000, so the
            // default count differs between the two cases.
            if (extraData.length() > 0) {
                JSONObject object = new JSONObject(extraData);
                this.vibrationCount = object.optInt("vc", 3);
                this.vibrationDuration = object.optInt("vd", 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override 
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        super.writeToParcel(parcel, flags);

        parcel.writeInt(this.vibrationCount);
        parcel.writeInt(this.vibrationDuration);
    }

    
    public static final class VibrationConfigCreator implements Parcelable.Creator<VibrationTest> {
        public VibrationConfigCreator() {
        }

        
        public VibrationConfigCreator(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        @NotNull
        public VibrationTest createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new VibrationTest(parcel);
        }

        @Override
        @NotNull
        public VibrationTest[] newArray(int size) {
            return new VibrationTest[size];
        }
    }

    public VibrationTest(@NotNull Parcel parcel) {
        super(parcel);

        // Same order as writeToParcel: count first, then duration.
        this.vibrationCount = parcel.readInt();
        this.vibrationDuration = parcel.readInt();
    }
}
