/*
 * Checks the user level screen in two ways. The first test gives UserLevelPresenter a recording
 * view after TestMember.loginAndSync and reads the points, goals, levels and daily-goal text it
 * received. The second opens the main screen, shows the daily-goal-completed dialog, clicks its
 * positive button and reads the remaining-points line on the screen that opens. In the first test,
 * levels staying null means loading has not finished, so the test polls on that field.
 */
package com.jaldevan.balthazar.android.ui.profile.userLevel;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ShadowEventBus;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.MainScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user level screen: the member's points, the goals (trophies) and the levels that the
 * static synchronization stored, levels in ascending order of required points; the dialog of a
 * reached daily goal opens it, where the points still needed are told.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLevelPresenterTest {

    @Test
    public void showsPointsTrophiesAndLevels() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);

        UserLevelPresenter presenter = new UserLevelPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.getUserSessionManager(context), SharedPreferencesUtils.getInstance(context));
        RecordingView view = new RecordingView();
        presenter.attachView(view);
        presenter.loadUserLevelInfos();
        // Only levels is polled; the assertions assume that points, goals and the daily goal have
        // been set by the time levels is.
        TestBackend.await(() -> view.levels != null);

        // A freshly synced member has 0 points; the field is an Integer rather than an int so that
        // null means setUserPoints never ran.
        assertEquals(Integer.valueOf(0), view.points);
        assertEquals(4, view.goals.size());
        assertEquals("Termine ton premier quiz", view.goals.get(0).title());
        assertTrue(view.levels.size() > 1);
        // Each neighbouring pair is compared, so equal required points are allowed but any drop
        // fails.
        for (int i = 1; i < view.levels.size(); i++) {
            assertTrue(view.levels.get(i - 1).pointsRequired() <= view.levels.get(i).pointsRequired());
        }
        // The "dailyGoal" goal asks 20 points; none are earned today.
        assertEquals("0/20", view.dailyGoal);
    }

    @Test
    @Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
    public void dailyGoalDialogOpensTheRemainingPoints() {
        Context context = RuntimeEnvironment.getApplication();
        MainScreens.loginProfiledMember(context);
        MainActivity home = MainScreens.openSynchronized(context);

        home.displayDailyGoalCompletedDialog();
        // Idling the main looper runs the posted work, so the dialog exists before getLatestDialog
        // reads it; the second idle does the same for the activity start caused by the click.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Bravo, tu as gagné les points de ton objectif du jour !",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The level screen is reached as another MainActivity started from home, which
        // MainScreens.follow returns.
        MainActivity userLevel = MainScreens.follow(home, MainActivity.class);
        // The text view may be missing or still empty at first, so the wait checks both before its
        // text is read.
        TestBackend.await(() -> userLevel.findViewById(R.id.txt_user_daily_goal) != null
                && ((TextView) userLevel.findViewById(R.id.txt_user_daily_goal)).getText().length() > 0);
        // With no points earned today, the full 20-point goal is expected as remaining.
        assertEquals("Encore 20 points pour ton objectif du jour",
                ((TextView) userLevel.findViewById(R.id.txt_user_daily_goal)).getText().toString());
    }

    private static class RecordingView implements UserLevelMvp.IView {
        Integer points;
        List<UserGoal> goals;
        List<UserLevel> levels;
        String dailyGoal;

        @Override
        public void setUserPoints(int points) {
            this.points = points;
        }

        @Override
        public void setContentList(List<UserGoal> goalList, List<UserLevel> levelList) {
            goals = goalList;
            levels = levelList;
        }

        @Override
        public void setDailyGoalProgression(int progressionPercent, int remainPoints) {
            // Joining progression and remaining points into one string lets a single assertion
            // cover both arguments; hideDailyGoal writes "hidden" so that case cannot be mistaken
            // for a value.
            dailyGoal = progressionPercent + "/" + remainPoints;
        }

        @Override
        public void hideDailyGoal() {
            dailyGoal = "hidden";
        }
    }
}
