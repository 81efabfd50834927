// Stand-in for Realm (0.87 API), written from the app's callers.
package io.realm;

import io.realm.internal.ColumnInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The classes of a saved file, addressed by simple name. The store keys them by full class name;
 * created and renamed classes go into the package of the classes already saved.
 */
public class RealmSchema {

    private final Map<String, List<Map<String, Object>>> rows;
    private final Map<String, List<String>> fields;

    RealmSchema(Map<String, List<Map<String, Object>>> rows, Map<String, List<String>> fields) {
        this.rows = rows;
        this.fields = fields;
    }

    /** Null when the file has no such class. */
    public RealmObjectSchema get(String className) {
        String key = key(className);
        return key == null ? null : new RealmObjectSchema(key, fields.get(key), rows.get(key));
    }

    public RealmObjectSchema create(String className) {
        String key = packagePrefix() + className;
        rows.put(key, new ArrayList<>());
        fields.put(key, new ArrayList<>());
        return get(className);
    }

    public RealmObjectSchema rename(String oldClassName, String newClassName) {
        String from = key(oldClassName);
        if (from == null) throw new IllegalArgumentException("Class '" + oldClassName + "' does not exist.");
        String to = packagePrefix() + newClassName;
        rows.put(to, rows.remove(from));
        fields.put(to, fields.remove(from));
        return get(newClassName);
    }

    private String key(String className) {
        for (String key : rows.keySet())
            if (key.substring(key.lastIndexOf('.') + 1).equals(className)) return key;
        return null;
    }

    private String packagePrefix() {
        for (String key : rows.keySet()) return key.substring(0, key.lastIndexOf('.') + 1);
        return "";
    }

    /** Only the unused generated proxies name this. */
    ColumnInfo getColumnInfo(Class<? extends RealmObject> clazz) {
        throw new UnsupportedOperationException("Realm stand-in has no tables");
    }
}
