/*
 * Opens the main screen for a logged-in, profiled member and checks the first synchronization, the
 * progress dialog shown while it runs, the tab titles and the course tab's stats card. Each test
 * waits, through TestBackend.await, until the bottom bar has tabs and the content container holds
 * a fragment. Text is read by walking view trees and joining the text of every TextView found.
 */
package com.jaldevan.balthazar.android.ui.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ShadowEventBus;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.ui.core.views.bottombar.BottomBar;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList.CourseDisciplineListFragment;
import com.jaldevan.balthazar.android.ui.main.progression.stats.StatsActivity;
import com.jaldevan.balthazar.android.ui.main.synchronization.SynchronizationProgressDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen of a logged-in member: the first synchronization, its dialog, the tabs, and the
 * course tab's stats card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
public class MainActivityTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Each test starts from a new member logged in past profiling, so opening the main screen
        // triggers its first synchronization.
        MainScreens.loginProfiledMember(context);
    }

    private static MainActivity open(Context context) {
        return Robolectric.buildActivity(MainActivity.class, MainActivity.getHomeStartingIntent(context)).setup().get();
    }

    private static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainscreen_content_container);
    }

    private static BottomBar bottomBar(MainActivity activity) {
        return activity.findViewById(R.id.mainscreen_bottombar);
    }

    /**
     * Gives one title per direct child of the bar, made of all the TextView text in that child's
     * subtree, read depth first.
     */
    private static List<String> tabTitles(BottomBar bar) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            StringBuilder text = new StringBuilder();
            collectText(bar.getChildAt(i), text);
            titles.add(text.toString());
        }
        return titles;
    }

    private static void collectText(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void opensWithTabsAndFirstTabShowsSynchronizedCatalogue() {
        MainActivity activity = open(context);
        // Tabs and content both appear only after synchronization, so waiting for both keeps the
        // checks below from running too early.
        TestBackend.await(() -> bottomBar(activity).getChildCount() > 0 && content(activity) != null);

        // Titles come from the app's resources, and their order must match the tab order.
        assertEquals(Arrays.asList("Cours et quiz", "Aventure", "Mes progrès", "Agenda", "Plus"), tabTitles(bottomBar(activity)));
        assertEquals(0, bottomBar(activity).getSelectedTabIndex());
        assertTrue(content(activity) instanceof CourseDisciplineListFragment);
        StringBuilder shown = new StringBuilder();
        // Each poll lays out the window again and rebuilds the text from an empty buffer, because
        // the list creates its rows only on layout and the catalogue may arrive between polls.
        TestBackend.await(() -> {
            MainScreens.layout(activity.getWindow().getDecorView());
            shown.setLength(0);
            collectText(content(activity).getView(), shown);
            return shown.indexOf("Mathématiques") >= 0;
        });
        // Reads the text from the last poll, the one that already contained the discipline name.
        assertTrue(shown.indexOf("Les fondamentaux") >= 0);
    }

    @Test
    public void synchronizationDialogShowsWhileSynchronizingThenCloses() {
        MainActivity activity = open(context);
        // Right after setup, the synchronization dialog is expected to be present under its tag.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(SynchronizationProgressDialogFragment.TAG));

        TestBackend.await(() -> bottomBar(activity).getChildCount() > 0);
        // Once the tabs appear, synchronization has ended and the dialog must be gone.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(SynchronizationProgressDialogFragment.TAG));
    }

    @Test
    public void courseTabStatsCardOpensTheStatsScreen() {
        MainActivity activity = MainScreens.openSynchronized(context);
        // Drops any started activities already queued, so the next one read is the one started by
        // the card click.
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.card_stats).performClick();

        assertEquals(StatsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
