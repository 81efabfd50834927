// Stand-in for Realm (0.87 API), written from the app's callers.
package io.realm.internal;

/** Compile-only: marker of the generated proxies, which nothing instantiates. */
public interface RealmObjectProxy {

    class CacheData<E> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
