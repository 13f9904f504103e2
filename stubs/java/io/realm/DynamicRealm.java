// Part of a small in-memory replacement for the Realm database library (io.realm), which no registry serves in a form that runs on this JVM.
package io.realm;

/** The untyped view of a database that a migration works on. */
public class DynamicRealm {

    private final RealmSchema schema;

    DynamicRealm(Realm.Store store) {
        this.schema = new RealmSchema(store);
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
