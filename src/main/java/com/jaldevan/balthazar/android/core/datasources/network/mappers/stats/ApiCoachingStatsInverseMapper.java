/*
 * Converts a domain CoachingDayStats into the ApiCoachingStats network entity. It copies study
 * time, streak, readiness and goal settings field by field and writes the day as an ISO 8601
 * string; a null input gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.stats;

import com.jaldevan.balthazar.android.core.datasources.network.entities.stats.ApiCoachingStats;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.stats.CoachingDayStats;
import com.jaldevan.balthazar.android.core.utils.ISO8601DateFormatter;
import com.jaldevan.balthazar.android.utils.CalendarUtils;

public class ApiCoachingStatsInverseMapper implements Mapper<CoachingDayStats, ApiCoachingStats> {

    @Override
    public ApiCoachingStats map(CoachingDayStats item) {

        if (item != null) {
            ApiCoachingStats apiCoachingStats = new ApiCoachingStats();
            // The day goes through resetToMidnight before formatting, the same call
            // ApiCoachingStatsListMapper applies after parsing, so a day written here reads back
            // as the same day key.
            apiCoachingStats.historyDate = ISO8601DateFormatter.formatDate(CalendarUtils.resetToMidnight(item.getDay()));
            apiCoachingStats.minutes = item.getStudyTime();
            apiCoachingStats.streak = item.getUserStreak();
            apiCoachingStats.globalScore = item.getUserPercentReady();

            apiCoachingStats.dailyMinutesForActive = item.getMinutesPerDay();
            apiCoachingStats.daysPerWeek = item.getDaysPerWeek();
            apiCoachingStats.objectiveValue = item.getObjective();

            return apiCoachingStats;
        }

        return null;
    }
}
