/*
 * Builds a new, unmanaged RealmCoachingDayStats from a domain CoachingDayStats and returns null
 * for null input. memberId is not set here and stays null unless the caller sets it before saving.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmCoachingDayStats;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.stats.CoachingDayStats;

public class RealmCoachingStatMapperInverse implements Mapper<CoachingDayStats, RealmCoachingDayStats> {

    @Override
    public RealmCoachingDayStats map(CoachingDayStats coachingStat) {
        RealmCoachingDayStats realmCoachingStat = null;
        if (coachingStat != null) {
            realmCoachingStat = new RealmCoachingDayStats();
            realmCoachingStat.setMinutes(coachingStat.getStudyTime());
            // The date comes from getDayAsDateTime() and is converted with toDate(), while the
            // forward mapper passes the stored Date straight to setDay.
            realmCoachingStat.setDate(coachingStat.getDayAsDateTime().toDate());
            realmCoachingStat.setDaysPerWeek(coachingStat.getDaysPerWeek());
            realmCoachingStat.setObjective(coachingStat.getObjective());
            realmCoachingStat.setMinutesPerDay(coachingStat.getMinutesPerDay());
            realmCoachingStat.setStreak(coachingStat.getUserStreak());
            // User percent ready goes into globalScore, the reverse of the forward mapper.
            realmCoachingStat.setGlobalScore(coachingStat.getUserPercentReady());
        }
        return realmCoachingStat;
    }
}
