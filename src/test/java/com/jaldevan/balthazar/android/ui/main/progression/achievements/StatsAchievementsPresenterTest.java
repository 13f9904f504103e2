/*
 * Checks the achievement steps and goals a freshly synced member gets from the stats manager, read
 * synchronously from a view recorder after loadStats returns.
 */
package com.jaldevan.balthazar.android.ui.main.progression.achievements;

import android.content.Context;

import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.ViewRecorder;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The achievements of a new member: the goal steps defined, and none of them reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsAchievementsPresenterTest {

    @Test
    public void newMemberReachedNoStep() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        ViewRecorder recorder = new ViewRecorder();
        StatsAchievementsPresenter presenter = new StatsAchievementsPresenter(DatasourceFactory.statsManager(context));
        presenter.attachView(recorder.view(StatsAchievementsMvp.IView.class));

        presenter.loadStats();

        // Each recorded call is kept as its argument array, so index 0 is the first argument, here
        // an int array of five steps.
        assertArrayEquals(new int[]{5, 15, 25, 50, 100}, (int[]) recorder.last("defineSteps")[0]);
        Object[] goals = recorder.last("displayGoals");
        // Only arguments 0, 1, 3 and 5 of displayGoals are checked: the first must be 0 and the
        // other three -1.
        assertEquals(0, goals[0]);
        assertEquals(-1, goals[1]);
        assertEquals(-1, goals[3]);
        assertEquals(-1, goals[5]);
    }
}
