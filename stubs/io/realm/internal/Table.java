// Stand-in for Realm (0.87 API), written from the app's callers.
package io.realm.internal;

import io.realm.RealmFieldType;

/** Compile-only: the table API of the generated proxies, which nothing calls. */
public interface Table {
    String getName();
    long addColumn(RealmFieldType type, String name, boolean nullable);
    void setPrimaryKey(String columnName);
    long getPrimaryKey();
    void addSearchIndex(long column);
    boolean hasSearchIndex(long column);
    long getColumnIndex(String columnName);
    long getColumnCount();
    String getColumnName(long column);
    RealmFieldType getColumnType(long column);
    boolean isColumnNullable(long column);
    long findFirstLong(long column, long value);
    long findFirstString(long column, String value);
    Row getUncheckedRow(long index);
}
