/*
 * Mutable holder for one day's coaching figures, all starting at zero or empty, whose day can be
 * read as a Joda DateTime.
 */
package com.jaldevan.balthazar.android.core.model.stats

import java.util.Date

import org.joda.time.DateTime

class CoachingDayStats() {

    var day: Date? = null
    var userStreak: Int = 0
    var userPercentReady: Float = 0f
    var studyTime: Long = 0
    var objective: String = ""
    var minutesPerDay: Int = 0
    var daysPerWeek: Int = 0

    fun getDayAsDateTime(): DateTime {
        return DateTime(day)
    }

}
