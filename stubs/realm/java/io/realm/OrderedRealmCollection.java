/* Stand-in for Realm's OrderedRealmCollection (in-memory Realm replacement, see Realm.java). */
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
}
