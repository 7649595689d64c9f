// Stand-in for Realm Java 1.x (io.realm.Sort): order of RealmQuery.findAllSorted.
package io.realm;

public enum Sort {
    /**
     * Only DESCENDING exists here; Realm's Sort also has ASCENDING.
     */
    DESCENDING
}
