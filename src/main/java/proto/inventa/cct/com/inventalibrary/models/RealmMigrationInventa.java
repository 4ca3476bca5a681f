package proto.inventa.cct.com.inventalibrary.models;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * Migration of the SDK's Realm between schema versions. The SDK keeps no schema step of its own:
 * when a stored realm cannot be opened, InventaSdk.deleteRealmFiles rebuilds it from the server.
 */
public class RealmMigrationInventa implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    }
}
