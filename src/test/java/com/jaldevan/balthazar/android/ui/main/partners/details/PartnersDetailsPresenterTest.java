/*
 * Each test starts from a newly logged-in member with static and business content stored and a
 * details presenter on the real datasources, attached to a recording view. The first test checks
 * which buttons the sponsor shows and where the content image leads. The second walks the brochure
 * request: the consent dialog first with nothing sent, then a profile edit whose completion event
 * ProfileEvents catches on the login datasource. Accepting the contact then sends the form to the
 * test server. A second click reports the lead as already sent, and the contacted-sponsors
 * presenter lists exactly one sponsor.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details;

import android.content.Context;

import com.jaldevan.balthazar.android.RecordingView;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestContent;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.events.EditProfilingFormValuesCompletedEvent;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.ui.main.partners.list.contacted.SponsorContactedItem;
import com.jaldevan.balthazar.android.ui.main.partners.list.contacted.SponsorsContactedMvp;
import com.jaldevan.balthazar.android.ui.main.partners.list.contacted.SponsorsContactedPresenter;
import com.jaldevan.balthazar.android.core.counter.CounterManager;
import com.jaldevan.balthazar.android.core.localNotifications.LocalNotificationsService;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A sponsor's details page, and contacting the school from it: consent first, then the brochure
 * request reaches the backend and the sponsor is listed as contacted.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnersDetailsPresenterTest {

    /**
     * Sponsor id looked up in the stored test content and in the form answer the server receives.
     */
    private static final String SPONSOR_ID = "sponsor-ecole-sciences";

    private Context context;
    private User member;
    private PartnersDetailsPresenter presenter;
    private RecordingView<PartnersDetailsMvp.IView> recorder;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // A new member per test keeps the server's form answers for its email empty at the start.
        member = TestBackend.loginNewMember(context);
        TestContent.syncStaticContent(context);
        TestContent.storeBusinessContent(context);
        presenter = new PartnersDetailsPresenter(DatasourceFactory.contentDatasource(context), DatasourceFactory.loginDatasource(context),
                DatasourceFactory.analyticsManager(context), CounterManager.getInstance(context), new LocalNotificationsService(context));
        recorder = RecordingView.of(PartnersDetailsMvp.IView.class);
        presenter.attachView(recorder.view);
    }

    @Test
    public void sponsorDetailsShowItsButtonsAndOpenItsContent() {
        presenter.loadSponsor(SPONSOR_ID, SponsorFormSourceType.SPONSOR, null);
        // Waits for either call on the events button before reading the other button calls.
        TestBackend.await(() -> recorder.called("hideButtonEvents") || recorder.called("showButtonEvents"));

        SponsorWithMedias shown = (SponsorWithMedias) recorder.last("setContent").arg(0);
        assertEquals(SPONSOR_ID, shown.sponsor().id());
        assertTrue(recorder.called("showButtonBrochure"));
        assertTrue(recorder.called("hideButtonCall"));
        assertTrue(recorder.called("showButtonEvents"));
        // This flavor generates no leads: the website button shows without a contact
        assertEquals("https://example.org/sponsor-ecole-sciences", recorder.last("showButtonWebsite").arg(0));

        presenter.onContentImageClicked();
        assertSame(shown, recorder.last("openPartnerContentScreen").arg(0));
        // The second argument passed with the sponsor is false for this sponsor.
        assertEquals(false, recorder.last("openPartnerContentScreen").arg(1));
    }

    @Test
    public void contactingTheSchoolAsksConsentThenSendsTheFormAndListsItAsContacted() {
        presenter.loadSponsor(SPONSOR_ID, SponsorFormSourceType.SPONSOR, null);
        TestBackend.await(() -> recorder.called("setContent"));

        presenter.onButtonContactBrochureClicked();
        // The brochure click only asks for consent, tagged SPONSOR_BROCHURE; the next check proves
        // no form has been sent yet.
        assertEquals(SponsorFormSourceType.SPONSOR_BROCHURE, recorder.last("showMustAcceptSchoolContactDialog").arg(0));
        assertTrue(TestBackend.server().sponsorFormAnswers(member.email()).isEmpty());

        ILoginDatasource login = DatasourceFactory.loginDatasource(context);
        ProfileEvents events = new ProfileEvents();
        // Registered before confirming so the completion event cannot arrive unobserved.
        login.register(events);
        presenter.onConfirmContactButtonClicked();
        TestBackend.await(() -> events.edited != null);
        // Unregistered so the holder stays subscribed no longer than needed.
        login.unregister(events);
        assertTrue(events.edited.isSuccessful());
        // The contact is accepted only after the consent edit succeeded, as the real dialog flow
        // does.
        presenter.onSchoolContactAccepted();

        assertTrue(recorder.called("showLeadSentConfirmationDialog"));
        assertTrue(recorder.called("showButtonWebsite"));
        // The form reaches the test server asynchronously.
        TestBackend.await(() -> !TestBackend.server().sponsorFormAnswers(member.email()).isEmpty());
        String answer = TestBackend.server().sponsorFormAnswers(member.email()).get(0);
        // The stored answer must name both the sponsor's form and the sponsor id.
        assertTrue(answer, answer.contains("sponsorform-ecole-sciences") && answer.contains(SPONSOR_ID));

        // A second click finds the lead already sent
        presenter.onButtonContactBrochureClicked();
        // The same button now gives the already-sent message instead of the consent dialog.
        assertTrue(recorder.called("showLeadAlreadySentMessage"));

        SponsorsContactedPresenter contacted = new SponsorsContactedPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context));
        RecordingView<SponsorsContactedMvp.IView> contactedView = RecordingView.of(SponsorsContactedMvp.IView.class);
        contacted.attachView(contactedView.view);
        contacted.loadSponsors();
        // If displayEmptyList came instead, last("displayContent") has nothing to give and the
        // test fails there.
        TestBackend.await(() -> contactedView.called("displayContent") || contactedView.called("displayEmptyList"));
        @SuppressWarnings("unchecked")
        List<SponsorContactedItem> items = (List<SponsorContactedItem>) contactedView.last("displayContent").arg(0);
        // Exactly one contacted sponsor: the one contacted above.
        assertEquals(1, items.size());
    }

    /** Keeps the result of the consent edit posted on the bus. */
    public static final class ProfileEvents {
        /**
         * Stays null until the bus delivers the event; the test polls it.
         */
        public EditProfilingFormValuesCompletedEvent edited;

        @Subscribe
        public void onEdited(EditProfilingFormValuesCompletedEvent event) {
            // Keeps only the latest event delivered.
            edited = event;
        }
    }
}
