/*
 * Static entry points for profile data and profile updates. Lookups read from InventaSdk's realm
 * data helper or from InventaSharedPreferences. Updates and remote queries are passed, along with
 * the caller's listener, to a profile API helper. Each lookup returns a fixed fallback when its
 * helper is absent, and false or null when a ProfileHelperException is thrown; other runtime
 * exceptions reach the caller. The self-profile checks use the stored user id as the profile id.
 * The nested interfaces are the callbacks that the forwarding methods hand on.
 */
package proto.inventa.cct.com.inventalibrary.profile;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.exceptions.APIException;
import proto.inventa.cct.com.inventalibrary.rest.HelperFactory;
import proto.inventa.cct.com.inventalibrary.utils.Constants;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

public class ProfileHelper {


    /**
     * Returns false in two cases: the realm data helper is absent, or the lookup throws
     * ProfileHelperException.
     */
    public static boolean isConsumerRoleProfile(String profileId) {
        try {
            if (InventaSdk.getRealmDataHelper() != null) {
                return InventaSdk.getRealmDataHelper().isConsumerRoleProfile(profileId);
            } else {
                return false;
            }
        } catch (ProfileHelperException e) {
            return false;
        }
    }

    /**
     * Reads the preference stored under Constants.mcvId. Returns null only when
     * ProfileHelperException is thrown.
     */
    public static String getMcvId() {
        try {
            return InventaSharedPreferences.getInstance().getPrefStringVal(Constants.mcvId);
        } catch (ProfileHelperException ex) {
            return null;
        }
    }

    /**
     * A null id is ignored. Otherwise the method sends {"mcvid": id} through updateProfile, and
     * either outcome is only logged. It does not write the preference that getMcvId reads.
     */
    public static void setMcvId(String mcvId) {
        if (mcvId != null) {
            JSONObject profileJson = new JSONObject();
            try {
                profileJson.put("mcvid", mcvId);
                updateProfile(profileJson,
                        new ProfileHelper.ProfileUpdateListener() {
                            @Override
                            public void onProfileUpdateSuccess(String responseMg) {
                                try {
                                    LogHelper.d("MCVID set:", "Success");
                                } catch (ProfileHelperException ex) {
                                }
                            }

                            @Override
                            public void onProfileUpdateFailure(String errorMg) {
                                try {
                                    LogHelper.d("MCVID set:", "Success");
                                } catch (ProfileHelperException ex) {
                                }
                            }
                        });
            } catch (JSONException e) {
                // A JSONException from put is printed and no update is sent.
                e.printStackTrace();
            }

        }
    }


    /**
     * Returns false when the "inventa_sdk_activate_status" key has never been stored.
     */
    public static boolean getSdkActivationStatus() {
        try {
            return InventaSharedPreferences.getInstance().getPrefBoolVal("inventa_sdk_activate_status", false);
        } catch (ProfileHelperException ex) {
            return false;
        }
    }

    /**
     * Uses getPrefVal, while getMcvId uses getPrefStringVal. The isSelf checks below and
     * BluetoothReceiver use this value as the current profile id.
     */
    public static String getUserId() {
        try {
            return InventaSharedPreferences.getInstance().getPrefVal(Constants.userId);
        } catch (ProfileHelperException ex) {
            return null;
        }
    }

    /**
     * The two fallbacks differ: "User" when the data helper is absent, and null when
     * ProfileHelperException is thrown.
     */
    public static String getProfileUsernameById(String profileId) {
        try {
            if (InventaSdk.getRealmDataHelper() != null) {
                return InventaSdk.getRealmDataHelper().getProfileUsernameById(profileId);
            } else {
                return "User";
            }
        } catch (ProfileHelperException e) {
            return null;
        }
    }

    /**
     * Store-manager counterpart of isConsumerRoleProfile, with the same false fallbacks.
     */
    public static boolean isStoreManagerRoleProfile(String profileId) {
        try {
            if (InventaSdk.getRealmDataHelper() != null) {
                return InventaSdk.getRealmDataHelper().isStoreManagerRoleProfile(profileId);
            } else {
                return false;
            }
        } catch (ProfileHelperException e) {
            return false;
        }
    }

    /**
     * Uses the stored user id as the profile id. If getUserId returns null, that null is passed on
     * to the data helper.
     */
    public static boolean isSelfProfileConsumerRoleProfile() {
        try {
            if (InventaSdk.getRealmDataHelper() != null) {
                return InventaSdk.getRealmDataHelper().isConsumerRoleProfile(
                        getUserId());
            } else {
                return false;
            }
        } catch (ProfileHelperException e) {
            return false;
        }
    }

    public static boolean isSelfStoreManagerRoleProfile() {
        try {
            if (InventaSdk.getRealmDataHelper() != null) {
                return InventaSdk.getRealmDataHelper().isStoreManagerRoleProfile(
                        getUserId());
            } else {
                return false;
            }
        } catch (ProfileHelperException e) {
            return false;
        }
    }


    /**
     * Returns "" when the data helper is absent and null when the lookup throws.
     */
    public static String getSelfLoyaltyLabel() {
        try {
            if (InventaSdk.getRealmDataHelper() != null) {
                return InventaSdk.getRealmDataHelper().getSelfLoyaltyLabel();
            } else {
                return "";
            }
        } catch (ProfileHelperException ex) {
            return null;
        }

    }

    /**
     * setMcvId passes a ProfileUpdateListener that only logs.
     */
    public interface ProfileUpdateListener {
        void onProfileUpdateSuccess(String string);

        void onProfileUpdateFailure(String error);
    }

    public interface ProfilePreferredBrandUpdateListener {
        void onProfileUpdateSuccess(String string);

        void onProfileUpdateFailure(String error);
    }

    /**
     * Not called at all when the profile API helper is absent.
     */
    public interface ActiveZoneListener {
        void onActiveZones(boolean status);
    }


    public interface ProfileConfigListener {
        void onGetProfileConfig(String jsonConf);

        void onError(String errorMgs);
    }


    /**
     * When no profile API helper is available, the listener's onError gets "Null pointer Error" at
     * once, so the listener must be non-null.
     */
    public static void getProfileConfig(final String profileId,
                                        final String configName,
                                        final ProfileConfigListener profileConfigListener) {
        if (HelperFactory.getProfileAPIHelper() != null) {
            HelperFactory.getProfileAPIHelper().getProfileConfig(profileId, configName, profileConfigListener);
        } else {
            profileConfigListener.onError("Null pointer Error");
        }
    }


    @Deprecated
    public interface ProfileRegisterListener {
        void onProfileRegistered();

        void onError(String errorMgs);
    }

    public interface ProfileCreateAndLoginListener {
        void onProfileCreateAndLoginSuccess(String status);

        void onError(APIException error);
    }

    public interface LogoutListener {
        void onSuccess();

        void onFailure(String errorMgs);
    }

    /**
     * Returns "" when the data helper is absent and null when ProfileHelperException is thrown.
     */
    public static String getProfileNotificationToken(String profileId) {
        try {
            if (InventaSdk.getRealmDataHelper() != null) {
                return InventaSdk.getRealmDataHelper().getProfileNotificationToken(profileId);
            } else {
                return "";
            }
        } catch (ProfileHelperException ex) {
            return null;
        }
    }


    /**
     * When no helper is available, the listener gets APIException code 1 "UNKNOWN_ERROR". If
     * ProfileHelperException is thrown, it is swallowed and the listener is never called.
     */
    public static void createProfileAndLogin(String proxID, JSONObject profileJSON,
                                             final ProfileCreateAndLoginListener profileCreateAndLoginListener) {
        try {
            if (HelperFactory.getProfileAPIHelper() != null) {
                InventaSdk.getProfileApiHelper().createProfileAndLogin(proxID, profileJSON,
                        profileCreateAndLoginListener);
            } else {
                profileCreateAndLoginListener.onError(
                        new APIException(1, "UNKNOWN_ERROR"));
            }
        } catch (ProfileHelperException ex) {
        }
    }


    /**
     * Reports "Null pointer Error" through onProfileUpdateFailure when the API helper is absent. A
     * ProfileHelperException ends the call with no callback.
     */
    public static void updateProfilePreferredBrand(String brandID, ProfilePreferredBrandUpdateListener
            profilePreferredBrandUpdateListener) {
        try {
            if (InventaSdk.getProfileApiHelper() != null) {
                InventaSdk.getProfileApiHelper().updateProfilePreferredBrand(brandID,
                        profilePreferredBrandUpdateListener);
            } else {
                profilePreferredBrandUpdateListener.onProfileUpdateFailure("Null pointer Error");
            }
        } catch (ProfileHelperException ex) {
        }
    }


    /**
     * Calls onProfileUpdateFailure("Null pointer Error") at once when the API helper is absent. A
     * ProfileHelperException is swallowed without any callback.
     */
    public static void updateProfile(JSONObject rJsonObject, ProfileUpdateListener profileUpdateListener) {
        try {
            if (InventaSdk.getProfileApiHelper() != null) {
                InventaSdk.getProfileApiHelper().updateProfile(rJsonObject,
                        profileUpdateListener);
            } else {
                profileUpdateListener.onProfileUpdateFailure("Null pointer Error");
            }
        } catch (ProfileHelperException ex) {
        }

    }

    /**
     * Uses the authenticated getActiveZones call. Nothing happens when the API helper is absent.
     */
    public static void checkActiveZonesStatusAfterLogin(ActiveZoneListener activeZoneListener) {
        if (InventaSdk.getProfileApiHelper() != null) {
            InventaSdk.getProfileApiHelper().getActiveZones(activeZoneListener);
        }
    }

    /**
     * Same as the method above, but calls getActiveZonesNoAuth.
     */
    public static void checkActiveZonesStatusWithoutLogin(ActiveZoneListener activeZoneListener) {
        if (InventaSdk.getProfileApiHelper() != null) {
            InventaSdk.getProfileApiHelper().getActiveZonesNoAuth(activeZoneListener);
        }
    }

    /**
     * Callers must handle both fallbacks: an empty list when the helper is absent, and null when
     * ProfileHelperException is thrown.
     */
    public static ArrayList<String> findSelfConsumer_preferred_brand_names() {
        try {
            if (InventaSdk.getProfileApiHelper() != null) {
                return InventaSdk.getProfileApiHelper().findSelfConsumer_preferred_brand_names();
            } else {
                return new ArrayList<>();
            }
        } catch (
                ProfileHelperException e) {
            return null;
        }
    }
}
