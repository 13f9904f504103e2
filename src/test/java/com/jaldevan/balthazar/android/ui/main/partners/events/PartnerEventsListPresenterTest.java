/*
 * Lists one sponsor's events with a recording view and then opens an event's details. The
 * presenter receives the sponsor id and the full events list from the content datasource. It
 * reports the sponsor and its event items to the view, and it turns a details click into a URL
 * launch.
 */
package com.jaldevan.balthazar.android.ui.main.partners.events;

import android.content.Context;

import com.jaldevan.balthazar.android.RecordingView;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestContent;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A partner's events: listed under the sponsor, without register button in this flavor, an
 * event's details link opening its website.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerEventsListPresenterTest {

    @Test
    public void partnerEventsAreListedWithTheirDetailsLink() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        TestContent.storeBusinessContent(context);
        IContentDatasource content = DatasourceFactory.contentDatasource(context);
        PartnerEventsListPresenter presenter = new PartnerEventsListPresenter(content, DatasourceFactory.analyticsManager(context),
                DatasourceFactory.loginDatasource(context));
        RecordingView<PartnerEventsListMvp.IView> recorder = RecordingView.of(PartnerEventsListMvp.IView.class);
        presenter.attachView(recorder.view);

        // The whole events list is passed in, so picking out this sponsor's events happens inside
        // the presenter; the wait ends on either the list or the error view.
        presenter.loadData("sponsor-ecole-sciences", content.getEventsList());
        TestBackend.await(() -> recorder.called("displayContentList") || recorder.called("displayErrorView"));

        assertEquals("sponsor-ecole-sciences", ((SponsorWithMedias) recorder.last("setContentList").arg(0)).sponsor().id());
        @SuppressWarnings("unchecked")
        List<PartnerEventListItem> items = (List<PartnerEventListItem>) recorder.last("setContentList").arg(1);
        // Exactly two items must come back, and the item at index 0 must wrap the event with this
        // id.
        assertEquals(2, items.size());
        PartnerEventListItem item = items.get(0);
        assertEquals("event-fete-science", item.event().event().id());
        // This flavor generates no leads: no register button
        assertFalse(item.hasRegisterButton() || item.isShowRegisterButtonAsDetails());

        // Clicking details at position 0 must launch the event's website address, which is
        // compared as an exact string.
        presenter.onMoreDetailsEventButtonClicked(item, 0);
        assertEquals("https://example.org/fete-de-la-science", recorder.last("launchUrlIntent").arg(0));
    }
}
