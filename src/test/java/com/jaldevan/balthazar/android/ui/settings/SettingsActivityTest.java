/*
 * Checks that turning off the auto-sync switch in SettingsActivity is kept. A second activity
 * built afterwards must show the switch off, and a new UserSettingsManager must report it
 * disabled.
 */
package com.jaldevan.balthazar.android.ui.settings;

import android.content.Context;

import androidx.appcompat.widget.SwitchCompat;

import com.jaldevan.balthazar.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void autoSyncChangeIsKept() {
        Context context = RuntimeEnvironment.getApplication();
        SettingsActivity first = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchCompat autoSync = first.findViewById(R.id.settings_auto_sync_switch);
        // The switch starts checked by default, so one click is expected to turn it off.
        assertTrue(autoSync.isChecked());

        autoSync.performClick();

        // A new activity instance rereads the stored setting, so this checks persistence rather
        // than the first activity's view state.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((SwitchCompat) again.findViewById(R.id.settings_auto_sync_switch)).isChecked());
        assertFalse(new UserSettingsManager(context).isAutoSyncEnabled());
    }
}
