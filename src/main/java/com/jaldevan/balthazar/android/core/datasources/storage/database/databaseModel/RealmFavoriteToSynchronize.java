package com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel;

import io.realm.RealmObject;

/**
 * A favorite change waiting to be sent: without an id the favorite is to be added, with one it is
 * to be removed. RealmManager looks a row up by contextId and contentType before adding one.
 */
public class RealmFavoriteToSynchronize extends RealmObject {

    private String id;
    private String contextId;
    private String contentType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
