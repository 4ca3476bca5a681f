/* Stand-in for Realm's RealmError (in-memory Realm replacement, see io/realm/Realm.java). */
package io.realm.exceptions;

public class RealmError extends Error {
    public RealmError(String message) {
        super(message);
    }
}
