/*
 * Runs SponsorFormPresenter against the test backend with a logged-in member and with static
 * content synced and business content stored. Every view call is recorded through a generic
 * RecordingView. It loads one form for a sponsor source and checks the title, the four fields and
 * the disabled button. It then submits answers and checks three effects: the screen finishes, the
 * backend holds an answer for the member's email containing the first name and the form id, and
 * the content datasource has a progression for that form and source.
 */
package com.jaldevan.balthazar.android.ui.sponsorForms;

import android.content.Context;

import com.jaldevan.balthazar.android.RecordingView;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestContent;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueBoolean;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString;
import com.jaldevan.balthazar.android.core.model.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A sponsor form: its fields shown, the answers sent to the backend and the form marked completed.
 */
@RunWith(RobolectricTestRunner.class)
public class SponsorFormPresenterTest {

    /**
     * The same id is used to load the form and to find it again in the stored answer and in the
     * progression lookup.
     */
    private static final String FORM_ID = "sponsorform-ecole-sciences";

    @Test
    public void sponsorFormIsShownThenSubmitted() {
        Context context = RuntimeEnvironment.getApplication();
        User member = TestBackend.loginNewMember(context);
        TestContent.syncStaticContent(context);
        TestContent.storeBusinessContent(context);
        IContentDatasource content = DatasourceFactory.contentDatasource(context);
        SponsorFormPresenter presenter = new SponsorFormPresenter(content, DatasourceFactory.analyticsManager(context));
        RecordingView<SponsorFormMvp.IView> recorder = RecordingView.of(SponsorFormMvp.IView.class);
        presenter.attachView(recorder.view);
        // The source type and id set here are the same pair the final progression lookup uses.
        presenter.setSourceInfos(SponsorFormSourceType.SPONSOR, "sponsor-ecole-sciences");

        presenter.loadSponsorForm(FORM_ID);
        TestBackend.await(() -> recorder.called("displayFormStep"));
        // After loading, the last recorded state of the validate button must be disabled, before
        // any validity change.
        assertEquals(false, recorder.last("setValidateButtonEnabled").arg(0));
        assertEquals("Demande d'information", recorder.last("setToolbarTitle").arg(0));
        @SuppressWarnings("unchecked")
        List<FormField> fields = (List<FormField>) recorder.last("displayFormStep").arg(0);
        assertEquals(4, fields.size());

        presenter.onFormValidityChanged(true);
        assertEquals(true, recorder.last("setValidateButtonEnabled").arg(0));
        Map<String, FormFieldValue> values = new HashMap<>();
        values.put("firstname", FormFieldValueString.create("Claire"));
        values.put("email", FormFieldValueString.create("claire@example.org"));
        values.put("rgpd", FormFieldValueBoolean.create(true));
        presenter.onValidateButtonClicked(values);

        // finishScreen is expected at once, while the backend answer is awaited because it may
        // arrive later.
        assertTrue(recorder.called("finishScreen"));
        TestBackend.await(() -> !TestBackend.server().sponsorFormAnswers(member.email()).isEmpty());
        String answer = TestBackend.server().sponsorFormAnswers(member.email()).get(0);
        // The answer text is passed as the failure message, so a mismatch shows what the backend
        // stored.
        assertTrue(answer, answer.contains("Claire") && answer.contains(FORM_ID));
        assertNotNull(content.getProgressionForSponsorForm(FORM_ID, SponsorFormSourceType.SPONSOR, "sponsor-ecole-sciences"));
    }
}
