/* Stand-in for Realm's RealmFileException (in-memory Realm replacement, see io/realm/Realm.java). */
package io.realm.exceptions;

public class RealmFileException extends RuntimeException {
    public RealmFileException(String message) {
        super(message);
    }
}
