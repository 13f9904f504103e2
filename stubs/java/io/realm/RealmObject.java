// Part of a small in-memory replacement for the Realm database library (io.realm), which no registry serves in a form that runs on this JVM.
package io.realm;

/**
 * Base class of the stored models. An object made with new is unmanaged; the copies kept by
 * Realm (returned by queries, createObject and copyToRealm) are managed until deleted.
 */
public abstract class RealmObject {

    transient Realm.Store realm$store;
    transient boolean realm$deleted;

    /** True for an unmanaged object, and for a managed one that has not been deleted. */
    public final boolean isValid() {
        return !realm$deleted;
    }

    /** Deletes this managed object; only inside a write transaction. */
    public final void deleteFromRealm() {
        if (realm$store == null) {
            throw new IllegalArgumentException("This object is not stored in a Realm.");
        }
        if (realm$deleted) {
            throw new IllegalStateException("This object has already been deleted.");
        }
        realm$store.checkWriting();
        realm$store.remove(java.util.Collections.singletonList(this));
    }

    /** Null is not valid; an unmanaged object is. */
    public static <E extends RealmObject> boolean isValid(E object) {
        return object != null && object.isValid();
    }
}
