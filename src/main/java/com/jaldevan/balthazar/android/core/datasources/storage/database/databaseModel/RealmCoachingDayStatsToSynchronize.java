package com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel;

import io.realm.RealmObject;

import java.util.Date;

/**
 * A queue entry pointing at a stored day of coaching stats that still has to be sent to the
 * server. Entries are made with createObject, so this class has no primary key. The link field is
 * named "realmCoachingDayStats", as in DatabaseMigration and the queries of RealmManager.
 */
public class RealmCoachingDayStatsToSynchronize extends RealmObject {

    private String memberId;
    private Date createdAt;
    private RealmCoachingDayStats realmCoachingDayStats;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public RealmCoachingDayStats getRealmCoachingStat() {
        return realmCoachingDayStats;
    }

    public void setRealmCoachingStat(RealmCoachingDayStats realmCoachingDayStats) {
        this.realmCoachingDayStats = realmCoachingDayStats;
    }
}
