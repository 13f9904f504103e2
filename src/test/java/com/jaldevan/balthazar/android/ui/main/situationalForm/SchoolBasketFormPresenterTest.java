/*
 * Checks the school basket form presenter against a recorded view. A new member gets static and
 * business content and a profile whose wished domain has an id. The loaded list must be that
 * domain's name followed by its one school. Choosing the school only asks the view for a contact
 * confirmation, and the backend stays empty. After confirmation, the test waits for the consent
 * edit event from the login datasource's bus, accepts the contact, and then expects the backend to
 * hold the school's id for the member's email.
 */
package com.jaldevan.balthazar.android.ui.main.situationalForm;

import android.content.Context;
import android.util.SparseArray;

import com.jaldevan.balthazar.android.RecordingView;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestContent;
import com.jaldevan.balthazar.android.core.counter.CounterManager;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.events.EditProfilingFormValuesCompletedEvent;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The school basket: the schools of the member's wished domain listed under the domain's name, the
 * chosen ones sent to the backend once the member accepts to be contacted.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolBasketFormPresenterTest {

    @Test
    public void wishedDomainSchoolsAreListedThenSentAfterConsent() {
        Context context = RuntimeEnvironment.getApplication();
        // The returned member's email is the key for reading what the backend received.
        User member = TestBackend.loginNewMember(context);
        TestContent.syncStaticContent(context);
        TestContent.storeBusinessContent(context);
        // The wishedDomain field's value carries the domain id the presenter uses to pick schools;
        // its label "Sciences" is what appears as the list header.
        DatasourceFactory.getUserSessionManager(context).updatedUserProfile(UserProfile.create(Collections.singletonList(
                UserProfileField.create("wishedDomain", "Domaines", "Sciences",
                        Collections.singletonList(Collections.singletonMap("id", "domaine-sciences"))))));
        ILoginDatasource login = DatasourceFactory.loginDatasource(context);
        SchoolBasketFormPresenter presenter = new SchoolBasketFormPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context), login, CounterManager.getInstance(context).schoolBasketFormManager());
        RecordingView<SchoolBasketFormMvp.IView> recorder = RecordingView.of(SchoolBasketFormMvp.IView.class);
        presenter.attachView(recorder.view);

        presenter.loadData();
        // The wait is on displayContentList, yet onDataRetrieved is read right after, so that call
        // must already have happened by then.
        TestBackend.await(() -> recorder.called("displayContentList"));
        @SuppressWarnings("unchecked")
        List<Object> items = (List<Object>) recorder.last("onDataRetrieved").arg(0);
        // A two-element list: the domain name as a header string, then the school entry.
        assertEquals(2, items.size());
        assertEquals("Sciences", items.get(0));
        SponsorWithMedias school = (SponsorWithMedias) items.get(1);
        assertEquals("multisponsor-college-horizon", school.sponsor().id());

        SparseArray<SponsorWithMedias> chosen = new SparseArray<>();
        // The key is the school's position in the list, 1, matching the header at position 0.
        chosen.put(1, school);
        presenter.onSponsorsSelected(Collections.singletonList(school.sponsor().id()), chosen);
        assertTrue(recorder.called("showConfirmContactDialog"));
        // Until the contact is accepted, nothing must reach the backend.
        assertTrue(TestBackend.server().multiSponsorIds(member.email()).isEmpty());

        Consent consent = new Consent();
        // The subscriber is registered before the confirm click so the edit event cannot arrive
        // unheard, and it is unregistered afterwards so it does not outlive the test.
        login.register(consent);
        presenter.onConfirmContactButtonClicked();
        TestBackend.await(() -> consent.event != null);
        login.unregister(consent);
        presenter.onSchoolContactAccepted();

        assertTrue(recorder.called("onSponsorSelectionSent"));
        // Sending is asynchronous; the server is polled until it holds a selection.
        TestBackend.await(() -> !TestBackend.server().multiSponsorIds(member.email()).isEmpty());
        assertEquals(Collections.singletonList("multisponsor-college-horizon"), TestBackend.server().multiSponsorIds(member.email()));
    }

    /** Keeps the result of the consent edit posted on the bus. */
    public static final class Consent {
        public EditProfilingFormValuesCompletedEvent event;

        @Subscribe
        public void onEdited(EditProfilingFormValuesCompletedEvent edited) {
            event = edited;
        }
    }
}
