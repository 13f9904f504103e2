// Part of a small in-memory replacement for the Realm database library (io.realm), which no registry serves in a form that runs on this JVM.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A list field of a model. Made with new it is a plain list; the copy held by a stored object is
 * managed: objects added to it are copied into the Realm (or updated by primary key) first.
 */
public class RealmList<E> extends AbstractList<E> {

    private final List<E> items = new ArrayList<>();
    transient Realm.Store store;

    public RealmList() {
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int index, E element) {
        return items.set(index, manage(element));
    }

    @Override
    public void add(int index, E element) {
        items.add(index, manage(element));
        modCount++;
    }

    @Override
    public E remove(int index) {
        modCount++;
        return items.remove(index);
    }

    public boolean isValid() {
        return true;
    }

    /** Query over the objects of this list. */
    @SuppressWarnings("unchecked")
    public RealmQuery<E> where() {
        return new RealmQuery<>(store, null, (List<E>) new ArrayList<Object>(items));
    }

    /** Deletes the list's objects from the Realm and empties the list (managed lists only). */
    public boolean deleteAllFromRealm() {
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available for a list held by a stored object.");
        }
        store.checkWriting();
        List<RealmObject> objects = new ArrayList<>();
        for (E item : items) {
            if (item instanceof RealmObject) {
                objects.add((RealmObject) item);
            }
        }
        boolean any = !items.isEmpty();
        store.remove(objects);
        items.clear();
        modCount++;
        return any;
    }

    @SuppressWarnings("unchecked")
    void addRaw(Object item) {
        items.add((E) item);
    }

    void removeIdentical(Map<Object, Boolean> removed) {
        for (Iterator<E> iterator = items.iterator(); iterator.hasNext(); ) {
            if (removed.containsKey(iterator.next())) {
                iterator.remove();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private E manage(E element) {
        if (store != null && element instanceof RealmObject) {
            return (E) store.copyIn((RealmObject) element, Realm.Store.primaryKey(element.getClass()) != null, new IdentityHashMap<Object, Object>());
        }
        return element;
    }
}
