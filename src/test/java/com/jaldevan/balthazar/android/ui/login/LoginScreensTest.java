/*
 * Drives the login screens through Robolectric against the test backend, with the event bus
 * shadowed. Each test starts its LoginActivity through start(), which records the controller so
 * that tearDown can destroy every started screen. Backend answers arrive asynchronously, so the
 * tests poll with TestBackend.await until the expected view, dialog or started activity appears.
 * Helpers find the sign-up form's visible EditTexts and accept the terms dialog that sign-up needs
 * before it sends anything.
 */
package com.jaldevan.balthazar.android.ui.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ShadowEventBus;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.login.password.ForgottenPasswordFragment;
import com.jaldevan.balthazar.android.ui.profile.edit.EditUserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screens against the backend stand-in: sign-up through the backend's signup form,
 * sign-in with email and password, and the forgotten password request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
public class LoginScreensTest {

    private Context context;
    /**
     * Filled only by start(); tearDown walks it to close every screen that a test opened.
     */
    private final List<ActivityController<LoginActivity>> started = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Runs before every test, so each screen talks to the test backend from its first request.
        TestBackend.pointAppAt(context);
    }

    @Test
    public void signupThroughTheBackendFormOpensProfiling() {
        LoginActivity activity = start(LoginActivity.getSignupStartingIntent(context));
        // The sign-up form is built from the backend's answer, so the test waits until it shows
        // exactly two visible fields before filling them.
        TestBackend.await(() -> editTexts(activity).size() == 2);

        // A random address creates a new member on each run, so hasMember below can only pass
        // because of this sign-up.
        String email = "new-" + UUID.randomUUID() + "@example.org";
        List<EditText> fields = editTexts(activity);
        // The first visible field is taken as the email and the second as the password.
        fields.get(0).setText(email);
        fields.get(1).setText("secret-42");
        assertTrue(activity.findViewById(R.id.login_validate_button).isEnabled());
        activity.findViewById(R.id.login_validate_button).performClick();
        acceptCgu(activity);

        // peekNextStartedActivity leaves the intent queued; getNextStartedActivity on the next
        // line consumes it.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(EditUserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(TestBackend.server().hasMember(email));
        assertTrue(DatasourceFactory.getUserSessionManager(context).isLoggedIn());
    }

    @Test
    public void requiredFieldLeftEmptyShowsItsError() {
        LoginActivity activity = start(LoginActivity.getSignupStartingIntent(context));
        TestBackend.await(() -> editTexts(activity).size() == 2);
        EditText email = editTexts(activity).get(0);
        // The error view is looked up in the email field's parent, which is the field's own form
        // row.
        View error = ((View) email.getParent()).findViewById(R.id.form_field_text_error);
        assertEquals(View.GONE, error.getVisibility());

        // The field shows its error once it loses focus empty; the form can't be sent.
        email.requestFocus();
        // Giving focus to the second field takes it away from the empty email field.
        editTexts(activity).get(1).requestFocus();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(activity.findViewById(R.id.login_validate_button).isEnabled());
    }

    @Test
    public void signinWithEmailAndPasswordOpensProfiling() {
        // Creates and logs in a fresh member, then logs out, so the sign-in screen starts logged
        // out with a known account.
        User member = TestBackend.loginNewMember(context);
        DatasourceFactory.loginDatasource(context).logout();

        // Uses the same password that MainScreens sends for members from
        // TestBackend.loginNewMember.
        LoginActivity activity = signinWith(member.email(), "secret-42");

        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(EditUserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signinWithAWrongPasswordShowsTheError() {
        User member = TestBackend.loginNewMember(context);
        DatasourceFactory.loginDatasource(context).logout();

        LoginActivity activity = signinWith(member.email(), "wrong-password");

        // A failed sign-in is expected to show a dialog tagged SimpleDialogFragment and to start
        // no screen.
        TestBackend.await(() -> activity.getSupportFragmentManager().findFragmentByTag("SimpleDialogFragment") != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsSentAndConfirmed() {
        User member = TestBackend.loginNewMember(context);
        DatasourceFactory.loginDatasource(context).logout();
        LoginActivity activity = start(LoginActivity.getSigninStartingIntent(context));

        activity.findViewById(R.id.btn_forgotten_password).performClick();
        // Runs the main looper's pending work so the fragment transaction from the click commits
        // before the container is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
        assertTrue(shown instanceof ForgottenPasswordFragment);
        EditText email = activity.findViewById(R.id.forgotten_password_email_edittext);
        email.setText(member.email());
        activity.findViewById(R.id.login_validate_button).performClick();

        // The confirmation is looked up in the fragment's own manager, and its target must be the
        // forgotten-password fragment that sent the request.
        TestBackend.await(() -> shown.getFragmentManager().findFragmentByTag("SimpleDialogFragment") != null);
        SimpleDialogFragment dialog = (SimpleDialogFragment) shown.getFragmentManager().findFragmentByTag("SimpleDialogFragment");
        assertEquals(shown, dialog.getTargetFragment());
    }

    /** Screens are closed after each test, so that their presenters leave the event bus. */
    @After
    public void tearDown() {
        // Drives each screen through pause, stop and destroy in lifecycle order.
        for (ActivityController<LoginActivity> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    private LoginActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and fragments
        // exist when it is returned.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private LoginActivity signinWith(String email, String password) {
        LoginActivity activity = start(LoginActivity.getSigninStartingIntent(context));
        ((EditText) activity.findViewById(R.id.signin_email_edittext).findViewById(R.id.form_field_text_edittext)).setText(email);
        ((EditText) activity.findViewById(R.id.signin_password_edittext).findViewById(R.id.form_field_text_edittext)).setText(password);
        activity.findViewById(R.id.login_validate_button).performClick();
        return activity;
    }

    /** Confirms the terms dialog that the sign-up shows before sending. */
    private static void acceptCgu(FragmentActivity activity) {
        // Lets the dialog shown by the validate click commit before the fragments are searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment cgu = null;
        // Searches the manager that holds the fragment in the login container; if several terms
        // dialogs are found, the last one is used.
        for (Fragment fragment : activity.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container).getFragmentManager().getFragments()) {
            if (fragment instanceof com.jaldevan.balthazar.android.ui.dialogs.CGUDialogFragment) {
                cgu = fragment;
            }
        }
        assertNotNull("terms dialog", cgu);
        android.app.Dialog dialog = ((com.jaldevan.balthazar.android.ui.dialogs.CGUDialogFragment) cgu).getDialog();
        ((android.widget.CheckBox) dialog.findViewById(R.id.form_field_checkbox)).setChecked(true);
        dialog.findViewById(com.jaldevan.cahiersdevacances.R.id.btn_validate).performClick();
    }

    /**
     * Returns an empty list while the sign-up form is absent, so an await on the count simply
     * keeps polling.
     */
    private static List<EditText> editTexts(FragmentActivity activity) {
        List<EditText> found = new ArrayList<>();
        View form = activity.findViewById(R.id.signup_formview);
        if (form != null) {
            collect(form, found);
        }
        return found;
    }

    private static void collect(View view, List<EditText> found) {
        // Only EditTexts that are shown count, and the walk does not descend into an EditText.
        if (view instanceof EditText && view.isShown()) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
