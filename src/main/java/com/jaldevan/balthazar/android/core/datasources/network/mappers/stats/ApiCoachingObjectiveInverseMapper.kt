/*
 * Converts a CoachingObjective model into a new ApiCoachingObjective entity by copying each field
 * across one at a time, and returns null when the model is null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.stats

import com.jaldevan.balthazar.android.core.datasources.network.entities.stats.ApiCoachingObjective
import com.jaldevan.balthazar.android.core.mappers.Mapper
import com.jaldevan.balthazar.android.core.model.stats.CoachingObjective

class ApiCoachingObjectiveInverseMapper : Mapper<CoachingObjective, ApiCoachingObjective> {

    /**
     * A model whose value is empty is still converted here; only a null model gives null.
     */
    override fun map(model: CoachingObjective?): ApiCoachingObjective? {

        if (model != null) {

            val apiCoachingObjective = ApiCoachingObjective()
            apiCoachingObjective.id = model.id
            // The field names differ between the two types: label goes to name, and minutesPerDay
            // goes to dailyMinutesForActive.
            apiCoachingObjective.name = model.label
            apiCoachingObjective.dailyMinutesForActive = model.minutesPerDay
            apiCoachingObjective.value = model.value
            apiCoachingObjective.daysPerWeek = model.daysPerWeek
            return apiCoachingObjective

        } else
            return null
    }
}
