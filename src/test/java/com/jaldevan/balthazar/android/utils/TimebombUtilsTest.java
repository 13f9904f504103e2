/*
 * Checks TimebombUtils.checkTimebomb against timebomb configurations set on the test backend.
 * decide sets a configuration, makes the app fetch it again and returns the intent built for a
 * bare activity. timebomb builds the JSON from a start date, an optional end date and a target
 * version. A null intent means no blocking screen, and tearDown clears the configuration after
 * each test.
 */
package com.jaldevan.balthazar.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.timebomb.TimebombActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The timebomb decision of TimebombUtils with app configurations fetched from the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class TimebombUtilsTest {

    @After
    public void tearDown() {
        TestBackend.server().setAppConfiguration("timeBomb", null);
    }

    /** Sets the backend's timebomb (null for none), fetches the configurations and decides. */
    private static Intent decide(String timebombJson) {
        Context context = RuntimeEnvironment.getApplication();
        TestBackend.pointAppAt(context);
        TestBackend.server().setAppConfiguration("timeBomb", timebombJson);
        // The content cache is discarded so the new configuration is fetched instead of an earlier
        // one. The wait then ends once registration is no longer reported as needed, after which
        // the configurations are expected to be loaded.
        DatasourceFactory.getNetworkManager(context).discardContentCache();
        DatasourceFactory.loginDatasource(context).registerApplication(true);
        TestBackend.await(() -> !com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils
                .getInstance(context).isRegistrationNeeded());
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        return TimebombUtils.checkTimebomb(activity);
    }

    private static String timebomb(String start, String end, String version) {
        // A null end leaves the endDate key out entirely instead of writing a null value.
        return "{\"title\":\"Mise à jour\",\"startDate\":\"" + start + "\""
                + (end == null ? "" : ",\"endDate\":\"" + end + "\"")
                + ",\"android\":{\"url\":\"https://example.org\",\"version\":\"" + version + "\"}}";
    }

    @Test
    public void startedTimebombForANewerVersionBlocksTheApp() {
        Intent intent = decide(timebomb("2020-01-01T00:00:00.000Z", null, "9.0.0"));

        assertNotNull(intent);
        assertEquals(TimebombActivity.class.getName(), intent.getComponent().getClassName());
        // A started timebomb with no end date is expected to open the screen without the
        // clear-task extra.
        assertFalse(intent.hasExtra(TimebombActivity.EXTRA_CLEAR_TASK));
    }

    @Test
    public void endedTimebombStillShowsButClearsTheTask() {
        // A target of 9.0, without a patch number, still has to block. An end date that has
        // already passed adds the clear-task flag instead of removing the screen.
        Intent intent = decide(timebomb("2020-01-01T00:00:00.000Z", "2021-01-01T00:00:00.000Z", "9.0"));

        assertNotNull(intent);
        assertTrue(intent.getBooleanExtra(TimebombActivity.EXTRA_CLEAR_TASK, false));
    }

    @Test
    public void noTimebombWhenNotStartedOlderTargetOrNone() {
        // Each call sets and refetches its own configuration, so the three cases are independent:
        // a start date in the future, a target of 3.2, and no timebomb must each give null.
        assertNull(decide(timebomb("2999-01-01T00:00:00.000Z", null, "9.0.0")));
        assertNull(decide(timebomb("2020-01-01T00:00:00.000Z", null, "3.2")));
        assertNull(decide(null));
    }
}
