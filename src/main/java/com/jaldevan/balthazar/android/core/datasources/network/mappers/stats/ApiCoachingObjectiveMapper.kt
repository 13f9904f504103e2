/*
 * Converts an ApiCoachingObjective entity into a CoachingObjective model, and drops entities that
 * have no usable value.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.stats

import com.jaldevan.balthazar.android.core.datasources.network.entities.stats.ApiCoachingObjective
import com.jaldevan.balthazar.android.core.mappers.Mapper
import com.jaldevan.balthazar.android.core.model.stats.CoachingObjective
import com.jaldevan.balthazar.android.core.utils.TextUtils

class ApiCoachingObjectiveMapper : Mapper<ApiCoachingObjective, CoachingObjective> {

    override fun map(model: ApiCoachingObjective?): CoachingObjective? {

        // A null entity, or one whose value fails TextUtils.isEmpty, maps to null, so callers must
        // handle a missing objective.
        return if (model != null && !TextUtils.isEmpty(model.value)) {
            CoachingObjective(model.id, model.value, model.name, model.daysPerWeek, model.dailyMinutesForActive)
        } else null
    }
}
