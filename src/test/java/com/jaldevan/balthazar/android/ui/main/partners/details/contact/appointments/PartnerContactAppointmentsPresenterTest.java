/*
 * Walks the appointment presenter through one request with a recording view. A loaded sponsor
 * shows no appointments, and a picked date first raises the school contact consent dialog. The
 * request finishes only after the consent edit completes. The test server must then hold a form
 * answer for the member, and reloading the sponsor must show the picked dates.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.contact.appointments;

import android.content.Context;

import com.jaldevan.balthazar.android.RecordingView;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestContent;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.events.EditProfilingFormValuesCompletedEvent;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorAppointmentDate;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.core.model.user.User;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Asking a school for an appointment: the chosen dates wait for the member's consent, then reach
 * the backend and are shown when the screen opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerContactAppointmentsPresenterTest {

    @Test
    public void appointmentWaitsForConsentThenIsSentAndShown() {
        Context context = RuntimeEnvironment.getApplication();
        User member = TestBackend.loginNewMember(context);
        TestContent.syncStaticContent(context);
        TestContent.storeBusinessContent(context);
        IContentDatasource content = DatasourceFactory.contentDatasource(context);
        ILoginDatasource login = DatasourceFactory.loginDatasource(context);
        AtomicReference<SponsorWithMedias> sponsor = new AtomicReference<>();
        // The sponsor arrives through a callback, so it is held in an AtomicReference the lambda
        // can fill, and the next line polls until it is set.
        content.getSponsorWithMedias("sponsor-ecole-sciences", sponsor::set);
        TestBackend.await(() -> sponsor.get() != null);

        PartnerContactAppointmentsPresenter presenter = new PartnerContactAppointmentsPresenter(content, login,
                DatasourceFactory.analyticsManager(context));
        RecordingView<PartnerContactAppointmentsMvp.IView> recorder = RecordingView.of(PartnerContactAppointmentsMvp.IView.class);
        presenter.attachView(recorder.view);
        presenter.loadData(sponsor.get());
        assertTrue(recorder.called("showWithNoAppointments"));

        // The date is three days after the current clock time, so the exact day changes from run
        // to run; the sent answer is checked only for its PM slot, while the reload compares the
        // whole list.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        List<SponsorAppointmentDate> dates = Collections.singletonList(new SponsorAppointmentDate(day, SponsorAppointmentDate.AppointmentSlot.PM));
        // Without consent the click returns false and opens the consent dialog instead of sending;
        // the dialog's first argument names the appointments form as its source.
        assertTrue(!presenter.onButtonValidateAppointmentClicked(dates));
        assertEquals(SponsorFormSourceType.SPONSOR_APPOINTMENTS, recorder.last("showMustAcceptSchoolContactDialog").arg(0));

        Consent consent = new Consent();
        // The subscriber is registered before the confirm click, so it is already listening when
        // the completion event is posted, and it is unregistered once that event has arrived.
        login.register(consent);
        presenter.onConfirmContactButtonClicked();
        TestBackend.await(() -> consent.event != null);
        login.unregister(consent);
        presenter.onSchoolContactAccepted();

        assertEquals(true, recorder.last("finishScreen").arg(0));
        // The screen finishes at once, but the answer reaches the server asynchronously, so the
        // member's answers are polled until at least one exists before the first is read.
        TestBackend.await(() -> !TestBackend.server().sponsorFormAnswers(member.email()).isEmpty());
        String answer = TestBackend.server().sponsorFormAnswers(member.email()).get(0);
        // The answer text is the assertion message, so a failure prints it; the quoted lower-case
        // pm is how the PM slot must appear in it.
        assertTrue(answer, answer.contains("appointments") && answer.contains("\"pm\""));

        presenter.loadData(sponsor.get());
        List<?> shown = (List<?>) recorder.last("showWithAppointments").arg(0);
        assertEquals(dates, shown);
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
