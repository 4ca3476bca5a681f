/*
 * Holds two nullable strings that can be passed through an Android Parcel, with first written
 * before second. Its text form shows only the second string.
 */
package sso.client.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StringPair implements Parcelable {
    public static final ParcelCreator CREATOR = new ParcelCreator();
    @Nullable
    public String first;
    @Nullable
    public String second;

    public StringPair() {}

    /**
     * Reads first and then second, matching the order in writeToParcel.
     */
    public StringPair(@NotNull Parcel parcel) {
        this();
        first = parcel.readString();
        second = parcel.readString();
    }

    @Nullable
    public final String getFirst() {
        return this.first;
    }

    public final void setFirst(@Nullable String first) {
        this.first = first;
    }

    public final void setSecond(@Nullable String second) {
        this.second = second;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    @NotNull
    public String toString() {
        String second = this.second;
        // Shows only second; first is left out, and a null second becomes "".
        return second == null ? "" : second;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        // Any change to this order must also be made in the Parcel constructor.
        parcel.writeString(this.first);
        parcel.writeString(this.second);
    }

    public static final class ParcelCreator implements Parcelable.Creator<StringPair> {
        public ParcelCreator() {}

        @Override
        @NotNull
        public StringPair createFromParcel(@NotNull Parcel parcel) {
            return new StringPair(parcel);
        }

        @Override
        @NotNull
        public StringPair[] newArray(int size) {
            return new StringPair[size];
        }
    }
}
