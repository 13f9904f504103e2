package com.jaldevan.balthazar.android.ui.main.progression.stats;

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

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The progression tab's stats of a member who answered the three fraction questions right: ready
 * for a quarter of the course questions, no study time yet (first step of the bar: 30 minutes), and
 * no best week.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsPresenterTest {

    @Test
    public void showsReadinessStudyTimeStepAndNoBestWeek() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        IContentDatasource content = DatasourceFactory.contentDatasource(context);
        TestContent.answerFractionQuestionsRight(context);
        ViewRecorder recorder = new ViewRecorder();
        StatsPresenter presenter = new StatsPresenter(DatasourceFactory.statsManager(context),
                DatasourceFactory.analyticsManager(context), content);
        presenter.attachView(recorder.view(StatsMvp.IView.class));

        presenter.loadStats(true);
        TestBackend.await(() -> recorder.called("displayPercentReady"));

        assertEquals(25, recorder.last("displayPercentReady")[0]);
        assertArrayEquals(new Object[]{0, 0, 30, true}, recorder.last("displayStudyTimeProgress"));
        assertTrue(recorder.called("hideCardBestWeek"));
    }
}
