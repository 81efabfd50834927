// Stand-in for Realm (0.87 API), written from the app's callers.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Filters on model fields read by name. Results are snapshots of the stored instances taken when
 * a find method runs. An unknown field name throws IllegalArgumentException, as in Realm.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return where(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return where(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return where(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return where(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return where(fieldName, v -> v != null && (casing == Case.SENSITIVE ? v.toString().contains(value)
                : v.toString().toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))));
    }

    /** Long for integer fields, Double otherwise; null when nothing matches. */
    public Number max(String fieldName) {
        Field field = Store.field(clazz, fieldName);
        Number max = null;
        for (E object : find()) {
            // A non-numeric field fails here with ClassCastException, and only once some object is
            // found; Realm throws IllegalArgumentException for it at once.
            Number value = (Number) Store.get(field, object);
            if (value != null && (max == null || value.doubleValue() > max.doubleValue())) max = value;
        }
        if (max == null) return null;
        return max instanceof Double || max instanceof Float ? (Number) max.doubleValue() : (Number) max.longValue();
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(find());
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    /** Stable; nulls come first ascending and last descending. */
    @SuppressWarnings("unchecked")
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        Field field = Store.field(clazz, fieldName);
        Comparator<E> ascending = (a, b) -> {
            Comparable<Object> x = (Comparable<Object>) Store.get(field, a);
            Object y = Store.get(field, b);
            return x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
        };
        List<E> found = find();
        found.sort(sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending);
        return new RealmResults<>(found);
    }

    private RealmQuery<E> where(String fieldName, Predicate<Object> condition) {
        Field field = Store.field(clazz, fieldName);
        conditions.add(object -> condition.test(Store.get(field, object)));
        return this;
    }

    /** Numbers match by value; a null argument matches only null. */
    private static boolean same(Object stored, Number value) {
        // A field of another type never counts as the same here, so equalTo matches nothing and
        // notEqualTo matches everything, where Realm throws IllegalArgumentException for the type
        // mismatch.
        if (value == null || stored == null) return stored == value;
        return stored instanceof Number && ((Number) stored).doubleValue() == value.doubleValue();
    }

    private List<E> find() {
        List<E> found = new ArrayList<>();
        for (RealmObject object : realm.store.all(clazz)) {
            boolean matches = true;
            for (Predicate<Object> condition : conditions) matches &= condition.test(object);
            if (matches) found.add(clazz.cast(object));
        }
        return found;
    }
}
