/*
 * One role as a Realm object read from JSON, with a name and a uuid; it has no primary key, so
 * Realm keeps duplicates as separate rows.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Role extends RealmObject {

    @SerializedName("name")
    private String name;

    @SerializedName("uuid")
    private String uuid;

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
