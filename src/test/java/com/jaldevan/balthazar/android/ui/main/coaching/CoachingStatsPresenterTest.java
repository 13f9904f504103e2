/*
 * Builds a CoachingStatsPresenter from the real datasources over a logged-in, synchronized member
 * and attaches a recording view, so each view call and its arguments can be read back by method
 * name. loadStats finishes asynchronously, so the test waits for displayPercentReady before any
 * assertion.
 */
package com.jaldevan.balthazar.android.ui.main.coaching;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestContent;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.ViewRecorder;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The coaching stats of a member who answered the three fraction questions right: ready for a
 * quarter of the twelve course questions, and no goal set yet.
 */
@RunWith(RobolectricTestRunner.class)
public class CoachingStatsPresenterTest {

    @Test
    public void showsHowReadyTheMemberIsAndAsksForAGoal() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        IContentDatasource content = DatasourceFactory.contentDatasource(context);
        // Three right answers out of twelve course questions: 3 / 12 × 100 = 25, the percentage
        // expected below.
        TestContent.answerFractionQuestionsRight(context);
        ViewRecorder recorder = new ViewRecorder();
        CoachingStatsPresenter presenter = new CoachingStatsPresenter(DatasourceFactory.statsManager(context),
                DatasourceFactory.analyticsManager(context), content, DatasourceFactory.getUserSessionManager(context));
        presenter.attachView(recorder.view(CoachingStatsMvp.IView.class));

        presenter.loadStats(true);
        TestBackend.await(() -> recorder.called("displayPercentReady"));

        assertEquals(25, recorder.last("displayPercentReady")[0]);
        // Checked only after displayPercentReady was seen, so the test relies on
        // showNoObjectiveSet having been called by then.
        assertTrue(recorder.called("showNoObjectiveSet"));
    }
}
