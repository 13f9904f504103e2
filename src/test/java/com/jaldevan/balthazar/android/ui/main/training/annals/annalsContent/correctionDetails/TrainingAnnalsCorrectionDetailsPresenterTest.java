package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.ViewRecorder;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.progression.AnnalsCorrectionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A correction's details, then a grade chosen for it and kept as its progression.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingAnnalsCorrectionDetailsPresenterTest {

    @Test
    public void showsTheCorrectionAndKeepsTheChosenGrade() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        IContentDatasource content = DatasourceFactory.contentDatasource(context);
        ViewRecorder recorder = new ViewRecorder();
        TrainingAnnalsCorrectionDetailsPresenter presenter = new TrainingAnnalsCorrectionDetailsPresenter(content,
                DatasourceFactory.loginDatasource(context));
        presenter.attachView(recorder.view(TrainingAnnalsCorrectionDetailsMvp.IView.class));
        presenter.setAnnalsId("cat-annale-maths-2023");
        presenter.setIsExam(true);

        presenter.loadPost("post-corrige-maths-2023", "Mathématiques — sujet 2023");
        TestBackend.await(() -> recorder.called("setCorrectionDetails"));
        assertEquals("Corrigé de mathématiques 2023", recorder.last("setCorrectionDetails")[0]);

        presenter.onGradeButtonClicked();
        assertNull(recorder.last("displayGradeDialog")[0]);
        presenter.onGradeChosen(12.5f);
        assertTrue(recorder.called("finishScreen"));

        AtomicReference<Progression> kept = new AtomicReference<>();
        content.getPost("post-corrige-maths-2023", post -> content.getCorrectionProgression((Post) post,
                "cat-annale-maths-2023", kept::set));
        TestBackend.await(() -> kept.get() != null);
        assertEquals(12.5f, ((AnnalsCorrectionProgression) kept.get()).grade(), 0f);
    }
}
