/*
 * Declares a Realm library module that covers all Realm model classes in this library.
 */
package proto.inventa.cct.com.inventalibrary.modules;

import io.realm.annotations.RealmModule;

@RealmModule(library = true, allClasses = true)
public class InventaRealmModule {
}
