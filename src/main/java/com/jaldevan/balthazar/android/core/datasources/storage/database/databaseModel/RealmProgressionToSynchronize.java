package com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel;

import io.realm.RealmObject;

import java.util.Date;

/**
 * A queue entry pointing at a stored progression that still has to be sent to the server. Entries
 * are made with createObject, so this class has no primary key.
 */
public class RealmProgressionToSynchronize extends RealmObject {

    private String userId;
    /**
     * Queried through its fields as "progression.contentId" and so on.
     */
    private RealmProgression progression;
    private Date createdAt;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public RealmProgression getProgression() {
        return progression;
    }

    public void setProgression(RealmProgression progression) {
        this.progression = progression;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
