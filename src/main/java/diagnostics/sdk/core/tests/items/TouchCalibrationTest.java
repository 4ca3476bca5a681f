/*
 * Models a touch-calibration test item. The superclass builds it from JSON, parseExtraData reads a
 * timeout and two button labels from an extra-data JSON string, and the other fields hold progress
 * state set through the setters. The item moves between components as a Parcelable. writeToParcel
 * and the Parcel constructor must therefore write and read the same fields in the same order,
 * after the superclass part.
 */
package diagnostics.sdk.core.tests.items;

import android.os.Parcel;
import android.os.Parcelable;

import in.dortavel.ss_otex.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class TouchCalibrationTest extends app.diagnose.model.test.TestItem {
    /**
     * Android looks up this field by name to rebuild instances from a Parcel, and it hands the
     * work to the Parcel constructor below.
     */
    public static final TouchCalibrationConfigCreator CREATOR = new TouchCalibrationConfigCreator(null);
    /**
     * Stays -1 until setPointIndex is called. It is carried through the parcel, so a rebuilt item
     * resumes at the same point.
     */
    public int pointIndex=-1;
    public boolean completed;
    /**
     * After parseExtraData this is never below 30. Before that call it is 0, unless it was read
     * from a parcel.
     */
    public int timeoutSeconds;
    public boolean autoAdvance;
    @Nullable
    public String skipLabel;
    @Nullable
    public String startLabel;

    public TouchCalibrationTest(@NotNull JSONObject json) throws JSONException {
        super(json);
        setIconRes(R.drawable.otex_touch_calibration);
    }

    public final void setCompleted(boolean value) {
        this.completed = value;
    }

    public final void setAutoAdvance(boolean value) {
        this.autoAdvance = value;
    }

    public final void setPointIndex(int index) {
        this.pointIndex = index;
    }

    @Nullable
    public final String getSkipLabel() {
        return this.skipLabel;
    }

    @Nullable
    public final String getStartLabel() {
        return this.startLabel;
    }

    public final int getPointIndex() {
        return this.pointIndex;
    }

    public final int getTimeoutSeconds() {
        return this.timeoutSeconds;
    }

    public final boolean isCompleted() {
        return this.completed;
    }

    public final boolean isAutoAdvance() {
        return this.autoAdvance;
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
            JSONObject object = new JSONObject(extraData);
            // Example: {"tit":10} gives 10, which the check below raises to 30; {"tit":45} keeps
            // 45; an absent key gives 30.
            this.timeoutSeconds = object.optInt("tit", 30);
            if (this.timeoutSeconds < 30) {
                this.timeoutSeconds = 30;
            }
            // The fallback labels are used when the key is absent.
            this.skipLabel = object.optString("pnt", "Skip");
            this.startLabel = object.optString("ppt", "Start");
        } catch (Throwable e) {
            e.printStackTrace();
            this.timeoutSeconds = 30;
            this.skipLabel = "Skip";
            this.startLabel = "Start";
        }
    }

    @Override 
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        // The superclass writes its fields first, and the Parcel constructor calls super(parcel)
        // first so those fields are read back from the same position.
        super.writeToParcel(parcel, flags);

        parcel.writeInt(this.timeoutSeconds);
        parcel.writeString(this.skipLabel);
        parcel.writeString(this.startLabel);
        parcel.writeInt(this.pointIndex);
        // Booleans are written as single bytes, 1 or 0, and the reader treats any nonzero byte as
        // true.
        parcel.writeByte(this.autoAdvance ? (byte) 1 : 0);
        parcel.writeByte(this.completed ? (byte) 1 : 0);
    }

    
    public static final class TouchCalibrationConfigCreator implements Parcelable.Creator<TouchCalibrationTest> {
        public TouchCalibrationConfigCreator() {
        }

        
        /**
         * Ignores its argument; it lets CREATOR be built with a null marker.
         */
        public TouchCalibrationConfigCreator(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        @NotNull
        public TouchCalibrationTest createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new TouchCalibrationTest(parcel);
        }

        @Override
        @NotNull
        public TouchCalibrationTest[] newArray(int size) {
            return new TouchCalibrationTest[size];
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; changing either order shifts
     * every value that follows.
     */
    public TouchCalibrationTest(@NotNull Parcel parcel) {
        super(parcel);

        this.timeoutSeconds = parcel.readInt();
        this.skipLabel = parcel.readString();
        this.startLabel = parcel.readString();
        this.pointIndex = parcel.readInt();
        this.autoAdvance = parcel.readByte() != 0;
        this.completed = parcel.readByte() != 0;
    }
}
