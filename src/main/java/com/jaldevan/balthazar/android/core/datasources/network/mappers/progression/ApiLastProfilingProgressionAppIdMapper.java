package com.jaldevan.balthazar.android.core.datasources.network.mappers.progression;

import com.jaldevan.balthazar.android.core.datasources.network.entities.progression.ApiProgression;
import com.jaldevan.balthazar.android.core.mappers.Mapper;

import java.util.List;

/**
 * Gives the app id of the latest submitted profiling among the member's progressions, the latest
 * being the one with the greatest updatedAt (ISO 8601 strings sort by time); on a tie or without
 * dates the later entry in the list wins. Null when there is none.
 */
public class ApiLastProfilingProgressionAppIdMapper implements Mapper<List<ApiProgression>, String> {

    @Override
    public String map(List<ApiProgression> apiProgressions) {
        if (apiProgressions == null) {
            return null;
        }
        ApiProgression last = null;
        for (ApiProgression apiProgression : apiProgressions) {
            if (!ApiProfilingProgressionMapper.isSubmittedProfiling(apiProgression)) {
                continue;
            }
            if (last == null || compareDates(apiProgression.updatedAt, last.updatedAt) >= 0) {
                last = apiProgression;
            }
        }
        return last == null ? null : last.appId;
    }

    private static int compareDates(String first, String second) {
        if (first == null || second == null) {
            return 0;
        }
        return first.compareTo(second);
    }
}
