package com.jaldevan.balthazar.android.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.ui.core.views.bottombar.BottomBar;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logs a member in, opens the main screen once the first synchronization is done, and follows the
 * screens that a screen starts.
 */
public final class MainScreens {

    private MainScreens() {
    }

    /**
     * A new member, logged in as after the profiling: the app logs in past the profiling screen.
     */
    public static void loginProfiledMember(Context context) {
        User user = TestBackend.loginNewMember(context);
        ILoginDatasource login = DatasourceFactory.loginDatasource(context);
        TestBackend.LoginEvents events = new TestBackend.LoginEvents();
        login.register(events);
        try {
            login.loginWithEmailWithoutProfiling(user.email(), "secret-42");
            TestBackend.await(() -> events.logged != null);
        } finally {
            login.unregister(events);
        }
    }

    public static MainActivity openSynchronized(Context context) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, MainActivity.getHomeStartingIntent(context)).setup().get();
        BottomBar bottomBar = activity.findViewById(R.id.mainscreen_bottombar);
        TestBackend.await(() -> bottomBar.getChildCount() > 0 && content(activity) != null);
        return activity;
    }

    public static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainscreen_content_container);
    }

    /** Lays out a view that Robolectric has not drawn, so lists create their rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Opens the screen that the given one started, after checking it is the expected one. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
