/*
 * Carries one selectable time slot, with its label, date string and start and end spans; Gson maps
 * it from JSON and Android passes it between components as a Parcelable. writeToParcel flattens
 * the five fields and CREATOR rebuilds them through the protected Parcel constructor, so the two
 * must keep the same field order.
 */
package com.brasalio.tatacliq.model.selfServe;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeSlot implements Parcelable {
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("randomeNo")
    @Expose
    private String randomeNo;
    @SerializedName("currentDate")
    @Expose
    private String currentDate;
    @SerializedName("spanFrom")
    @Expose
    private SpanFrom spanFrom;
    @SerializedName("spanTo")
    @Expose
    private SpanTo spanTo;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: three strings, then the two
     * spans. Reordering either side scrambles the values.
     */
    protected TimeSlot(Parcel in) {
        label = in.readString();
        randomeNo = in.readString();
        currentDate = in.readString();
        // Passing TimeSlot's class loader lets the parcel locate the SpanFrom and SpanTo classes
        // when it rebuilds them.
        spanFrom = in.readParcelable(TimeSlot.class.getClassLoader());
        spanTo = in.readParcelable(TimeSlot.class.getClassLoader());
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public String getLabel() {
        return label;
    }

    public String getRandomeNo() {
        return randomeNo;
    }

    public SpanFrom getSpanFrom() {
        return spanFrom;
    }

    public SpanTo getSpanTo() {
        return spanTo;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRandomeNo(String randomeNo) {
        this.randomeNo = randomeNo;
    }

    public void setSpanFrom(SpanFrom spanFrom) {
        this.spanFrom = spanFrom;
    }

    public void setSpanTo(SpanTo spanTo) {
        this.spanTo = spanTo;
    }

    /**
     * Android uses this static field to rebuild TimeSlot objects and arrays from a Parcel.
     */
    public static final Creator<TimeSlot> CREATOR = new Creator<TimeSlot>() {
        @Override
        public TimeSlot createFromParcel(Parcel in) {
            return new TimeSlot(in);
        }

        @Override
        public TimeSlot[] newArray(int size) {
            return new TimeSlot[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(label);
        parcel.writeString(randomeNo);
        parcel.writeString(currentDate);
        parcel.writeParcelable(spanFrom,i);
        parcel.writeParcelable(spanTo,i);
    }


}
