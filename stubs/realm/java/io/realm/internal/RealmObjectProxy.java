/*
 * Stand-in for Realm's RealmObjectProxy (in-memory Realm replacement, see io/realm/Realm.java).
 * The in-memory store keeps the model objects themselves, so no class implements it: the models'
 * "this instanceof RealmObjectProxy" checks stay false.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
