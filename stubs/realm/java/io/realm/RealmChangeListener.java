/* Stand-in for Realm's RealmChangeListener (in-memory Realm replacement, see Realm.java). */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
