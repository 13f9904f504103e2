/*
 * Converts a stored day-stats record into a domain CoachingDayStats by copying each field across.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmCoachingDayStats;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.stats.CoachingDayStats;

public class RealmCoachingStatMapper implements Mapper<RealmCoachingDayStats, CoachingDayStats> {

    @Override
    public CoachingDayStats map(RealmCoachingDayStats realmCoachingStat) {
        CoachingDayStats coachingStat = null;
        // Returns null for null input and also for a record with no date, so such rows are dropped
        // and callers must handle null.
        if (realmCoachingStat != null) {
            if (realmCoachingStat.getDate() != null) {
                coachingStat = new CoachingDayStats();
                coachingStat.setDay(realmCoachingStat.getDate());
                // Stored minutes become the study time, and on the next lines streak becomes user
                // streak and globalScore becomes user percent ready.
                coachingStat.setStudyTime(realmCoachingStat.getMinutes());
                coachingStat.setUserStreak(realmCoachingStat.getStreak());
                coachingStat.setUserPercentReady(realmCoachingStat.getGlobalScore());
                coachingStat.setObjective(realmCoachingStat.getObjective());
                coachingStat.setDaysPerWeek(realmCoachingStat.getDaysPerWeek());
                coachingStat.setMinutesPerDay(realmCoachingStat.getMinutesPerDay());
            }
        }
        return coachingStat;
    }
}
