/*
 * Launches SplashScreenActivity under different backend and session conditions and reads where it
 * routes, either the fragment it shows or the next activity recorded on its shadow. setUp points
 * the app at the test backend before each test. tearDown resets the backend's timeBomb
 * configuration so a timebomb set by one test cannot reach the next. The member tests log in
 * through TestBackend first, and whether profiling was marked submitted decides between the main
 * screen and profiling.
 */
package com.jaldevan.balthazar.android.ui.splashscreen;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.others.AppConfigurations;
import com.jaldevan.balthazar.android.ui.login.LoginActivity;
import com.jaldevan.balthazar.android.ui.login.welcome.WelcomeVideoFragment;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.profile.edit.EditUserActivity;
import com.jaldevan.balthazar.android.ui.timebomb.TimebombActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher routes a start: fresh install to the welcome screen, a logged-in member to the
 * main screen or to profiling, and an active timebomb to the timebomb screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestBackend.pointAppAt(context);
    }

    @After
    public void tearDown() {
        // This runs after every test, including those that never set a timebomb, so the order of
        // the tests does not matter.
        TestBackend.server().setAppConfiguration("timeBomb", null);
    }

    @Test
    public void freshInstallShowsWelcomeWhoseSignupButtonOpensSignup() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        // With nobody logged in, the welcome fragment is expected in the container instead of an
        // activity start.
        Fragment welcome = splash.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(welcome instanceof WelcomeVideoFragment);
        splash.findViewById(R.id.welcome_sign_up_button).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen receives an int extra; 1 is the value expected from the sign-up button,
        // and the default of -1 makes a missing extra fail.
        assertEquals(1, next.getIntExtra(LoginActivity.FRAGMENT_TYPE_EXTRA_KEY, -1));
    }

    @Test
    public void loggedInMemberGoesStraightToMain() {
        TestBackend.loginNewMember(context);
        // Marking profiling as submitted is the only difference from the next test, where the same
        // kind of login is expected to open EditUserActivity.
        DatasourceFactory.getUserSessionManager(context).setProfilingSubmitted();

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash is expected to finish itself once it has started the next screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInMemberWithoutProfilingGoesToProfiling() {
        TestBackend.loginNewMember(context);

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        assertEquals(EditUserActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void activeTimebombShowsTimebombScreenOnTopOfWelcome() {
        // The start date is long past and the target version is 9.0.0, which is the same kind of
        // value TimebombUtilsTest expects to block the app.
        TestBackend.server().setAppConfiguration("timeBomb",
                "{\"title\":\"Mise à jour\",\"description\":\"Mets l'application à jour.\",\"startDate\":\"2020-01-01T00:00:00.000Z\","
                        + "\"android\":{\"url\":\"https://example.org/update\",\"version\":\"9.0.0\"}}");
        // A first start fetches the configuration from the backend; the next start checks it.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Waits until the configuration read back through the content datasource holds a timebomb;
        // without this wait, the second start could still see none.
        TestBackend.await(() -> {
            AppConfigurations configurations = DatasourceFactory.contentDatasource(context).getAppConfigurations();
            return configurations != null && configurations.timebomb() != null;
        });

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        ShadowActivity shadow = shadowOf(splash);
        Intent next;
        String shown = null;
        // Every recorded start is drained and only the last class name is kept, so the assertion
        // requires the timebomb screen to be started last, whatever came before it.
        while ((next = shadow.getNextStartedActivity()) != null) {
            shown = next.getComponent().getClassName();
        }
        assertEquals(TimebombActivity.class.getName(), shown);
    }
}
