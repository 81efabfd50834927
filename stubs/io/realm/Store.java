// Stand-in for Realm (0.87 API), written from the app's callers.
package io.realm;

import io.realm.annotations.Required;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The objects of one Realm, per class in insertion order, saved with Java serialization as
 * {version, rows: class name to list of field-to-value maps, fields: class name to field names}.
 * A RealmList is saved as the positions of its objects in their class's list.
 */
final class Store {

    private final Realm realm;
    private final File file;
    private final long version;
    private final Map<Class<?>, List<RealmObject>> objects = new LinkedHashMap<>();

    Store(Realm realm, RealmConfiguration configuration) {
        this.realm = realm;
        file = configuration.file;
        version = configuration.schemaVersion;
        if (file.exists()) load(configuration);
    }

    /** New objects get Java's field defaults, except null @Required Strings, which read "" as in Realm. */
    synchronized <E extends RealmObject> E create(Class<E> clazz) {
        E object = instantiate(clazz);
        for (Field field : fields(clazz))
            if (field.isAnnotationPresent(Required.class) && field.getType() == String.class && get(field, object) == null)
                set(field, object, "");
        // No transaction is required to create here, unlike Realm, which throws
        // IllegalStateException outside a write transaction; delete, reached through
        // removeFromRealm, likewise runs unchecked.
        objects.computeIfAbsent(clazz, k -> new ArrayList<>()).add(object);
        return object;
    }

    /** A copy of the class's stored objects; the class is kept in the file from now on. */
    synchronized List<RealmObject> all(Class<?> clazz) {
        return new ArrayList<>(objects.computeIfAbsent(clazz, k -> new ArrayList<>()));
    }

    synchronized void delete(RealmObject object) {
        List<RealmObject> list = objects.get(object.getClass());
        // Only the class's own list loses the object; RealmLists that hold it keep it until save,
        // which drops links to objects without a position, whereas Realm removes a deleted object
        // from every list at once.
        if (list != null) list.removeIf(stored -> stored == object);
        object.deleted = true;
    }

    synchronized void save() {
        Map<Object, Integer> positions = new IdentityHashMap<>();
        for (List<RealmObject> list : objects.values())
            for (int i = 0; i < list.size(); i++) positions.put(list.get(i), i);
        LinkedHashMap<String, ArrayList<HashMap<String, Object>>> rows = new LinkedHashMap<>();
        HashMap<String, ArrayList<String>> names = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> table : objects.entrySet()) {
            List<Field> fields = fields(table.getKey());
            ArrayList<String> fieldNames = new ArrayList<>();
            for (Field field : fields) fieldNames.add(field.getName());
            ArrayList<HashMap<String, Object>> list = new ArrayList<>();
            for (RealmObject object : table.getValue()) {
                HashMap<String, Object> row = new HashMap<>();
                for (Field field : fields) {
                    Object value = get(field, object);
                    if (value instanceof RealmList) {
                        ArrayList<Integer> links = new ArrayList<>();
                        for (Object linked : (RealmList<?>) value)
                            if (positions.containsKey(linked)) links.add(positions.get(linked));
                        value = links;
                    }
                    row.put(field.getName(), value);
                }
                list.add(row);
            }
            rows.put(table.getKey().getName(), list);
            names.put(table.getKey().getName(), fieldNames);
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("version", version);
        data.put("rows", rows);
        data.put("fields", names);
        File temp = new File(file.getPath() + ".tmp");
        try {
            try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(temp)))) {
                out.writeObject(data);
            }
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Each class's objects in order, and each object's field values (a RealmList's with its contents). */
    static final class Snapshot {
        final Map<Class<?>, List<RealmObject>> objects = new HashMap<>();
        final Map<RealmObject, Object[]> values = new IdentityHashMap<>();
        final Map<RealmList<?>, List<Object>> lists = new IdentityHashMap<>();
    }

    synchronized Snapshot snapshot() {
        Snapshot snapshot = new Snapshot();
        for (Map.Entry<Class<?>, List<RealmObject>> table : objects.entrySet()) {
            List<Field> fields = fields(table.getKey());
            snapshot.objects.put(table.getKey(), new ArrayList<>(table.getValue()));
            for (RealmObject object : table.getValue()) {
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = get(fields.get(i), object);
                    if (values[i] instanceof RealmList) snapshot.lists.put((RealmList<?>) values[i], new ArrayList<>((RealmList<?>) values[i]));
                }
                snapshot.values.put(object, values);
            }
        }
        return snapshot;
    }

    /** Puts the objects back as the snapshot holds them; those created since are deleted. */
    @SuppressWarnings("unchecked")
    synchronized void restore(Snapshot snapshot) {
        for (Map.Entry<Class<?>, List<RealmObject>> table : objects.entrySet()) {
            for (RealmObject object : table.getValue())
                if (!snapshot.values.containsKey(object)) object.deleted = true;
            table.getValue().clear();
            table.getValue().addAll(snapshot.objects.getOrDefault(table.getKey(), new ArrayList<>()));
        }
        for (Map.Entry<RealmObject, Object[]> entry : snapshot.values.entrySet()) {
            List<Field> fields = fields(entry.getKey().getClass());
            for (int i = 0; i < fields.size(); i++) set(fields.get(i), entry.getKey(), entry.getValue()[i]);
            entry.getKey().deleted = false;
        }
        for (Map.Entry<RealmList<?>, List<Object>> list : snapshot.lists.entrySet()) {
            list.getKey().clear();
            ((List<Object>) list.getKey()).addAll(list.getValue());
        }
    }

    /** Runs the configured migration on the saved rows if the file is older, then builds the objects. */
    @SuppressWarnings("unchecked")
    private void load(RealmConfiguration configuration) {
        Map<String, Object> data;
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            data = (Map<String, Object>) in.readObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        long storedVersion = (Long) data.get("version");
        Map<String, List<Map<String, Object>>> rows = (Map<String, List<Map<String, Object>>>) data.get("rows");
        // A file with a higher version than the configuration loads without error and is saved
        // with the lower one at the next commit, unlike Realm, which rejects a schema version
        // below the file's with IllegalArgumentException.
        boolean migrate = storedVersion < version;
        if (migrate) {
            if (configuration.migration == null)
                throw new RealmMigrationNeededException(file.getPath(), "Realm on disk need to migrate from v" + storedVersion + " to v" + version);
            RealmSchema schema = new RealmSchema(rows, (Map<String, List<String>>) data.get("fields"));
            configuration.migration.migrate(new DynamicRealm(schema), storedVersion, version);
        }
        List<Runnable> links = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> table : rows.entrySet()) {
            Class<? extends RealmObject> clazz;
            try {
                clazz = Class.forName(table.getKey()).asSubclass(RealmObject.class);
            } catch (ClassNotFoundException e) {
                continue;
            }
            List<RealmObject> list = objects.computeIfAbsent(clazz, k -> new ArrayList<>());
            List<Field> fields = fields(clazz);
            for (Map<String, Object> row : table.getValue()) {
                RealmObject object = instantiate(clazz);
                for (Field field : fields) {
                    // Fields missing from a row keep Java defaults and row entries with no
                    // matching field are ignored, so model changes without a migration go
                    // unnoticed here; Realm throws RealmMigrationNeededException when the model
                    // and the file differ.
                    if (!row.containsKey(field.getName())) continue;
                    Object value = row.get(field.getName());
                    if (value != null && field.getType() == RealmList.class)
                        links.add(() -> set(field, object, link(field, (List<Integer>) value)));
                    else
                        set(field, object, value);
                }
                list.add(object);
            }
        }
        for (Runnable link : links) link.run();
        if (migrate) save();
    }

    private RealmList<RealmObject> link(Field field, List<Integer> positions) {
        Class<?> target = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
        RealmList<RealmObject> list = new RealmList<>();
        for (int position : positions) list.add(objects.get(target).get(position));
        return list;
    }

    private <E extends RealmObject> E instantiate(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            object.realm = realm;
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The persisted fields: the non-static, non-transient fields of the model and its superclasses below RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass())
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz))
            if (field.getName().equals(name)) return field;
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName() + ".");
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
}
