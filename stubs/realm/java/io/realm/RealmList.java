/* Stand-in for Realm's RealmList (in-memory Realm replacement, see Realm.java). */
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E> {
    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super(Arrays.asList(objects));
    }

    /** Deletes the list's objects from the realm and empties the list. */
    public boolean deleteAllFromRealm() {
        if (isEmpty()) {
            return false;
        }
        for (E object : this) {
            if (object instanceof RealmObject && ((RealmObject) object).isManaged()) {
                ((RealmObject) object).deleteFromRealm();
            }
        }
        clear();
        return true;
    }
}
