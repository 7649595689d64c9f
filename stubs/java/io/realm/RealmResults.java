// Stand-in for Realm Java 1.x (io.realm.RealmResults): the stored objects a query matched, taken
// when the query ran (they are the stored instances, so setters on them change the store).
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final List<E> items;

    RealmResults(List<E> items) {
        this.items = items;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    /**
     * Void here, whereas Realm's returns whether anything was deleted.
     */
    public void deleteAllFromRealm() {
        Realm.checkInTransaction();
        for (E item : items) {
            Realm.remove(item);
        }
        items.clear();
    }
}
