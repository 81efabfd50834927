// Stand-in for Realm (0.87 API), written from the app's callers.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
