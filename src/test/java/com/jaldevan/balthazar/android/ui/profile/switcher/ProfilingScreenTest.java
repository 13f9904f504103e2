/*
 * Runs the cahier flavor's first sign-in through the real activities. Sign-in opens the profiling
 * screen, a child is added through AddChildAccountActivity and returned, and validating opens
 * MainActivity with the profiling submitted. A second test detaches and reattaches the add-child
 * form to check it still takes input. Activities are built one by one with Robolectric, so the
 * intents and results they start are passed along by hand. firstEditText finds fields by walking
 * the view tree.
 */
package com.jaldevan.balthazar.android.ui.profile.switcher;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ShadowEventBus;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.ui.login.LoginActivity;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.profile.edit.EditUserActivity;
import com.jaldevan.balthazar.android.ui.profile.switcher.add.AddChildAccountActivity;
import com.jaldevan.balthazar.android.ui.splashscreen.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cahier flavor's profiling after sign-in: the parent adds a child account from the switcher,
 * picks it, and the switch submits the profiling and opens the main screen, as does the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
public class ProfilingScreenTest {

    @Test
    public void addedChildIsChosenAndTheMainScreenOpensAlsoOnTheNextStart() {
        Context context = RuntimeEnvironment.getApplication();
        // Gives a parent account. Logging out right after makes the sign-in screen do the login
        // itself.
        User parent = TestBackend.loginNewMember(context);
        UserSessionManager session = DatasourceFactory.getUserSessionManager(context);
        DatasourceFactory.loginDatasource(context).logout();
        // setup() brings the sign-in activity up to resumed, so its form fields exist.
        ActivityController<LoginActivity> signin = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.getSigninStartingIntent(context)).setup();
        ((EditText) signin.get().findViewById(R.id.signin_email_edittext).findViewById(R.id.form_field_text_edittext)).setText(parent.email());
        ((EditText) signin.get().findViewById(R.id.signin_password_edittext).findViewById(R.id.form_field_text_edittext)).setText("secret-42");
        // Submits the email and password typed into the two form fields above.
        signin.get().findViewById(R.id.login_validate_button).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below can take it to build the
        // profiling screen.
        TestBackend.await(() -> shadowOf(signin.get()).peekNextStartedActivity() != null);
        EditUserActivity profiling = Robolectric.buildActivity(EditUserActivity.class,
                shadowOf(signin.get()).getNextStartedActivity()).setup().get();
        // The sign-in screen closes behind profiling, and the system then destroys it.
        assertTrue(signin.get().isFinishing());
        // Driving the controller through pause, stop and destroy reproduces what the system does
        // to the finished screen.
        signin.pause().stop().destroy();
        ViewGroup tiles = profiling.findViewById(R.id.list_recyclerview);
        // One tile means only the add tile is shown, since no child exists yet.
        TestBackend.await(() -> tiles.getChildCount() == 1);
        // Validate stays disabled while no child is chosen.
        assertFalse(profiling.findViewById(com.jaldevan.cahiersdevacances.R.id.btn_validate).isEnabled());

        // The only tile is the add button: it opens the add-child screen for a result.
        ((ViewGroup) tiles.getChildAt(0)).getChildAt(0).performClick();
        // Takes the request profiling started for a result. Its intent builds the add-child screen
        // and later matches the result.
        ShadowActivity.IntentForResult addRequest = shadowOf(profiling).getNextStartedActivityForResult();
        AddChildAccountActivity add = Robolectric.buildActivity(AddChildAccountActivity.class, addRequest.intent).setup().get();
        // isShown inside firstEditText means the wait lasts until the form is built and displayed.
        TestBackend.await(() -> firstEditText(add.findViewById(R.id.formview)) != null);
        firstEditText(add.findViewById(R.id.formview)).setText("Léo");
        ViewGroup levels = add.findViewById(R.id.group_levelOfEducation);
        // Choosing the second level option, together with the first name, completes the child
        // form.
        levels.getChildAt(1).findViewById(R.id.item).performClick();
        add.findViewById(R.id.btn_validate).performClick();
        // The add screen finishes once the child is saved, and its result is set by then.
        TestBackend.await(add::isFinishing);
        // Activities built separately are not linked, so the add screen's result code and intent
        // are delivered to profiling by hand.
        shadowOf(profiling).receiveResult(addRequest.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // Drops leftover started intents, such as the add-child request, so the peek below sees
        // only what validating starts.
        shadowOf(profiling).clearNextStartedActivities();

        // The new child comes back preselected, next to the add tile; validating switches to it.
        TestBackend.await(() -> tiles.getChildCount() == 2);
        // With the new child preselected, validate is enabled without another click.
        assertTrue(profiling.findViewById(com.jaldevan.cahiersdevacances.R.id.btn_validate).isEnabled());
        profiling.findViewById(com.jaldevan.cahiersdevacances.R.id.btn_validate).performClick();

        TestBackend.await(() -> shadowOf(profiling).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(profiling).getNextStartedActivity().getComponent().getClassName());
        // The switch must mark the profiling as submitted, make the child the logged user, and
        // keep the parent as the session's parent.
        assertTrue(session.isProfilingSubmitted());
        assertEquals("Léo", session.getLoggedUser().firstname());
        assertEquals(parent.id(), session.getParentUser().id());
        // A fresh splash start on the same session must route to MainActivity too.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChildFormAttachedAgainStillTakesItsValues() {
        Context context = RuntimeEnvironment.getApplication();
        TestBackend.loginNewMember(context);
        // The boolean passed to the starting intent is false here.
        AddChildAccountActivity add = Robolectric.buildActivity(AddChildAccountActivity.class,
                AddChildAccountActivity.getStartingIntent(context, false)).setup().get();
        ViewGroup form = add.findViewById(R.id.formview);
        // Waits until the form's first field is built and shown.
        TestBackend.await(() -> firstEditText(form) != null);
        // The form leaves its window and comes back, as a view attached anew does.
        ViewGroup parent = (ViewGroup) form.getParent();
        // The index is kept so the form returns to its old place among its siblings.
        int index = parent.indexOfChild(form);
        parent.removeView(form);
        // A garbage collection while the form is out of its window means anything reachable only
        // through weak references may be gone when it returns.
        System.gc();
        parent.addView(form, index);

        // Typing and picking a level after the reattach must still reach the form's listeners.
        firstEditText(form).setText("Léo");
        ViewGroup levels = add.findViewById(R.id.group_levelOfEducation);
        levels.getChildAt(1).findViewById(R.id.item).performClick();

        // An enabled validate button shows the reattached form still reported both values.
        assertTrue(add.findViewById(R.id.btn_validate).isEnabled());
    }

    /**
     * Depth-first search over the tree, returning the first EditText that is shown, or null if
     * there is none.
     */
    private static EditText firstEditText(android.view.View view) {
        // isShown is false for a view that is not attached to a window or has a hidden ancestor,
        // so such fields are skipped.
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        // Children are visited in order, so the first match in layout order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
