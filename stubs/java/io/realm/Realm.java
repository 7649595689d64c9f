// Stand-in for Realm Java 1.x (io.realm.Realm), in memory: one store per process, keyed by class
// and then by the @PrimaryKey value (objects without one by identity). Objects copied in are
// copied (the argument stays detached); queries hand out the stored instances, so setters called
// on them inside a transaction persist, like Realm's managed objects. One writer at a time:
// beginTransaction takes a process-wide lock, cancelTransaction restores the store as it was.
package io.realm;

import android.content.Context;
import android.os.Handler;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }

    private static final Map<Class<?>, LinkedHashMap<Object, RealmModel>> STORE = new HashMap<>();
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();
    /** The store as it was at beginTransaction: tables, and each stored object's field values. */
    private static Map<Class<?>, LinkedHashMap<Object, RealmModel>> savedTables;
    private static Map<RealmModel, RealmModel> savedValues;
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "realm-async");
            t.setDaemon(true);
            return t;
        }
    });

    /** The store lives in memory only, so an application start begins with it empty. */
    public static void init(Context context) {
        synchronized (STORE) {
            STORE.clear();
        }
    }

    /**
     * Each call returns a new instance and needs no configuration here, whereas Realm keeps one
     * reference-counted instance per thread.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /**
     * Does nothing here, whereas Realm's close releases the instance, and using a closed instance
     * throws IllegalStateException.
     */
    public void close() {
    }

    public void beginTransaction() {
        if (WRITE_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        WRITE_LOCK.lock();
        synchronized (STORE) {
            savedTables = new HashMap<>();
            savedValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmModel>> table : STORE.entrySet()) {
                savedTables.put(table.getKey(), new LinkedHashMap<>(table.getValue()));
                for (RealmModel item : table.getValue().values()) {
                    RealmModel copy = newInstance(item.getClass());
                    copyFields(item, copy, false);
                    savedValues.put(item, copy);
                }
            }
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        savedTables = null;
        savedValues = null;
        WRITE_LOCK.unlock();
    }

    /**
     * This is private here and reached only when executeTransaction fails; in Realm,
     * cancelTransaction is public.
     */
    private void cancelTransaction() {
        checkInTransaction();
        synchronized (STORE) {
            for (LinkedHashMap<Object, RealmModel> table : STORE.values()) {
                for (RealmModel item : table.values()) {
                    setDeleted(item, true);
                }
            }
            STORE.clear();
            STORE.putAll(savedTables);
            for (Map.Entry<RealmModel, RealmModel> saved : savedValues.entrySet()) {
                copyFields(saved.getValue(), saved.getKey(), false);
                setDeleted(saved.getKey(), false);
            }
        }
        savedTables = null;
        savedValues = null;
        WRITE_LOCK.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
    }

    /** Runs the transaction on a background thread; the callback (or the failure) comes on the caller's Looper. */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess) {
        // Nothing is returned here, whereas Realm returns a RealmAsyncTask that the caller can
        // cancel.
        final Handler caller = new Handler();
        ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new Realm().executeTransaction(transaction);
                } catch (final Throwable e) {
                    caller.post(new Runnable() {
                        @Override
                        public void run() {
                            throw new RuntimeException("Async transaction failed", e);
                        }
                    });
                    return;
                }
                caller.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess.onSuccess();
                    }
                });
            }
        });
    }

    /**
     * Inserts the object, or overwrites the stored one with the same primary key; returns the
     * stored instance. Linked objects and lists are copied in the same way.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        return upsert(object);
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmModel> E upsert(E object) {
        synchronized (STORE) {
            LinkedHashMap<Object, RealmModel> table = table(object.getClass());
            Field pk = primaryKey(object.getClass());
            if (table.get(key(object)) == object) {
                return object;
            }
            // A class without a primary key gets a new stored copy on every call here, whereas
            // Realm's copyToRealmOrUpdate throws IllegalArgumentException for such a class.
            E stored = pk == null ? null : (E) table.get(key(object));
            if (stored == null) {
                stored = (E) newInstance(object.getClass());
            }
            copyFields(object, stored, true);
            table.put(key(stored), stored);
            return stored;
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        synchronized (STORE) {
            for (RealmModel item : table(clazz).values()) {
                setDeleted(item, true);
            }
            table(clazz).clear();
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    static void checkInTransaction() {
        if (!WRITE_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    static void remove(RealmModel item) {
        checkInTransaction();
        synchronized (STORE) {
            LinkedHashMap<Object, RealmModel> table = table(item.getClass());
            Object key = key(item);
            if (table.get(key) == item) {
                table.remove(key);
                setDeleted(item, true);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <E extends RealmModel> List<E> stored(Class<E> clazz) {
        synchronized (STORE) {
            return new ArrayList<>((java.util.Collection<E>) table(clazz).values());
        }
    }

    private static LinkedHashMap<Object, RealmModel> table(Class<?> clazz) {
        LinkedHashMap<Object, RealmModel> table = STORE.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            STORE.put(clazz, table);
        }
        return table;
    }

    private static void setDeleted(RealmModel item, boolean deleted) {
        if (item instanceof RealmObject) {
            ((RealmObject) item).deleted = deleted;
        }
    }

    // ---- reflection on the model classes: their own fields, below RealmObject ----

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Object read(Object item, String name) {
        try {
            return field(item.getClass(), name).get(item);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    private static Object key(RealmModel item) {
        Field pk = primaryKey(item.getClass());
        try {
            return pk == null ? item : pk.get(item);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RealmModel newInstance(Class<?> clazz) {
        try {
            Constructor<?> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return (RealmModel) c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " needs a no-argument constructor", e);
        }
    }

    /** Copies every field; with links, linked models and lists are put into the store first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void copyFields(RealmModel from, RealmModel to, boolean links) {
        try {
            for (Field f : fields(from.getClass())) {
                Object value = f.get(from);
                if (links && value instanceof RealmModel) {
                    value = upsert((RealmModel) value);
                } else if (links && value instanceof RealmList) {
                    RealmList list = new RealmList();
                    for (Object element : (RealmList) value) {
                        list.add(upsert((RealmModel) element));
                    }
                    value = list;
                }
                f.set(to, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
