/*
 * Checks the training planning activity with a profiled member. It reads the seven day checkboxes,
 * checks Monday and Wednesday, sets 17:30 on the time picker and validates. The result must finish
 * the activity with RESULT_OK and store the days and time in the shared preferences. A second,
 * fresh activity instance must then show the stored values. Because it is a new instance, the
 * values come back from preferences and not from saved instance state.
 */
package com.jaldevan.balthazar.android.ui.main.selection.challenge.planning;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ShadowEventBus;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.main.MainScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The training planning: the week days offered, two days and a time chosen and kept, and shown
 * again on the next opening.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
public class PlanningActivityTest {

    @Test
    public void chosenDaysAndTimeAreKeptAndShownAgain() {
        Context context = RuntimeEnvironment.getApplication();
        MainScreens.loginProfiledMember(context);
        PlanningActivity activity = Robolectric.buildActivity(PlanningActivity.class).setup().get();
        LinearLayout days = activity.findViewById(R.id.planning_days_container);
        // One checkbox per week day, and the first one must read Monday.
        assertEquals(7, days.getChildCount());
        assertEquals("Lundi", ((CheckBox) days.getChildAt(0)).getText().toString());

        ((CheckBox) days.getChildAt(0)).setChecked(true);
        ((CheckBox) days.getChildAt(2)).setChecked(true);
        TimePicker time = activity.findViewById(R.id.planning_timepicker);
        time.setHour(17);
        time.setMinute(30);
        // Validating is what stores the choice; nothing is expected in preferences before this
        // click.
        activity.findViewById(R.id.planning_validate_button).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SharedPreferencesUtils preferences = SharedPreferencesUtils.getInstance(context);
        assertEquals(Arrays.asList(String.valueOf(Calendar.MONDAY), String.valueOf(Calendar.WEDNESDAY)), preferences.getTrainingPlanningDays());
        // The stored time is compared as minutes since midnight: 17 * 60 + 30 = 1050. Hour and
        // minute are thus checked in one assertion.
        assertEquals(17 * 60 + 30, preferences.getTrainingPlanningTime().get(Calendar.HOUR_OF_DAY) * 60
                + preferences.getTrainingPlanningTime().get(Calendar.MINUTE));

        // A new activity instance proves that the checked day and the hour come back from
        // preferences.
        PlanningActivity reopened = Robolectric.buildActivity(PlanningActivity.class).setup().get();
        LinearLayout shownDays = reopened.findViewById(R.id.planning_days_container);
        assertTrue(((CheckBox) shownDays.getChildAt(2)).isChecked());
        assertEquals(17, (int) ((TimePicker) reopened.findViewById(R.id.planning_timepicker)).getHour());
    }
}
