/*
 * Plays a personal challenge in the quiz activity from its starting intent to the results screen.
 * The quiz pager must hold six pages. For each question the test waits until the pager's primary
 * page has loaded its choices HTML. It then feeds the WebView client the choice URL the page would
 * navigate to, clicks next, and advances looper time. The html and shownQuestion helpers make
 * those waits null-tolerant, so they can be polled while pages are still being built. The second
 * test calls the content datasource's random draw on an io thread and checks that asking for six
 * questions returns six.
 */
package com.jaldevan.balthazar.android.ui.main.selection.challenge.perso;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.quiz.QuizContent;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuestionFragment;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results.QuizResultsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal challenge played through: maths chosen, its six questions each answered with the
 * second choice (right for all but one), and the results screen with the score.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizPersoChallengeTest {

    private static String html(WebView webView) {
        // A null view, or one that has not loaded any data yet, yields an empty string, so callers
        // can poll contains() without a null check.
        ShadowWebView.LoadDataWithBaseURL data = webView == null ? null : shadowOf(webView).getLastLoadDataWithBaseURL();
        return data == null ? "" : data.data;
    }

    /** The page of the question shown (the pager's primary item). */
    private static QuestionFragment shownQuestion(QuizActivity quiz) {
        // FragmentPagerAdapter hides the menu of every page but the primary one, while
        // neighbouring pages stay alive with views, so a view check alone could pick the wrong
        // question.
        for (Fragment fragment : quiz.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof QuestionFragment && fragment.isMenuVisible() && fragment.getView() != null) {
                return (QuestionFragment) fragment;
            }
        }
        // No page qualifies while the pager is between pages or before the first page is attached.
        return null;
    }

    @Test
    public void chosenDisciplineIsPlayedToItsResults() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        // The discipline is handed on as the challenge's discipline list does on a tap: that list takes
        // the course tab's children, which in this flavor's catalogue are super-disciplines.
        Intent started = QuizActivity.getQuizPersoStartingIntent(context,
                DatasourceFactory.contentDatasource(context).getCategory("cat-maths"));
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, started).setup().get();
        ViewPager pages = quiz.findViewById(R.id.quiz_questions_viewpager);
        TestBackend.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 6);
        for (int i = 0; i < 6; i++) {
            // A final copy of the loop counter, needed because the await lambda captures it.
            int index = i;
            // The wait holds until the pager is on question i and that page's choices HTML offers
            // onChoiceClick(1), so the simulated click lands on the current question rather than
            // on the previous one.
            TestBackend.await(() -> pages.getCurrentItem() == index && shownQuestion(quiz) != null
                    && html(shownQuestion(quiz).getView().findViewById(R.id.question_choices_mathjaxwebview)).contains("onChoiceClick(1)"));
            WebView choices = shownQuestion(quiz).getView().findViewById(R.id.question_choices_mathjaxwebview);
            // The page reports a choice by navigating to this URL, which the WebView client
            // intercepts. Calling shouldOverrideUrlLoading directly therefore selects choice id 1,
            // the second choice.
            shadowOf(choices).getWebViewClient().shouldOverrideUrlLoading(choices, "jaldevan://question/choiceClicked?id=1&nbSelectedNodes=1");
            shownQuestion(quiz).getView().findViewById(R.id.img_next).performClick();
            // A second of main-looper time lets the work posted by the next button run before the
            // following iteration waits on the next page.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        // After the sixth question the quiz only requests the results activity. Robolectric does
        // not launch it, so its intent is read here and built by hand below.
        Intent results = shadowOf(quiz).getNextStartedActivity();
        assertEquals(QuizResultsActivity.class.getName(), results.getComponent().getClassName());
        QuizResultsActivity resultsScreen = Robolectric.buildActivity(QuizResultsActivity.class, results).setup().get();
        // The score view id comes from the R class of another package, not from this test's R
        // import.
        TextView score = resultsScreen.findViewById(com.jaldevan.cahiersdevacances.R.id.txt_score);
        TestBackend.await(() -> score.getText().length() > 0);
        // Ten more seconds of looper time let any delayed updates to the score text run, so the
        // assertion sees its final value rather than the first non-empty one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("8/10", score.getText().toString());
    }

    @Test
    public void askingForAsManyQuestionsAsTheDisciplineHoldsDrawsThemAll() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        IContentDatasource content = DatasourceFactory.contentDatasource(context);
        AtomicReference<List<QuizContent>> drawn = new AtomicReference<>();
        // Drawn off the main thread, as the quiz screen draws a challenge's questions.
        Schedulers.io().scheduleDirect(() -> drawn.set(content.getRandomQuestions(content.getCategory("cat-maths"), 6, false)));
        // The draw finishes on another thread, so the result is handed over through the
        // AtomicReference and polled until set.
        TestBackend.await(() -> drawn.get() != null);
        assertEquals(6, drawn.get().size());
    }
}
