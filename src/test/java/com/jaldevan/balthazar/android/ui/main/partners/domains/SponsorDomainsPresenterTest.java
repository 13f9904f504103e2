/*
 * Loads the sponsor domains screen for a synced member with business content stored, then opens
 * one domain. The presenter gives the view two maps from domains to sponsors. The test expects the
 * first map to be empty and takes a domain from the second, then checks that clicking it shows
 * exactly that domain's sponsors.
 */
package com.jaldevan.balthazar.android.ui.main.partners.domains;

import android.content.Context;

import com.jaldevan.balthazar.android.RecordingView;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestContent;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.sponsors.DomainWithMedias;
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
 * Partners by domain: the synced sponsors grouped under their study domains, a domain opening its
 * sponsors.
 */
@RunWith(RobolectricTestRunner.class)
public class SponsorDomainsPresenterTest {

    @Test
    @SuppressWarnings("unchecked")
    public void loggedMemberSeesSponsorsByDomain() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        TestContent.storeBusinessContent(context);
        SponsorDomainsPresenter presenter = new SponsorDomainsPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.loginDatasource(context), DatasourceFactory.analyticsManager(context));
        RecordingView<SponsorDomainsMvp.IView> recorder = RecordingView.of(SponsorDomainsMvp.IView.class);
        presenter.attachView(recorder.view);

        presenter.loadData();
        // The wait ends on either outcome, and the next line fails if that outcome was the error
        // view.
        TestBackend.await(() -> recorder.called("displayContentList") || recorder.called("displayErrorView"));

        assertFalse(recorder.called("displayErrorView"));
        Map<DomainWithMedias, List<SponsorWithMedias>> others =
                (Map<DomainWithMedias, List<SponsorWithMedias>>) recorder.last("setDomainsList").arg(1);
        assertTrue(((Map<?, ?>) recorder.last("setDomainsList").arg(0)).isEmpty());
        // This takes whichever key the map's iterator yields first and requires it to be the
        // sciences domain, so the check depends on that key coming first.
        DomainWithMedias sciences = others.keySet().iterator().next();
        assertEquals("domaine-sciences", sciences.domain().id());

        // The click is handled synchronously: the list shown for the domain must equal the map's
        // entry for it and must not be empty.
        presenter.onDomainClicked(sciences, 0);

        List<SponsorWithMedias> sponsors = (List<SponsorWithMedias>) recorder.last("displayPartnersListForDomain").arg(1);
        assertEquals(others.get(sciences), sponsors);
        assertFalse(sponsors.isEmpty());
    }
}
