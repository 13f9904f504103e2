// Part of a small in-memory replacement for the Realm database library (io.realm), which no registry serves in a form that runs on this JVM.
package io.realm;

/** Extra properties of a field added through a schema. */
public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
