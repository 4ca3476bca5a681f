/*
 * Holds a notification action's name and uuid from JSON, stored in Realm.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class NotificationActionType extends RealmObject {

    @SerializedName("name")
    private String name;
    @SerializedName("uuid")
    private String uuid;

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
