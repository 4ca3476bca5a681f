/*
 * Holds a notification type's name and uuid as Gson reads them from JSON and Realm stores them.
 * Both stay null until set, since the constructor assigns nothing.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class NotificationType  extends RealmObject {

    @SerializedName("name")
    private String name;
    @SerializedName("uuid")
    private String uuid;

    //No args constructor for use in serialization
    public NotificationType() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
