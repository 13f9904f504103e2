/*
 * Feeds the partners list presenter one domain and a list of sponsors, then clicks the first
 * sponsor, with a recording view. Both calls are checked right after they return, with no waiting,
 * so the presenter must pass their results to the view synchronously.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list;

import android.content.Context;

import com.jaldevan.balthazar.android.RecordingView;
import com.jaldevan.balthazar.android.TestContent;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The partners list and grid of one domain: the domain's sponsors listed, a sponsor opening its
 * details at its position.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnersListPresenterTest {

    @Test
    public void domainSponsorsAreListedAndOpenTheirDetails() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        TestContent.storeBusinessContent(context);
        IContentDatasource content = DatasourceFactory.contentDatasource(context);
        PartnersListPresenter presenter = new PartnersListPresenter(content, DatasourceFactory.loginDatasource(context),
                DatasourceFactory.analyticsManager(context), SharedPreferencesUtils.getInstance(context));
        RecordingView<PartnersListMvp.IView> recorder = RecordingView.of(PartnersListMvp.IView.class);
        presenter.attachView(recorder.view);

        // The datasource result is copied into an ArrayList so sponsors can be taken by index and
        // compared in order.
        List<SponsorWithMedias> sponsors = new ArrayList<>(content.getSponsortListWithMedias());
        // The domain is the first one of the first sponsor, so the test needs that sponsor to have
        // at least one domain; the presenter still receives every sponsor, not only those in that
        // domain.
        Domain sciences = sponsors.get(0).sponsor().domains().get(0);
        presenter.loadSponsorsForDomain(sciences, sponsors);

        assertSame(sciences, recorder.last("setSponsorsListForDomain").arg(1));
        // List equality compares elements in order, so the view must get the same sponsors in the
        // same order, whatever list class it receives.
        assertEquals(new ArrayList<Object>(sponsors), recorder.last("setSponsorsListForDomain").arg(0));

        presenter.onPartnerClicked(sponsors.get(0), 0);
        assertSame(sponsors.get(0).sponsor(), recorder.last("launchPartnerDetailsScreen").arg(0));
        assertEquals(0, recorder.last("launchPartnerDetailsScreen").arg(1));
    }
}
