package sdk.diagnose.core.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import in.dortavel.udid_core.CoreDeviceInfoProvider;
import in.dortavel.udid_core.model.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the exchange server is told about the phone under test, with the registration and with the
 * results: the host's unique id, maker, model, OS and the IMEIs the phone reports.
 */
public final class DeviceData implements Parcelable {
    public final String uniqueId;
    public final String manufacturer;
    public final String model;
    public final String osVersion;
    public final int sdkVersion;
    /** The IMEIs of all slots joined by "|"; empty when the phone does not report them. */
    public final String imei;

    DeviceData(String uniqueId, DeviceInfo info) {
        this.uniqueId = uniqueId;
        this.manufacturer = info.getManufacturer();
        this.model = info.getModel();
        this.osVersion = info.getOsVersion();
        this.sdkVersion = info.getSdkVersion();
        this.imei = info.getImei() == null ? "" : info.getImei();
    }

    DeviceData(Parcel parcel) {
        uniqueId = parcel.readString();
        manufacturer = parcel.readString();
        model = parcel.readString();
        osVersion = parcel.readString();
        sdkVersion = parcel.readInt();
        imei = parcel.readString();
    }

    public boolean hasImei() {
        return !imei.isEmpty();
    }

    /** Adds the device's keys; the IMEIs go in as mImei1, mImei2, ... */
    public void toJson(JSONObject json) throws JSONException {
        json.put("uid", uniqueId);
        json.put("mf", manufacturer);
        json.put("md", model);
        json.put("os_v", osVersion);
        json.put("sdk", sdkVersion);
        if (hasImei()) {
            String[] imeis = imei.split("\\|");
            for (int i = 0; i < imeis.length; i++) {
                json.put("mImei" + (i + 1), imeis[i]);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(uniqueId);
        parcel.writeString(manufacturer);
        parcel.writeString(model);
        parcel.writeString(osVersion);
        parcel.writeInt(sdkVersion);
        parcel.writeString(imei);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceData> CREATOR = new Creator<DeviceData>() {
        @Override
        public DeviceData createFromParcel(Parcel parcel) {
            return new DeviceData(parcel);
        }

        @Override
        public DeviceData[] newArray(int size) {
            return new DeviceData[size];
        }
    };

    public static final class Builder {
        public DeviceData build(Context context, String uniqueId) {
            return new DeviceData(uniqueId, CoreDeviceInfoProvider.getInstance().getDeviceInfo(context));
        }
    }
}
