/*
 * Runs the in-progress presenter for course and quiz content with a member who has answered
 * nothing. Loading is awaited through the hidden progress bar. The presenter must then show the
 * no-content view and never set items, and the error button must select the course and quiz bottom
 * tab.
 */
package com.jaldevan.balthazar.android.ui.main.progression.inprogress;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.ViewRecorder;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * The progression tab's in-progress list for a new member: nothing in progress, and the error
 * button leads to the courses tab.
 */
@RunWith(RobolectricTestRunner.class)
public class InProgressPresenterTest {

    @Test
    public void newMemberHasNothingInProgress() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        ViewRecorder recorder = new ViewRecorder();
        InProgressPresenter presenter = new InProgressPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context), SharedPreferencesUtils.getInstance(context));
        presenter.attachView(recorder.view(InProgressMvp.IView.class));

        presenter.loadData(ContentType.COURSE_AND_QUIZ);
        // Loading is asynchronous, and hiding the progress bar is the signal that it has ended.
        TestBackend.await(() -> recorder.called("hideProgressBar"));

        assertTrue(recorder.called("displayNoContentErrorView"));
        assertTrue(!recorder.called("setItems"));
        // The button click is checked at once, with no wait.
        presenter.onErrorButtonClicked();
        assertTrue(recorder.called("selectCourseaAndQuizContentBottomTab"));
    }
}
