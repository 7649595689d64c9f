// Stand-in for Realm Java 1.x (io.realm.RealmQuery): equality filters on fields (by field name)
// over the stored objects of one class.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmQuery<E extends RealmModel> {

    private final Class<E> clazz;
    private final Map<String, Object> conditions = new LinkedHashMap<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        // Only the field's existence is checked here; Realm also rejects a value whose type does
        // not match the field.
        Realm.field(clazz, fieldName);
        conditions.put(fieldName, value);
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E item : Realm.stored(clazz)) {
            if (matches(item)) {
                found.add(item);
            }
        }
        return new RealmResults<>(found);
    }

    public RealmResults<E> findAllSorted(final String fieldName, final Sort sortOrder) {
        RealmResults<E> results = findAll();
        Realm.field(clazz, fieldName);
        List<E> sorted = new ArrayList<>(results);
        Collections.sort(sorted, new Comparator<E>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(E a, E b) {
                Comparable x = (Comparable) Realm.read(a, fieldName);
                Comparable y = (Comparable) Realm.read(b, fieldName);
                int order = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                return sortOrder == Sort.DESCENDING ? -order : order;
            }
        });
        return new RealmResults<>(sorted);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private boolean matches(E item) {
        for (Map.Entry<String, Object> c : conditions.entrySet()) {
            Object actual = Realm.read(item, c.getKey());
            Object wanted = c.getValue();
            boolean same = actual instanceof Number && wanted instanceof Number
                    ? ((Number) actual).longValue() == ((Number) wanted).longValue()
                    : actual == null ? wanted == null : actual.equals(wanted);
            if (!same) {
                return false;
            }
        }
        return true;
    }
}
