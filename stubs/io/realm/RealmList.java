// Stand-in for Realm (0.87 API), written from the app's callers.
package io.realm;

import java.util.ArrayList;

/** A to-many link. The store saves it as positions of the linked objects and rebuilds it on load. */
public class RealmList<E extends RealmObject> extends ArrayList<E> {
}
