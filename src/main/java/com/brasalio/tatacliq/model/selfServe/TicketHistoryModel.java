/*
 * Holds ticket history: the tickets list plus type, status and ticket count strings. Gson fills it
 * from JSON, and Android components move it around as a Parcelable. The parcel constructor and
 * writeToParcel share one fixed field order: type, status, ticketCount, then tickets. Any new
 * field must go into both methods at the same position.
 */
package com.brasalio.tatacliq.model.selfServe;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TicketHistoryModel implements Parcelable {

    @SerializedName("tickets")
    @Expose
    private List<Ticket> tickets = null;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("ticketCount")
    @Expose
    private String ticketCount;

    protected TicketHistoryModel(Parcel in) {
        type = in.readString();
        status = in.readString();
        ticketCount = in.readString();
        // Read last because writeToParcel writes it last. Its elements are restored through this
        // class's loader.
        tickets = in.readArrayList(TicketHistoryModel.class.getClassLoader());
    }

    public static final Creator<TicketHistoryModel> CREATOR = new Creator<TicketHistoryModel>() {
        @Override
        public TicketHistoryModel createFromParcel(Parcel in) {
            return new TicketHistoryModel(in);
        }

        @Override
        public TicketHistoryModel[] newArray(int size) {
            return new TicketHistoryModel[size];
        }
    };

    public String getStatus() {
        return status;
    }

    public String getTicketCount() {
        return ticketCount;
    }

    public List<Ticket> getTickets() {
        return tickets;
    }

    public String getType() {
        return type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTicketCount(String ticketCount) {
        this.ticketCount = ticketCount;
    }

    public void setTickets(List<Ticket> tickets) {
        this.tickets = tickets;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(status);
        dest.writeString(ticketCount);
        dest.writeList(tickets);
    }
}
