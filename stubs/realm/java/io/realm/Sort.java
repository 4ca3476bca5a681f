/* Stand-in for Realm's Sort (in-memory Realm replacement, see Realm.java). */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
