/*
 * In-memory replacement of Realm Java (Realm's native library does not load on a desktop JVM): the
 * members that the store SDK calls, over a store per realm file name that lives as long as the
 * process. Objects are kept as the model objects themselves (no generated proxies): copyToRealm and
 * friends store deep copies of the given objects, linked objects included, each in the table of
 * its class; queries read the models' fields by name. Writes need a transaction (one at a time per
 * store); a commit tells the change listeners of every open instance, on the Looper of the thread
 * that added them; cancelTransaction restores the data as the transaction found it.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {
    static final int ENCRYPTION_KEY_LENGTH = 64;

    private static Context applicationContext;
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "realm-async");
        thread.setDaemon(true);
        return thread;
    });

    public interface Transaction {
        void execute(Realm realm);
    }

    final Store store;
    private final RealmConfiguration configuration;
    private boolean closed;
    private boolean inTransaction;
    private final List<RealmChangeListener<Realm>> listeners = new CopyOnWriteArrayList<>();
    final List<RealmResults<?>> liveResults = new CopyOnWriteArrayList<>();
    private Handler handler;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (Realm.class) {
            if (applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
        }
        synchronized (STORES) {
            Store store = STORES.get(configuration.getRealmFileName());
            if (store == null) {
                store = new Store();
                STORES.put(configuration.getRealmFileName(), store);
            }
            Realm realm = new Realm(configuration, store);
            store.open.add(realm);
            return realm;
        }
    }

    /** Deletes the realm of this configuration; no instance of it may be open. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        synchronized (STORES) {
            Store store = STORES.get(configuration.getRealmFileName());
            if (store != null && !store.open.isEmpty()) {
                throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remaining open Realms: " + store.open.size());
            }
            STORES.remove(configuration.getRealmFileName());
            return true;
        }
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
        synchronized (STORES) {
            store.open.remove(this);
        }
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.lock();
        inTransaction = true;
        synchronized (store) {
            store.snapshot();
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.writeLock.unlock();
        List<Realm> open;
        synchronized (STORES) {
            open = new ArrayList<>(store.open);
        }
        for (Realm realm : open) {
            realm.notifyChanged();
        }
    }

    public void cancelTransaction() {
        checkInTransaction();
        synchronized (store) {
            store.rollback();
        }
        inTransaction = false;
        store.writeLock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        commitTransaction();
    }

    /** Runs the transaction on a background thread, on an instance of its own. */
    public void executeTransactionAsync(Transaction transaction) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        ASYNC.execute(() -> {
            try (Realm realm = getInstance(configuration)) {
                realm.executeTransaction(transaction);
            }
        });
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz, null);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkInTransaction();
        if (Fields.primaryKey(clazz) != null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        E object = Fields.newInstance(clazz);
        synchronized (store) {
            store.add((RealmObject) object);
        }
        return object;
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field key = Fields.primaryKey(clazz);
        if (key == null) {
            throw new IllegalStateException(clazz.getSimpleName() + " has no primary key defined.");
        }
        E object = Fields.newInstance(clazz);
        Fields.set(object, key, primaryKeyValue);
        synchronized (store) {
            if (store.find(clazz, key, primaryKeyValue) != null) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + primaryKeyValue + " .");
            }
            store.add((RealmObject) object);
        }
        return object;
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        synchronized (store) {
            return store.copyIn(object, false, new IdentityHashMap<>());
        }
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        checkHasPrimaryKey(object.getClass());
        synchronized (store) {
            return store.copyIn(object, true, new IdentityHashMap<>());
        }
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyToRealmOrUpdate(object));
        }
        return copies;
    }

    /** Like copyToRealmOrUpdate, for classes without a primary key it adds a new row. */
    public void insertOrUpdate(RealmModel object) {
        checkInTransaction();
        synchronized (store) {
            store.copyIn(object, true, new IdentityHashMap<>());
        }
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            insertOrUpdate(object);
        }
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        checkOpen();
        synchronized (store) {
            return Store.copyOut(object, new IdentityHashMap<>());
        }
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        synchronized (store) {
            Map<Object, Object> done = new IdentityHashMap<>();
            for (E object : objects) {
                copies.add(Store.copyOut(object, done));
            }
        }
        return copies;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        synchronized (store) {
            for (RealmObject object : new ArrayList<>(store.table(clazz))) {
                store.remove(object);
            }
        }
    }

    public void deleteAll() {
        checkInTransaction();
        synchronized (store) {
            for (List<RealmObject> table : store.tables.values()) {
                for (RealmObject object : new ArrayList<>(table)) {
                    store.remove(object);
                }
            }
        }
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        checkListenerThread();
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        listeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    /** Listeners are told on the Looper of the thread that added them, as Realm does. */
    void checkListenerThread() {
        checkOpen();
        if (Looper.myLooper() == null) {
            throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
        }
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
    }

    private void notifyChanged() {
        if (handler == null) {
            return;
        }
        handler.post(() -> {
            if (closed) {
                return;
            }
            for (RealmResults<?> results : liveResults) {
                results.refresh();
            }
            for (RealmChangeListener<Realm> listener : listeners) {
                listener.onChange(this);
            }
        });
    }

    private static void checkHasPrimaryKey(Class<?> clazz) {
        if (Fields.primaryKey(clazz) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
    }

    /** The data of one realm file: a table of objects per model class. */
    static final class Store {
        final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        final List<Realm> open = new ArrayList<>();
        final ReentrantLock writeLock = new ReentrantLock();
        private Map<Class<?>, List<RealmObject>> savedTables;
        private Map<RealmObject, Object[]> savedValues;

        List<RealmObject> table(Class<?> clazz) {
            List<RealmObject> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            return table;
        }

        void add(RealmObject object) {
            object.store = this;
            table(object.getClass()).add(object);
        }

        void remove(RealmObject object) {
            table(object.getClass()).remove(object);
            object.store = null;
            object.deleted = true;
        }

        RealmObject find(Class<?> clazz, Field key, Object value) {
            for (RealmObject object : table(clazz)) {
                if (Fields.sameValue(Fields.get(object, key), value)) {
                    return object;
                }
            }
            return null;
        }

        @SuppressWarnings("unchecked")
        <E> E copyIn(E object, boolean update, Map<Object, Object> done) {
            if (object instanceof RealmObject && ((RealmObject) object).store == this) {
                return object;
            }
            if (done.containsKey(object)) {
                return (E) done.get(object);
            }
            Class<?> clazz = object.getClass();
            Field key = Fields.primaryKey(clazz);
            RealmObject existing = key == null ? null : find(clazz, key, Fields.get(object, key));
            if (existing != null && !update) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + Fields.get(object, key) + " .");
            }
            RealmObject target = existing != null ? existing : (RealmObject) Fields.newInstance(clazz);
            done.put(object, target);
            for (Field field : Fields.of(clazz)) {
                Object value = Fields.get(object, field);
                if (value instanceof RealmModel) {
                    value = copyIn(value, update, done);
                } else if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object item : (RealmList<?>) value) {
                        list.add(item instanceof RealmModel ? copyIn(item, update, done) : item);
                    }
                    value = list;
                }
                Fields.set(target, field, value);
            }
            if (existing == null) {
                add(target);
            }
            return (E) target;
        }

        @SuppressWarnings("unchecked")
        static <E> E copyOut(E object, Map<Object, Object> done) {
            if (done.containsKey(object)) {
                return (E) done.get(object);
            }
            Object copy = Fields.newInstance(object.getClass());
            done.put(object, copy);
            for (Field field : Fields.of(object.getClass())) {
                Object value = Fields.get(object, field);
                if (value instanceof RealmModel) {
                    value = copyOut(value, done);
                } else if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object item : (RealmList<?>) value) {
                        list.add(item instanceof RealmModel ? copyOut(item, done) : item);
                    }
                    value = list;
                }
                Fields.set(copy, field, value);
            }
            return (E) copy;
        }

        /** Keeps the tables and the objects' field values (lists' contents too) for a rollback. */
        void snapshot() {
            savedTables = new HashMap<>();
            savedValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
                savedTables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                for (RealmObject object : entry.getValue()) {
                    List<Field> fields = Fields.of(object.getClass());
                    Object[] values = new Object[fields.size() * 2];
                    for (int i = 0; i < fields.size(); i++) {
                        Object value = Fields.get(object, fields.get(i));
                        values[2 * i] = value;
                        values[2 * i + 1] = value instanceof RealmList ? new ArrayList<>((RealmList<?>) value) : null;
                    }
                    savedValues.put(object, values);
                }
            }
        }

        @SuppressWarnings("unchecked")
        void rollback() {
            for (List<RealmObject> table : tables.values()) {
                for (RealmObject object : table) {
                    object.store = null;
                    object.deleted = true;
                }
            }
            tables.clear();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : savedTables.entrySet()) {
                tables.put(entry.getKey(), entry.getValue());
                for (RealmObject object : entry.getValue()) {
                    object.store = this;
                    object.deleted = false;
                    List<Field> fields = Fields.of(object.getClass());
                    Object[] values = savedValues.get(object);
                    for (int i = 0; i < fields.size(); i++) {
                        Object value = values[2 * i];
                        if (value instanceof RealmList) {
                            ((RealmList<Object>) value).clear();
                            ((RealmList<Object>) value).addAll((List<Object>) values[2 * i + 1]);
                        }
                        Fields.set(object, fields.get(i), value);
                    }
                }
            }
        }
    }
}
