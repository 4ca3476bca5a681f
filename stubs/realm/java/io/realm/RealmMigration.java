/* Stand-in for Realm's RealmMigration (in-memory Realm replacement, see Realm.java). */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
