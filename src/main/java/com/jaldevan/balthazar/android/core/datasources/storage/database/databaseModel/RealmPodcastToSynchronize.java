package com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel;

import io.realm.RealmObject;

/**
 * A podcast change waiting to be sent: without a contentId the podcast is to be added, with one it
 * is to be removed. RealmManager looks a row up by contextId before adding one.
 */
public class RealmPodcastToSynchronize extends RealmObject {

    private String contentId;
    private String contextId;
    private String contentType;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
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
