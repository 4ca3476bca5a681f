/*
 * A Realm-persistable record that links two string lists of preferred brands with one nested
 * SubscriptionModel, all filled by Gson from the matching JSON keys. The public accessors delegate
 * to realmGet$/realmSet$, which hold the only direct field access. The getters widen the lists to
 * List<String>, while the setters accept only RealmList, so callers must wrap a plain list before
 * storing it.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

public class SubscriptionStoreModel extends RealmObject {
    /**
     * Left null unless it is set or deserialized, so the getter can return null instead of an
     * empty list.
     */
    @SerializedName("offline_preferred_brands")
    private RealmList<String> offline_preferred_brands;

    @SerializedName("online_preferred_brands")
    private RealmList<String> online_preferred_brands;

    /**
     * A nested SubscriptionModel link. Its own constructor handles its proxy context.
     */
    @SerializedName("subscription")
    private SubscriptionModel subscription;

    public SubscriptionStoreModel() {
        // Realm proxies set up their object context here.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns the list object that realmGet$ supplies. On an unmanaged instance this is the stored
     * field itself, so edits made through it reach this record.
     */
    public List<String> getOffline_preferred_brands() {
        return realmGet$offline_preferred_brands();
    }

    public void setOffline_preferred_brands(RealmList<String> offline_preferred_brands) {
        realmSet$offline_preferred_brands(offline_preferred_brands);
    }

    public List<String> getOnline_preferred_brands() {
        return realmGet$online_preferred_brands();
    }

    public void setOnline_preferred_brands(RealmList<String> online_preferred_brands) {
        realmSet$online_preferred_brands(online_preferred_brands);
    }

    public SubscriptionModel getSubscription() {
        return realmGet$subscription();
    }

    public void setSubscription(SubscriptionModel subsciption) {
        realmSet$subscription(subsciption);
    }

    /**
     * The return type is a raw RealmList. The public getter narrows it to List<String> without a
     * type check.
     */
    public RealmList realmGet$offline_preferred_brands() {
        return offline_preferred_brands;
    }

    public RealmList realmGet$online_preferred_brands() {
        return online_preferred_brands;
    }

    public SubscriptionModel realmGet$subscription() {
        return subscription;
    }

    public void realmSet$offline_preferred_brands(RealmList offline_preferred_brands) {
        this.offline_preferred_brands = offline_preferred_brands;
    }

    public void realmSet$online_preferred_brands(RealmList online_preferred_brands) {
        this.online_preferred_brands = online_preferred_brands;
    }

    public void realmSet$subscription(SubscriptionModel subscription) {
        this.subscription = subscription;
    }
}
