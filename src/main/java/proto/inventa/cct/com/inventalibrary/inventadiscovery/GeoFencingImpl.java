/*
 * Registers circular Android geofences for geozones and engagement zones read from the SDK's Realm
 * data helper, and removes them again, through the Google Play services GeofencingClient.
 * initAndCheckEligibility must run first: it stores the application context and, when
 * fine-location permission is held, creates the client and a PendingIntent that targets
 * GeoFenceTransitionsService. setupAllGeoFencesGeozone ranks geozones by distance from the last
 * known location and keeps the nearest in geoZones. It removes fences of earlier registered
 * geozones that dropped out, along with their engagement zones, then registers the kept geozones
 * and their engagement zones. Registration results arrive asynchronously: success handlers record
 * the fence status through the discovery API helper on the SDK's serial executor, and registration
 * failures log an event and schedule a retry through FenceUtil.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import proto.inventa.cct.com.inventalibrary.InventaFault;
import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.config.Config;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.utils.Constants;
import proto.inventa.cct.com.inventalibrary.utils.FenceUtil;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;
import proto.inventa.cct.com.inventalibrary.utils.LocationUtil;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.Preconditions;

/**
 * Each instance holds its own client and geozone list, while the context, PendingIntent and log
 * tag are static and so shared by every instance in the process.
 */
public class GeoFencingImpl implements GeoFencer {

    /**
     * Geozones kept by the last setupAllGeoFencesGeozone run, nearest first;
     * setupGeoAllFencesEzone reads it to pick engagement zones, so while it is empty no engagement
     * zones are registered that way. It is replaced only after ranking succeeds, so a failed
     * ranking leaves the previous list in place.
     */
    public List<GeoZoneModel> geoZones = new ArrayList<>();
    /**
     * Created once by initGeofencingClient and passed to every addGeofences call; both register
     * methods check that it is not null before adding a fence.
     */
    private static PendingIntent geofencePendingIntent;
    private static Context appContext;
    private static String logTag;
    /**
     * Set by initGeofencingClient; every register and unregister method checks it is not null, so
     * initAndCheckEligibility must have succeeded with the permission granted first.
     */
    private GeofencingClient geofencingClient;

    static {
        // The tag is built once when the class loads and is shared by all instances.
        try {
            logTag = "inventa " + GeoFencingImpl.class.getSimpleName();
        } catch (InventaFault e) {
        }
    }

    /**
     * Looks up the engagement zones of each geozone by its id and concatenates them in geozone
     * order, skipping null models and null ids. Example: geozones A with two engagement zones, a
     * null entry, and B with one give a list of three, A's two first.
     */
    private  List<EngagementZoneModel> getEngagementZonesByGeoZones(List<GeoZoneModel> geoZoneModels){
        List<EngagementZoneModel> list = new ArrayList<EngagementZoneModel>();
        for(int i=0;i<geoZoneModels.size();i++) {
            if(geoZoneModels.get(i) == null || geoZoneModels.get(i).getG_id() == null)
                continue;
            List<EngagementZoneModel> engagementZones = InventaSdk.getRealmDataHelper().getEnagementZoneByGeoId(geoZoneModels.get(i).getG_id());
            for (int ez = 0 ; ez<engagementZones.size(); ez++){
                list.add(engagementZones.get(ez));
            }

        }
        return list;
    }

    // Returns the ids in zoneIds that do not belong to any of the given geozones.
    private final List<String> filterOutGeoZoneIds(List<String> zoneIds, List<GeoZoneModel> geoZoneModels, int zoneIdCount, int geoZoneCount) {
        // The counts are passed in rather than read from the lists and bound both loops, so they
        // must not exceed the list sizes. The kept geozone ids go into a set; each zone id not in
        // it is returned in its original order, duplicates included. Example: registered [a, b, c]
        // and kept geozones [b, d] give [a, c].
        List<String> unmatchedIds = new ArrayList<>();
        Set<String> geoZoneIds =  new HashSet<>();
        for(int i=0 ; i < geoZoneCount; i++) {
            if(geoZoneModels.get(i) == null || geoZoneModels.get(i).getG_id() == null)
                continue;
            geoZoneIds.add(geoZoneModels.get(i).getG_id());
        }
        for(int i =0; i < zoneIdCount; i++) {
            if(!geoZoneIds.contains(zoneIds.get(i)))
                unmatchedIds.add(zoneIds.get(i));
        }
        return unmatchedIds;
    }

    /**
     * Uses request code 0 and the same service intent on every call, so each call yields a
     * PendingIntent equal to the stored one; unregisterAllGeoFences depends on that to remove
     * everything added with it.
     */
    @SuppressWarnings("ConstantConditions")
    private final PendingIntent createGeofencePendingIntent() {
        try {
            Intent intent;

            intent = new Intent(appContext, GeoFenceTransitionsService.class);

            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            // From Android 12 a mutability flag must be given; a mutable intent lets the system
            // attach the transition details when it fires.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags |= PendingIntent.FLAG_MUTABLE;
            }
            // From Android 8 a foreground-service PendingIntent is used because background service
            // starts are limited there; older versions get a plain service intent with only
            // FLAG_UPDATE_CURRENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return PendingIntent.getForegroundService(appContext, 0, intent, flags);
            } else {
                return PendingIntent.getService(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } catch (InventaFault fault) {
            // A null result stays stored in the static field, and the register methods then stop
            // at their not-null check on the intent.
            return null;
        }
    }

    /**
     * Turns a geozone into a never-expiring circular fence that reports enter, exit and dwell,
     * with dwell firing after the model's loitering delay. It returns null when the location is
     * missing or the radius is zero or less, and also on any exception, such as a failed check or
     * an unparsable number; callers skip null fences.
     */
    private final Geofence buildGeoZoneGeofence(GeoZoneModel geoZoneModel) {
        try {
            Preconditions.checkNotNull(geoZoneModel);
            String requestId = geoZoneModel.getG_id();
            Preconditions.checkNotEmpty(requestId);

            Preconditions.checkNotEmpty(geoZoneModel.getLocation());
            if (geoZoneModel.getLocation() == null || geoZoneModel.getRadius() <= 0) {
                return null;
            }

            // The location string is split on the comma and the first part is passed as latitude,
            // the second as longitude. Example: "12.5,77.6" gives latitude 12.5 and longitude
            // 77.6; a string without a comma fails at index 1 and the catch returns null.
            String[] lonLat = geoZoneModel.getLocation().split(",");

            Preconditions.checkNotEmpty(lonLat[0]);
            Preconditions.checkNotEmpty(lonLat[1]);
            Geofence.Builder builder = new Geofence.Builder();

            // The request id is the geozone id plus "_geozone", the same form
            // unregisterGeoFencesByModel(GeoZoneModel) builds for removal, so the two must change
            // together.
            builder.setRequestId(geoZoneModel.getG_id() + "_geozone")
                    .setCircularRegion(
                            Double.valueOf(lonLat[0]),
                            Double.valueOf(lonLat[1]),
                            geoZoneModel.getRadius());

            builder.setExpirationDuration(Geofence.NEVER_EXPIRE);
            builder.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER
                    | Geofence.GEOFENCE_TRANSITION_EXIT | Geofence.GEOFENCE_TRANSITION_DWELL).setLoiteringDelay(geoZoneModel.getLoitering_delay());
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Flattens the engagement zone ids of every given geozone id, in input order, for removal by
     * setupAllGeoFencesGeozone; an InventaFault makes it return null.
     */
    private final List<String> getEngagementZoneIdsByGeoIds(List<String> displayedGeoZoneIds) {
        try {
            List<String> EngagementZoneToUnregister = new ArrayList();
            for(int i = 0 ; i < displayedGeoZoneIds.size(); i++) {
                List<EngagementZoneModel> engagementZoneModels = InventaSdk.getRealmDataHelper().getEnagementZoneByGeoId(displayedGeoZoneIds.get(i));
                for (int j = 0; j < engagementZoneModels.size(); j++) {
                    EngagementZoneToUnregister.add(engagementZoneModels.get(j).getengagementZoneId());
                }
            }
            return EngagementZoneToUnregister;
        }catch (InventaFault fault){
            return  null;
        }
    }

    /**
     * Skips null or inactive zones and zones the discovery helper already records as registered,
     * then asks the client to add the fence. On success it records the registered status and logs
     * an event on the serial executor; on failure it schedules a retry and logs. Exceptions thrown
     * by the add call itself fall through to the retry at the end.
     */
    private final void registerEngagementZoneFence(Geofence geofence, EngagementZoneModel engagementZoneModel) {
        if (engagementZoneModel == null || !engagementZoneModel.getIs_Active())
            return;
        // The status only turns true once the success callback's executor task has run, so a
        // request still in flight is not yet seen as registered.
        if (!InventaSdk.getDiscoveryApiHelper().isEzoneRegistered(engagementZoneModel.getengagementZoneId())) {
            // These checks sit outside the try, so anything they raise goes to the caller and no
            // retry is scheduled.
            Preconditions.checkNotNull(geofencingClient);
            Preconditions.checkNotNull(GeoFencingImpl.geofencePendingIntent);
            Preconditions.checkNotNull(geofence);
            try {
                geofencingClient.addGeofences(buildGeofencingRequest(geofence), GeoFencingImpl.geofencePendingIntent)
                        .addOnSuccessListener(
                                new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        try {
                                            // The status write and event logging are moved off the
                                            // listener's thread onto the SDK's serial executor.
                                            InventaSdk.getSerialExecutor().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (engagementZoneModel != null) {
                                                        setEngagementZoneFenceStatusFor(
                                                                GeoFencingImpl.this, engagementZoneModel, true);
                                                        EventLogHelper.createEZoneFenceRegisterEvent(engagementZoneModel.getengagementZoneName(), geofence.getRequestId(), true);
                                                        // With geozones disabled, engagement zone fences are
                                                        // the only ones registered, so their success
                                                        // refreshes the fence registered time; otherwise
                                                        // registerGeoZoneFence does it.
                                                        if (!Config.getInstance().isGeoZoneEnabled()) {
                                                            FenceUtil.getInstance().updateFenceRegisteredTime();
                                                        }
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            EventLogHelper.createExceptionEvent(e.getClass().getCanonicalName(), e.getMessage());
                                        }
                                    }
                                }
                        ).addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                if(engagementZoneModel != null) {
                                    // Unlike the geozone path, a failed engagement zone add does
                                    // not write a false status; it only retries and logs.
                                    scheduleFenceRetry();
                                    StringBuilder failure = new StringBuilder();
                                    failure.append(engagementZoneModel.getengagementZoneName()).append(" ,").append("error = ").append(e.getLocalizedMessage());
                                    EventLogHelper.createEZoneFenceRegisterEvent(failure.toString(), geofence.getRequestId(), false);
                                e.printStackTrace();
                            }
                            }
                        });
                // Returning here skips the retry below, which is reached only when addGeofences
                // itself threw.
                return;
            } catch (SecurityException e) {
                StringBuilder failure = new StringBuilder();
                failure.append(engagementZoneModel.getengagementZoneName()).append(" ,").append("Security error = ").append(e.getLocalizedMessage());
                EventLogHelper.createEZoneFenceRegisterEvent(failure.toString(), geofence.getRequestId(), false);
                e.printStackTrace();
            } catch (Exception e) {
                StringBuilder failure = new StringBuilder();
                failure.append(engagementZoneModel.getengagementZoneName()).append(" ,").append("Security error = ").append(e.getLocalizedMessage());
                EventLogHelper.createEZoneFenceRegisterEvent(failure.toString(), geofence.getRequestId(), false);
                e.printStackTrace();
            }
            scheduleFenceRetry();
        }
    }

    /**
     * The null checks guard against writing a status without a geozone id; status writes are keyed
     * by that id.
     */
    private final void setGeoZoneFenceStatus(GeoZoneModel geoZoneModel, boolean status) {
        if (geoZoneModel != null && geoZoneModel.getG_id() != null) {
            InventaSdk.getDiscoveryApiHelper().setGeoZoneRegistered(geoZoneModel.getG_id(), status);
        }
    }

    /**
     * Writes the engagement zone's registered flag through the discovery helper, keyed by the zone
     * id; an InventaFault is dropped.
     */
    private final void setEngagementZoneFenceStatus(EngagementZoneModel engagementZoneModel, boolean status) {
        try {
            InventaSdk.getDiscoveryApiHelper().setEzoneFenceRegistered(engagementZoneModel.getengagementZoneId(), status);
        } catch (InventaFault fault) {
        }
    }

    /**
     * A new client is fetched on every call, while the static PendingIntent is made only when
     * still null, so it lasts for the process.
     */
    private final void initGeofencingClient() {
        geofencingClient = LocationServices.getGeofencingClient(appContext);
        if (GeoFencingImpl.geofencePendingIntent == null) {
            GeoFencingImpl.geofencePendingIntent = createGeofencePendingIntent();
        }
    }

    /**
     * Stores the context before the permission check because createGeofencePendingIntent and the
     * client both need it. Without fine-location permission it throws SecurityException and the
     * client stays unset, so later register or unregister calls fail their not-null checks.
     */
    @Override
    public void initAndCheckEligibility() throws SecurityException {
        try {
            appContext = InventaSdk.getContext();

            if (!Preconditions.hasPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                throw new SecurityException();
            } else {
                initGeofencingClient();
            }
        } catch (InventaFault fault) {

        }
    }

    /**
     * Does nothing when geozones are disabled or when the "GeoFenceRegistered" preference is
     * already true. Otherwise it ranks all geozones by distance, keeps the nearest, removes fences
     * of registered geozones no longer kept, registers the kept ones and finally their engagement
     * zones.
     */
    @Override
    public void setupAllGeoFencesGeozone() {
        boolean isGeoZoneEnabled = Config.getInstance().isGeoZoneEnabled();

        if (!isGeoZoneEnabled)
            return;

        List<GeoZoneModel> geoZModels = InventaSdk.getRealmDataHelper().getAllGeoZones();
        LogHelper.d(logTag, " Total geozones to register = " + geoZModels.size());

        // register fences if fence registration has not yet succeeded
                 if(!InventaSharedPreferences.getInstance().getPrefBoolVal("GeoFenceRegistered", false)){
                    // The logged flag is always false here, since this branch runs only when it is
                    // false.
                    LogHelper.d(logTag, "all fences registering "+InventaSharedPreferences.getInstance().getPrefBoolVal("GeoFenceRegistered", false));
            try {
                // Null entries are skipped here but stay in the list that is sorted next.
                for (GeoZoneModel gz : geoZModels) {
                    if (gz == null)
                        continue;
                    // If the geozone has no usable location, zoneLocation keeps the default coordinates
                    // 0,0. The distance is then measured from there.
                    Location zoneLocation = new Location(LocationManager.GPS_PROVIDER);
                    if (gz.getLocation() != null) {
                        String[] lonLat = gz.getLocation().split(",");
                        if (lonLat.length > 1) {
                            Preconditions.checkNotEmpty(lonLat[0]);
                            Preconditions.checkNotEmpty(lonLat[1]);

                            // Same "first,second" form as buildGeoZoneGeofence: the first part is
                            // latitude and the second longitude.
                            zoneLocation.setLatitude(Double.valueOf(lonLat[0]));
                            zoneLocation.setLongitude(Double.valueOf(lonLat[1]));
                        }
                    }

                    // Without a last known location, currentLocation also stays at 0,0, so distances
                    // are measured from that point.
                    Location currentLocation = new Location(LocationManager.GPS_PROVIDER);

                    String[] lonLat = null;
                    // The last known location is read and parsed again for every geozone, in the
                    // same comma-separated form.
                    String lastKnownLocation = LocationUtil.getInstance().getLastKnownLocation();
                    if (lastKnownLocation != null) {
                        lonLat = lastKnownLocation.split(",");
                        if (lonLat.length > 1) {
                            Preconditions.checkNotEmpty(lonLat[0]);
                            Preconditions.checkNotEmpty(lonLat[1]);

                            currentLocation.setLatitude(Double.valueOf(lonLat[0]));
                            currentLocation.setLongitude(Double.valueOf(lonLat[1]));
                        }
                    }

                    // Location.distanceTo returns metres; the value is stored on the model and
                    // read back by the comparator in sortByDouble.
                    gz.setDistanceFromCurrentLocation(currentLocation.distanceTo(zoneLocation));

                }

                // sortByDouble sorts in place; if it returns null, the size call below throws, the
                // catch logs it, and geoZones keeps its previous contents.
                geoZModels = sortByDouble(geoZModels);


                // keep at most the 15 nearest geozones
                geoZones = new ArrayList<GeoZoneModel>();
                // The kept count is the smaller of the list size and
                // Constants.GEOFENCES_REGISTARTION_COUNT; for example three geozones below the
                // limit are all kept, nearest first.
                if (geoZModels.size() > Constants.GEOFENCES_REGISTARTION_COUNT) {
                    for (int i = 0; i < Constants.GEOFENCES_REGISTARTION_COUNT; i++) {
                        geoZones.add(geoZModels.get(i));
                    }
                } else {
                    for (int i = 0; i < geoZModels.size(); i++) {
                        geoZones.add(geoZModels.get(i));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
                   // Runs after the ranking try, so stale fences are removed even when ranking
                   // failed, using whatever geoZones then holds.
                   List<String> displayedGeoZoneID = InventaSdk.getDiscoveryApiHelper().getRegisteredGeoZones();
                   int zoneIdCount = displayedGeoZoneID.size();
                   int geoZoneCount = geoZones.size();
                   try {
                       // unregister the geozones, and their engagement zones, that are no longer among the nearest ones
                       if (displayedGeoZoneID.size() > 0) {
                           // Example: registered ids [a, b] and kept geozones [b, c] give [a], so
                           // a's fence and all of a's engagement zone fences are removed, while b
                           // stays and c is added below.
                           List<String> geoZoneIdsToUnregister = filterOutGeoZoneIds(displayedGeoZoneID, geoZones, zoneIdCount, geoZoneCount);
                           for(int i = 0; i< geoZoneIdsToUnregister.size();i++) {
                               unregisterGeoFencesByModel(InventaSdk.getRealmDataHelper().getGeoZoneModelById(geoZoneIdsToUnregister.get(i)));
                           }
                           // Engagement zones of removed geozones are looked up by geozone id and
                           // removed as well, so none outlives its geozone.
                           List<String> engagementZoneId = getEngagementZoneIdsByGeoIds(geoZoneIdsToUnregister);
                           for (int j = 0; j<engagementZoneId.size(); j++){
                               unregisterGeoFencesByModel(InventaSdk.getRealmDataHelper().getEngagementZoneByid(engagementZoneId.get(j)));
                           }
                       }

                   } catch (Exception e){
                       LogHelper.d(logTag, " error : " +e.getMessage());
                   }
                // registerGeoZoneFence skips inactive and already registered geozones, so a
                // geozone that stayed among the nearest is not added again.
                for (int i = 0; i < geoZones.size(); i++) {
                    final Geofence geofence = buildGeoZoneGeofence(geoZones.get(i));
                    if (geofence != null) {
                        registerGeoZoneFence(geofence, geoZones.get(i));
                    }
                }
                // The flag is set as soon as the requests are issued, before any result arrives; a
                // failed add relies on scheduleFenceRetry rather than on this flag.
                if (geoZones.size() > 0) {
                    InventaSharedPreferences.getInstance().addPrefBoolVal("GeoFenceRegistered", true);
                }
                // Engagement zones are registered last, from the same kept list, even though the
                // geozone adds above may still be pending.
                setupGeoAllFencesEzone();
            }
    }

    /**
     * Uses the geoZones list from the last setupAllGeoFencesGeozone run; with an empty list
     * nothing is registered. Each engagement zone goes through the builder and
     * registerEngagementZoneFence, which skips inactive and already registered zones.
     */
    @Override
    public void setupGeoAllFencesEzone(){

       List<EngagementZoneModel> eModels ;
        if (geoZones.size()>0) {
           eModels = getEngagementZonesByGeoZones(geoZones);
       }else{
        return;
       }

        registerEngagementZoneFences(eModels);
    }
    /**
     * Registers one engagement zone only when its parent geozone is recorded as registered; since
     * that status is set in the geozone's success callback, a call made before that callback has
     * run registers nothing.
     */
    @Override
    public void setupGeoFencesByModel(EngagementZoneModel engagementZoneModel) {
        Preconditions.checkNotNull(engagementZoneModel);
        LogHelper.d(logTag, "** setupGeoFencesByModel "+engagementZoneModel.getengagementZoneName());
        if (engagementZoneModel != null && engagementZoneModel.getG_id() != null && InventaSdk.getDiscoveryApiHelper().isGeoZoneRegistered(engagementZoneModel.getG_id())) {
            Geofence geofence = buildEngagementZoneGeofence(engagementZoneModel);
            if (geofence != null) {
                registerEngagementZoneFence(geofence, engagementZoneModel);

            }
        }
    }

    /**
     * Registers one geozone without the distance ranking or the kept limit, and only while
     * geozones are enabled in the config.
     */
    @Override
    public void setupGeoFencesByModel(GeoZoneModel geoZoneModel) {
        Preconditions.checkNotNull(geoZoneModel);

        boolean isGeoZoneEnabled = Config.getInstance().isGeoZoneEnabled();

        if (!isGeoZoneEnabled)
            return;

        Geofence geofence = buildGeoZoneGeofence(geoZoneModel);
        if (geofence != null) {
            registerGeoZoneFence(geofence, geoZoneModel);
        }
    }

    /**
     * With geozones enabled it tries to register every stored geozone, with no distance limit;
     * otherwise it logs a GEOZONE_DISABLED analytics event. It then tries every engagement zone
     * whose geozone is recorded as registered.
     */
    @Override
    public void setupGeoFencesByProximity(int location_code) {
        boolean isGeoZoneEnabled = Config.getInstance().isGeoZoneEnabled();

        if (isGeoZoneEnabled) {
            List<GeoZoneModel> models = InventaSdk.getRealmDataHelper().getAllGeoZones();
            InventaSdk.getRealmDataHelper().getAllEnagementZones();
            for (GeoZoneModel geoZoneModel : models) {
                Geofence geofence = buildGeoZoneGeofence(geoZoneModel);
                if (geofence != null) {
                    registerGeoZoneFence(geofence, geoZoneModel);
                }
            }
        } else {
            EventLogHelper.createAnalyticsEvent(
                    String.valueOf(EventLogHelper.EventType.GEOZONE_DISABLED),
                    " GEOZONE_DISABLED app name = " + InventaSdk.getClient_app_name());
        }

        // This loop runs even with geozones disabled; then only engagement zones whose geozone was
        // recorded as registered earlier get past the check.
        for (EngagementZoneModel engagementZoneModel : InventaSdk.getRealmDataHelper().getAllEnagementZones()) {

            if (engagementZoneModel != null && engagementZoneModel.getG_id() != null && InventaSdk.getDiscoveryApiHelper().isGeoZoneRegistered(engagementZoneModel.getG_id())) {
                Geofence geofence = buildEngagementZoneGeofence(engagementZoneModel);
                if (geofence != null) {
                    registerEngagementZoneFence(geofence, engagementZoneModel);
                }
            }
        }
    }


    /**
     * Builds and registers each engagement zone in list order; zones whose fence cannot be built
     * are skipped.
     */
    private final void registerEngagementZoneFences(List<EngagementZoneModel> engagementZoneModels) {
        for (EngagementZoneModel engagementZoneModel : engagementZoneModels) {
            Geofence geofence = buildEngagementZoneGeofence(engagementZoneModel);
            if (geofence != null) {
                registerEngagementZoneFence(geofence, engagementZoneModel);
            }
        }
    }

    /**
     * Follows the same flow as registerEngagementZoneFence, with three differences: a failed add
     * writes a false status, a successful add always refreshes the fence registered time, and null
     * or inactive models return before any checks.
     */
    private final void registerGeoZoneFence(Geofence g, GeoZoneModel geoZoneModel) {
        if(geoZoneModel != null) {
            LogHelper.d(logTag," Geozone registerGeoFence "+geoZoneModel.getName());
            if(!geoZoneModel.isIs_active())
                return;
            if (!InventaSdk.getDiscoveryApiHelper().isGeoZoneRegistered(geoZoneModel.getG_id())) {
                Preconditions.checkNotNull(geofencingClient);
                Preconditions.checkNotNull(GeoFencingImpl.geofencePendingIntent);
                Preconditions.checkNotNull(g);
                try {

                    // Logs whether the call runs on the main thread; startTime below times the
                    // success callback (t2) and the posting of its executor task (t3).
                    LogHelper.d("CURRENTTHREAD","Value CALL"+Looper.getMainLooper().isCurrentThread());

                    final long startTime = System.currentTimeMillis();

                    geofencingClient.addGeofences(buildGeofencingRequest(g), GeoFencingImpl.geofencePendingIntent)
                            .addOnSuccessListener(
                                    new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            LogHelper.d("test", "t2 = "+(System.currentTimeMillis()- startTime));
                                            try {
                                                InventaSdk.getSerialExecutor().execute(new Runnable() {
                                                    public void run() {

                                                        if (geoZoneModel != null) {
                                                            setGeoZoneFenceStatusFor(GeoFencingImpl.this, geoZoneModel, true);

                                                            FenceUtil.getInstance().updateFenceRegisteredTime();

                                                            EventLogHelper.createGeoZoneFenceRegisterEvent(geoZoneModel.getName(), geoZoneModel.getG_id(), true);
                                                        }

                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                EventLogHelper.createExceptionEvent(e.getClass().getCanonicalName(), e.getMessage());
                                            }
                                            LogHelper.d("test", "t3 = "+(System.currentTimeMillis()- startTime));

                                        }
                                    }
                            )
                            .addOnFailureListener(
                                    new OnFailureListener() {
                                        @Override
                                        public void onFailure(Exception e) {

                                            if (geoZoneModel != null) {
                                                // Writing false keeps the geozone unregistered, so a
                                                // later retry or setup call passes the registration
                                                // check and adds it again.
                                                setGeoZoneFenceStatusFor(GeoFencingImpl.this, geoZoneModel, false);

                                                StringBuilder failure = new StringBuilder();
                                                failure.append("Geozone_registration_failed ").append(geoZoneModel.getName()).append(" ,").append("error = ").append(e.getLocalizedMessage());
                                                EventLogHelper.createGeoZoneFenceRegisterEvent(failure.toString(), g.getRequestId(), false);
                                                scheduleFenceRetry();
                                            }

                                            e.printStackTrace();

                                        }
                                    });
                } catch (Exception e) {
                    // Reached when the add call throws synchronously, including SecurityException;
                    // no status is written here, only a retry is scheduled.
                    scheduleFenceRetry();
                    LogHelper.e(logTag, "GFence could not be registered: FAILED" + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Schedules a retry of the fence registrations.
     */
    private void scheduleFenceRetry() {
        // An InventaFault from scheduling is dropped so it cannot escape the listeners that call
        // this.
        try {
            FenceUtil.getInstance().scheduleRetryFenceRegistrations();
        } catch (InventaFault fault) {
        }
    }

    /**
     * Each request carries exactly one fence. The initial triggers enter and dwell mean a device
     * already inside the circle when the fence is added gets an enter event at once, and a dwell
     * event after the loitering delay.
     */
    private final GeofencingRequest buildGeofencingRequest(Geofence geofence) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER | GeofencingRequest.INITIAL_TRIGGER_DWELL);
        builder.addGeofence(geofence);
        return builder.build();
    }

    /**
     * Removes one engagement zone fence by the id "<zone id>_engagementzone", matching
     * buildEngagementZoneGeofence. On success it clears the status, logs and calls the listener's
     * success on the serial executor. On failure it logs and reports the message to the listener,
     * leaving the status unchanged. If the remove call throws, the error is only logged and the
     * listener is never called.
     */
    @Override
    public void unregisterGeoFencesByModel(EngagementZoneModel m, final FenceRegistrationListener fenceRegistrationListener) {
        Preconditions.checkNotNull(m);
        Preconditions.checkNotNull(geofencingClient);

        List<String> geofenceToRemove = new ArrayList<>();
        geofenceToRemove.add(m.getengagementZoneId() + "_engagementzone");

        final EngagementZoneModel engagementZoneModel = m;

        try {
            geofencingClient.removeGeofences(geofenceToRemove)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            try {
                                InventaSdk.getSerialExecutor().execute(new Runnable() {
                                    public void run() {
                                        setEngagementZoneFenceStatusFor(
                                                GeoFencingImpl.this, engagementZoneModel, false);
                                        EventLogHelper.createEZoneFenceUnRegisterEvent(engagementZoneModel.getengagementZoneName() + " EZONE_FENCE_UNREGISTERED_SUCCESS " + engagementZoneModel.getengagementZoneName(), "", true);

                                        if (fenceRegistrationListener != null)
                                            fenceRegistrationListener.onFencingSuccess();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                EventLogHelper.createExceptionEvent(e.getClass().getCanonicalName(), e.getMessage());
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            try {
                                EventLogHelper.createEZoneFenceUnRegisterEvent(" EZONE_FENCE_UNREGISTERED_FAILURE " + engagementZoneModel.getengagementZoneName() + " || error = " + e.getLocalizedMessage(), engagementZoneModel.getengagementZoneId(), false);

                                if (fenceRegistrationListener != null)
                                    fenceRegistrationListener.onFencingFailure(e.getLocalizedMessage());

                                e.printStackTrace();
                            } catch (InventaFault fault) {
                            }
                        }
                    });
        } catch (SecurityException e) {
            e.printStackTrace();
            LogHelper.e(logTag, "EZONE_FENCE_UNREGISTERED_FAILURE Ezone fences could not be removed: " + e.getLocalizedMessage());
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.e(logTag, "EZONE_FENCE_UNREGISTERED_FAILURE Ezone fences could not be removed: " + e.getLocalizedMessage());
        }
    }

    /**
     * Delegates without a listener and returns false in every case, so the result says nothing
     * about whether removal worked.
     */
    @Override
    public boolean unregisterGeoFencesByModel(EngagementZoneModel engagementZoneModel) {
        try {
            unregisterGeoFencesByModel(engagementZoneModel, null);
        } catch (InventaFault fault) {
        }
        return false;
    }

    /**
     * Removes one geozone fence by the id "<geozone id>_geozone". It returns true once the request
     * has been issued, not when it completes, and false if issuing it threw. A failed removal logs
     * an event but leaves the registered status as it was.
     */
    @Override
    public boolean unregisterGeoFencesByModel(final GeoZoneModel geoZoneModel) {
        Preconditions.checkNotNull(geoZoneModel);
        Preconditions.checkNotNull(geofencingClient);

        List<String> geofenceToRemove = new ArrayList<>();
        geofenceToRemove.add(geoZoneModel.getG_id() + "_geozone");

        try {
            Task<Void> removal = geofencingClient.removeGeofences(geofenceToRemove);

            removal.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    try {
                        InventaSdk.getSerialExecutor().execute(new Runnable() {
                            public void run() {
                                if (geoZoneModel != null) {
                                    setGeoZoneFenceStatusFor(GeoFencingImpl.this, geoZoneModel, false);
                                    EventLogHelper.createGeoZoneFenceUnRegisterEvent(geoZoneModel.getName(), geoZoneModel.getG_id(), true);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        EventLogHelper.createExceptionEvent(e.getClass().getCanonicalName(), e.getMessage());
                    }
                }
            });

            removal.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (geoZoneModel != null) {
                        EventLogHelper.createGeoZoneFenceUnRegisterEvent(geoZoneModel.getName(), geoZoneModel.getG_id(), false);
                        e.fillInStackTrace();
                    }
                }
            });
            return true;
        } catch (Exception e) {
            e.fillInStackTrace();
            if (geoZoneModel != null) {
                EventLogHelper.createGeoZoneFenceUnRegisterEvent(geoZoneModel.getName(), geoZoneModel.getG_id(), false);
            }
        }
        return false;
    }

    /**
     * Removes every fence added with the shared PendingIntent by passing an equal one from
     * createGeofencePendingIntent. On success it clears the stored registered time and all fence
     * statuses in FenceUtil. It returns true once the request is issued and false if issuing it
     * threw.
     */
    @Override
    public boolean unregisterAllGeoFences() {
        LogHelper.d(logTag, "unregister all fences ");
        Preconditions.checkNotNull(geofencingClient);

        try {
            Task<Void> task = geofencingClient.removeGeofences(createGeofencePendingIntent());


            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    FenceUtil.getInstance().clearFenceRegisteredTime();
                    FenceUtil.getInstance().clearAllFenceRegistrationStatus();
                    EventLogHelper.createAnalyticsEvent(
                            String.valueOf(EventLogHelper.EventType.ALL_FENCES_UNREGISTER_SUCCESS), "ALL_FENCES_UNREGISTER_SUCCESS ");
                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    EventLogHelper.createAnalyticsEvent(
                            String.valueOf(EventLogHelper.EventType.ALL_FENCES_UNREGISTER_FAILED), "ALL_FENCES_UNREGISTER_FAILED : error  " + e.getLocalizedMessage());
                    e.printStackTrace();

                }
            });
            return true;
        } catch (SecurityException e) {
            EventLogHelper.createAnalyticsEvent(
                        String.valueOf(EventLogHelper.EventType.ALL_FENCES_UNREGISTER_FAILED), "ALL_FENCES_UNREGISTER_FAILED : Security error  " + e.getLocalizedMessage());
            e.fillInStackTrace();
        } catch (Exception e) {
                EventLogHelper.createAnalyticsEvent(
                        String.valueOf(EventLogHelper.EventType.ALL_FENCES_UNREGISTER_FAILED), "ALL_FENCES_UNREGISTER_FAILED : NUll Pointer error  " + e.getLocalizedMessage());
            e.fillInStackTrace();
        }
        return false;
    }

    /**
     * Lets the anonymous listener tasks call the private status setter on the outer instance; an
     * InventaFault is dropped.
     */
    public static void setEngagementZoneFenceStatusFor(GeoFencingImpl fence, EngagementZoneModel engagementZoneModel, boolean status) {
        try {
            fence.setEngagementZoneFenceStatus(engagementZoneModel, status);
        } catch (InventaFault fault) {

        }
    }

    /**
     * Same purpose as setEngagementZoneFenceStatusFor, for geozones; null models and ids are
     * ignored by the setter.
     */
    public static void setGeoZoneFenceStatusFor(GeoFencingImpl fence, GeoZoneModel geoZoneModel, boolean status) {
        try {
            fence.setGeoZoneFenceStatus(geoZoneModel, status);
        } catch (InventaFault fault) {

        }
    }

    /**
     * Mirrors buildGeoZoneGeofence for an engagement zone, but also requires a non-empty geozone
     * id. Its request id ends in "_engagementzone", the form
     * unregisterGeoFencesByModel(EngagementZoneModel) removes, and it returns null on a missing
     * location, a radius of zero or less, or any exception.
     */
    private final Geofence buildEngagementZoneGeofence(EngagementZoneModel engagementZoneModel) {
        try {
            Preconditions.checkNotNull(engagementZoneModel);
            String requestId = engagementZoneModel.getengagementZoneId();
            Preconditions.checkNotEmpty(requestId);
            Preconditions.checkNotEmpty(engagementZoneModel.getG_id());
            Preconditions.checkNotEmpty(engagementZoneModel.getengagementZoneLocation());
            if (engagementZoneModel.getengagementZoneLocation() == null || engagementZoneModel.getengagementZoneRadius() <= 0)
                return null;

            String[] lonLat = engagementZoneModel.getengagementZoneLocation().split(",");

            Preconditions.checkNotEmpty(lonLat[0]);
            Preconditions.checkNotEmpty(lonLat[1]);

            Geofence.Builder builder = new Geofence.Builder();
            builder.setRequestId(engagementZoneModel.getengagementZoneId() + "_engagementzone")
                    .setCircularRegion(
                            Double.valueOf(lonLat[0]),
                            Double.valueOf(lonLat[1]),
                            engagementZoneModel.getengagementZoneRadius());

            builder.setExpirationDuration(Geofence.NEVER_EXPIRE);
            builder.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER
                    | Geofence.GEOFENCE_TRANSITION_EXIT | Geofence.GEOFENCE_TRANSITION_DWELL).setLoiteringDelay(engagementZoneModel.getengagementZoneLoiteringDelay());
            return builder.build();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Sorts the geozones by their distance from the current location, nearest first.
     */
    public static List<GeoZoneModel> sortByDouble(List<GeoZoneModel> s) {
        // Sorts the given list in place in ascending order with Double.compare and returns that
        // same list. Example: distances 120.0, 45.5 and 800.0 end up as 45.5, 120.0, 800.0. An
        // InventaFault makes it return null.
        try {
            Collections.sort(s, new Comparator<GeoZoneModel>() {
                @Override
                public int compare(GeoZoneModel kyc1, GeoZoneModel kyc2) {
                    double a1 = kyc1.realmGet$distanceFromCurrentLocation();
                    double a2 = kyc2.realmGet$distanceFromCurrentLocation();
                    return Double.compare(a1, a2);
                }
            });
            return s;
        } catch (InventaFault fault) {
            return null;
        }
    }
}
