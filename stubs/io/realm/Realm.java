// Stand-in for Realm (0.87 API), written from the app's callers.
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.internal.Table;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * One shared instance per configuration over a file-backed store of the app's model objects.
 * Queries hand out the stored instances themselves. A transaction is per thread: each commit saves
 * the whole store to the file; a cancel puts the whole store back as it was when the transaction
 * began. No thread confinement.
 */
public final class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static RealmConfiguration defaultConfiguration;
    private static final Map<RealmConfiguration, Realm> instances = new HashMap<>();

    /** Only the unused generated proxies name this. */
    final RealmSchema schema = null;
    final Store store;
    private final RealmConfiguration configuration;
    private final ThreadLocal<Store.Snapshot> inTransaction = new ThreadLocal<>();

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        store = new Store(this, configuration);
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /** Opens (loading and, if the file is older, migrating) the store on first use. */
    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null)
            throw new IllegalStateException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        Realm realm = instances.get(defaultConfiguration);
        if (realm == null) {
            realm = new Realm(defaultConfiguration);
            instances.put(defaultConfiguration, realm);
        }
        return realm;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** The new object is in the store, and visible to queries, at once. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        return store.create(clazz);
    }

    <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        E object = createObject(clazz);
        for (Field field : Store.fields(clazz))
            if (field.isAnnotationPresent(PrimaryKey.class)) Store.set(field, object, primaryKeyValue);
        return object;
    }

    public void beginTransaction() {
        if (isInTransaction())
            throw new IllegalStateException("Nested transactions are not allowed. Use commitTransaction() after each beginTransaction().");
        inTransaction.set(store.snapshot());
    }

    public void commitTransaction() {
        if (!isInTransaction()) throw new IllegalStateException("Not in a transaction.");
        inTransaction.remove();
        store.save();
    }

    /** Ends the transaction unsaved: the objects it created are deleted, the others get back their values. */
    public void cancelTransaction() {
        if (!isInTransaction()) throw new IllegalStateException("Not in a transaction.");
        store.restore(inTransaction.get());
        inTransaction.remove();
    }

    /** Runs at once on this thread; on an exception the transaction is cancelled and the exception rethrown. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            cancelTransaction();
            throw e;
        }
    }

    public boolean isInTransaction() {
        return inTransaction.get() != null;
    }

    /** The instance is shared, so closing it does nothing. */
    public void close() {
    }

    public String getPath() {
        return configuration.file.getAbsolutePath();
    }

    void checkIfValid() {
    }

    Table getTable(Class<? extends RealmObject> clazz) {
        throw new UnsupportedOperationException("Realm stand-in has no tables");
    }
}
