/*
 * Holds one named setting: a key, its text value, an enabled flag, a secure flag and a label that
 * can be changed later. It can be passed through an Android Parcel. The Parcel constructor and
 * writeToParcel must keep the same field order so that an entry survives the round trip.
 */
package sso.client.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KeyValueEntry implements Parcelable {
    /**
     * Android looks up this static CREATOR field to rebuild entries from a Parcel through the
     * Parcel constructor.
     */
    public static final ParcelCreator CREATOR = new ParcelCreator();
    @Nullable
    public final String key;
    @Nullable
    public final String value;
    public final boolean enabled;
    public final boolean secure;
    @Nullable
    public String label;

    /**
     * Reads back in writeToParcel's exact order: key, value, enabled, secure, label. Any non-zero
     * byte means true.
     */
    public KeyValueEntry(@NotNull Parcel source) {
        key = source.readString();
        value = source.readString();
        enabled = source.readByte() != 0;
        secure = source.readByte() != 0;
        label = source.readString();
    }

    public KeyValueEntry(@NotNull String key, @NotNull Object value, boolean enabled) {
        // Delegates with secure set to false.
        this(key, value.toString(), enabled, false);
    }

    /**
     * Stores value as its toString(), so Integer 5 becomes "5". The label stays null until it is
     * assigned.
     */
    public KeyValueEntry(@NotNull String key, @NotNull Object value, boolean enabled, boolean secure) {
        this.key = key;
        this.value = value.toString();
        this.enabled = enabled;
        this.secure = secure;
    }

    @Nullable
    public final String getKey() {
        return key;
    }

    @Nullable
    public final String getValue() {
        return value;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    @NotNull
    public String toString() {
        String value = this.value;
        // Falls back to "" when the value is null, for example after reading a Parcel that held a
        // null string.
        return value == null ? "" : value;
    }

    @Override
    public void writeToParcel(@NotNull Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        // Each flag goes out as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (secure ? 1 : 0));
        dest.writeString(label);
    }

    public static final class ParcelCreator implements Parcelable.Creator<KeyValueEntry> {
        public ParcelCreator() {}

        @Override
        @NotNull
        public KeyValueEntry createFromParcel(@NotNull Parcel source) {
            return new KeyValueEntry(source);
        }

        @Override
        @NotNull
        public KeyValueEntry[] newArray(int size) {
            return new KeyValueEntry[size];
        }
    }
}
