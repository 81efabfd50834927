// Stand-in for Realm (0.87 API), written from the app's callers.
package io.realm;

/** Column types named by the generated proxies' table code. */
public enum RealmFieldType { INTEGER, STRING, DOUBLE, BOOLEAN }
