package com.jaldevan.balthazar.android.ui.profile.userLevel;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The user level screen: the member's points, the goals (trophies) and the levels that the
 * static synchronization stored, levels in ascending order of required points.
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
        TestBackend.await(() -> view.levels != null);

        assertEquals(Integer.valueOf(0), view.points);
        assertEquals(4, view.goals.size());
        assertEquals("Termine ton premier quiz", view.goals.get(0).title());
        assertTrue(view.levels.size() > 1);
        for (int i = 1; i < view.levels.size(); i++) {
            assertTrue(view.levels.get(i - 1).pointsRequired() <= view.levels.get(i).pointsRequired());
        }
        // The "dailyGoal" goal asks 20 points; none are earned today.
        assertEquals("0/20", view.dailyGoal);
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
            dailyGoal = progressionPercent + "/" + remainPoints;
        }

        @Override
        public void hideDailyGoal() {
            dailyGoal = "hidden";
        }
    }
}
