package com.jaldevan.balthazar.android.ui.profile.userLevel;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The user level screen: the member's points, the goals (trophies) and the levels from the stored
 * content, levels in ascending order of required points.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLevelPresenterTest {

    @Test
    public void showsPointsTrophiesAndLevels() {
        Context context = RuntimeEnvironment.getApplication();
        TestBackend.loginNewMember(context);
        // No synchronization step stores goals and levels yet: fetch and store them as one would.
        NetworkManager network = DatasourceFactory.getNetworkManager(context);
        IStaticContentManager storage = DatasourceFactory.getStaticContentManager(context);
        AtomicReference<List<UserGoal>> fetchedGoals = new AtomicReference<>();
        AtomicReference<List<UserLevel>> fetchedLevels = new AtomicReference<>();
        network.getUserGoalList(new Fetch<>(fetchedGoals));
        network.getUserLevelList(new Fetch<>(fetchedLevels));
        TestBackend.await(() -> fetchedGoals.get() != null && fetchedLevels.get() != null);
        storage.storeGoalList(fetchedGoals.get());
        storage.storeUserLevelList(fetchedLevels.get());

        UserLevelPresenter presenter = new UserLevelPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.getUserSessionManager(context), SharedPreferencesUtils.getInstance(context));
        RecordingView view = new RecordingView();
        presenter.attachView(view);
        presenter.loadUserLevelInfos();
        TestBackend.await(() -> view.levels != null);

        assertEquals(Integer.valueOf(0), view.points);
        assertEquals(fetchedGoals.get().size(), view.goals.size());
        assertEquals("Termine ton premier quiz", view.goals.get(0).title());
        assertTrue(view.levels.size() > 1);
        for (int i = 1; i < view.levels.size(); i++) {
            assertTrue(view.levels.get(i - 1).pointsRequired() <= view.levels.get(i).pointsRequired());
        }
        // The "dailyGoal" goal asks 20 points; none are earned today.
        assertEquals("0/20", view.dailyGoal);
    }

    private static class Fetch<T> implements NetworkCallback<T> {
        private final AtomicReference<T> into;

        Fetch(AtomicReference<T> into) {
            this.into = into;
        }

        @Override
        public void onSuccess(T result) {
            into.set(result);
        }

        @Override
        public void onError(Error error) {
            throw new AssertionError("fetch failed: " + error);
        }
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
