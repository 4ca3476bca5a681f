package proto.inventa.cct.com.inventalibrary.utils;

import android.location.Location;
import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;
import io.realm.exceptions.RealmMigrationNeededException;
import java.util.ArrayList;
import java.util.List;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.EngagementZoneModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.GeoZoneModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.LocationData;
import proto.inventa.cct.com.inventalibrary.models.GeoZonePersistentModel;
import proto.inventa.cct.com.inventalibrary.models.NotificationModel;

/**
 * Each lookup except the Realm-taking overload opens its own Realm from
 * InventaSdk.realmConfiguration and closes it when the try block exits. On a native-library, file,
 * migration or Realm error, it asks InventaSdk to delete the Realm files, logs the message and
 * returns its default instead of throwing.
 */
public class RealmDataHelper {
    /*<---------------------------------Get By id methods ----------------------------------- */

    public EngagementZoneModel getEngagementZoneByid(String engagementZoneId) {
        Preconditions.checkNotEmpty(engagementZoneId);
        EngagementZoneModel engagementZoneModel = null;
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<EngagementZoneModel> engagementZoneModelRealmQuery = realm.where(EngagementZoneModel.class);
            engagementZoneModelRealmQuery.i("e_id", engagementZoneId);
            EngagementZoneModel eZoneModel = engagementZoneModelRealmQuery.n();
            if (eZoneModel != null)
                engagementZoneModel = realm.Z(eZoneModel);
        } catch (UnsatisfiedLinkError | RealmFileException |
                RealmError | RealmMigrationNeededException e) {
            // UnsatisfiedLinkError is an Error, not an exception, but it is handled the same way
            // as the Realm failures. The method then falls through to return null.
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
        return engagementZoneModel;
    }


    public String getEngagementZoneNameById(String engagementZoneId) {
        // Stays empty when the id has no match or a Realm failure is caught, so callers get ""
        // rather than null.
        String engagementZoneName = "";
        Preconditions.checkNotEmpty(engagementZoneId);
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<EngagementZoneModel> engagementZoneModelRealmQuery = realm.where(EngagementZoneModel.class);
            engagementZoneModelRealmQuery.i("e_id", engagementZoneId);
            EngagementZoneModel eZoneModel = engagementZoneModelRealmQuery.n();
            if (eZoneModel != null) {
                engagementZoneName = eZoneModel.getengagementZoneName();
            }
        } catch (UnsatisfiedLinkError | RealmFileException |
                RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
        return engagementZoneName;
    }

    public GeoZoneModel getGeoZoneById(String geoZoneId) {
        Preconditions.checkNotEmpty(geoZoneId);
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<GeoZoneModel> geoZoneModelRealmQuery = realm.where(GeoZoneModel.class);
            geoZoneModelRealmQuery.i("g_id", geoZoneId);
            GeoZoneModel eZoneModel = geoZoneModelRealmQuery.n();
            if (eZoneModel != null) {
                return realm.Z(eZoneModel);
            }
            eZoneModel = null;
            return eZoneModel;
        } catch (UnsatisfiedLinkError | RealmFileException |
                RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
        // Reached only after a caught Realm failure. A missing id returns null from inside the
        // try.
        return null;
    }

    /**
     * Unlike getGeoZoneById, the id is not checked before the query runs.
     */
    public GeoZoneModel getGeoZoneModelById(String geoZoneId) {
        GeoZoneModel geoZoneModel = null;
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<GeoZoneModel> geoZoneModelRealmQuery = realm.where(GeoZoneModel.class);
            geoZoneModelRealmQuery.i("g_id", geoZoneId);
            GeoZoneModel gZoneModel = geoZoneModelRealmQuery.n();
            if (gZoneModel != null)
                geoZoneModel = realm.Z(gZoneModel);
        } catch (UnsatisfiedLinkError | RealmFileException |
                RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
        return geoZoneModel;
    }

    public String getGeoZoneNameById(String geoZoneId) {
        // Stays empty when the id has no match or a Realm failure is caught.
        String geoZoneName = "";
        Preconditions.checkNotEmpty(geoZoneId);
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<GeoZoneModel> geoZoneModelRealmQuery = realm.where(GeoZoneModel.class);
            geoZoneModelRealmQuery.i("g_id", geoZoneId);
            GeoZoneModel gZoneModel = geoZoneModelRealmQuery.n();
            if (gZoneModel != null) {
                geoZoneName = gZoneModel.getName();
            }
        } catch (UnsatisfiedLinkError | RealmFileException |
                RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
        return geoZoneName;
    }

    public GeoZonePersistentModel getGeoZonePersistentModelById(String geoZoneId) {
        GeoZonePersistentModel geoZonePersistentModel = null;
        // A null or empty id returns null without opening a Realm.
        if (!TextUtils.isEmpty(geoZoneId)) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                RealmQuery<GeoZonePersistentModel> persistentModelRealmQuery = realm.where(GeoZonePersistentModel.class);
                persistentModelRealmQuery.i("g_id", geoZoneId);

                GeoZonePersistentModel pZModel = persistentModelRealmQuery.n();
                if (pZModel != null) {
                    geoZonePersistentModel = realm.Z(pZModel);
                }

            } catch (UnsatisfiedLinkError | RealmFileException |
                    RealmError | RealmMigrationNeededException e) {
                InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
                LogHelper.d("RealmException", e.getMessage());
            }
        }
        return geoZonePersistentModel;
    }

    /* Zones within the given distance of the current location; all zones when no location is known */
    public ArrayList<GeoZoneModel> getGeoZonesByProximity(int proximity) {
        Preconditions.checkNotNull(proximity);
        Preconditions.checkNotNegative(proximity);
        ArrayList<GeoZoneModel> plotZones = new ArrayList<>();
        try (Realm realmInstance = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmResults<GeoZoneModel> geoZoneList = realmInstance.where(GeoZoneModel.class).m();
            if (InventaSdk.getLocationData() != null) {

                Double currentLat = InventaSdk.getLocationData().getLatitude();
                Double currentLong = InventaSdk.getLocationData().getLongitude();
                for (GeoZoneModel model : geoZoneList) {
                    String minLat = model.getLocation();
                    // Location is stored as "latitude,longitude". A value without a comma or with
                    // a non-numeric part throws an exception the catch below does not handle, so
                    // it reaches the caller.
                    String[] plotLocation = minLat.split(",");
                    Double latitude = Double.valueOf(plotLocation[0]);
                    Double longitude = Double.valueOf(plotLocation[1]);

                    // result[0] receives the distance in meters. The other two slots receive
                    // bearings that are not used here.
                    float[] result = new float[3];
                    Location.distanceBetween(latitude, longitude, currentLat, currentLong, result);
                    // The bound is inclusive and in meters. With proximity 200, a zone 150 m away
                    // is kept and one 200.5 m away is dropped. With proximity 0, only zones at
                    // exactly the current point are kept.
                    if (result[0] <= proximity) {
                        plotZones.add(model);
                    }
                }
            } else {
                // Without a known location no filtering is possible, so every stored zone is
                // returned.
                plotZones.addAll(geoZoneList);
            }
        } catch (UnsatisfiedLinkError | RealmFileException |
                RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
        return plotZones;
    }

    /**
     * The caller owns the Realm, which this overload neither opens nor closes. Realm errors are
     * not caught here and reach the caller.
     */
    public LocationData getLocationDataById(Realm realm, String locationDataId) {
        Preconditions.checkNotNull(realm);
        Preconditions.checkNotEmpty(locationDataId);
        RealmQuery<LocationData> realmQuery = realm.where(LocationData.class);
        realmQuery.i("locationDataId", locationDataId);
        return realmQuery.n();
    }

    public LocationData getLocationDataById(String locationDataId) {
        Preconditions.checkNotEmpty(locationDataId);
        LocationData locationData = null;
        try (Realm realmInstance = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<LocationData> realmQuery = realmInstance.where(LocationData.class);
            realmQuery.i("locationDataId", locationDataId);
            locationData = realmQuery.n();

        } catch (UnsatisfiedLinkError | RealmFileException |
                RealmError | RealmMigrationNeededException e) {
            InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
            LogHelper.d("RealmException", e.getMessage());
        }
        return locationData;
    }

    /**
     * Returns every notification whose nt_id matches, since the id is not treated as unique here.
     */
    public List<NotificationModel> getNotificationByNotificationId(String notificationId) {
        List<NotificationModel> notificationModelList = null;
        // A null or empty id returns null, not an empty list. Callers must handle both null and an
        // empty result.
        if (!TextUtils.isEmpty(notificationId)) {
            try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
                RealmQuery<NotificationModel> realmQuery = realm.where(NotificationModel.class);
                realmQuery.i("nt_id", notificationId);
                notificationModelList = realm.b0(realmQuery.m());

            } catch (UnsatisfiedLinkError | RealmFileException |
                    RealmError | RealmMigrationNeededException e) {
                InventaSdk.deleteRealmFiles(e.getClass().getCanonicalName(), e.getMessage());
                LogHelper.d("RealmException", e.getMessage());
            }
        }
        return notificationModelList;
    }

    /*<---------------------------------Get By id methods ----------------------------------- */

}
