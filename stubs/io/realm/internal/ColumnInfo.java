// Stand-in for Realm (0.87 API), written from the app's callers.
package io.realm.internal;

import java.util.Map;

/** Compile-only: base of the generated proxies' column-index caches, which nothing builds. */
public class ColumnInfo {

    protected long getValidColumnIndex(String realmPath, Table table, String className, String columnName) {
        throw new UnsupportedOperationException("Realm stand-in has no tables");
    }

    protected void setIndicesMap(Map<String, Long> indicesMap) {
        throw new UnsupportedOperationException("Realm stand-in has no tables");
    }
}
