/*
 * Checks that the edit-user presenter builds its form from the signup form and handles email
 * changes. A changed email is saved to the backend only after the warning is confirmed, while an
 * unchanged one saves without a warning. Each test logs in a new member, attaches a hand-written
 * view, and waits for createForm before validating. Validation gets a map of field values built by
 * emailValue. Success is seen through closeScreenAfterSuccess, and every reported error fails the
 * test at once.
 */
package com.jaldevan.balthazar.android.ui.profile.edit;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Editing the logged member: the form is built from the signup form, and a changed email is saved
 * to the backend after the warning is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class EditUserPresenterTest {

    /**
     * A fresh presenter on the factory's login, analytics and session sources. Each test attaches
     * its own view.
     */
    private EditUserPresenter presenterFor(Context context) {
        return new EditUserPresenter(DatasourceFactory.loginDatasource(context),
                DatasourceFactory.analyticsManager(context), DatasourceFactory.getUserSessionManager(context));
    }

    @Test
    public void newEmailIsSavedToTheBackendOnceConfirmed() {
        Context context = RuntimeEnvironment.getApplication();
        // The returned user gives the current email that the form must be prefilled with.
        User user = TestBackend.loginNewMember(context);
        EditUserPresenter presenter = presenterFor(context);
        RecordingView view = new RecordingView();
        presenter.attachView(view);

        presenter.loadData();
        // The form is built asynchronously, so a non-null formFields means createForm has run.
        TestBackend.await(() -> view.formFields != null);
        // The flavor lets only the identifier be edited; it is offered as "email", filled in.
        assertEquals(1, view.formFields.size());
        assertEquals("email", view.formFields.get(0).name());
        assertEquals(user.email(), view.formFields.get(0).stringValue());

        // Prefixing keeps the address distinct from the current one. The server checks below tell
        // the two apart.
        String newEmail = "new-" + user.email();
        presenter.onValidateButtonClicked(emailValue(newEmail));
        // A changed email first raises the warning, and no save starts until it is confirmed.
        assertTrue(view.emailWarning);
        assertFalse(view.saving);
        // Only confirming starts the save, which ends by closing the screen.
        presenter.onWarningEmailChangedConfirmed();
        TestBackend.await(() -> view.closed);
        // Detached only after closing, so the view still receives the completion.
        presenter.detachView();

        // The server now holds the member under the new email only, and the old address is gone.
        assertTrue(TestBackend.server().hasMember(newEmail));
        assertFalse(TestBackend.server().hasMember(user.email()));
        // The datasource's logged user also carries the new email, not only the server.
        assertEquals(newEmail, DatasourceFactory.loginDatasource(context).getLoggedUser().email());
    }

    @Test
    public void unchangedEmailSavesWithoutWarningAndCanceledChangeSendsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        User user = TestBackend.loginNewMember(context);
        EditUserPresenter presenter = presenterFor(context);
        RecordingView view = new RecordingView();
        presenter.attachView(view);
        presenter.loadData();
        TestBackend.await(() -> view.formFields != null);

        // Validating a changed email raises the warning, as in the first test.
        presenter.onValidateButtonClicked(emailValue("other-" + user.email()));
        presenter.onWarningEmailChangedCanceled();
        // Confirming after a cancel must not save, because the pending change was dropped.
        presenter.onWarningEmailChangedConfirmed();
        // The progress bar was never shown, so no save started.
        assertFalse(view.saving);

        // Cleared so the next assertion sees only what the second validation does.
        view.emailWarning = false;
        // The unchanged email must not warn. It saves directly and closes the screen.
        presenter.onValidateButtonClicked(emailValue(user.email()));
        assertFalse(view.emailWarning);
        TestBackend.await(() -> view.closed);
        presenter.detachView();
        // The canceled address was never sent, so the server has no member under it.
        assertFalse(TestBackend.server().hasMember("other-" + user.email()));
    }

    /**
     * Builds the validation input for the single "email" field. The key must match the form
     * field's name.
     */
    private static Map<String, FormFieldValue<?>> emailValue(String email) {
        Map<String, FormFieldValue<?>> values = new HashMap<>();
        values.put("email", FormFieldValueString.create(email));
        return values;
    }

    /**
     * Stores the form and three flags the tests read. Error callbacks throw, and the rest do
     * nothing.
     */
    private static class RecordingView implements EditUserMvp.IView {
        List<? extends FormField> formFields;
        boolean emailWarning;
        boolean saving;
        boolean closed;

        @Override
        public void createForm(List<? extends FormField> formFieldList) {
            formFields = formFieldList;
        }

        @Override
        public void setValidateButtonEnabled(boolean enabled) {
        }

        @Override
        public void displayRegisterProgressbar() {
            // The only sign that a save started. The tests assert it stays false while the warning
            // is pending.
            saving = true;
        }

        @Override
        public void hideRegisterProgressbar(boolean successful) {
        }

        @Override
        public void displayRegisterError(Error error) {
            // Throwing makes any save error fail the test at the point where the presenter reports
            // it.
            throw new AssertionError("save failed: " + error);
        }

        @Override
        public void displayContentProgressBar() {
        }

        @Override
        public void hideContentProgressBar() {
        }

        @Override
        public void displayContentError(Error error) {
            // Same for form loading: any content error ends the test with the error shown.
            throw new AssertionError("form failed: " + error);
        }

        @Override
        public void hideContentError() {
        }

        @Override
        public void closeScreenAfterSuccess() {
            // Polled by the waits. Set once the presenter has finished saving.
            closed = true;
        }

        @Override
        public void showWarningEmailChanged() {
            emailWarning = true;
        }
    }
}
