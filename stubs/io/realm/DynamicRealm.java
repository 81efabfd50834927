// Stand-in for Realm (0.87 API), written from the app's callers.
package io.realm;

/** Handed to the migration: the saved rows of an older file, by class name. */
public class DynamicRealm {

    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
