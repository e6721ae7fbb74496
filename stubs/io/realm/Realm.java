/*
 * Keeps one Realm per application context in a weak map, with the latest init choosing the
 * default; objects sit in per-class lists, and fields are set and read by reflection, walking up
 * superclasses only when reading.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

/**
 * Stand-in for Realm, whose native core loads on devices only and whose proxies need its Gradle
 * transformer: each application's objects are held in memory, one list per class, for as long as
 * the application lives. Writes must happen inside a transaction, as with Realm.
 */
public class Realm {
    private static final Map<Context, Realm> INSTANCES = new WeakHashMap<>();
    private static Realm defaultInstance;
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        Context application = context.getApplicationContext();
        defaultInstance = INSTANCES.get(application);
        if (defaultInstance == null) {
            defaultInstance = new Realm();
            INSTANCES.put(application, defaultInstance);
        }
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return defaultInstance;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> all = new ArrayList<>();
        for (RealmObject object : table(clazz)) {
            all.add(clazz.cast(object));
        }
        return new RealmQuery<>(this, all);
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("A transaction is already open");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            // On an exception the flag is cleared, but objects created or deleted inside stay
            // changed, whereas Realm cancels the transaction and undoes them.
            inTransaction = false;
        }
    }

    /**
     * Creates and stores an object whose @PrimaryKey field holds primaryKey; the key must be new.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKey) {
        checkInTransaction();
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    if (where(clazz).equalTo(field.getName(), primaryKey).count() > 0) {
                        throw new IllegalArgumentException("Primary key already used: " + primaryKey);
                    }
                    field.setAccessible(true);
                    field.set(object, primaryKey);
                }
            }
            table(clazz).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    void delete(List<? extends RealmObject> objects) {
        checkInTransaction();
        for (RealmObject object : objects) {
            table(object.getClass()).remove(object);
        }
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changes must be made inside a transaction");
        }
    }

    static Object value(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass());
    }

    static boolean matches(Object object, String fieldName, Object value) {
        return Objects.equals(value(object, fieldName), value);
    }
}
