// Stand-in for Realm Java 1.x (io.realm.RealmObject): base class of the stored models. A
// detached object (never copied into the store) is always valid; a stored one until deleted.
package io.realm;

public abstract class RealmObject implements RealmModel {

    transient boolean deleted;

    public final boolean isValid() {
        return !deleted;
    }
}
