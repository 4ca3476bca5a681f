/* Stand-in for Realm's RealmObject (in-memory Realm replacement, see Realm.java). */
package io.realm;

public abstract class RealmObject implements RealmModel {
    /** The store that holds this object, null while it is unmanaged. */
    transient Realm.Store store;
    transient boolean deleted;

    public final boolean isManaged() {
        return store != null;
    }

    public final boolean isValid() {
        return !deleted;
    }

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (!store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        synchronized (store) {
            store.remove(this);
        }
    }
}
