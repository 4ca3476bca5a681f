/*
 * Routes Realm persistence operations for 36 model classes to a helper type paired with each
 * class, so callers can store, insert, copy, name, describe and instantiate objects without
 * knowing the concrete classes. Each dispatching method first works out the model class of its
 * argument. It then walks one if/else chain of exact equality tests, in the same order as the
 * MODEL_CLASSES set, and calls the paired helper (ChatDataModel with o0, EventLogModel with q0,
 * and so on). A class matching no branch reaches a final else that throws the exception built by
 * io.realm.internal.m_2.f. The only shared state is the immutable MODEL_CLASSES set, built once in
 * the static initializer, and l() fills an object context before constructing and calls a() on it
 * in a finally block.
 */
package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import proto.inventa.cct.com.inventalibrary.chat.model.ChatDataModel;
import proto.inventa.cct.com.inventalibrary.eventlog.model.EventLogModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.BluetoothCapabilityModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.BuildPropModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DeviceProfileModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DeviceSpcification;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.EngagementZoneModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.GeoZoneModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.LocationCapabilityModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.LocationData;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.LocationFenceModel;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.WifiCapabilityModel;
import proto.inventa.cct.com.inventalibrary.models.BaseProfileModel;
import proto.inventa.cct.com.inventalibrary.models.BrandDataModel;
import proto.inventa.cct.com.inventalibrary.models.EZonePersistentModel;
import proto.inventa.cct.com.inventalibrary.models.GeoZonePersistentModel;
import proto.inventa.cct.com.inventalibrary.models.InventoryModel;
import proto.inventa.cct.com.inventalibrary.models.NotificationActionType;
import proto.inventa.cct.com.inventalibrary.models.NotificationAttributes;
import proto.inventa.cct.com.inventalibrary.models.NotificationBrands;
import proto.inventa.cct.com.inventalibrary.models.NotificationModel;
import proto.inventa.cct.com.inventalibrary.models.NotificationType;
import proto.inventa.cct.com.inventalibrary.models.ProfileAttributes;
import proto.inventa.cct.com.inventalibrary.models.ProfileDataModel;
import proto.inventa.cct.com.inventalibrary.models.ProfilePreferredBrandDataModel;
import proto.inventa.cct.com.inventalibrary.models.Role;
import proto.inventa.cct.com.inventalibrary.models.Store;
import proto.inventa.cct.com.inventalibrary.models.StoreBrands;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.models.StoreLocation;
import proto.inventa.cct.com.inventalibrary.models.StoreProfileAttributes;
import proto.inventa.cct.com.inventalibrary.models.SubscriptionModel;
import proto.inventa.cct.com.inventalibrary.models.SubscriptionStoreModel;
import proto.inventa.cct.com.inventalibrary.models.TokenRefreshModel;
import proto.inventa.cct.com.inventalibrary.models.ZoneTagsModel;
import proto.inventa.cct.com.inventalibrary.models.loyalty.LoyaltyLabel;

/**
 * Overrides members b, c, d, e, g, i, j, k, l and m inherited through io.realm.internal.m_2. Each
 * branch tests clazz.equals rather than assignability, so a subclass of a listed model class never
 * matches. Adding a model means adding it to MODEL_CLASSES, to e(), and to each chain in b, c, d,
 * i, j, k (both chains) and l. Its pairing with a helper type must be identical in all of them.
 */
@RealmModule
public class InventaRealmModuleMediator extends io.realm.internal.m_2 {

    /**
     * Fixed set of the 36 model classes this module handles. g() hands out this one instance, and
     * the unmodifiable wrapper makes any add or remove through it throw
     * UnsupportedOperationException.
     */
    private static final Set<Class<? extends y>> MODEL_CLASSES;
    static {
        // The standard HashMap behind HashSet rounds a capacity of 36 up to 64 buckets with a 0.75
        // load factor. That gives a threshold of 48, so the 36 adds below complete without a
        // rehash.
        Set<Class<? extends y>> modelClasses = new HashSet<Class<? extends y>>(36);
        // The adds follow the branch order of the dispatch chains, though the HashSet itself keeps
        // no order.
        modelClasses.add(ChatDataModel.class);
        modelClasses.add(BluetoothCapabilityModel.class);
        modelClasses.add(LocationFenceModel.class);
        modelClasses.add(WifiCapabilityModel.class);
        modelClasses.add(GeoZoneModel.class);
        modelClasses.add(DeviceProfileModel.class);
        modelClasses.add(BuildPropModel.class);
        modelClasses.add(LocationCapabilityModel.class);
        modelClasses.add(DeviceSpcification.class);
        modelClasses.add(LocationData.class);
        modelClasses.add(EngagementZoneModel.class);
        modelClasses.add(GeoZonePersistentModel.class);
        modelClasses.add(StoreBrands.class);
        modelClasses.add(SubscriptionStoreModel.class);
        modelClasses.add(TokenRefreshModel.class);
        modelClasses.add(NotificationModel.class);
        modelClasses.add(StoreLocation.class);
        modelClasses.add(SubscriptionModel.class);
        modelClasses.add(LoyaltyLabel.class);
        modelClasses.add(NotificationBrands.class);
        modelClasses.add(StoreDataModel.class);
        modelClasses.add(ProfileDataModel.class);
        modelClasses.add(ProfileAttributes.class);
        modelClasses.add(StoreProfileAttributes.class);
        modelClasses.add(NotificationAttributes.class);
        modelClasses.add(NotificationType.class);
        modelClasses.add(BrandDataModel.class);
        modelClasses.add(Role.class);
        modelClasses.add(Store.class);
        modelClasses.add(BaseProfileModel.class);
        modelClasses.add(InventoryModel.class);
        modelClasses.add(EZonePersistentModel.class);
        modelClasses.add(ZoneTagsModel.class);
        modelClasses.add(NotificationActionType.class);
        modelClasses.add(ProfilePreferredBrandDataModel.class);
        modelClasses.add(EventLogModel.class);
        // Only the unmodifiable view is stored. The mutable modelClasses local goes out of scope
        // here, so the contents cannot change after class initialization.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Stores obj in realm through the helper of its model class and returns the helper's result
     * cast back to E. update, cache and flags are passed through unchanged. The helper also
     * receives whatever realm.R().f returns for the same model class, cast to that helper's nested
     * a type. If a different type came back, the cast would throw ClassCastException before the
     * helper runs.
     */
    @Override
    public <E extends y> E b(s realm, E obj
            , boolean update, Map<y, io.realm.internal.l_2> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof io.realm.internal.l_2) ? obj.getClass().getSuperclass() : obj.getClass());

        // The first match wins and every test is exact class equality, so branch order only
        // changes how many comparisons run. EventLogModel, the last entry, costs 36 equals calls
        // before its helper is reached.
        if (clazz.equals(ChatDataModel.class)) {
            // Trace: a ChatDataModel argument matches here and realm.R().f(ChatDataModel.class) is
            // cast to o0.a. obj is cast to ChatDataModel. The value returned by o0.d goes through
            // clazz.cast, which throws ClassCastException if it is not a ChatDataModel.
            return clazz.cast(o0.d(realm, (o0.a) realm.R().f(ChatDataModel.class), (ChatDataModel) obj, update, cache, flags));
        } else if (clazz.equals(BluetoothCapabilityModel.class)) {
            return clazz.cast(s0.d(realm, (s0.a) realm.R().f(BluetoothCapabilityModel.class), (BluetoothCapabilityModel) obj, update, cache, flags));
        } else if (clazz.equals(LocationFenceModel.class)) {
            return clazz.cast(i1.d(realm, (i1.a) realm.R().f(LocationFenceModel.class), (LocationFenceModel) obj, update, cache, flags));
        } else if (clazz.equals(WifiCapabilityModel.class)) {
            return clazz.cast(k1.d(realm, (k1.a) realm.R().f(WifiCapabilityModel.class), (WifiCapabilityModel) obj, update, cache, flags));
        } else if (clazz.equals(GeoZoneModel.class)) {
            return clazz.cast(c1.d(realm, (c1.a) realm.R().f(GeoZoneModel.class), (GeoZoneModel) obj, update, cache, flags));
        } else if (clazz.equals(DeviceProfileModel.class)) {
            return clazz.cast(w0.d(realm, (w0.a) realm.R().f(DeviceProfileModel.class), (DeviceProfileModel) obj, update, cache, flags));
        } else if (clazz.equals(BuildPropModel.class)) {
            return clazz.cast(u0.d(realm, (u0.a) realm.R().f(BuildPropModel.class), (BuildPropModel) obj, update, cache, flags));
        } else if (clazz.equals(LocationCapabilityModel.class)) {
            return clazz.cast(e1.d(realm, (e1.a) realm.R().f(LocationCapabilityModel.class), (LocationCapabilityModel) obj, update, cache, flags));
        } else if (clazz.equals(DeviceSpcification.class)) {
            return clazz.cast(y0.d(realm, (y0.a) realm.R().f(DeviceSpcification.class), (DeviceSpcification) obj, update, cache, flags));
        } else if (clazz.equals(LocationData.class)) {
            return clazz.cast(g1.d(realm, (g1.a) realm.R().f(LocationData.class), (LocationData) obj, update, cache, flags));
        } else if (clazz.equals(EngagementZoneModel.class)) {
            return clazz.cast(a1.d(realm, (a1.a) realm.R().f(EngagementZoneModel.class), (EngagementZoneModel) obj, update, cache, flags));
        } else if (clazz.equals(GeoZonePersistentModel.class)) {
            return clazz.cast(s1.d(realm, (s1.a) realm.R().f(GeoZonePersistentModel.class), (GeoZonePersistentModel) obj, update, cache, flags));
        } else if (clazz.equals(StoreBrands.class)) {
            return clazz.cast(o2.d(realm, (o2.a) realm.R().f(StoreBrands.class), (StoreBrands) obj, update, cache, flags));
        } else if (clazz.equals(SubscriptionStoreModel.class)) {
            return clazz.cast(a3.d(realm, (a3.a) realm.R().f(SubscriptionStoreModel.class), (SubscriptionStoreModel) obj, update, cache, flags));
        } else if (clazz.equals(TokenRefreshModel.class)) {
            return clazz.cast(c3.d(realm, (c3.a) realm.R().f(TokenRefreshModel.class), (TokenRefreshModel) obj, update, cache, flags));
        } else if (clazz.equals(NotificationModel.class)) {
            return clazz.cast(c2.d(realm, (c2.a) realm.R().f(NotificationModel.class), (NotificationModel) obj, update, cache, flags));
        } else if (clazz.equals(StoreLocation.class)) {
            return clazz.cast(s2.d(realm, (s2.a) realm.R().f(StoreLocation.class), (StoreLocation) obj, update, cache, flags));
        } else if (clazz.equals(SubscriptionModel.class)) {
            return clazz.cast(y2.d(realm, (y2.a) realm.R().f(SubscriptionModel.class), (SubscriptionModel) obj, update, cache, flags));
        } else if (clazz.equals(LoyaltyLabel.class)) {
            return clazz.cast(g3.d(realm, (g3.a) realm.R().f(LoyaltyLabel.class), (LoyaltyLabel) obj, update, cache, flags));
        } else if (clazz.equals(NotificationBrands.class)) {
            return clazz.cast(a2.d(realm, (a2.a) realm.R().f(NotificationBrands.class), (NotificationBrands) obj, update, cache, flags));
        } else if (clazz.equals(StoreDataModel.class)) {
            return clazz.cast(q2.d(realm, (q2.a) realm.R().f(StoreDataModel.class), (StoreDataModel) obj, update, cache, flags));
        } else if (clazz.equals(ProfileDataModel.class)) {
            return clazz.cast(i2.d(realm, (i2.a) realm.R().f(ProfileDataModel.class), (ProfileDataModel) obj, update, cache, flags));
        } else if (clazz.equals(ProfileAttributes.class)) {
            return clazz.cast(g2.d(realm, (g2.a) realm.R().f(ProfileAttributes.class), (ProfileAttributes) obj, update, cache, flags));
        } else if (clazz.equals(StoreProfileAttributes.class)) {
            return clazz.cast(u2.d(realm, (u2.a) realm.R().f(StoreProfileAttributes.class), (StoreProfileAttributes) obj, update, cache, flags));
        } else if (clazz.equals(NotificationAttributes.class)) {
            return clazz.cast(y1.d(realm, (y1.a) realm.R().f(NotificationAttributes.class), (NotificationAttributes) obj, update, cache, flags));
        } else if (clazz.equals(NotificationType.class)) {
            return clazz.cast(e2.d(realm, (e2.a) realm.R().f(NotificationType.class), (NotificationType) obj, update, cache, flags));
        } else if (clazz.equals(BrandDataModel.class)) {
            return clazz.cast(o1.d(realm, (o1.a) realm.R().f(BrandDataModel.class), (BrandDataModel) obj, update, cache, flags));
        } else if (clazz.equals(Role.class)) {
            return clazz.cast(m2.d(realm, (m2.a) realm.R().f(Role.class), (Role) obj, update, cache, flags));
        } else if (clazz.equals(Store.class)) {
            return clazz.cast(w2.d(realm, (w2.a) realm.R().f(Store.class), (Store) obj, update, cache, flags));
        } else if (clazz.equals(BaseProfileModel.class)) {
            return clazz.cast(m1.d(realm, (m1.a) realm.R().f(BaseProfileModel.class), (BaseProfileModel) obj, update, cache, flags));
        } else if (clazz.equals(InventoryModel.class)) {
            return clazz.cast(u1.d(realm, (u1.a) realm.R().f(InventoryModel.class), (InventoryModel) obj, update, cache, flags));
        } else if (clazz.equals(EZonePersistentModel.class)) {
            return clazz.cast(q1.d(realm, (q1.a) realm.R().f(EZonePersistentModel.class), (EZonePersistentModel) obj, update, cache, flags));
        } else if (clazz.equals(ZoneTagsModel.class)) {
            return clazz.cast(e3.d(realm, (e3.a) realm.R().f(ZoneTagsModel.class), (ZoneTagsModel) obj, update, cache, flags));
        } else if (clazz.equals(NotificationActionType.class)) {
            return clazz.cast(w1.d(realm, (w1.a) realm.R().f(NotificationActionType.class), (NotificationActionType) obj, update, cache, flags));
        } else if (clazz.equals(ProfilePreferredBrandDataModel.class)) {
            return clazz.cast(k2.d(realm, (k2.a) realm.R().f(ProfilePreferredBrandDataModel.class), (ProfilePreferredBrandDataModel) obj, update, cache, flags));
        } else if (clazz.equals(EventLogModel.class)) {
            // EventLogModel is the last class tested in every chain. A model added after it must
            // be placed before the final else in each of the other methods too.
            return clazz.cast(q0.d(realm, (q0.a) realm.R().f(EventLogModel.class), (EventLogModel) obj, update, cache, flags));
        } else {
            // Reached only for a class outside the 36 listed. The exception that the base class's
            // static f builds from clazz is thrown, so b never falls through without either a
            // helper result or an exception.
            throw io.realm.internal.m_2.f(clazz);
        }
    }

    /**
     * Produces the io.realm.internal.c value for one model class by handing schemaInfo to that
     * class's helper f. No realm, cache or other state takes part.
     */
    @Override
    public io.realm.internal.c c(Class<? extends y> clazz, OsSchemaInfo schemaInfo) {
        // Like i and l, but unlike b, d, j and k, this method passes clazz to the base class's
        // static a before any branch is tested. Any exception from a therefore surfaces before the
        // chain is reached.
        io.realm.internal.m_2.a(clazz);

        if (clazz.equals(ChatDataModel.class)) {
            // Only schemaInfo is forwarded to o0.f, and its result is returned without a cast,
            // since the declared return type is already io.realm.internal.c.
            return o0.f(schemaInfo);
        } else if (clazz.equals(BluetoothCapabilityModel.class)) {
            return s0.f(schemaInfo);
        } else if (clazz.equals(LocationFenceModel.class)) {
            return i1.f(schemaInfo);
        } else if (clazz.equals(WifiCapabilityModel.class)) {
            return k1.f(schemaInfo);
        } else if (clazz.equals(GeoZoneModel.class)) {
            return c1.f(schemaInfo);
        } else if (clazz.equals(DeviceProfileModel.class)) {
            return w0.f(schemaInfo);
        } else if (clazz.equals(BuildPropModel.class)) {
            return u0.f(schemaInfo);
        } else if (clazz.equals(LocationCapabilityModel.class)) {
            return e1.f(schemaInfo);
        } else if (clazz.equals(DeviceSpcification.class)) {
            return y0.f(schemaInfo);
        } else if (clazz.equals(LocationData.class)) {
            return g1.f(schemaInfo);
        } else if (clazz.equals(EngagementZoneModel.class)) {
            return a1.f(schemaInfo);
        } else if (clazz.equals(GeoZonePersistentModel.class)) {
            return s1.f(schemaInfo);
        } else if (clazz.equals(StoreBrands.class)) {
            return o2.f(schemaInfo);
        } else if (clazz.equals(SubscriptionStoreModel.class)) {
            return a3.f(schemaInfo);
        } else if (clazz.equals(TokenRefreshModel.class)) {
            return c3.f(schemaInfo);
        } else if (clazz.equals(NotificationModel.class)) {
            return c2.f(schemaInfo);
        } else if (clazz.equals(StoreLocation.class)) {
            return s2.f(schemaInfo);
        } else if (clazz.equals(SubscriptionModel.class)) {
            return y2.f(schemaInfo);
        } else if (clazz.equals(LoyaltyLabel.class)) {
            return g3.f(schemaInfo);
        } else if (clazz.equals(NotificationBrands.class)) {
            return a2.f(schemaInfo);
        } else if (clazz.equals(StoreDataModel.class)) {
            return q2.f(schemaInfo);
        } else if (clazz.equals(ProfileDataModel.class)) {
            return i2.f(schemaInfo);
        } else if (clazz.equals(ProfileAttributes.class)) {
            return g2.f(schemaInfo);
        } else if (clazz.equals(StoreProfileAttributes.class)) {
            return u2.f(schemaInfo);
        } else if (clazz.equals(NotificationAttributes.class)) {
            return y1.f(schemaInfo);
        } else if (clazz.equals(NotificationType.class)) {
            return e2.f(schemaInfo);
        } else if (clazz.equals(BrandDataModel.class)) {
            return o1.f(schemaInfo);
        } else if (clazz.equals(Role.class)) {
            return m2.f(schemaInfo);
        } else if (clazz.equals(Store.class)) {
            return w2.f(schemaInfo);
        } else if (clazz.equals(BaseProfileModel.class)) {
            return m1.f(schemaInfo);
        } else if (clazz.equals(InventoryModel.class)) {
            return u1.f(schemaInfo);
        } else if (clazz.equals(EZonePersistentModel.class)) {
            return q1.f(schemaInfo);
        } else if (clazz.equals(ZoneTagsModel.class)) {
            return e3.f(schemaInfo);
        } else if (clazz.equals(NotificationActionType.class)) {
            return w1.f(schemaInfo);
        } else if (clazz.equals(ProfilePreferredBrandDataModel.class)) {
            return k2.f(schemaInfo);
        } else if (clazz.equals(EventLogModel.class)) {
            return q0.f(schemaInfo);
        } else {
            // As in b, an unknown class ends in the exception from m_2.f, thrown here rather than
            // returned as null.
            throw io.realm.internal.m_2.f(clazz);
        }
    }

    /**
     * Delegates realmObject to its helper's g with a starting depth of 0, the caller's maxDepth,
     * and a cache of l_2.a entries keyed by y. The result is cast back to E.
     */
    @Override
    public <E extends y> E d(E realmObject, int maxDepth, Map<y, io.realm.internal.l_2.a<y>> cache) {
        // There is no instanceof check here, unlike b, j and k: the superclass is always taken.
        // Only an object whose class directly extends one of the 36 model classes is dispatched. A
        // plain model instance yields its own parent class and ends in the final throw unless that
        // parent is itself listed.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(ChatDataModel.class)) {
            // Depth always starts at 0 here, and maxDepth and cache go to o0.g untouched. Its
            // result passes through clazz.cast, so a value of the wrong type fails with
            // ClassCastException.
            return clazz.cast(o0.g((ChatDataModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(BluetoothCapabilityModel.class)) {
            return clazz.cast(s0.g((BluetoothCapabilityModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(LocationFenceModel.class)) {
            return clazz.cast(i1.g((LocationFenceModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(WifiCapabilityModel.class)) {
            return clazz.cast(k1.g((WifiCapabilityModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GeoZoneModel.class)) {
            return clazz.cast(c1.g((GeoZoneModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DeviceProfileModel.class)) {
            return clazz.cast(w0.g((DeviceProfileModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(BuildPropModel.class)) {
            return clazz.cast(u0.g((BuildPropModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(LocationCapabilityModel.class)) {
            return clazz.cast(e1.g((LocationCapabilityModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DeviceSpcification.class)) {
            return clazz.cast(y0.g((DeviceSpcification) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(LocationData.class)) {
            return clazz.cast(g1.g((LocationData) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(EngagementZoneModel.class)) {
            return clazz.cast(a1.g((EngagementZoneModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GeoZonePersistentModel.class)) {
            return clazz.cast(s1.g((GeoZonePersistentModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(StoreBrands.class)) {
            return clazz.cast(o2.g((StoreBrands) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SubscriptionStoreModel.class)) {
            return clazz.cast(a3.g((SubscriptionStoreModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TokenRefreshModel.class)) {
            return clazz.cast(c3.g((TokenRefreshModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(NotificationModel.class)) {
            return clazz.cast(c2.g((NotificationModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(StoreLocation.class)) {
            return clazz.cast(s2.g((StoreLocation) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SubscriptionModel.class)) {
            return clazz.cast(y2.g((SubscriptionModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(LoyaltyLabel.class)) {
            return clazz.cast(g3.g((LoyaltyLabel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(NotificationBrands.class)) {
            return clazz.cast(a2.g((NotificationBrands) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(StoreDataModel.class)) {
            return clazz.cast(q2.g((StoreDataModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ProfileDataModel.class)) {
            return clazz.cast(i2.g((ProfileDataModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ProfileAttributes.class)) {
            return clazz.cast(g2.g((ProfileAttributes) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(StoreProfileAttributes.class)) {
            return clazz.cast(u2.g((StoreProfileAttributes) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(NotificationAttributes.class)) {
            return clazz.cast(y1.g((NotificationAttributes) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(NotificationType.class)) {
            return clazz.cast(e2.g((NotificationType) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(BrandDataModel.class)) {
            return clazz.cast(o1.g((BrandDataModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Role.class)) {
            return clazz.cast(m2.g((Role) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Store.class)) {
            return clazz.cast(w2.g((Store) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(BaseProfileModel.class)) {
            return clazz.cast(m1.g((BaseProfileModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(InventoryModel.class)) {
            return clazz.cast(u1.g((InventoryModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(EZonePersistentModel.class)) {
            return clazz.cast(q1.g((EZonePersistentModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ZoneTagsModel.class)) {
            return clazz.cast(e3.g((ZoneTagsModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(NotificationActionType.class)) {
            return clazz.cast(w1.g((NotificationActionType) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ProfilePreferredBrandDataModel.class)) {
            return clazz.cast(k2.g((ProfilePreferredBrandDataModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(EventLogModel.class)) {
            return clazz.cast(q0.g((EventLogModel) realmObject, 0, maxDepth, cache));
        } else {
            // The exception from m_2.f reports the superclass computed above, not realmObject's
            // own class.
            throw io.realm.internal.m_2.f(clazz);
        }
    }

    /**
     * Builds a map from each model class to the OsObjectSchemaInfo its helper's static i returns.
     * A fresh HashMap is allocated on every call, so a caller may modify it without affecting
     * later calls. Every helper i is invoked again each time.
     */
    @Override
    public Map<Class<? extends y>, OsObjectSchemaInfo> e() {
        // Same sizing as MODEL_CLASSES: capacity 36 becomes 64 buckets with threshold 48, so the
        // 36 puts do not rehash. The keys must be exactly the classes in MODEL_CLASSES, or a class
        // that g() reports would have no entry in this map.
        Map<Class<? extends y>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends y>, OsObjectSchemaInfo>(36);
        infoMap.put(ChatDataModel.class, o0.i());
        infoMap.put(BluetoothCapabilityModel.class, s0.i());
        infoMap.put(LocationFenceModel.class, i1.i());
        infoMap.put(WifiCapabilityModel.class, k1.i());
        infoMap.put(GeoZoneModel.class, c1.i());
        infoMap.put(DeviceProfileModel.class, w0.i());
        infoMap.put(BuildPropModel.class, u0.i());
        infoMap.put(LocationCapabilityModel.class, e1.i());
        infoMap.put(DeviceSpcification.class, y0.i());
        infoMap.put(LocationData.class, g1.i());
        infoMap.put(EngagementZoneModel.class, a1.i());
        infoMap.put(GeoZonePersistentModel.class, s1.i());
        infoMap.put(StoreBrands.class, o2.i());
        infoMap.put(SubscriptionStoreModel.class, a3.i());
        infoMap.put(TokenRefreshModel.class, c3.i());
        infoMap.put(NotificationModel.class, c2.i());
        infoMap.put(StoreLocation.class, s2.i());
        infoMap.put(SubscriptionModel.class, y2.i());
        infoMap.put(LoyaltyLabel.class, g3.i());
        infoMap.put(NotificationBrands.class, a2.i());
        infoMap.put(StoreDataModel.class, q2.i());
        infoMap.put(ProfileDataModel.class, i2.i());
        infoMap.put(ProfileAttributes.class, g2.i());
        infoMap.put(StoreProfileAttributes.class, u2.i());
        infoMap.put(NotificationAttributes.class, y1.i());
        infoMap.put(NotificationType.class, e2.i());
        infoMap.put(BrandDataModel.class, o1.i());
        infoMap.put(Role.class, m2.i());
        infoMap.put(Store.class, w2.i());
        infoMap.put(BaseProfileModel.class, m1.i());
        infoMap.put(InventoryModel.class, u1.i());
        infoMap.put(EZonePersistentModel.class, q1.i());
        infoMap.put(ZoneTagsModel.class, e3.i());
        infoMap.put(NotificationActionType.class, w1.i());
        infoMap.put(ProfilePreferredBrandDataModel.class, k2.i());
        infoMap.put(EventLogModel.class, q0.i());
        // No key repeats among the puts above, so the returned map holds 36 entries.
        return infoMap;
    }

    @Override
    public Set<Class<? extends y>> g() {
        // Returns the shared unmodifiable set, not a copy; every call yields the same instance.
        return MODEL_CLASSES;
    }

    /**
     * Maps a model class to a name string. Each name is a literal equal to the class's simple
     * name. clazz is first passed to the base class's static a, then the chain returns the literal
     * of the first matching branch.
     */
    @Override
    public String i(Class<? extends y> clazz) {
        io.realm.internal.m_2.a(clazz);

        if (clazz.equals(ChatDataModel.class)) {
            // Example: ChatDataModel.class returns "ChatDataModel". The literals do not follow a
            // rename, so renaming a model class without editing its literal here leaves the old
            // name as the result.
            return "ChatDataModel";
        } else if (clazz.equals(BluetoothCapabilityModel.class)) {
            return "BluetoothCapabilityModel";
        } else if (clazz.equals(LocationFenceModel.class)) {
            return "LocationFenceModel";
        } else if (clazz.equals(WifiCapabilityModel.class)) {
            return "WifiCapabilityModel";
        } else if (clazz.equals(GeoZoneModel.class)) {
            return "GeoZoneModel";
        } else if (clazz.equals(DeviceProfileModel.class)) {
            return "DeviceProfileModel";
        } else if (clazz.equals(BuildPropModel.class)) {
            return "BuildPropModel";
        } else if (clazz.equals(LocationCapabilityModel.class)) {
            return "LocationCapabilityModel";
        } else if (clazz.equals(DeviceSpcification.class)) {
            return "DeviceSpcification";
        } else if (clazz.equals(LocationData.class)) {
            return "LocationData";
        } else if (clazz.equals(EngagementZoneModel.class)) {
            return "EngagementZoneModel";
        } else if (clazz.equals(GeoZonePersistentModel.class)) {
            return "GeoZonePersistentModel";
        } else if (clazz.equals(StoreBrands.class)) {
            return "StoreBrands";
        } else if (clazz.equals(SubscriptionStoreModel.class)) {
            return "SubscriptionStoreModel";
        } else if (clazz.equals(TokenRefreshModel.class)) {
            return "TokenRefreshModel";
        } else if (clazz.equals(NotificationModel.class)) {
            return "NotificationModel";
        } else if (clazz.equals(StoreLocation.class)) {
            return "StoreLocation";
        } else if (clazz.equals(SubscriptionModel.class)) {
            return "SubscriptionModel";
        } else if (clazz.equals(LoyaltyLabel.class)) {
            return "LoyaltyLabel";
        } else if (clazz.equals(NotificationBrands.class)) {
            return "NotificationBrands";
        } else if (clazz.equals(StoreDataModel.class)) {
            return "StoreDataModel";
        } else if (clazz.equals(ProfileDataModel.class)) {
            return "ProfileDataModel";
        } else if (clazz.equals(ProfileAttributes.class)) {
            return "ProfileAttributes";
        } else if (clazz.equals(StoreProfileAttributes.class)) {
            return "StoreProfileAttributes";
        } else if (clazz.equals(NotificationAttributes.class)) {
            return "NotificationAttributes";
        } else if (clazz.equals(NotificationType.class)) {
            return "NotificationType";
        } else if (clazz.equals(BrandDataModel.class)) {
            return "BrandDataModel";
        } else if (clazz.equals(Role.class)) {
            return "Role";
        } else if (clazz.equals(Store.class)) {
            return "Store";
        } else if (clazz.equals(BaseProfileModel.class)) {
            return "BaseProfileModel";
        } else if (clazz.equals(InventoryModel.class)) {
            return "InventoryModel";
        } else if (clazz.equals(EZonePersistentModel.class)) {
            return "EZonePersistentModel";
        } else if (clazz.equals(ZoneTagsModel.class)) {
            return "ZoneTagsModel";
        } else if (clazz.equals(NotificationActionType.class)) {
            return "NotificationActionType";
        } else if (clazz.equals(ProfilePreferredBrandDataModel.class)) {
            return "ProfilePreferredBrandDataModel";
        } else if (clazz.equals(EventLogModel.class)) {
            return "EventLogModel";
        } else {
            // Classes outside the 36 end here with the exception from m_2.f, so every return from
            // i is one of the literals above.
            throw io.realm.internal.m_2.f(clazz);
        }
    }

    /**
     * Writes a single object into realm through its helper's static j and returns nothing. The
     * caller's Map<y, Long> is handed over as the same reference, not a copy, so anything the
     * helper puts in it stays visible to the caller afterwards.
     */
    @Override
    public void j(s realm, y object, Map<y, Long> cache) {
        // Same class resolution as b: l_2 instances use their superclass, all others their own
        // class.
        @SuppressWarnings("unchecked") Class<? extends y> clazz = (Class<? extends y>) ((object instanceof io.realm.internal.l_2) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(ChatDataModel.class)) {
            // Example: a ChatDataModel becomes o0.j(realm, object, cache); the cast to
            // ChatDataModel cannot fail because clazz was just matched.
            o0.j(realm, (ChatDataModel) object, cache);
        } else if (clazz.equals(BluetoothCapabilityModel.class)) {
            s0.j(realm, (BluetoothCapabilityModel) object, cache);
        } else if (clazz.equals(LocationFenceModel.class)) {
            i1.j(realm, (LocationFenceModel) object, cache);
        } else if (clazz.equals(WifiCapabilityModel.class)) {
            k1.j(realm, (WifiCapabilityModel) object, cache);
        } else if (clazz.equals(GeoZoneModel.class)) {
            c1.j(realm, (GeoZoneModel) object, cache);
        } else if (clazz.equals(DeviceProfileModel.class)) {
            w0.j(realm, (DeviceProfileModel) object, cache);
        } else if (clazz.equals(BuildPropModel.class)) {
            u0.j(realm, (BuildPropModel) object, cache);
        } else if (clazz.equals(LocationCapabilityModel.class)) {
            e1.j(realm, (LocationCapabilityModel) object, cache);
        } else if (clazz.equals(DeviceSpcification.class)) {
            y0.j(realm, (DeviceSpcification) object, cache);
        } else if (clazz.equals(LocationData.class)) {
            g1.j(realm, (LocationData) object, cache);
        } else if (clazz.equals(EngagementZoneModel.class)) {
            a1.j(realm, (EngagementZoneModel) object, cache);
        } else if (clazz.equals(GeoZonePersistentModel.class)) {
            s1.j(realm, (GeoZonePersistentModel) object, cache);
        } else if (clazz.equals(StoreBrands.class)) {
            o2.j(realm, (StoreBrands) object, cache);
        } else if (clazz.equals(SubscriptionStoreModel.class)) {
            a3.j(realm, (SubscriptionStoreModel) object, cache);
        } else if (clazz.equals(TokenRefreshModel.class)) {
            c3.j(realm, (TokenRefreshModel) object, cache);
        } else if (clazz.equals(NotificationModel.class)) {
            c2.j(realm, (NotificationModel) object, cache);
        } else if (clazz.equals(StoreLocation.class)) {
            s2.j(realm, (StoreLocation) object, cache);
        } else if (clazz.equals(SubscriptionModel.class)) {
            y2.j(realm, (SubscriptionModel) object, cache);
        } else if (clazz.equals(LoyaltyLabel.class)) {
            g3.j(realm, (LoyaltyLabel) object, cache);
        } else if (clazz.equals(NotificationBrands.class)) {
            a2.j(realm, (NotificationBrands) object, cache);
        } else if (clazz.equals(StoreDataModel.class)) {
            q2.j(realm, (StoreDataModel) object, cache);
        } else if (clazz.equals(ProfileDataModel.class)) {
            i2.j(realm, (ProfileDataModel) object, cache);
        } else if (clazz.equals(ProfileAttributes.class)) {
            g2.j(realm, (ProfileAttributes) object, cache);
        } else if (clazz.equals(StoreProfileAttributes.class)) {
            u2.j(realm, (StoreProfileAttributes) object, cache);
        } else if (clazz.equals(NotificationAttributes.class)) {
            y1.j(realm, (NotificationAttributes) object, cache);
        } else if (clazz.equals(NotificationType.class)) {
            e2.j(realm, (NotificationType) object, cache);
        } else if (clazz.equals(BrandDataModel.class)) {
            o1.j(realm, (BrandDataModel) object, cache);
        } else if (clazz.equals(Role.class)) {
            m2.j(realm, (Role) object, cache);
        } else if (clazz.equals(Store.class)) {
            w2.j(realm, (Store) object, cache);
        } else if (clazz.equals(BaseProfileModel.class)) {
            m1.j(realm, (BaseProfileModel) object, cache);
        } else if (clazz.equals(InventoryModel.class)) {
            u1.j(realm, (InventoryModel) object, cache);
        } else if (clazz.equals(EZonePersistentModel.class)) {
            q1.j(realm, (EZonePersistentModel) object, cache);
        } else if (clazz.equals(ZoneTagsModel.class)) {
            e3.j(realm, (ZoneTagsModel) object, cache);
        } else if (clazz.equals(NotificationActionType.class)) {
            w1.j(realm, (NotificationActionType) object, cache);
        } else if (clazz.equals(ProfilePreferredBrandDataModel.class)) {
            k2.j(realm, (ProfilePreferredBrandDataModel) object, cache);
        } else if (clazz.equals(EventLogModel.class)) {
            q0.j(realm, (EventLogModel) object, cache);
        } else {
            // An unknown class throws here before any helper has run, so this call writes nothing
            // through realm or cache.
            throw io.realm.internal.m_2.f(clazz);
        }
    }

    /**
     * Inserts a whole collection, routing on the class of the first element only. That element
     * goes through its helper's single-object j, and every remaining element goes, via the same
     * iterator, to that helper's k. Elements after the first are never class-checked here, so a
     * mixed collection sends later elements to the first element's helper.
     */
    @Override
    public void k(s realm, Collection<? extends y> objects) {
        // The iterator is shared between the two phases. After next() below it sits before the
        // second element, which is where the helper's k continues.
        Iterator<? extends y> iterator = objects.iterator();
        y object = null;
        // One cache spans both phases and is sized to the collection. For 10 objects the map
        // starts at capacity 10, which HashMap rounds up to 16 buckets.
        Map<y, Long> cache = new HashMap<y, Long>(objects.size());
        // An empty collection skips this block entirely, so k returns having written nothing and
        // thrown nothing.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<? extends y> clazz = (Class<? extends y>) ((object instanceof io.realm.internal.l_2) ? object.getClass().getSuperclass() : object.getClass());

            // This first chain matches the one in j and handles exactly one element, the first.
            if (clazz.equals(ChatDataModel.class)) {
                o0.j(realm, (ChatDataModel) object, cache);
            } else if (clazz.equals(BluetoothCapabilityModel.class)) {
                s0.j(realm, (BluetoothCapabilityModel) object, cache);
            } else if (clazz.equals(LocationFenceModel.class)) {
                i1.j(realm, (LocationFenceModel) object, cache);
            } else if (clazz.equals(WifiCapabilityModel.class)) {
                k1.j(realm, (WifiCapabilityModel) object, cache);
            } else if (clazz.equals(GeoZoneModel.class)) {
                c1.j(realm, (GeoZoneModel) object, cache);
            } else if (clazz.equals(DeviceProfileModel.class)) {
                w0.j(realm, (DeviceProfileModel) object, cache);
            } else if (clazz.equals(BuildPropModel.class)) {
                u0.j(realm, (BuildPropModel) object, cache);
            } else if (clazz.equals(LocationCapabilityModel.class)) {
                e1.j(realm, (LocationCapabilityModel) object, cache);
            } else if (clazz.equals(DeviceSpcification.class)) {
                y0.j(realm, (DeviceSpcification) object, cache);
            } else if (clazz.equals(LocationData.class)) {
                g1.j(realm, (LocationData) object, cache);
            } else if (clazz.equals(EngagementZoneModel.class)) {
                a1.j(realm, (EngagementZoneModel) object, cache);
            } else if (clazz.equals(GeoZonePersistentModel.class)) {
                s1.j(realm, (GeoZonePersistentModel) object, cache);
            } else if (clazz.equals(StoreBrands.class)) {
                o2.j(realm, (StoreBrands) object, cache);
            } else if (clazz.equals(SubscriptionStoreModel.class)) {
                a3.j(realm, (SubscriptionStoreModel) object, cache);
            } else if (clazz.equals(TokenRefreshModel.class)) {
                c3.j(realm, (TokenRefreshModel) object, cache);
            } else if (clazz.equals(NotificationModel.class)) {
                c2.j(realm, (NotificationModel) object, cache);
            } else if (clazz.equals(StoreLocation.class)) {
                s2.j(realm, (StoreLocation) object, cache);
            } else if (clazz.equals(SubscriptionModel.class)) {
                y2.j(realm, (SubscriptionModel) object, cache);
            } else if (clazz.equals(LoyaltyLabel.class)) {
                g3.j(realm, (LoyaltyLabel) object, cache);
            } else if (clazz.equals(NotificationBrands.class)) {
                a2.j(realm, (NotificationBrands) object, cache);
            } else if (clazz.equals(StoreDataModel.class)) {
                q2.j(realm, (StoreDataModel) object, cache);
            } else if (clazz.equals(ProfileDataModel.class)) {
                i2.j(realm, (ProfileDataModel) object, cache);
            } else if (clazz.equals(ProfileAttributes.class)) {
                g2.j(realm, (ProfileAttributes) object, cache);
            } else if (clazz.equals(StoreProfileAttributes.class)) {
                u2.j(realm, (StoreProfileAttributes) object, cache);
            } else if (clazz.equals(NotificationAttributes.class)) {
                y1.j(realm, (NotificationAttributes) object, cache);
            } else if (clazz.equals(NotificationType.class)) {
                e2.j(realm, (NotificationType) object, cache);
            } else if (clazz.equals(BrandDataModel.class)) {
                o1.j(realm, (BrandDataModel) object, cache);
            } else if (clazz.equals(Role.class)) {
                m2.j(realm, (Role) object, cache);
            } else if (clazz.equals(Store.class)) {
                w2.j(realm, (Store) object, cache);
            } else if (clazz.equals(BaseProfileModel.class)) {
                m1.j(realm, (BaseProfileModel) object, cache);
            } else if (clazz.equals(InventoryModel.class)) {
                u1.j(realm, (InventoryModel) object, cache);
            } else if (clazz.equals(EZonePersistentModel.class)) {
                q1.j(realm, (EZonePersistentModel) object, cache);
            } else if (clazz.equals(ZoneTagsModel.class)) {
                e3.j(realm, (ZoneTagsModel) object, cache);
            } else if (clazz.equals(NotificationActionType.class)) {
                w1.j(realm, (NotificationActionType) object, cache);
            } else if (clazz.equals(ProfilePreferredBrandDataModel.class)) {
                k2.j(realm, (ProfilePreferredBrandDataModel) object, cache);
            } else if (clazz.equals(EventLogModel.class)) {
                q0.j(realm, (EventLogModel) object, cache);
            } else {
                // An unknown first class throws before the iterator advances, so no element of the
                // collection is written by this call.
                throw io.realm.internal.m_2.f(clazz);
            }
            // A one-element collection stops here after the single j call. Otherwise the rest of
            // the iterator goes to the helper's k, with the cache already holding whatever the
            // first call added.
            if (iterator.hasNext()) {
                // The chain is repeated with the same clazz instead of being re-resolved, and both
                // chains list the same classes in the same order. A class that passed the first
                // chain therefore always matches the same branch here, and this final else is
                // never reached.
                if (clazz.equals(ChatDataModel.class)) {
                    o0.k(realm, iterator, cache);
                } else if (clazz.equals(BluetoothCapabilityModel.class)) {
                    s0.k(realm, iterator, cache);
                } else if (clazz.equals(LocationFenceModel.class)) {
                    i1.k(realm, iterator, cache);
                } else if (clazz.equals(WifiCapabilityModel.class)) {
                    k1.k(realm, iterator, cache);
                } else if (clazz.equals(GeoZoneModel.class)) {
                    c1.k(realm, iterator, cache);
                } else if (clazz.equals(DeviceProfileModel.class)) {
                    w0.k(realm, iterator, cache);
                } else if (clazz.equals(BuildPropModel.class)) {
                    u0.k(realm, iterator, cache);
                } else if (clazz.equals(LocationCapabilityModel.class)) {
                    e1.k(realm, iterator, cache);
                } else if (clazz.equals(DeviceSpcification.class)) {
                    y0.k(realm, iterator, cache);
                } else if (clazz.equals(LocationData.class)) {
                    g1.k(realm, iterator, cache);
                } else if (clazz.equals(EngagementZoneModel.class)) {
                    a1.k(realm, iterator, cache);
                } else if (clazz.equals(GeoZonePersistentModel.class)) {
                    s1.k(realm, iterator, cache);
                } else if (clazz.equals(StoreBrands.class)) {
                    o2.k(realm, iterator, cache);
                } else if (clazz.equals(SubscriptionStoreModel.class)) {
                    a3.k(realm, iterator, cache);
                } else if (clazz.equals(TokenRefreshModel.class)) {
                    c3.k(realm, iterator, cache);
                } else if (clazz.equals(NotificationModel.class)) {
                    c2.k(realm, iterator, cache);
                } else if (clazz.equals(StoreLocation.class)) {
                    s2.k(realm, iterator, cache);
                } else if (clazz.equals(SubscriptionModel.class)) {
                    y2.k(realm, iterator, cache);
                } else if (clazz.equals(LoyaltyLabel.class)) {
                    g3.k(realm, iterator, cache);
                } else if (clazz.equals(NotificationBrands.class)) {
                    a2.k(realm, iterator, cache);
                } else if (clazz.equals(StoreDataModel.class)) {
                    q2.k(realm, iterator, cache);
                } else if (clazz.equals(ProfileDataModel.class)) {
                    i2.k(realm, iterator, cache);
                } else if (clazz.equals(ProfileAttributes.class)) {
                    g2.k(realm, iterator, cache);
                } else if (clazz.equals(StoreProfileAttributes.class)) {
                    u2.k(realm, iterator, cache);
                } else if (clazz.equals(NotificationAttributes.class)) {
                    y1.k(realm, iterator, cache);
                } else if (clazz.equals(NotificationType.class)) {
                    e2.k(realm, iterator, cache);
                } else if (clazz.equals(BrandDataModel.class)) {
                    o1.k(realm, iterator, cache);
                } else if (clazz.equals(Role.class)) {
                    m2.k(realm, iterator, cache);
                } else if (clazz.equals(Store.class)) {
                    w2.k(realm, iterator, cache);
                } else if (clazz.equals(BaseProfileModel.class)) {
                    m1.k(realm, iterator, cache);
                } else if (clazz.equals(InventoryModel.class)) {
                    u1.k(realm, iterator, cache);
                } else if (clazz.equals(EZonePersistentModel.class)) {
                    q1.k(realm, iterator, cache);
                } else if (clazz.equals(ZoneTagsModel.class)) {
                    e3.k(realm, iterator, cache);
                } else if (clazz.equals(NotificationActionType.class)) {
                    w1.k(realm, iterator, cache);
                } else if (clazz.equals(ProfilePreferredBrandDataModel.class)) {
                    k2.k(realm, iterator, cache);
                } else if (clazz.equals(EventLogModel.class)) {
                    q0.k(realm, iterator, cache);
                } else {
                    throw io.realm.internal.m_2.f(clazz);
                }
            }
        }
    }

    /**
     * Creates a new instance of the helper type paired with clazz and returns it cast to T. Before
     * construction it fills the context returned by a.i.get() with baseRealm, row, columnInfo,
     * acceptDefaultValue and excludeFields. It calls a() on that context in the finally block, on
     * both the returning and the throwing paths.
     */
    @Override
    public <T extends y> T l(Class<T> clazz, Object baseRealm, io.realm.internal.n_2 row, io.realm.internal.c columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is fetched once and used for the whole construction; the constructors below
        // take no arguments.
        final a.e_2 objectContext = a.i.get();
        try {
            // The fill happens before clazz is checked or any constructor runs. baseRealm is cast
            // to a here, so a value of another type throws ClassCastException, and the finally
            // block still calls a() on the context.
            objectContext.g((a) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Any exception from this call, or from the final else below, also leaves through the
            // finally block.
            io.realm.internal.m_2.a(clazz);

            if (clazz.equals(ChatDataModel.class)) {
                // Example: clazz ChatDataModel.class constructs an o0 and casts it to
                // ChatDataModel. The cast succeeds only if o0 is a ChatDataModel, so a wrong
                // pairing would surface here as ClassCastException.
                return clazz.cast(new o0());
            } else if (clazz.equals(BluetoothCapabilityModel.class)) {
                return clazz.cast(new s0());
            } else if (clazz.equals(LocationFenceModel.class)) {
                return clazz.cast(new i1());
            } else if (clazz.equals(WifiCapabilityModel.class)) {
                return clazz.cast(new k1());
            } else if (clazz.equals(GeoZoneModel.class)) {
                return clazz.cast(new c1());
            } else if (clazz.equals(DeviceProfileModel.class)) {
                return clazz.cast(new w0());
            } else if (clazz.equals(BuildPropModel.class)) {
                return clazz.cast(new u0());
            } else if (clazz.equals(LocationCapabilityModel.class)) {
                return clazz.cast(new e1());
            } else if (clazz.equals(DeviceSpcification.class)) {
                return clazz.cast(new y0());
            } else if (clazz.equals(LocationData.class)) {
                return clazz.cast(new g1());
            } else if (clazz.equals(EngagementZoneModel.class)) {
                return clazz.cast(new a1());
            } else if (clazz.equals(GeoZonePersistentModel.class)) {
                return clazz.cast(new s1());
            } else if (clazz.equals(StoreBrands.class)) {
                return clazz.cast(new o2());
            } else if (clazz.equals(SubscriptionStoreModel.class)) {
                return clazz.cast(new a3());
            } else if (clazz.equals(TokenRefreshModel.class)) {
                return clazz.cast(new c3());
            } else if (clazz.equals(NotificationModel.class)) {
                return clazz.cast(new c2());
            } else if (clazz.equals(StoreLocation.class)) {
                return clazz.cast(new s2());
            } else if (clazz.equals(SubscriptionModel.class)) {
                return clazz.cast(new y2());
            } else if (clazz.equals(LoyaltyLabel.class)) {
                return clazz.cast(new g3());
            } else if (clazz.equals(NotificationBrands.class)) {
                return clazz.cast(new a2());
            } else if (clazz.equals(StoreDataModel.class)) {
                return clazz.cast(new q2());
            } else if (clazz.equals(ProfileDataModel.class)) {
                return clazz.cast(new i2());
            } else if (clazz.equals(ProfileAttributes.class)) {
                return clazz.cast(new g2());
            } else if (clazz.equals(StoreProfileAttributes.class)) {
                return clazz.cast(new u2());
            } else if (clazz.equals(NotificationAttributes.class)) {
                return clazz.cast(new y1());
            } else if (clazz.equals(NotificationType.class)) {
                return clazz.cast(new e2());
            } else if (clazz.equals(BrandDataModel.class)) {
                return clazz.cast(new o1());
            } else if (clazz.equals(Role.class)) {
                return clazz.cast(new m2());
            } else if (clazz.equals(Store.class)) {
                return clazz.cast(new w2());
            } else if (clazz.equals(BaseProfileModel.class)) {
                return clazz.cast(new m1());
            } else if (clazz.equals(InventoryModel.class)) {
                return clazz.cast(new u1());
            } else if (clazz.equals(EZonePersistentModel.class)) {
                return clazz.cast(new q1());
            } else if (clazz.equals(ZoneTagsModel.class)) {
                return clazz.cast(new e3());
            } else if (clazz.equals(NotificationActionType.class)) {
                return clazz.cast(new w1());
            } else if (clazz.equals(ProfilePreferredBrandDataModel.class)) {
                return clazz.cast(new k2());
            } else if (clazz.equals(EventLogModel.class)) {
                return clazz.cast(new q0());
            } else {
                throw io.realm.internal.m_2.f(clazz);
            }
        } finally {
            // Runs after the return value is computed or an exception is raised, so a() is called
            // exactly once for each call that got past a.i.get().
            objectContext.a();
        }
    }

    /**
     * Returns the constant true; no state of this class affects the answer.
     */
    @Override
    public boolean m() {
        return true;
    }
}
