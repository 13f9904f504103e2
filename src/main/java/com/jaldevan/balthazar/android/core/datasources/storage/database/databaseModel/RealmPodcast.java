package com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A category the user listens to as a podcast, keyed by the category id (contextId), so storing
 * the same category again replaces its row. contentId is the server id, null until synchronized.
 */
public class RealmPodcast extends RealmObject {

    @PrimaryKey
    private String contextId;
    private String contentId;
    private String contentType;

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
