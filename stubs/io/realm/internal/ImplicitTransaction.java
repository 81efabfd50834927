// Stand-in for Realm (0.87 API), written from the app's callers.
package io.realm.internal;

/** Compile-only: handed to the generated proxies' initTable/validateTable, which nothing calls. */
public interface ImplicitTransaction {
    boolean hasTable(String name);
    Table getTable(String name);
    String getPath();
}
