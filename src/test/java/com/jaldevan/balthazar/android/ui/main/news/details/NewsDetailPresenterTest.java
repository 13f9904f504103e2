/*
 * Loads a known news post, then an unknown one, through the detail presenter and checks which view
 * calls each load produces.
 */
package com.jaldevan.balthazar.android.ui.main.news.details;

import android.content.Context;

import com.jaldevan.balthazar.android.RecordingView;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A news post's details: title and content shown; an unknown post shows the error view.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailPresenterTest {

    @Test
    public void newsDetailsShowThePostOrTheErrorView() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        NewsDetailPresenter presenter = new NewsDetailPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context));
        RecordingView<NewsDetailMvp.IView> recorder = RecordingView.of(NewsDetailMvp.IView.class);
        presenter.attachView(recorder.view);

        presenter.loadNews("post-actu-rentree");
        // Either call ends the load; waiting for both lets an error fail the assertFalse instead
        // of timing out.
        TestBackend.await(() -> recorder.called("setContent") || recorder.called("displayErrorView"));

        assertFalse(recorder.called("displayErrorView"));
        assertNotNull(recorder.last("setToolbarTitle").arg(0));
        assertNotNull(recorder.last("setContent").arg(0));
        // A found post shows the content view and hides the more-info button.
        assertTrue(recorder.called("displayContentView") && recorder.called("hideMoreInfosButton"));

        // The recorder keeps earlier calls, so the wait below only proves something because the
        // first load recorded no displayErrorView, as checked above.
        presenter.loadNews("no-such-post");
        TestBackend.await(() -> recorder.called("displayErrorView"));
        assertTrue(recorder.called("hideContentView"));
    }
}
