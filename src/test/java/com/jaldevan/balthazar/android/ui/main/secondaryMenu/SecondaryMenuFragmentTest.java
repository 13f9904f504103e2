/*
 * Drives the main screen's last bottom-bar tab through Robolectric. The openMenu helper logs in a
 * profiled member, switches to that tab and waits for its nine rows, and both tests start from it.
 * The first test clicks each row in turn. It records either the content fragment that replaced the
 * menu or the action of the intent it started, and it pops back each time, so the menu is the
 * starting point of every click. The second test opens the first row's screen and selects its
 * second tab, then reads the HTML loaded into the instructions dialog.
 */
package com.jaldevan.balthazar.android.ui.main.secondaryMenu;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ShadowEventBus;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.ui.core.views.bottombar.BottomBar;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.MainScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The menu's last tab, "Plus": each row opens its screen, in the main content or outside the app;
 * the training's exam tab opens with the exam instructions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
public class SecondaryMenuFragmentTest {

    /** A new member's main screen, on the "Plus" tab once its nine rows are listed. */
    private static MainActivity openMenu() {
        Context context = RuntimeEnvironment.getApplication();
        MainScreens.loginProfiledMember(context);
        MainActivity activity = MainScreens.openSynchronized(context);
        BottomBar bottomBar = activity.findViewById(R.id.mainscreen_bottombar);
        // The bottom bar's last child is the menu tab. The click only posts the fragment change,
        // which runs once the main looper is idled.
        bottomBar.getChildAt(bottomBar.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.secondary_menu_category_list_recyclerview);
        // The adapter is filled asynchronously; waiting for exactly nine items ensures that every
        // position clicked later exists.
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 9);
        return activity;
    }

    @Test
    public void eachEntryOpensItsScreen() {
        MainActivity activity = openMenu();
        Fragment menu = MainScreens.content(activity);
        assertTrue(menu instanceof SecondaryMenuFragment);
        RecyclerView list = activity.findViewById(R.id.secondary_menu_category_list_recyclerview);

        List<String> opened = new ArrayList<>();
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            // Layout is forced before each lookup so that findViewHolderForAdapterPosition returns
            // a holder for position i instead of null, including after the back stack was popped.
            MainScreens.layout(list);
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = MainScreens.content(activity);
            // getNextStartedActivity consumes the intent it returns, so each iteration only sees
            // what its own click started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            // A row that changed the content is named by its fragment class; otherwise it is named
            // by the started intent's action, or "nothing" when neither happened. Positions 6 and
            // 7 are expected to start chooser and view intents.
            opened.add(shown != menu ? shown.getClass().getSimpleName() : started != null ? started.getAction() : "nothing");
            // The tab titles are read only while the first row's screen is shown, which is the one
            // whose tabs are asserted.
            if (i == 0) {
                TabLayout tabLayout = activity.findViewById(R.id.mainscreen_tablayout);
                for (int t = 0; t < tabLayout.getTabCount(); t++) {
                    tabs.add(String.valueOf(tabLayout.getTabAt(t).getText()));
                }
            }
            // Popping restores the menu fragment so the next row is clicked from the menu; rows
            // that only started an intent leave the menu in place and need no pop.
            if (shown != menu) {
                activity.getSupportFragmentManager().popBackStackImmediate();
            }
        }
        assertEquals(Arrays.asList("TrainingFragment", "NewsListFragment", "UserProfileFragment", "SelectionFragment",
                "JobTestListFragment", "ApplicationCatalogFragment", Intent.ACTION_CHOOSER, Intent.ACTION_VIEW, "AboutFragment"), opened);
        assertEquals(Arrays.asList("Annales", "Examens", "Tests"), tabs);
    }

    @Test
    public void theTrainingExamTabShowsTheExamInstructions() {
        MainActivity activity = openMenu();
        RecyclerView list = activity.findViewById(R.id.secondary_menu_category_list_recyclerview);
        MainScreens.layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ((TabLayout) activity.findViewById(R.id.mainscreen_tablayout)).getTabAt(1).select();
        // The instructions dialog appears asynchronously after the tab switch and is found by its
        // fragment tag.
        TestBackend.await(() -> activity.getSupportFragmentManager().findFragmentByTag("InstructionsDialogFragment") != null);
        WebView instructions = activity.getSupportFragmentManager().findFragmentByTag("InstructionsDialogFragment")
                .requireView().findViewById(R.id.instructions_webview);
        // The dialog loads its page with loadDataWithBaseURL, and the shadow keeps the data of the
        // last such call.
        String html = shadowOf(instructions).getLastLoadDataWithBaseURL().data;
        // The HTML itself is passed as the failure message, so a failing run shows what was
        // loaded.
        assertTrue(html, html.contains("sans voir la correction"));
    }
}
