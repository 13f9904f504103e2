package com.jaldevan.balthazar.android.core.stats;

/**
 * Period used to group or list the coaching day stats.
 */
public enum EnumStatPeriodicity {
    DAY,
    WEEK,
    MONTH
}
