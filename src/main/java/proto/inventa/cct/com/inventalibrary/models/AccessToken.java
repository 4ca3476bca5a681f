/*
 * Maps one authenticated session record from JSON to fields through Gson's serialized names,
 * including the hyphenated token keys. The constructor fills every field except customer_id, and
 * the getters and setters read and write the fields directly with no checks. ApiResponse carries a
 * list of these as its data.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccessToken {

    @SerializedName("b_id")
    private String b_id;
    @SerializedName("p_id")
    private String p_id;
    @SerializedName("username")
    private String username;
    /**
     * The JSON keys contain hyphens, so they cannot be field names; the annotation maps them to
     * camel-case fields.
     */
    @SerializedName("x-refresh-token")
    private String refreshToken;
    @SerializedName("x-access-token")
    private String accessToken;
    @SerializedName("app_id")
    private String app_id;
    @SerializedName("platform_id")
    private String platform_id;
    /**
     * The JSON key is plural, but the field name is singular.
     */
    @SerializedName("roles")
    private List<Role> role;
    /**
     * The constructor leaves this null, so it is set only by setCustomer_id or when Gson fills it
     * from a "customer_id" key.
     */
    @SerializedName("customer_id")
    private String customer_id;


    /**
     * Takes values in a fixed order: b_id, p_id, username, refresh token, access token, app_id,
     * platform_id, then roles. Passing the two token strings in swapped order compiles silently,
     * since both are String.
     */
    public AccessToken(String b_id, String p_id, String username, String refreshToken,
                      String accessToken, String app_id, String platform_id,List<Role> role) {

        this.b_id = b_id;
        this.p_id = p_id;
        this.username = username;
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
        this.app_id = app_id;
        this.platform_id = platform_id;
        this.role = role;

    }


    public String getAccessToken() {
        return accessToken;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getB_id() {
        return b_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getP_id() {
        return p_id;
    }

    public String getPlatform_id() {
        return platform_id;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<Role> getRole() {
        return role;
    }

    public String getUsername() {
        return username;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setRole(List<Role> role) {
        this.role = role;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
