package com.jaldevan.balthazar.android.core.utils.comparators;

import com.jaldevan.balthazar.android.core.model.stats.CoachingDayStats;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders coaching day stats chronologically, oldest day first; stats with no day come first.
 */
public class DayStatsComparator implements Comparator<CoachingDayStats> {

    @Override
    public int compare(CoachingDayStats s1, CoachingDayStats s2) {
        Date d1 = s1.getDay();
        Date d2 = s2.getDay();
        if (d1 == null || d2 == null) {
            return d1 == d2 ? 0 : (d1 == null ? -1 : 1);
        }
        return d1.compareTo(d2);
    }
}
