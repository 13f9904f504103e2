package com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The ids of sponsors chosen together, waiting to be sent in one request. Each choice is its own
 * row: RealmManager sends and removes the first one, and a later synchronization the next.
 */
public class RealmSponsorToSynchronize extends RealmObject {

    /**
     * The constructor creates the list so getIds is not null on an object built with new.
     */
    private RealmList<String> ids;

    public RealmSponsorToSynchronize() {
        ids = new RealmList<>();
    }

    /**
     * Returns the live list, not a copy.
     */
    public RealmList<String> getIds() {
        return ids;
    }

    public void setIds(RealmList<String> ids) {
        this.ids = ids;
    }
}
