/* Stand-in for Realm's RealmMigrationNeededException (in-memory Realm replacement, see io/realm/Realm.java). */
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String message) {
        super(message);
    }
}
