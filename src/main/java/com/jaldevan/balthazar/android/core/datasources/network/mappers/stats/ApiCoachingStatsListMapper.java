/*
 * Turns a network list of ApiCoachingStats into CoachingDayStats, keeping at most one entry per
 * day. Each ISO 8601 date is parsed and reset to midnight. Entries whose date does not parse are
 * dropped, and later entries for a day already kept are ignored, so input order decides which one
 * survives.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.stats;

import com.jaldevan.balthazar.android.core.datasources.network.entities.stats.ApiCoachingStats;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.stats.CoachingDayStats;
import com.jaldevan.balthazar.android.core.utils.ISO8601DateFormatter;
import com.jaldevan.balthazar.android.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ApiCoachingStatsListMapper implements Mapper<List<ApiCoachingStats>, List<CoachingDayStats>> {

    public ApiCoachingStatsListMapper() {
    }

    @Override
    public List<CoachingDayStats> map(List<ApiCoachingStats> items) {
        List<CoachingDayStats> coachingDayStatsList = new ArrayList<>();

        // A null or empty input gives an empty list, never null.
        if (items != null && !items.isEmpty()) {
            for (ApiCoachingStats coachingStats : items) {
                CoachingDayStats dayStats = new CoachingDayStats();
                Date date = ISO8601DateFormatter.parseISOString(coachingStats.historyDate);
                // A null parse result skips the whole entry instead of keeping a stats object
                // without a day.
                if(date != null) {
                    dayStats.setDay(CalendarUtils.resetToMidnight(date));
                    dayStats.setStudyTime(coachingStats.minutes);
                    dayStats.setDaysPerWeek(coachingStats.daysPerWeek);
                    dayStats.setMinutesPerDay(coachingStats.dailyMinutesForActive);
                    dayStats.setObjective(coachingStats.objectiveValue);
                    dayStats.setUserStreak(coachingStats.streak);
                    dayStats.setUserPercentReady(coachingStats.globalScore);

                    // The linear scan makes deduplication quadratic in list length; with entries
                    // A, B, C where A and C share a day, the result is A, B.
                    if(!containsThisDay(coachingDayStatsList, dayStats)) {
                        coachingDayStatsList.add(dayStats);
                    }
                }
            }
        }

        return coachingDayStatsList;
    }

    /**
     * Days match only on equal getTime() values; a null day on either side never counts as a
     * match.
     */
    private boolean containsThisDay(List<CoachingDayStats> coachingDayStatsList, CoachingDayStats dayStats) {
        if(dayStats.getDay() != null) {
            for(CoachingDayStats itemDayStats : coachingDayStatsList) {
                if(itemDayStats.getDay() != null) {
                    if (dayStats.getDay().getTime() == itemDayStats.getDay().getTime()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
