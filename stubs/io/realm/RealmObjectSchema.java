// Stand-in for Realm (0.87 API), written from the app's callers.
package io.realm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One saved class during a migration: its field names and rows. New fields get 0, 0.0, false or null. */
public class RealmObjectSchema {

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private static final Map<Class<?>, Object> DEFAULTS = new HashMap<>();
    static {
        DEFAULTS.put(int.class, 0);
        DEFAULTS.put(long.class, 0L);
        DEFAULTS.put(double.class, 0.0);
        DEFAULTS.put(float.class, 0f);
        DEFAULTS.put(boolean.class, false);
    }

    private final String className;
    private final List<String> fields;
    private final List<Map<String, Object>> rows;

    RealmObjectSchema(String className, List<String> fields, List<Map<String, Object>> rows) {
        this.className = className;
        this.fields = fields;
        this.rows = rows;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (fields.contains(fieldName))
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        fields.add(fieldName);
        for (Map<String, Object> row : rows) row.put(fieldName, DEFAULTS.get(fieldType));
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        check(fieldName);
        fields.remove(fieldName);
        for (Map<String, Object> row : rows) row.remove(fieldName);
        return this;
    }

    /**
     * No check that newFieldName is free, unlike Realm, which throws IllegalArgumentException;
     * here an existing field of that name is overwritten in every row and listed twice.
     */
    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        check(currentFieldName);
        fields.set(fields.indexOf(currentFieldName), newFieldName);
        for (Map<String, Object> row : rows) row.put(newFieldName, row.remove(currentFieldName));
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (Map<String, Object> row : rows) function.apply(new DynamicRealmObject(row));
        return this;
    }

    private void check(String fieldName) {
        if (!fields.contains(fieldName))
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in '" + className + "'.");
    }
}
