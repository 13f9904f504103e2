/*
 * Marks every question of the astronomer job test answered with choice 0 straight through the
 * content datasource, skipping the quiz screens. It then loads the result presenter and checks the
 * result handed to the view. Retrying must open the quiz screen for the same job and leave no
 * stored answer behind.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.results;

import android.content.Context;

import com.jaldevan.balthazar.android.RecordingView;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuizProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestResult;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A job test's result: one result per skill once the questions are answered, and "retry" clearing
 * the answers before the quiz opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class JobTestResultPresenterTest {

    @Test
    public void answeredJobTestGivesItsResultAndCanBeRetried() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        IContentDatasource content = DatasourceFactory.contentDatasource(context);
        JobTestQuizProgression quiz = content.getJobTestQuizProgression("job-astronome");
        // Each question is stored as CORRECT with choice 0, under the job as its parent content.
        for (JobTestQuestionProgression question : quiz.questions()) {
            content.setNewQuestionState(question.question(), ContentChild.create(quiz.progression().job()),
                    QuestionProgressionStatus.CORRECT, Collections.singletonList(0));
        }

        JobTestResultPresenter presenter = new JobTestResultPresenter(content, DatasourceFactory.analyticsManager(context));
        RecordingView<JobTestResultMvp.IView> recorder = RecordingView.of(JobTestResultMvp.IView.class);
        presenter.attachView(recorder.view);
        presenter.loadData("job-astronome");
        // Waiting for either outcome makes a load error fail on the checks below rather than time
        // out.
        TestBackend.await(() -> recorder.called("displayContentList") || recorder.called("displayErrorView"));

        assertEquals("Astronome", recorder.last("setToolbarTitle").arg(0));
        JobTestResult result = (JobTestResult) recorder.last("onDataRetrieved").arg(0);
        // One result per skill; this job's two questions give 2 results.
        assertEquals(2, result.results().size());
        // Compatibility is a percentage, so it must lie in 0..100.
        assertTrue(result.compatibility() >= 0 && result.compatibility() <= 100);

        presenter.onRetryButtonClicked();
        // The retry completes asynchronously, so the quiz-screen call is awaited.
        TestBackend.await(() -> recorder.called("startJobQuizScreen"));
        assertEquals("job-astronome", recorder.last("startJobQuizScreen").arg(0));
        // The progression is read again from the datasource, where no question may still count as
        // answered.
        assertTrue(content.getJobTestQuizProgression("job-astronome").questions().stream().noneMatch(JobTestQuestionProgression::isAnswered));
    }
}
