/*
 * A Realm-persistable token-refresh result: an access token string and a refresh flag, read from
 * the JSON keys mapped below. Its accessors route through realmGet$/realmSet$, the only members
 * that touch the fields.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class TokenRefreshModel extends RealmObject {

    /**
     * The JSON key contains hyphens, which a Java field name cannot, so SerializedName supplies
     * the mapping.
     */
    @SerializedName("x-access-token")
    private String accessToken;

    /**
     * This is a boxed Boolean, so a reply without this key leaves it null rather than false. Guard
     * against null before unboxing it.
     */
    @SerializedName("isTokenRefreshed")
    private Boolean isTokenRefreshed;

    public TokenRefreshModel() {
        // Realm proxies set up their object context here.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getAccessToken() {
        return realmGet$accessToken();
    }

    public void setAccessToken(String accessToken) {
        realmSet$accessToken(accessToken);
    }

    /**
     * The accessor names drop the "is" prefix of the field but still read and write
     * isTokenRefreshed through the realm pair.
     */
    public Boolean getTokenRefreshed() {
        return realmGet$isTokenRefreshed();
    }

    public void setTokenRefreshed(Boolean tokenRefreshed) {
        realmSet$isTokenRefreshed(tokenRefreshed);
    }

    public String realmGet$accessToken() {
        return accessToken;
    }

    public Boolean realmGet$isTokenRefreshed() {
        return isTokenRefreshed;
    }

    public void realmSet$accessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void realmSet$isTokenRefreshed(Boolean isTokenRefreshed) {
        this.isTokenRefreshed = isTokenRefreshed;
    }
}
