/*
 * Checks grading of an annal correction through the correction details presenter. The open helper
 * builds a presenter on a fresh recorder, sets the annal id and exam flag, and loads the
 * correction post. The first opening must show the correction's title and an add-grade button. Its
 * grade dialog must have no current grade and a maximum of 20. A grade of 12.5 is then chosen,
 * which finishes the screen. A second opening, with a new presenter, must show a change-grade
 * button and a dialog that both carry 12.5 out of 20.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.ViewRecorder;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A correction's details, a grade chosen for it, and the correction reopened with that grade out
 * of the maximum grade its post gives.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingAnnalsCorrectionDetailsPresenterTest {

    private static TrainingAnnalsCorrectionDetailsPresenter open(Context context, ViewRecorder recorder) {
        // The annal id and exam flag are set before loadPost, so they are in place when the post
        // loads.
        TrainingAnnalsCorrectionDetailsPresenter presenter = new TrainingAnnalsCorrectionDetailsPresenter(
                DatasourceFactory.contentDatasource(context), DatasourceFactory.loginDatasource(context));
        presenter.attachView(recorder.view(TrainingAnnalsCorrectionDetailsMvp.IView.class));
        presenter.setAnnalsId("cat-annale-maths-2023");
        presenter.setIsExam(true);
        presenter.loadPost("post-corrige-maths-2023", "Mathématiques — sujet 2023");
        return presenter;
    }

    @Test
    public void theChosenGradeIsKeptOutOfTheCorrectionsMaximum() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        ViewRecorder first = new ViewRecorder();
        TrainingAnnalsCorrectionDetailsPresenter presenter = open(context, first);
        TestBackend.await(() -> first.called("setCorrectionDetails"));
        assertEquals("Corrigé de mathématiques 2023", first.last("setCorrectionDetails")[0]);
        // Opened once, the correction is read: the dialog offers the correction's maximum grade.
        TestBackend.await(() -> first.called("displayAddGradeButton"));
        presenter.onGradeButtonClicked();
        // The dialog's arguments are the current grade, null since none was saved, and the maximum
        // grade, 20.
        assertArrayEquals(new Object[]{null, 20}, first.last("displayGradeDialog"));

        // As the grade dialog does on OK.
        presenter.onGradeChosen(12.5f);
        assertTrue(first.called("finishScreen"));

        ViewRecorder reopened = new ViewRecorder();
        // A brand-new presenter and recorder show that the grade is read back from stored content
        // rather than kept in the first presenter.
        TrainingAnnalsCorrectionDetailsPresenter again = open(context, reopened);
        TestBackend.await(() -> reopened.called("displayChangeGradeButton"));
        // The stand-in's correction post gives a maximum grade of 20.
        assertArrayEquals(new Object[]{12.5f, 20}, reopened.last("displayChangeGradeButton"));
        again.onGradeButtonClicked();
        // The dialog of the reopened correction starts from the saved grade, with the same
        // maximum.
        assertArrayEquals(new Object[]{12.5f, 20}, reopened.last("displayGradeDialog"));
    }
}
