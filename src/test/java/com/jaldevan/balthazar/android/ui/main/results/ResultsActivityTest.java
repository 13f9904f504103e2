/*
 * Drives real activities under Robolectric: the stats activity is started, its results card is
 * clicked, and the results activity it starts is followed. Once the discipline list has rows, the
 * first row must be maths with its completion shown, and clicking that row must start the
 * discipline details activity.
 */
package com.jaldevan.balthazar.android.ui.main.results;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ShadowEventBus;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestContent;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.ui.main.MainScreens;
import com.jaldevan.balthazar.android.ui.main.progression.stats.StatsActivity;
import com.jaldevan.balthazar.android.ui.main.results.details.DisciplineResultsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The results screen opened from the stats card: a discipline's row shows how much of it is
 * answered and opens the discipline's results details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
public class ResultsActivityTest {

    @Test
    public void disciplineRowShowsItsCompletionAndOpensItsDetails() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        TestContent.answerFractionQuestionsRight(context);
        // setup() runs the activity through its start-up lifecycle, so its views exist before the
        // card is looked up and clicked.
        StatsActivity stats = Robolectric.buildActivity(StatsActivity.class, StatsActivity.getStartingIntent(context)).setup().get();
        stats.findViewById(R.id.card_results).performClick();
        ResultsActivity results = MainScreens.follow(stats, ResultsActivity.class);
        RecyclerView rows = results.findViewById(R.id.progress_list_recyclerview);
        // The list fills asynchronously, and a RecyclerView only gets child views after a layout
        // pass, so each poll lays out the window's decor view before counting the children.
        TestBackend.await(() -> {
            MainScreens.layout(results.getWindow().getDecorView());
            return rows.getChildCount() > 0;
        });

        View maths = rows.getChildAt(0);
        assertEquals("Mathématiques", ((TextView) maths.findViewById(R.id.txt_title)).getText().toString());
        // 3 of its 6 questions answered (all right: the score would be 100%)
        assertEquals("50%", ((TextView) maths.findViewById(R.id.txt_value)).getText().toString());

        maths.performClick();
        // This is the test's last step; no assertion follows it.
        MainScreens.follow(results, DisciplineResultsDetailsActivity.class);
    }
}
