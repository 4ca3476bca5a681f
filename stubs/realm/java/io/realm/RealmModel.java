/* Stand-in for Realm's RealmModel (in-memory Realm replacement, see Realm.java): marks a stored class. */
package io.realm;

public interface RealmModel {
}
