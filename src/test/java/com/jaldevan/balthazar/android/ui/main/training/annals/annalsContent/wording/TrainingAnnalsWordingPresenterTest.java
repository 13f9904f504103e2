/*
 * Checks that an annal's wording presenter in exam mode shows the exam content, hides the wording,
 * and reports the annal's coefficient and duration. The exam flag is set before loading the annal
 * category, and the results are read from the calls that a ViewRecorder-backed view records.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.wording;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.ViewRecorder;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An exam annal's wording: exam details shown, with the coefficient and duration of the annal.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingAnnalsWordingPresenterTest {

    @Test
    public void showsTheExamCoefficientAndDuration() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        ViewRecorder recorder = new ViewRecorder();
        TrainingAnnalsWordingPresenter presenter = new TrainingAnnalsWordingPresenter(DatasourceFactory.contentDatasource(context));
        presenter.attachView(recorder.view(TrainingAnnalsWordingMvp.IView.class));

        presenter.setIsExam(true);
        presenter.loadCategory("cat-annale-maths-2023");
        // The wait ends on either branch, the duration being shown or the info views being hidden.
        // The assertions below then tell which branch was taken.
        TestBackend.await(() -> recorder.called("displayDuration") || recorder.called("hideAnnalsInfoViews"));

        // If this fails, the message joins every recorded call name, showing which view methods
        // the presenter reached.
        assertTrue(String.join("", recorder.callNames()),
                recorder.called("displayExamContent"));
        assertTrue(recorder.called("hideWording"));
        // Both values are compared as raw integers from the test backend's annal data, 1 and 3600,
        // not as formatted text.
        assertEquals(1, recorder.last("displayCoefficient")[0]);
        assertEquals(3600, recorder.last("displayDuration")[0]);
    }
}
