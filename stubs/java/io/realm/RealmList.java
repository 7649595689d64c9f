// Stand-in for Realm Java 1.x (io.realm.RealmList): a to-many link. Here a plain list; when its
// owner is copied into the store, the elements are copied in too (see Realm.copyToRealmOrUpdate).
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmModel> extends ArrayList<E> {
}
