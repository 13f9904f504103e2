/*
 * Drives the adventure map inside a synchronized main screen under Robolectric. openMap logs in a
 * member with a profile, opens the main activity, swaps in the adventure fragment for the
 * "cat-aventure" category and waits until three level circles are laid out. Each test then works
 * on the returned activity and drains the main looper after every action, so posted UI work,
 * dialogs and delayed tasks have run before the assertions. ShadowEventBus replaces the event bus,
 * and its package is instrumented so that the shadow applies.
 */
package com.jaldevan.balthazar.android.ui.main.adventure;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ShadowEventBus;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.MainScreens;
import com.jaldevan.balthazar.android.ui.main.adventure.story.StoryDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The adventure map of a new member: its three levels placed, the first one open, the story of the
 * first levels opening by itself, and a locked level telling why in a dialog that its "OK" closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
public class AdventureFragmentTest {

    /**
     * Returns only once the circles group holds three children, so callers can index children 0
     * and 1 without waiting further.
     */
    private static MainActivity openMap(Context context) {
        MainScreens.loginProfiledMember(context);
        MainActivity activity = MainScreens.openSynchronized(context);

        // The category is read from the content datasource that the synchronization filled, so
        // this call must follow openSynchronized.
        activity.replaceContentFragment(AdventureFragment.newInstance(
                DatasourceFactory.contentDatasource(context).getCategory("cat-aventure")), false);
        // Runs the fragment transaction and what it posted to the main thread, so group_circles
        // exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup circles = activity.findViewById(R.id.group_circles);
        // The circles appear only after a layout pass, so each poll forces a layout of the whole
        // window before counting them.
        TestBackend.await(() -> {
            MainScreens.layout(activity.getWindow().getDecorView());
            return circles.getChildCount() == 3;
        });
        return activity;
    }

    @Test
    public void mapShowsTheLevelsAndOpensTheStory() {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity activity = openMap(context);
        ViewGroup circles = activity.findViewById(R.id.group_circles);
        // An open level shows its number as text: level 1 reads "1", while locked level 2 is drawn
        // with a view that is not a TextView.
        assertEquals("1", ((TextView) circles.getChildAt(0)).getText().toString());
        assertFalse(circles.getChildAt(1) instanceof TextView);

        // The story dialog shows only after a delay; advancing the looper's clock by four seconds
        // runs that delayed task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The fragment is found by a tag built from a class's simple name, so renaming that class
        // changes the tag this lookup needs.
        StoryDialogFragment story = (StoryDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AdventureProgressionDialogFragment.class.getSimpleName());
        assertTrue(story != null && story.getDialog().isShowing());
        // The story pager holds three pages, and the text checked below is the first one's.
        assertEquals(3, ((ViewPager) story.getDialog().findViewById(R.id.viewPager)).getAdapter().getCount());
        View page = story.getDialog().getWindow().getDecorView();
        // The dialog window's views are laid out before reading, so the current page's message
        // text is in place.
        MainScreens.layout(page);
        assertEquals(context.getString(R.string.cahier_adventureScreen_story_description_text_1),
                ((TextView) page.findViewById(R.id.txt_message)).getText().toString());
    }

    @Test
    public void lockedLevelTellsWhyAndItsOkCloses() {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity activity = openMap(context);
        ViewGroup circles = activity.findViewById(R.id.group_circles);

        // Level 2 waits for level 1, which the new member has not played.
        circles.getChildAt(1).performClick();
        // Running the main looper lets the dialog that the click asked for show, and ShadowDialog
        // then returns the newest one.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.cahier_adventureScreen_level_notUnlocked_text),
                ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString());
        // A locked-level dialog hides btn_ok and labels btn_cancel "OK", so closing it goes
        // through btn_cancel.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_ok).getVisibility());
        TextView ok = dialog.findViewById(R.id.btn_cancel);
        assertEquals(context.getString(R.string.ok), ok.getText().toString());
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
