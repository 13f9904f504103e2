/*
 * Drives the real main screen to the job-test list, opens the first job's quiz and answers both of
 * its questions. Each answer is given by handing the page's own choice URL to the WebView client,
 * then confirmed with the validate button. The checks cover the result screen's compatibility and
 * skill texts, then the list row reading "Terminé" and reopening the result. The main activity is
 * paused and stopped while the detail and result activities run, then restarted and resumed, so
 * the same list view shows the finished state. The helpers html and title read what a WebView last
 * loaded and a laid-out row's title.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ShadowEventBus;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.ui.core.views.bottombar.BottomBar;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.MainScreens;
import com.jaldevan.balthazar.android.ui.main.jobs.tests.details.JobTestDetailActivity;
import com.jaldevan.balthazar.android.ui.main.jobs.tests.details.JobTestDetailPagerAdapter;
import com.jaldevan.balthazar.android.ui.main.jobs.tests.results.JobTestResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "Plus" → "Tests métiers": the synchronized jobs listed, a job's questions answered by taps on
 * their choices inside the page (as the page reports them), its result telling the strong skill
 * from the weak one, and the job then listed as done, its row reopening the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
public class JobTestListFragmentTest {

    /**
     * Gives the HTML last passed to loadDataWithBaseURL, or an empty string when nothing was
     * loaded yet, so the contains() checks fail with their message instead of throwing.
     */
    private static String html(WebView webView) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView).getLastLoadDataWithBaseURL();
        return data == null ? "" : data.data;
    }

    @Test
    public void jobTestIsAnsweredByTappingChoices() {
        Context context = RuntimeEnvironment.getApplication();
        MainScreens.loginProfiledMember(context);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, MainActivity.getHomeStartingIntent(context)).setup();
        MainActivity activity = main.get();
        BottomBar bottomBar = activity.findViewById(R.id.mainscreen_bottombar);
        // Clicking before the bottom bar has its tabs and the content fragment exists would find
        // no child to click.
        TestBackend.await(() -> bottomBar.getChildCount() > 0 && MainScreens.content(activity) != null);
        // The last tab opens the secondary menu; idling the main looper lets its fragment
        // transaction run before the menu is looked up.
        bottomBar.getChildAt(bottomBar.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = activity.findViewById(R.id.secondary_menu_category_list_recyclerview);
        // All 9 categories must be in the adapter, and the list laid out, before
        // findViewHolderForAdapterPosition(4) can return a holder instead of null.
        TestBackend.await(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 9);
        MainScreens.layout(menu);
        menu.findViewHolderForAdapterPosition(4).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView jobs = MainScreens.content(activity).getView().findViewById(R.id.list_recyclerview);
        TestBackend.await(() -> jobs.getAdapter().getItemCount() == 2);
        MainScreens.layout(jobs);
        // The astronomer is row 0 and robotics row 1; row 0 is the job opened below.
        assertEquals("Ingénieur en robotique", title(jobs, 1));
        assertEquals("Astronome", title(jobs, 0));
        jobs.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Sending the main activity through pause and stop lets restart().resume() later replay a
        // real return to it.
        main.pause().stop();

        JobTestDetailActivity test = MainScreens.follow(activity, JobTestDetailActivity.class);
        ViewPager pager = test.findViewById(R.id.list_view_pager);
        for (int i = 0; i < 2; i++) {
            // Copied so the lambda below captures an effectively final value.
            int page = i;
            // The pager must sit on this page and have built its view before the WebView can be
            // read.
            TestBackend.await(() -> pager.getCurrentItem() == page && ((JobTestDetailPagerAdapter) pager.getAdapter()).getView(page) != null);
            WebView question = ((JobTestDetailPagerAdapter) pager.getAdapter()).getView(page).findViewById(R.id.question_web_view);
            assertTrue(html(question), html(question).contains(page == 0 ? "Aimes-tu observer le ciel la nuit ?" : "Aimes-tu résoudre des problèmes de maths ?"));
            assertTrue(html(question), html(question).contains("Pas du tout") || html(question).contains("Non"));
            // No JavaScript runs here, so the page's script must build exactly this URL shape for
            // the call below to stand in for a tap.
            assertTrue(html(question), html(question).contains("'jaldevan://question/choiceClicked?id=' + index + '&nbSelectedNodes=1'"));
            // The choice id is 2 * page, so 0 on the first question and 2 on the second; the 50%
            // result and the strong-sky, weak-maths texts checked below follow from these picks.
            shadowOf(question).getWebViewClient().shouldOverrideUrlLoading(question, "jaldevan://question/choiceClicked?id=" + 2 * page + "&nbSelectedNodes=1");
            // Validating moves the pager on, or after the last page opens the result activity.
            test.findViewById(R.id.quiz_validate_current_question).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        JobTestResultActivity result = MainScreens.follow(test, JobTestResultActivity.class);
        TextView compatibility = result.findViewById(R.id.compatibility_value);
        // The compatibility value is filled in after loading, so the checks wait until it has
        // text.
        TestBackend.await(() -> compatibility.getText().length() > 0);
        assertEquals("50%", compatibility.getText().toString());
        assertEquals("Tu as la tête dans les étoiles !", ((TextView) result.findViewById(R.id.positive_result_text)).getText().toString());
        assertEquals("Les maths demandent encore un peu d'entraînement.", ((TextView) result.findViewById(R.id.negative_result_text)).getText().toString());

        // Back on the main activity, the list is laid out again so its rows rebind with the new
        // status.
        main.restart().resume();
        MainScreens.layout(jobs);
        TestBackend.await(() -> "Terminé".equals(((TextView) jobs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.test_progression)).getText().toString()));
        jobs.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A finished job's row starts the result activity rather than the quiz.
        assertEquals(JobTestResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Expects the row already laid out; otherwise the view holder is null and this throws.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_title)).getText().toString();
    }
}
