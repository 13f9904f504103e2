/*
 * Exercises the job-test quiz presenters against a synchronized member's data, with RecordingView
 * capturing each view call by name and arguments. The first test loads a quiz and answers each
 * question through its own question presenter, as a pager page would. It then ends the quiz and
 * reloads it to see where it resumes. The second test starts the detail activity from the home
 * screen and checks the validate button before any answer.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.details;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.RecordingView;
import com.jaldevan.balthazar.android.ShadowEventBus;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuizProgression;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.MainScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A job test: its questions shown from the first, each answer moving on (the last one ending the
 * quiz), the answers kept so a reload resumes at the last question, and the results screen opened;
 * on the screen, the first question shows no validate button before it is answered.
 */
@RunWith(RobolectricTestRunner.class)
public class JobTestDetailPresenterTest {

    @Test
    public void jobTestIsAnsweredToTheEnd() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        IContentDatasource content = DatasourceFactory.contentDatasource(context);
        JobTestDetailPresenter presenter = new JobTestDetailPresenter(content);
        RecordingView<JobTestDetailMvp.IView> recorder = RecordingView.of(JobTestDetailMvp.IView.class);
        presenter.attachView(recorder.view);

        presenter.loadData("job-astronome");
        // Waiting for either outcome turns a load error into a failed assertion below rather than
        // a timeout.
        TestBackend.await(() -> recorder.called("displayContentList") || recorder.called("displayErrorView"));
        assertEquals("Astronome", recorder.last("setToolbarTitle").arg(0));
        // The second argument of onDataRetrieved is the page to open; a fresh quiz opens at 0.
        assertEquals(0, recorder.last("onDataRetrieved").arg(1));
        JobTestQuizProgression quiz = (JobTestQuizProgression) recorder.last("onDataRetrieved").arg(0);
        int total = quiz.questions().size();
        assertEquals(2, total);

        for (int i = 0; i < total; i++) {
            // A fresh presenter and view per question; they share only the content datasource,
            // which keeps the answers.
            JobTestDetailQuestionPresenter page = new JobTestDetailQuestionPresenter(content);
            RecordingView<JobTestDetailQuestionMvp.IView> pageView = RecordingView.of(JobTestDetailQuestionMvp.IView.class);
            page.attachView(pageView.view);
            page.setModel(quiz, quiz.questions().get(i), i, total);
            assertTrue(pageView.called("setWebViewData"));
            // Choosing the first choice must report this page's index through onQuestionAnswered.
            page.onChoiceClicked(0, 0);
            assertEquals(i, pageView.last("onQuestionAnswered").arg(0));
            // With 2 questions, page 0 gets displayNextButton and page 1 displayEndQuizButton.
            assertTrue(pageView.called(i < total - 1 ? "displayNextButton" : "displayEndQuizButton"));
        }

        presenter.onQuizFinished();
        assertTrue(recorder.called("startQuizResultsScreen"));

        // With every answer stored, the reload resumes at total - 1, the second of two pages, not
        // at 0.
        presenter.loadData("job-astronome");
        // Counting the calls tells the new onDataRetrieved from the first one, which last() would
        // return at once.
        TestBackend.await(() -> recorder.calls.stream().filter(c -> c.name.equals("onDataRetrieved")).count() == 2);
        assertEquals(total - 1, recorder.last("onDataRetrieved").arg(1));
    }

    @Test
    @Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
    public void firstQuestionHasNoValidateButtonBeforeAnAnswer() {
        Context context = RuntimeEnvironment.getApplication();
        MainScreens.loginProfiledMember(context);
        MainActivity home = MainScreens.openSynchronized(context);
        // As the job test list does when a job is tapped.
        JobTestDetailActivity.start(home, "job-astronome");
        JobTestDetailActivity activity = MainScreens.follow(home, JobTestDetailActivity.class);
        // Layout runs inside the wait so views inflated after the load get measured; the
        // progression label appearing marks the question page as built.
        TestBackend.await(() -> {
            MainScreens.layout(activity.getWindow().getDecorView());
            return activity.findViewById(R.id.question_quiz_progression_current) != null;
        });
        // Gives posted UI work 100 ms to run before the visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Not VISIBLE accepts either GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.quiz_validate_current_question).getVisibility());
    }
}
