/*
 * Stand-in for Realm's DynamicRealm (in-memory Realm replacement, see Realm.java). The in-memory
 * store holds no file of an older schema, so a migration never runs and is handed no members.
 */
package io.realm;

public class DynamicRealm {
    private DynamicRealm() {
    }
}
