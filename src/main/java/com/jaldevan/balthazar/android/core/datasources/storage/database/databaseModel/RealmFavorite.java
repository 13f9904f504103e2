package com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel;

import io.realm.RealmObject;

/**
 * A content the user marked as favorite, identified by its contextId and contentType. id is the
 * server id, null until the favorite is synchronized. There is no primary key: the same content id
 * may be stored under several content types, and RealmManager looks a row up before adding one.
 */
public class RealmFavorite extends RealmObject {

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
