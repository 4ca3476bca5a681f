package com.brasalio.tatacliq.model.selfServe;

import android.os.Parcel;

/** The end of a time slot (TimeSlot.spanTo): hour and minute of the day. */
public class SpanTo extends SpanFrom {

    protected SpanTo(Parcel in) {
        super(in);
    }

    public static final Creator<SpanTo> CREATOR = new Creator<SpanTo>() {
        @Override
        public SpanTo createFromParcel(Parcel in) {
            return new SpanTo(in);
        }

        @Override
        public SpanTo[] newArray(int size) {
            return new SpanTo[size];
        }
    };
}
