/*
 * Runs the personal-info edit presenter for the objective profiling step with a recording view and
 * a freshly logged-in member. After the step loads, the presenter must set the step's title and
 * build a form with one field. Validating a value for that field shows a progress bar, saves
 * through the login datasource and closes the screen. The saved value is then looked up in the
 * logged user's profile.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.contact.editInfo;

import android.content.Context;

import com.jaldevan.balthazar.android.RecordingView;
import com.jaldevan.balthazar.android.ShadowEventBus;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueSingleSelect;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Editing personal info: one profiling step shown with its fields, the new value saved to the
 * backend and found in the member's profile, and the screen closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
public class EditMemberFieldsPresenterTest {

    @Test
    public void oneProfilingStepIsEditedAndSaved() {
        Context context = RuntimeEnvironment.getApplication();
        TestBackend.loginNewMember(context);
        ILoginDatasource login = DatasourceFactory.loginDatasource(context);
        EditMemberFieldsPresenter presenter = new EditMemberFieldsPresenter(login, DatasourceFactory.analyticsManager(context),
                DatasourceFactory.getUserSessionManager(context));
        RecordingView<EditMemberFieldsMvp.IView> recorder = RecordingView.of(EditMemberFieldsMvp.IView.class);
        presenter.attachView(recorder.view);

        // The null second argument is passed as is. The wait ends on either the form or a content
        // error, so a failed load stops waiting as soon as the error is shown and then fails the
        // title and form checks.
        presenter.loadDataForStep("objectif", null);
        TestBackend.await(() -> recorder.called("createForm") || recorder.called("displayContentError"));

        assertEquals("Ton objectif", recorder.last("setStepTitle").arg(0));
        @SuppressWarnings("unchecked")
        List<FormField> shown = (List<FormField>) recorder.last("createForm").arg(0);
        assertEquals(1, shown.size());
        assertEquals("objective", shown.get(0).name());

        // Values are keyed by the field name the form reported, here objective with the regular
        // choice.
        Map<String, FormFieldValue> values = new HashMap<>();
        values.put("objective", FormFieldValueSingleSelect.create("regular", null));
        presenter.onValidateButtonClicked(values);
        // The progress bar is shown synchronously inside the click; hiding it marks the end of the
        // backend save, which is awaited.
        assertTrue(recorder.called("displayRegisterProgressbar"));
        TestBackend.await(() -> recorder.called("hideRegisterProgressbar"));
        presenter.detachView();

        assertEquals(true, recorder.last("hideRegisterProgressbar").arg(0));
        assertTrue(recorder.called("closeScreenAfterSuccess"));
        // This ORs a test over every profile item, so a single item named objective whose value id
        // contains regular is enough; String.valueOf turns a null id into the text null instead of
        // throwing.
        boolean saved = false;
        for (UserProfileField field : login.getLoggedUser().userProfile().profileItemList()) {
            saved |= "objective".equals(field.name()) && String.valueOf(field.valueId()).contains("regular");
        }
        assertTrue(saved);
    }
}
