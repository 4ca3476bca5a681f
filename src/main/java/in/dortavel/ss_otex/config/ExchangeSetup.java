/*
 * Carries five registration values: a numeric pin code plus unique id, app version, IMEI and
 * product id. Instances are built directly or through Builder. It is Parcelable, so it can be
 * written to and rebuilt from an Android Parcel. toJson copies the values under short keys into a
 * JSONObject supplied by the caller, which may already hold other keys.
 */
package in.dortavel.ss_otex.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class ExchangeSetup implements Parcelable {
    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<ExchangeSetup> CREATOR;

    public String appVersion;
    public String imei;
    public int pinCode;
    public String productId;
    public String uniqueId;

    static {
        CREATOR = new Parcelable.Creator<ExchangeSetup>() {

            @Override // android.os.Parcelable.Creator
            public ExchangeSetup createFromParcel(Parcel parcel) {
                return new ExchangeSetup(parcel);
            }

            @Override // android.os.Parcelable.Creator
            public ExchangeSetup[] newArray(int size) {
                return new ExchangeSetup[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ExchangeSetup(int pincode, String uniqueId, String appVersion, String imei, String productId) {
        this.pinCode = pincode;
        this.uniqueId = uniqueId;
        this.appVersion = appVersion;
        this.imei = imei;
        this.productId = productId;
    }

    /**
     * Reads in exactly the order writeToParcel writes, one int then four strings; changing either
     * method alone misaligns every later field.
     */
    public ExchangeSetup(Parcel in) {
        this.pinCode = in.readInt();
        this.uniqueId = in.readString();
        this.appVersion = in.readString();
        this.imei = in.readString();
        this.productId = in.readString();
    }

    public int getPinCode() {
        return this.pinCode;
    }

    public String getUniqueId() {
        return this.uniqueId;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getImei() {
        return this.imei;
    }

    public String getProductId() {
        return this.productId;
    }

    /**
     * Fields left unset default to 0 for pincode and null for the strings, and build passes them
     * through unchecked.
     */
    @Keep
    public static class Builder {
        public String appVersion;
        public String imei;
        public int pincode;
        public String productId;
        public String uniqueId;

        public Builder pincode(int pincode) {
            this.pincode = pincode;
            return this;
        }

        public Builder uniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder productId(String productId) {
            this.productId = productId;
            return this;
        }

        public ExchangeSetup build() {
            return new ExchangeSetup(this.pincode, this.uniqueId, this.appVersion, this.imei, this.productId);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.pinCode);
        parcel.writeString(this.uniqueId);
        parcel.writeString(this.appVersion);
        parcel.writeString(this.imei);
        parcel.writeString(this.productId);
    }

    /**
     * Adds the values to the given object in place, replacing any earlier mapping under the same
     * key. A JSONException is printed and stops the remaining puts.
     */
    public void toJson(JSONObject result) {
        try {
            result.put("pc", this.pinCode);
            // On Android's JSONObject a null value removes the key, so
            // Builder().pincode(1234).imei("A").build() writes only pc 1234 and m_imei A.
            result.put("ndi", this.uniqueId);
            result.put("app_v", this.appVersion);
            result.put("m_imei", this.imei);
            result.put("pid", this.productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
