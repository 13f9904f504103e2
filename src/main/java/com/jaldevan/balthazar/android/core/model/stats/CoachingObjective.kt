/*
 * Immutable coaching objective pairing an id, value and label with its weekly day and daily minute
 * targets.
 */
package com.jaldevan.balthazar.android.core.model.stats

data class CoachingObjective(val id: String, val value: String, val label: String, val daysPerWeek: Int, val minutesPerDay: Int) {
}
