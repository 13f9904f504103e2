// Part of a small in-memory replacement for the Realm database library (io.realm), which no registry serves in a form that runs on this JVM.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The objects a query found, in order. Unlike the library's live results this is a snapshot
 * taken when the query ran; deleteAllFromRealm empties it.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final Realm.Store store;
    private final List<E> items;

    RealmResults(Realm.Store store, List<E> items) {
        this.store = store;
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Deletes every object of these results; only inside a write transaction. */
    public boolean deleteAllFromRealm() {
        if (items.isEmpty()) {
            return false;
        }
        store.checkWriting();
        List<RealmObject> objects = new ArrayList<>();
        for (E item : items) {
            objects.add((RealmObject) item);
        }
        store.remove(objects);
        items.clear();
        modCount++;
        return true;
    }
}
