// A small in-memory replacement for the Realm database library (io.realm), which no registry serves in a form that runs on this JVM.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A database held in memory, one per configuration name. As with the library, an instance is
 * cached per thread and counted: each getInstance/getDefaultInstance needs its own close().
 * Objects given to insert/copyToRealm are copied in (the given object stays unmanaged); objects
 * read back through queries are the stored ones, so their setters change the stored data.
 * Writes must happen inside a write transaction. Nothing is written to disk.
 */
public class Realm implements Closeable {

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final ThreadLocal<Map<String, Realm>> THREAD_INSTANCES = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };

    private final RealmConfiguration configuration;
    final Store store;
    private int referenceCount;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    /** Must be called once before any configuration is built; sets up a "default.realm" default. */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Map<String, Realm> instances = THREAD_INSTANCES.get();
        // Instances are cached by file name alone, so a second configuration with the same name
        // but a different schema version or migration gets the cached instance in this stub; the
        // library instead throws IllegalArgumentException when the configurations for one open
        // file differ.
        Realm realm = instances.get(configuration.getRealmFileName());
        if (realm == null) {
            Store store;
            synchronized (Realm.class) {
                store = STORES.get(configuration.getRealmFileName());
                if (store == null) {
                    // A new database starts at the configured schema version: no migration runs.
                    store = new Store();
                    STORES.put(configuration.getRealmFileName(), store);
                }
            }
            realm = new Realm(configuration, store);
            instances.put(configuration.getRealmFileName(), realm);
        }
        realm.referenceCount++;
        return realm;
    }

    /** Drops every object of the configuration's database (instances still open see it empty). */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        Store store;
        synchronized (Realm.class) {
            store = STORES.get(configuration.getRealmFileName());
        }
        // The store is emptied even while instances of it are open, and true is always returned;
        // the library throws IllegalStateException when deleteRealm is called while any instance
        // of that file is still open.
        if (store != null) {
            store.clear();
        }
        return true;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public boolean isClosed() {
        return referenceCount <= 0;
    }

    /** Ends one use of this thread's instance; the last close also rolls back an open transaction. */
    @Override
    public void close() {
        if (isClosed()) {
            return;
        }
        // Any thread may decrement the count in this stub; the library throws
        // IllegalStateException when close is called from a thread other than the one that opened
        // the instance.
        referenceCount--;
        if (referenceCount == 0) {
            if (inTransaction) {
                cancelTransaction();
            }
            THREAD_INSTANCES.get().remove(configuration.getRealmFileName());
        }
    }

    // Transactions ////////////////////////////////////////////////////////////////////////////////

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.beginWrite();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.endWrite(true);
    }

    /** Undoes the objects added and deleted since beginTransaction (not field changes). */
    public void cancelTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.endWrite(false);
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
    }

    // Reads ///////////////////////////////////////////////////////////////////////////////////////

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, clazz, null);
    }

    // Writes //////////////////////////////////////////////////////////////////////////////////////

    /** Creates an empty stored object; classes with a primary key need a key and are refused. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        if (Store.primaryKey(clazz) != null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        E object = Store.newInstance(clazz);
        store.add(object);
        return object;
    }

    /** Copies the object (and what it links to) in and returns the stored copy. */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        checkNotNull(object);
        return clazzCast(object, store.copyIn(object, false, new IdentityHashMap<Object, Object>()));
    }

    /** As copyToRealm, but an object whose primary key is already stored replaces its fields. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        checkNotNull(object);
        checkHasPrimaryKey(object.getClass());
        return clazzCast(object, store.copyIn(object, true, new IdentityHashMap<Object, Object>()));
    }

    public void insert(RealmObject object) {
        checkInTransaction();
        checkNotNull(object);
        store.copyIn(object, false, new IdentityHashMap<Object, Object>());
    }

    public void insert(Collection<? extends RealmObject> objects) {
        checkInTransaction();
        for (RealmObject object : objects) {
            insert(object);
        }
    }

    /** Copies the object in; an object with the same primary key is updated, others are added. */
    public void insertOrUpdate(RealmObject object) {
        checkInTransaction();
        checkNotNull(object);
        store.copyIn(object, true, new IdentityHashMap<Object, Object>());
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        checkInTransaction();
        for (RealmObject object : objects) {
            insertOrUpdate(object);
        }
    }

    /** Deletes every stored object of the class. */
    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        store.remove(store.snapshot(clazz));
    }

    @SuppressWarnings("unchecked")
    private static <E> E clazzCast(E like, Object value) {
        return (E) value;
    }

    /**
     * Only the reference count is checked here, not the calling thread, so an instance handed to
     * another thread keeps working in this stub; the library throws IllegalStateException when an
     * instance is used from a thread other than the one that opened it.
     */
    private void checkOpen() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static void checkNotNull(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    private static void checkHasPrimaryKey(Class<?> clazz) {
        if (Store.primaryKey(clazz) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
    }

    /**
     * The objects of one database, by class in insertion order. One writer at a time; a writer
     * that cannot get the lock within a minute fails instead of hanging.
     */
    static final class Store {
        private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
        private final ReentrantLock writeLock = new ReentrantLock();
        private Map<Class<?>, List<RealmObject>> beforeWrite;
        private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

        void beginWrite() {
            try {
                if (!writeLock.tryLock(60, TimeUnit.SECONDS)) {
                    throw new IllegalStateException("Another thread holds the write transaction.");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
            synchronized (this) {
                beforeWrite = new HashMap<>();
                for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
                    beforeWrite.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                }
            }
        }

        void endWrite(boolean commit) {
            synchronized (this) {
                if (!commit && beforeWrite != null) {
                    for (List<RealmObject> table : tables.values()) {
                        for (RealmObject object : table) {
                            object.realm$deleted = true;
                        }
                    }
                    tables.clear();
                    tables.putAll(beforeWrite);
                    for (List<RealmObject> table : tables.values()) {
                        for (RealmObject object : table) {
                            object.realm$deleted = false;
                        }
                    }
                }
                beforeWrite = null;
            }
            if (writeLock.isHeldByCurrentThread()) {
                writeLock.unlock();
            }
        }

        boolean isWritingThread() {
            return writeLock.isHeldByCurrentThread();
        }

        void checkWriting() {
            if (!isWritingThread()) {
                throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
            }
        }

        synchronized void clear() {
            for (List<RealmObject> table : tables.values()) {
                for (RealmObject object : table) {
                    object.realm$deleted = true;
                }
            }
            tables.clear();
        }

        synchronized boolean hasClassNamed(String simpleName) {
            return !objectsOfClassNamed(simpleName).isEmpty();
        }

        synchronized List<RealmObject> objectsOfClassNamed(String simpleName) {
            List<RealmObject> objects = new ArrayList<>();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
                if (entry.getKey().getSimpleName().equals(simpleName)) {
                    objects.addAll(entry.getValue());
                }
            }
            return objects;
        }

        synchronized List<RealmObject> snapshot(Class<?> clazz) {
            List<RealmObject> table = tables.get(clazz);
            return table == null ? new ArrayList<RealmObject>() : new ArrayList<>(table);
        }

        synchronized void add(RealmObject object) {
            List<RealmObject> table = tables.get(object.getClass());
            if (table == null) {
                table = new ArrayList<>();
                tables.put(object.getClass(), table);
            }
            object.realm$store = this;
            object.realm$deleted = false;
            table.add(object);
        }

        /** Deletes the objects, then clears the links and list entries that pointed to them. */
        synchronized void remove(Collection<? extends RealmObject> objects) {
            IdentityHashMap<Object, Boolean> removed = new IdentityHashMap<>();
            for (RealmObject object : objects) {
                if (object.realm$store == this && !object.realm$deleted) {
                    List<RealmObject> table = tables.get(object.getClass());
                    if (table != null) {
                        table.remove(object);
                    }
                    object.realm$deleted = true;
                    removed.put(object, Boolean.TRUE);
                }
            }
            if (removed.isEmpty()) {
                return;
            }
            for (List<RealmObject> table : tables.values()) {
                for (RealmObject object : table) {
                    for (Field field : fields(object.getClass())) {
                        Object value = get(field, object);
                        if (value instanceof RealmObject && removed.containsKey(value)) {
                            set(field, object, null);
                        } else if (value instanceof RealmList) {
                            ((RealmList<?>) value).removeIdentical(removed);
                        }
                    }
                }
            }
        }

        /**
         * Copies an object graph in. Objects already stored here are linked as they are; an object
         * whose primary key is stored either updates that object or is refused.
         */
        RealmObject copyIn(RealmObject source, boolean update, Map<Object, Object> copies) {
            if (source.realm$store == this && !source.realm$deleted) {
                return source;
            }
            if (source.realm$store != null && source.realm$deleted) {
                throw new IllegalArgumentException("Only valid managed objects can be copied into Realm.");
            }
            Object done = copies.get(source);
            if (done != null) {
                return (RealmObject) done;
            }
            Class<? extends RealmObject> clazz = source.getClass();
            RealmObject target = null;
            Field key = primaryKey(clazz);
            if (key != null) {
                Object keyValue = get(key, source);
                synchronized (this) {
                    for (RealmObject stored : snapshot(clazz)) {
                        if (RealmQuery.same(get(key, stored), keyValue)) {
                            target = stored;
                            break;
                        }
                    }
                }
                if (target != null && !update) {
                    throw new IllegalArgumentException("Primary key value already exists: " + keyValue);
                }
            }
            boolean created = target == null;
            if (created) {
                target = newInstance(clazz);
            }
            copies.put(source, target);
            for (Field field : fields(clazz)) {
                set(field, target, copyValue(get(field, source), update, copies));
            }
            if (created) {
                add(target);
            }
            return target;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private Object copyValue(Object value, boolean update, Map<Object, Object> copies) {
            if (value instanceof RealmObject) {
                return copyIn((RealmObject) value, update, copies);
            } else if (value instanceof RealmList) {
                RealmList copy = new RealmList();
                for (Object element : (RealmList<?>) value) {
                    copy.addRaw(copyValue(element, update, copies));
                }
                copy.store = this;
                return copy;
            } else if (value instanceof Date) {
                return new Date(((Date) value).getTime());
            } else if (value instanceof byte[]) {
                return ((byte[]) value).clone();
            }
            return value;
        }

        /** The instance fields a model stores: every non-static, non-transient field below RealmObject. */
        static List<Field> fields(Class<?> clazz) {
            List<Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        // Only static, transient and synthetic fields are skipped, so a field
                        // marked @Ignore is still stored and copied in this stub, whereas the
                        // library does not persist @Ignore fields.
                        if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                            field.setAccessible(true);
                            fields.add(field);
                        }
                    }
                }
                FIELDS.put(clazz, fields);
            }
            return fields;
        }

        static Field field(Class<?> clazz, String name) {
            for (Field field : fields(clazz)) {
                if (field.getName().equals(name)) {
                    return field;
                }
            }
            return null;
        }

        static Field primaryKey(Class<?> clazz) {
            for (Field field : fields(clazz)) {
                if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                    return field;
                }
            }
            return null;
        }

        static Object get(Field field, Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        static void set(Field field, Object object, Object value) {
            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        static <E> E newInstance(Class<E> clazz) {
            try {
                Constructor<E> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("A RealmObject needs a constructor without arguments: " + clazz, e);
            }
        }
    }
}
