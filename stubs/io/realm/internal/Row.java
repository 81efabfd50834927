// Stand-in for Realm (0.87 API), written from the app's callers.
package io.realm.internal;

/** Compile-only: the row type of the generated proxies, which nothing instantiates. */
public interface Row {
    Table getTable();
    long getIndex();
    long getLong(long column);
    void setLong(long column, long value);
    double getDouble(long column);
    void setDouble(long column, double value);
    String getString(long column);
    void setString(long column, String value);
    boolean getBoolean(long column);
    void setBoolean(long column, boolean value);
    boolean isNull(long column);
    void setNull(long column);
}
