// Stand-in for Realm (0.87 API), written from the app's callers.
package io.realm;

import io.realm.internal.Row;

/**
 * Base of the app's models. The stand-in stores plain model instances: realm is set on objects the
 * store holds, row stays null (only the unused generated proxies would read it).
 */
public abstract class RealmObject {

    protected Realm realm;
    protected Row row;
    boolean deleted;

    /** Deletes this object from the store. Its fields stay readable. */
    public void removeFromRealm() {
        realm.store.delete(this);
    }

    public boolean isValid() {
        return realm != null && !deleted;
    }
}
