// Stand-in for Realm (0.87 API), written from the app's callers.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/** A snapshot of a query's matches: the stored instances, unaffected by later changes to the store. */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** Deletes every object of these results from the store. */
    @Override
    public void clear() {
        for (E object : objects) object.removeFromRealm();
        objects.clear();
    }

    public E first() {
        if (objects.isEmpty()) throw new ArrayIndexOutOfBoundsException("No results were found.");
        return objects.get(0);
    }
}
