/*
 * Drives AddChildAccountPresenter through a recording view against the test backend. It logs a
 * parent in, loads the child form, enables the validate button, submits a first name, and waits
 * until the screen closes with the new child. The recording view keeps each callback's argument in
 * a field so the assertions can read it afterwards. Its two error callbacks throw, so a failure to
 * load the form or to register the child fails the test. The last check needs the shared session
 * to still report the parent as the logged user.
 */
package com.jaldevan.balthazar.android.ui.profile.switcher.add;

import android.content.Context;

import com.jaldevan.balthazar.android.ShadowEventBus;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Adding a child account from the logged parent: the child is registered and the parent stays
 * logged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
public class AddChildAccountPresenterTest {

    @Test
    public void addedChildIsLinkedToTheLoggedParent() {
        Context context = RuntimeEnvironment.getApplication();
        User parent = TestBackend.loginNewMember(context);
        UserSessionManager session = DatasourceFactory.getUserSessionManager(context);
        // The presenter gets the same session object that the final assertion reads, so a switch
        // of logged user during registration would show up there.
        AddChildAccountPresenter presenter = new AddChildAccountPresenter(DatasourceFactory.loginDatasource(context),
                DatasourceFactory.analyticsManager(context), session, DatasourceFactory.accountSwitchManager(context));
        RecordingView view = new RecordingView();
        presenter.attachView(view);

        // The form may arrive after loadData returns, so the test polls with TestBackend.await
        // until createForm has stored the list instead of asserting at once.
        presenter.loadData(false);
        TestBackend.await(() -> view.formFields != null);
        assertEquals(1, view.formFields.size());
        assertEquals("firstname", view.formFields.get(0).name());

        // The button waits for both a valid form and a level.
        presenter.onFormValidityChanged(true);
        // A valid form alone must leave the button disabled, and selecting level position 1 must
        // then enable it, so the order validity-then-level checks that both conditions are needed.
        assertFalse(view.validateEnabled);
        presenter.onLevelEducationSelected(1);
        assertTrue(view.validateEnabled);

        Map<String, FormFieldValue> values = new HashMap<>();
        values.put("firstname", FormFieldValueString.create("Léo"));
        // Only the firstname value is given because the loaded form was just asserted to hold that
        // single field.
        presenter.onValidateButtonClicked(values);
        TestBackend.await(() -> view.closed);
        // The view is detached only after closeScreen was seen, so the asynchronous close still
        // reaches the recording view.
        presenter.detachView();

        assertNotNull(view.child);
        assertEquals("Léo", view.child.firstname());
        // The logged user's id must still equal the parent's, so registering the child must not
        // replace the parent's session with the child's.
        assertEquals(parent.id(), session.getLoggedUser().id());
    }

    /**
     * formFields and child stay null and the booleans stay false until their callbacks run, which
     * is exactly what the awaits and assertions test for.
     */
    private static class RecordingView implements AddChildAccountMvp.IView {
        List<FormField> formFields;
        boolean validateEnabled;
        boolean closed;
        User child;

        @Override
        public void createForm(List<FormField> formFieldList) {
            formFields = formFieldList;
        }

        @Override
        public void setValidateButtonEnabled(boolean enable) {
            validateEnabled = enable;
        }

        @Override
        public void displayRegisterProgressbar() {
        }

        @Override
        public void hideRegisterProgressbar() {
        }

        @Override
        public void displayRegisterError(Error error) {
            // Throwing turns any register error into a test failure instead of letting the wait
            // for closeScreen run on.
            throw new AssertionError("register failed: " + error);
        }

        @Override
        public void displayContentProgressBar() {
        }

        @Override
        public void hideContentProgressBar() {
        }

        @Override
        public void displayContentError(Error error) {
            throw new AssertionError("form failed: " + error);
        }

        @Override
        public void hideContentError() {
        }

        @Override
        public void closeScreen(User user) {
            child = user;
            closed = true;
        }

        @Override
        public void selectLevelOfEducation(int position) {
        }
    }
}
