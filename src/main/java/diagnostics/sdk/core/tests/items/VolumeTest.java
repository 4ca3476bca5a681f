/*
 * Models a volume test item that carries a single volume level through a Parcel after the
 * superclass fields. In this class volumeLevel is assigned only when a parcel is read, so an item
 * built from JSON holds 0 until other code sets it.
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

public final class VolumeTest extends app.diagnose.model.test.TestItem {
    /**
     * Android uses this to rebuild instances through the Parcel constructor.
     */
    public static final VolumeConfigCreator CREATOR = new VolumeConfigCreator(null);
    public int volumeLevel;

    public VolumeTest(@NotNull JSONObject json) throws JSONException {
        super(json);
        setIconRes(R.drawable.otex_volume);
    }

    @Override 
    public int describeContents() {
        return 0;
    }

    @Override 
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        super.writeToParcel(parcel, flags);

        // Must stay the last value written, to match the single read at the end of the Parcel
        // constructor.
        parcel.writeInt(this.volumeLevel);
    }

    
    public static final class VolumeConfigCreator implements Parcelable.Creator<VolumeTest> {
        public VolumeConfigCreator() {
        }

        
        public VolumeConfigCreator(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        @NotNull
        public VolumeTest createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new VolumeTest(parcel);
        }

        @Override
        @NotNull
        public VolumeTest[] newArray(int size) {
            return new VolumeTest[size];
        }
    }

    public VolumeTest(@NotNull Parcel parcel) {
        super(parcel);

        this.volumeLevel = parcel.readInt();
    }
}
