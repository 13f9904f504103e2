// A plain stand-in for the Batch push SDK (com.batch.android), which no registry serves: it does nothing but let the code run.
package com.batch.android;

/** Collects changes to the user's identifier, attributes and tags; save() would send them. */
public class BatchUserDataEditor {

    BatchUserDataEditor() {
    }

    public BatchUserDataEditor setIdentifier(String identifier) {
        return this;
    }

    public BatchUserDataEditor setAttribute(String key, String value) {
        return this;
    }

    public BatchUserDataEditor addTag(String collection, String tag) {
        return this;
    }

    public BatchUserDataEditor clearAttributes() {
        return this;
    }

    public BatchUserDataEditor clearTags() {
        return this;
    }

    public void save() {
    }
}
