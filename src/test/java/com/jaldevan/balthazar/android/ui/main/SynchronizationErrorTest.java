package com.jaldevan.balthazar.android.ui.main;

import android.content.Context;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ShadowEventBus;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.core.views.bottombar.BottomBar;
import com.jaldevan.balthazar.android.ui.login.welcome.WelcomeVideoActivity;
import com.jaldevan.balthazar.android.ui.main.synchronizationError.SynchronizationErrorMainFragment;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen opened while the backend is down: its synchronization error screen, the retry
 * once the backend is up, and logging out from it. Apart from the other main-screen tests, and
 * the retry last: a synchronization that an earlier test left running would take this screen's
 * start (the app drops a start while one runs).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SynchronizationErrorTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        MainScreens.loginProfiledMember(context);
    }

    @Test
    public void logoutFromTheErrorScreenReturnsToWelcomeScreen() {
        MainActivity activity = openWhileBackendDown();

        activity.findViewById(R.id.main_synchronization_logout_textview).performClick();
        TestBackend.await(() -> !DatasourceFactory.getUserSessionManager(context).isLoggedIn());
        assertTrue(activity.isFinishing());
        assertEquals(WelcomeVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void retrySucceedsOnceTheBackendIsUp() {
        MainActivity activity = openWhileBackendDown();

        ((SynchronizationErrorMainFragment) MainScreens.content(activity)).onErrorButtonClicked();
        BottomBar bottomBar = activity.findViewById(R.id.mainscreen_bottombar);
        TestBackend.await(() -> bottomBar.getChildCount() > 0 && MainScreens.content(activity) != null
                && !(MainScreens.content(activity) instanceof SynchronizationErrorMainFragment));
    }

    /** Opens the main screen while the backend is down, up to its synchronization error screen. */
    private MainActivity openWhileBackendDown() {
        TestBackend.server().setUnavailable(true);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, MainActivity.getHomeStartingIntent(context)).setup().get();
            TestBackend.await(() -> MainScreens.content(activity) instanceof SynchronizationErrorMainFragment);
            return activity;
        } finally {
            TestBackend.server().setUnavailable(false);
        }
    }
}
