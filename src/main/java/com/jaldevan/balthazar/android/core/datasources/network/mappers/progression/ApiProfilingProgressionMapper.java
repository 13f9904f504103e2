/*
 * Scans the member's progressions and answers true at the first entry that is a submitted
 * profiling. The test lives in the package-private isSubmittedProfiling, which
 * ApiLastProfilingProgressionAppIdMapper also uses to pick its candidates.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.progression;

import com.jaldevan.balthazar.android.core.datasources.network.entities.progression.ApiProgression;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.progression.ProgressionKeyConstants;

import java.util.List;

/**
 * Tells whether the member's progressions hold a submitted profiling: a profiling entry whose state
 * is "submitted". A null or empty list gives false.
 */
public class ApiProfilingProgressionMapper implements Mapper<List<ApiProgression>, Boolean> {

    @Override
    public Boolean map(List<ApiProgression> apiProgressions) {
        if (apiProgressions == null) {
            return false;
        }
        // Stops at the first match. Null entries reach isSubmittedProfiling, which rejects them.
        for (ApiProgression apiProgression : apiProgressions) {
            if (isSubmittedProfiling(apiProgression)) {
                return true;
            }
        }
        return false;
    }

    /**
     * All three checks must hold: contentModel is the profiling model, key is the state key and
     * value is the submitted state. Each constant is on the left of equals, so a null field gives
     * false instead of throwing.
     */
    static boolean isSubmittedProfiling(ApiProgression apiProgression) {
        return apiProgression != null
                && ProgressionKeyConstants.PROFILING_CONTENT_MODEL.equals(apiProgression.contentModel)
                && ProgressionKeyConstants.PROGRESSION_KEY_STATE.equals(apiProgression.key)
                && ProgressionKeyConstants.PROFILING_STATE_SUBMITTED.equals(apiProgression.value);
    }
}
