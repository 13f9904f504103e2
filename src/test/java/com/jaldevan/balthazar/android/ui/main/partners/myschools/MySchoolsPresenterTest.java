/*
 * Loads the my schools screen for a synced member with business content stored and checks which
 * buttons appear. After loading, the other-domains button must be shown and the wished-domains one
 * set to false. The school life and abroad buttons must not be called at all. Clicking other
 * domains must open a grid page with two domains holding one sponsor each.
 */
package com.jaldevan.balthazar.android.ui.main.partners.myschools;

import android.content.Context;

import com.jaldevan.balthazar.android.RecordingView;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestContent;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * My schools: a member who chose no domain finds the synced schools under "other domains".
 */
@RunWith(RobolectricTestRunner.class)
public class MySchoolsPresenterTest {

    @Test
    @SuppressWarnings("unchecked")
    public void schoolsOutsideWishedDomainsOpenAsOtherDomains() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        TestContent.storeBusinessContent(context);
        MySchoolsPresenter presenter = new MySchoolsPresenter(DatasourceFactory.analyticsManager(context),
                DatasourceFactory.contentDatasource(context), DatasourceFactory.loginDatasource(context));
        RecordingView<MySchoolsMvp.IView> recorder = RecordingView.of(MySchoolsMvp.IView.class);
        presenter.attachView(recorder.view);

        presenter.loadData();
        // The test treats hiding the progress bar as the end of loading; an error view shown
        // before that makes the next check fail.
        TestBackend.await(() -> recorder.called("hideProgressBar"));

        assertFalse(recorder.called("displayErrorView"));
        assertTrue(recorder.called("showButtonOtherDomains"));
        assertEquals(false, recorder.last("showButtonWishedDomains").arg(0));
        assertFalse(recorder.called("showButtonSchoolLife") || recorder.called("showButtonAbroadSchools"));

        // The click needs no wait: the map the grid page receives is read right after the call
        // returns.
        presenter.onClickOtherDomainsButton();
        Map<Domain, List<SponsorWithMedias>> others =
                (Map<Domain, List<SponsorWithMedias>>) recorder.last("openOtherDomainsSchoolsGridPage").arg(0);
        assertEquals(2, others.size());
        for (Map.Entry<Domain, List<SponsorWithMedias>> domain : others.entrySet()) {
            assertEquals(1, domain.getValue().size());
        }
    }
}
