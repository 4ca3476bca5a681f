/*
 * Holds a udid, its secret and an optional integer expiry, built either from a JSON object or from
 * an Android Parcel. writeToParcel and the Parcel constructor share one field order: udid, secret,
 * expiry.
 */
package sso.client.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class UdidInfo implements Parcelable {
    public static final ParcelCreator CREATOR = new ParcelCreator();
    @Nullable
    public String udid;
    @Nullable
    public String secret;
    @Nullable
    public Integer expiry;

    public UdidInfo(@NotNull Parcel parcel) {
        udid = parcel.readString();
        secret = parcel.readString();
        // The expiry is written with writeValue, so a null is kept as null in the Parcel.
        Object expiryValue = parcel.readValue(int.class.getClassLoader());
        // Any value read back that is not an Integer, including a stored null, leaves expiry null.
        expiry = (Integer) (!(expiryValue instanceof Integer) ? null : expiryValue);
    }

    public UdidInfo(@NotNull JSONObject udidJsonObject) {
        try {
            // optString returns "" rather than null when a key is absent.
            this.udid = udidJsonObject.optString("udid");
            this.secret = udidJsonObject.optString("udsec");
            // optInt gives 0 when "xpry" is absent or not a number, so this constructor sets
            // expiry to 0 rather than null.
            expiry = udidJsonObject.optInt("xpry");
        } catch (Exception exception) {
            // ignored
        }
    }

    @Nullable
    public final String getUdid() {
        return udid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        parcel.writeString(udid);
        parcel.writeString(secret);
        parcel.writeValue(expiry);
    }

    public static final class ParcelCreator implements Parcelable.Creator<UdidInfo> {
        public ParcelCreator() {}

        @Override
        @NotNull
        public UdidInfo createFromParcel(@NotNull Parcel parcel) {
            return new UdidInfo(parcel);
        }

        @Override
        @NotNull
        public UdidInfo[] newArray(int size) {
            return new UdidInfo[size];
        }
    }
}
