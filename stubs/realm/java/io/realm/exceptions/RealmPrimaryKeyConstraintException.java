/* Stand-in for Realm's RealmPrimaryKeyConstraintException (in-memory Realm replacement, see io/realm/Realm.java). */
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
