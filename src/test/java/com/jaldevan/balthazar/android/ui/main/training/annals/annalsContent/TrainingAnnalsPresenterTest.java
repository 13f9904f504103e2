/*
 * Checks the annal screen presenter with a recorded view, for a known annal id and an unknown one.
 * For the known annal, the view must get the toolbar title and menu. The pager must show a subject
 * page holding the annal's subject post, then a correction list page holding its corrections
 * category. For the unknown id, the content view must be hidden, the error view shown and the
 * pager never filled.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent;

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
import static org.junit.Assert.assertTrue;

/**
 * An annal's screen: its title and the subject tab built from its first post.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingAnnalsPresenterTest {

    @Test
    @SuppressWarnings("unchecked")
    public void opensTheAnnalOnItsSubject() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        ViewRecorder recorder = new ViewRecorder();
        TrainingAnnalsPresenter presenter = new TrainingAnnalsPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.ratingDialogManager(context), DatasourceFactory.analyticsManager(context));
        presenter.attachView(recorder.view(TrainingAnnalsMvp.IView.class));

        presenter.loadCategory("cat-annale-maths-2023");
        // Loading is asynchronous. Only fillViewPager is awaited, so the toolbar calls checked
        // next must have been made no later than it.
        TestBackend.await(() -> recorder.called("fillViewPager"));

        assertEquals("Sujet 2023", recorder.last("setToolbarTitle")[0]);
        assertTrue(recorder.called("displayToolbarMenu"));
        List<TrainingAnnalsPagerItem> pages = (List<TrainingAnnalsPagerItem>) recorder.last("fillViewPager")[0];
        // Page 0 is the subject, and its first content must be the subject post.
        assertEquals(TrainingAnnalsPagerItem.TrainingAnnalsPagerItemType.SUBJECT, pages.get(0).itemType());
        assertEquals("post-sujet-maths-2023", pages.get(0).contentList().get(0).id());
        // Page 1 lists the corrections, and its first content is the corrections category.
        assertEquals(TrainingAnnalsPagerItem.TrainingAnnalsPagerItemType.CORRECTION_LIST, pages.get(1).itemType());
        assertEquals("cat-corriges-maths-2023", pages.get(1).contentList().get(0).id());
    }

    @Test
    public void unknownAnnalShowsTheErrorView() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        ViewRecorder recorder = new ViewRecorder();
        TrainingAnnalsPresenter presenter = new TrainingAnnalsPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.ratingDialogManager(context), DatasourceFactory.analyticsManager(context));
        presenter.attachView(recorder.view(TrainingAnnalsMvp.IView.class));

        presenter.loadCategory("no-such-annal");
        // An id with no category in content ends in the error view.
        TestBackend.await(() -> recorder.called("displayErrorView"));

        assertTrue(recorder.called("hideContentView"));
        // Besides showing the error, the presenter must never fill the pager for an unknown annal.
        assertTrue(!recorder.called("fillViewPager"));
    }
}
