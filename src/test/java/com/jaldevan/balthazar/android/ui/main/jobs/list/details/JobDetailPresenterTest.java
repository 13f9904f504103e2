/*
 * Loads a job's details through the presenter into a recording view, then clicks the quiz button,
 * and finally loads an unknown id on the same presenter. The first wait ends on either the content
 * or the error view, so a failed load does not hang the test. The recorder is shared, so the later
 * checks see calls from both loads.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list.details;

import android.content.Context;

import com.jaldevan.balthazar.android.RecordingView;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestContent;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestProgression;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A job's details: the job shown with its untouched test, whose button starts the test; an unknown
 * job shows the error view.
 */
@RunWith(RobolectricTestRunner.class)
public class JobDetailPresenterTest {

    @Test
    public void jobDetailsStartItsTest() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        TestContent.storeBusinessContent(context);
        JobDetailPresenter presenter = new JobDetailPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context));
        RecordingView<JobDetailMvp.IView> recorder = RecordingView.of(JobDetailMvp.IView.class);
        presenter.attachView(recorder.view);

        presenter.loadData("job-astronome");
        // Returns on either outcome; the assertions below then read the progression recorded with
        // onDataRetrieved.
        TestBackend.await(() -> recorder.called("displayContent") || recorder.called("displayErrorView"));

        JobTestProgression progression = (JobTestProgression) recorder.last("onDataRetrieved").arg(0);
        assertEquals("Astronome", progression.job().title());
        // The job's test has no recorded progression yet, so the button is expected to lead to the
        // test itself.
        assertFalse(progression.isStarted());

        presenter.onQuizButtonClicked();
        assertEquals("job-astronome", recorder.last("startJobTestScreen").arg(0));
        // A test that is not started must not launch the result screen.
        assertFalse(recorder.called("startJobTestResultScreen"));

        // An id with no matching job is expected to end on the error view.
        presenter.loadData("no-such-job");
        TestBackend.await(() -> recorder.called("displayErrorView"));
        assertTrue(recorder.called("displayErrorView"));
    }
}
