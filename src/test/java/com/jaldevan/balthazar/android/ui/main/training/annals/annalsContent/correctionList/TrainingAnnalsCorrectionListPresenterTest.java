/*
 * Checks that the correction-list presenter turns a corrections category into exactly one
 * correction item, and that clicking the item asks the view to open its details. A logged-in,
 * synced member and a ViewRecorder-backed view are set up first. The annal id and exam flag are
 * set before loading, because the launch arguments asserted at the end carry them back.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.ViewRecorder;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The correction list of an annal, unread, and a correction opened from it.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingAnnalsCorrectionListPresenterTest {

    @Test
    @SuppressWarnings("unchecked")
    public void listsTheCorrectionsAndOpensOne() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        ViewRecorder recorder = new ViewRecorder();
        TrainingAnnalsCorrectionListPresenter presenter = new TrainingAnnalsCorrectionListPresenter(DatasourceFactory.contentDatasource(context));
        presenter.attachView(recorder.view(TrainingAnnalsCorrectionListMvp.IView.class));
        // The annal id set here is the one expected back as the first launch argument. The
        // corrections category is loaded separately below.
        presenter.setAnnalsCategoryId("cat-annale-maths-2023");
        presenter.setIsExam(false);

        presenter.loadCategory("cat-corriges-maths-2023");
        // Loading ends asynchronously, so waiting for setCorrectionItemList makes sure the list
        // read below is the loaded one and not missing.
        TestBackend.await(() -> recorder.called("setCorrectionItemList"));

        // last returns the argument array of the most recent call to that view method. Argument 0
        // is the item list, which needs the unchecked cast.
        List<ITrainingAnnalsCorrectionListItem> items = (List<ITrainingAnnalsCorrectionListItem>) recorder.last("setCorrectionItemList")[0];
        assertEquals(1, items.size());
        TrainingAnnalsCorrectionListItem correction = (TrainingAnnalsCorrectionListItem) items.get(0);
        assertEquals("post-corrige-maths-2023", correction.correction().id());

        // The click is made with the item's correction, not with the list item itself.
        presenter.onCorrectionItemClicked(correction.correction());
        Object[] launch = recorder.last("launchCorrectionDetailsScreen");
        assertEquals("cat-annale-maths-2023", launch[0]);
        assertEquals("Corrigés", launch[1]);
        // Index 2 is not checked. The false at index 3 matches setIsExam(false) above, and
        // "Corrigés" at index 1 comes from the loaded data.
        assertEquals(false, launch[3]);
    }
}
