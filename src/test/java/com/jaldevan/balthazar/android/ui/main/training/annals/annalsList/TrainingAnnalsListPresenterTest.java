/*
 * Checks that the annals-list presenter loads a discipline's annals category, titles the toolbar
 * with the discipline name, and lists its two annals. It also checks that the exam button on an
 * annal asks the view to launch the annals screen in exam mode. The member is logged in and synced
 * first, and view calls are read from a ViewRecorder.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsList;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.ViewRecorder;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A discipline's annals: the annals list of the annals category, and an annal opened as an exam.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingAnnalsListPresenterTest {

    @Test
    @SuppressWarnings("unchecked")
    public void listsTheAnnalsAndOpensOneAsExam() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        ViewRecorder recorder = new ViewRecorder();
        TrainingAnnalsListPresenter presenter = new TrainingAnnalsListPresenter(
                DatasourceFactory.contentDatasource(context), DatasourceFactory.analyticsManager(context));
        presenter.attachView(recorder.view(TrainingAnnalsListMvp.IView.class));

        presenter.loadCategory("cat-annales-maths");
        // setAnnalsList is awaited. setupToolbar is read right after, since it is expected to have
        // been called by the time the list arrives.
        TestBackend.await(() -> recorder.called("setAnnalsList"));

        assertEquals("Mathématiques", recorder.last("setupToolbar")[0]);
        List<TrainingAnnalsListItem> items = (List<TrainingAnnalsListItem>) recorder.last("setAnnalsList")[0];
        assertEquals(2, items.size());
        // The first item is the annal the wording and correction tests load,
        // "cat-annale-maths-2023".
        Category annal = items.get(0).category();
        assertEquals("cat-annale-maths-2023", annal.id());

        presenter.onExamButtonClicked(annal);
        // The second launch argument is the exam flag. It must be true for the exam button, while
        // argument 0 is not checked.
        assertEquals(true, recorder.last("launchAnnalsScreen")[1]);
    }
}
