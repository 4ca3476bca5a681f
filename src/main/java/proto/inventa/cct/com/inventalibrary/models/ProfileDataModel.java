/*
 * Stores one profile in Realm, keyed by p_id, and also serves as the Gson target for profile JSON.
 * It groups a base profile, attribute and role lists, a loyalty label and token parameters, plus a
 * device profile that has no @SerializedName. The two list setters append into the existing
 * RealmList instead of replacing it.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import proto.inventa.cct.com.inventalibrary.inventadiscovery.DeviceProfileModel;

public class ProfileDataModel extends RealmObject {

    /**
     * Primary key in Realm, so objects with the same p_id refer to one stored row; getUid and
     * setUid read and write this field.
     */
    @SerializedName("p_id")
    @PrimaryKey
    private String p_id;

    @SerializedName("profile")
    private BaseProfileModel baseProfile;

    @SerializedName("profile_attributes")
    private RealmList<ProfileAttributes> ProfileAttributes;

    @SerializedName("loyalty_label")
    private String loyaltyLabel;

    @SerializedName("roles")
    private RealmList<Role> roles;

    @SerializedName("tokenParams")
    private TokenRefreshModel tokenRefreshModel;

    private DeviceProfileModel deviceProfileModel;

    /**
     * Keys
     */
    public static final String KEY_BASEPROFILE_ID = "p_id";


    public ProfileDataModel() {
    }

    public BaseProfileModel getBaseProfile() {
        return baseProfile;
    }

    public DeviceProfileModel getDeviceProfileModel() {
        return deviceProfileModel;
    }

    public String getLoyaltyLabel() {
        return loyaltyLabel;
    }

    public RealmList<ProfileAttributes> getProfileAttributes() {
        return ProfileAttributes;
    }

    public RealmList<Role> getRoles() {
        return roles;
    }

    public TokenRefreshModel getTokenRefreshModel() {
        return tokenRefreshModel;
    }

    public String getUid() {
        return p_id;
    }

    public void setBaseProfile(BaseProfileModel baseProfile) {
        this.baseProfile = baseProfile;
    }

    public void setDeviceProfileModel(DeviceProfileModel deviceProfileModel) {
        this.deviceProfileModel = deviceProfileModel;
    }

    public void setLoyaltyLabel(String loyaltyLabel) {
        this.loyaltyLabel = loyaltyLabel;
    }

    /**
     * Appends rather than replaces: the list is created empty when null, then every given element
     * is added, so two calls with lists of 2 and 3 elements leave 5 entries.
     */
    public void setProfileAttributes(RealmList<ProfileAttributes> profileAttributes) {
        if (this.ProfileAttributes == null) {
            this.ProfileAttributes = new RealmList<ProfileAttributes>();
        }
        this.ProfileAttributes.addAll(profileAttributes);
    }

    /**
     * Same append behaviour as setProfileAttributes, applied to roles.
     */
    public void setRoles(RealmList<Role> roles) {
        if (this.roles == null) {
            this.roles = new RealmList<Role>();
        }
        this.roles.addAll(roles);
    }

    public void setTokenRefreshModel(TokenRefreshModel tokenRefreshModel) {
        this.tokenRefreshModel = tokenRefreshModel;
    }

    public void setUid(String uid) {
        this.p_id = uid;
    }
}
