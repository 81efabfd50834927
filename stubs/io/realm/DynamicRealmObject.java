// Stand-in for Realm (0.87 API), written from the app's callers.
package io.realm;

import java.util.Map;

/** One saved row during a migration. */
public class DynamicRealmObject {

    private final Map<String, Object> row;

    DynamicRealmObject(Map<String, Object> row) {
        this.row = row;
    }

    public String getString(String fieldName) {
        return (String) value(fieldName);
    }

    /**
     * Unlike Realm, which rejects a field of another type, this stub overwrites any existing
     * field's value.
     */
    public void setInt(String fieldName, int value) {
        value(fieldName);
        row.put(fieldName, value);
    }

    public void setDouble(String fieldName, double value) {
        value(fieldName);
        row.put(fieldName, value);
    }

    public void setBoolean(String fieldName, boolean value) {
        value(fieldName);
        row.put(fieldName, value);
    }

    private Object value(String fieldName) {
        if (!row.containsKey(fieldName)) throw new IllegalArgumentException("Field not found: " + fieldName);
        return row.get(fieldName);
    }
}
