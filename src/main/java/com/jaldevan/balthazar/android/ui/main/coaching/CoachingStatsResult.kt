/*
 * Holds one chart series. xValues holds the date of each period, yValues the rounded study time,
 * goalValues the goals, and average the mean of yValues. @Parcelize makes it Parcelable.
 */
package com.jaldevan.balthazar.android.ui.main.coaching

import android.os.Parcelable

import com.jaldevan.balthazar.android.core.stats.EnumStatPeriodicity

import java.util.Date

import kotlinx.android.parcel.Parcelize

@Parcelize
class CoachingStatsResult(var periodicity: EnumStatPeriodicity = EnumStatPeriodicity.MONTH,
                          var yValues: MutableList<Int> = ArrayList(),
                          var goalValues: MutableList<Int> = ArrayList(),
                          var xValues: MutableList<Date> = ArrayList(),
                          var average: Float = 0f) : Parcelable
