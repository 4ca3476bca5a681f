/*
 * Stand-in for Realm's RealmResults (in-memory Realm replacement, see Realm.java). Results with
 * change listeners are live: a commit runs their query again before the listeners are told.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private volatile List<E> rows;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
        this.rows = query.run();
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    public RealmResults<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String field, Sort order) {
        return new RealmResults<>(realm, query.sorted(field, order));
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, query.type(), new ArrayList<>(rows));
    }

    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        if (rows.isEmpty()) {
            return false;
        }
        synchronized (realm.store) {
            for (E row : rows) {
                if (((RealmObject) row).isValid()) {
                    realm.store.remove((RealmObject) row);
                }
            }
        }
        rows = new ArrayList<>();
        return true;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        realm.checkListenerThread();
        listeners.add(listener);
        if (!realm.liveResults.contains(this)) {
            realm.liveResults.add(this);
        }
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            realm.liveResults.remove(this);
        }
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        realm.liveResults.remove(this);
    }

    void refresh() {
        rows = query.run();
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }
}
