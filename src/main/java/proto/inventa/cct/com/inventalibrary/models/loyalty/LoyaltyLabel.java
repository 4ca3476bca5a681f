/*
 * A Realm-persistable loyalty label with a status, text label, description and rank, filled by
 * Gson from the keys below. Each public getter calls realmGet$ and turns a ModelAccessException
 * into a null result. Each setter calls realmSet$ and discards that exception, so callers see
 * neither kind of failure. A null from a getter can therefore mean either a missing value or a
 * failed read.
 */
package proto.inventa.cct.com.inventalibrary.models.loyalty;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import proto.inventa.cct.com.inventalibrary.ModelAccessException;

public class LoyaltyLabel extends RealmObject {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * This is a boxed Integer. A label without a rank yields null, and unboxing that into an int
     * would throw NullPointerException.
     */
    @SerializedName("rank")
    @Expose
    private Integer rank;

    public LoyaltyLabel() {
        // Realm proxies set up their object context here.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns null on ModelAccessException, the same value an unset field gives.
     */
    public Boolean getStatus() {
        try {
            return realmGet$status();
        } catch (ModelAccessException mae) {
            return null;
        }
    }

    /**
     * A ModelAccessException here is dropped, so the caller gets no signal that the write failed.
     */
    public void setStatus(Boolean status) {
        try {
            realmSet$status(status);
        } catch (ModelAccessException mae) {

        }
    }

    public String getLabel() {
        try {
            return realmGet$label();
        } catch (ModelAccessException mae) {
            return null;
        }
    }

    public void setLabel(String label) {
        try {
            realmSet$label(label);
        } catch (ModelAccessException mae) {

        }
    }

    public String getDescription() {
        try {
            return realmGet$description();
        } catch (ModelAccessException mae) {
            return null;
        }
    }

    public void setDescription(String description) {
        try {
            realmSet$description(description);
        } catch (ModelAccessException mae) {

        }
    }

    /**
     * Follows the same null-on-failure rule as the other getters. Check for null before unboxing
     * the rank.
     */
    public Integer getRank() {
        try {
            return realmGet$rank();
        } catch (ModelAccessException mae) {
            return null;
        }
    }

    public void setRank(Integer rank) {
        try {
            realmSet$rank(rank);
        } catch (ModelAccessException mae) {

        }
    }

    /**
     * The realmGet$ methods return fields directly. Only the public getters catch.
     */
    public String realmGet$description() {
        return description;
    }

    public String realmGet$label() {
        return label;
    }

    public Integer realmGet$rank() {
        return rank;
    }

    public Boolean realmGet$status() {
        return status;
    }

    /**
     * The realmSet$ bodies put the same catch around the plain assignment. The public setter's
     * catch then wraps this one.
     */
    public void realmSet$description(String description) {
        try {
            this.description = description;
        } catch (ModelAccessException mae) {

        }
    }

    public void realmSet$label(String label) {
        try {
            this.label = label;
        } catch (ModelAccessException mae) {

        }
    }

    public void realmSet$rank(Integer rank) {
        try {
            this.rank = rank;
        } catch (ModelAccessException mae) {

        }
    }

    public void realmSet$status(Boolean status) {
        try {
            this.status = status;
        } catch (ModelAccessException mae) {

        }
    }
}
