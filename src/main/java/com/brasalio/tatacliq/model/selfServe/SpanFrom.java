package com.brasalio.tatacliq.model.selfServe;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The start of a time slot (TimeSlot.spanFrom): hour and minute of the day. */
public class SpanFrom implements Parcelable {
    @SerializedName("hour")
    @Expose
    private String hour;
    @SerializedName("min")
    @Expose
    private String min;

    protected SpanFrom(Parcel in) {
        hour = in.readString();
        min = in.readString();
    }

    public static final Creator<SpanFrom> CREATOR = new Creator<SpanFrom>() {
        @Override
        public SpanFrom createFromParcel(Parcel in) {
            return new SpanFrom(in);
        }

        @Override
        public SpanFrom[] newArray(int size) {
            return new SpanFrom[size];
        }
    };

    public String getHour() {
        return hour;
    }

    public String getMin() {
        return min;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hour);
        dest.writeString(min);
    }
}
