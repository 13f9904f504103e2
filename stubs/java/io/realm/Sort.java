// Part of a small in-memory replacement for the Realm database library (io.realm), which no registry serves in a form that runs on this JVM.
package io.realm;

/** Order of a sorted query. */
public enum Sort {
    ASCENDING,
    DESCENDING
}
