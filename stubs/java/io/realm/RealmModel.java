// Stand-in for Realm Java 1.x (io.realm.RealmModel): marker of classes the store keeps.
package io.realm;

public interface RealmModel {
}
