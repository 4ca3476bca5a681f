/*
 * A Realm-persistable pair of string identifiers read from the "st_id" and "p_id" JSON keys. The
 * public accessors route through realmGet$/realmSet$, so a proxy subclass can override field
 * access.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class SubscriptionModel extends RealmObject {

    @SerializedName("st_id")
    private String st_id;

    @SerializedName("p_id")
    private String p_id;

    /**
     * Injects the Realm object context only when this is a proxy instance. Objects made with new
     * stay standalone.
     */
    public SubscriptionModel() {
        // Realm proxies set up their object context here.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getSt_id() {
        return realmGet$st_id();
    }

    public void setSt_id(String st_id) {
        realmSet$st_id(st_id);
    }

    public String getP_id() {
        return realmGet$p_id();
    }

    public void setP_id(String p_id) {
        realmSet$p_id(p_id);
    }

    /**
     * Neither field has a default, so both stay null until a setter or Gson fills them.
     */
    public String realmGet$p_id() {
        return p_id;
    }

    public String realmGet$st_id() {
        return st_id;
    }

    public void realmSet$p_id(String p_id) {
        this.p_id = p_id;
    }

    public void realmSet$st_id(String st_id) {
        this.st_id = st_id;
    }
}
