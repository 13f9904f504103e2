/*
 * Plays QuizActivity end to end under Robolectric. Each question's choices page is driven by
 * handing its web view client the URL the page's script would load, and the test then waits on the
 * member's points, dialogs and progression pages. The helpers share one pattern: find the current
 * page's fragment through the pager adapter, act on its view, then poll until the pager, the
 * session or the dialog has moved on. The training tests start quizzes on exam or test categories,
 * then open a fresh main screen and switch to the progression tab to read its Exams and Tests
 * pages.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.RadarChart;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ShadowEventBus;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestContent;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.ui.core.UiProgressionStatus;
import com.jaldevan.balthazar.android.ui.core.views.bottombar.BottomBar;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.MainScreens;
import com.jaldevan.balthazar.android.ui.main.progression.ProgressionFragment;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;
import com.jaldevan.balthazar.android.utils.ProgressionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chapter's quiz: the first question's choices page, and a tap on a choice (as the page
 * reports it) answers the question; right answers earn points (the stand-in's points.json), which
 * fill the daily goal and raise the member's level, each with its dialog. The training's exams and
 * tests, played through the same screen, and their pages of the progression tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
public class QuizActivityTest {

    /**
     * Returns the last HTML loaded into the web view, or an empty string when the view is null or
     * nothing has loaded yet, so pollers can call contains() at any time.
     */
    private static String html(WebView webView) {
        ShadowWebView.LoadDataWithBaseURL data = webView == null ? null : shadowOf(webView).getLastLoadDataWithBaseURL();
        return data == null ? "" : data.data;
    }

    @Test
    public void choiceTappedInThePageAnswersTheQuestion() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        IContentDatasource content = DatasourceFactory.contentDatasource(context);

        QuizActivity activity = Robolectric.buildActivity(QuizActivity.class,
                QuizActivity.getQuizStartingIntent(context, "chap-fractions")).setup().get();
        // The wait ends once the loaded HTML contains the onChoiceClick(2) call that the page's
        // choices use.
        TestBackend.await(() -> html(activity.findViewById(R.id.question_choices_mathjaxwebview)).contains("onChoiceClick(2)"));
        WebView choices = activity.findViewById(R.id.question_choices_mathjaxwebview);
        assertTrue(html(choices), html(choices).contains("function highlightRightAnswer"));

        // The page reports a tap by loading this URL, and choice 1 is the right one for the first
        // fractions question.
        shadowOf(choices).getWebViewClient().shouldOverrideUrlLoading(choices, "jaldevan://question/choiceClicked?id=1&nbSelectedNodes=1");

        AtomicReference<Object> stored = new AtomicReference<>();
        // The answer is read back through the datasource's callback, and the atomic reference
        // carries it to the polling thread.
        content.getQuestionProgression(content.getQuestion("q-fractions-1"), content.getCategory("chap-fractions"), stored::set);
        TestBackend.await(() -> stored.get() != null);
        assertEquals(QuestionProgressionStatus.CORRECT, ((QuestionProgression) stored.get()).status());
    }

    @Test
    public void rightAnswersReachTheDailyGoalWhoseDialogOpensThePointsEarned() {
        Context context = RuntimeEnvironment.getApplication();
        MainScreens.loginProfiledMember(context);
        TestContent.syncStaticContent(context);
        QuizActivity activity = Robolectric.buildActivity(QuizActivity.class,
                QuizActivity.getQuizStartingIntent(context, "chap-fractions")).setup().get();

        // 10 points a right answer; the daily goal asks 20.
        next(activity);
        // One right answer moves the total from 0 to 10, still short of the goal.
        answer(activity, 1, 10);
        next(activity);
        // The second right answer brings the total to 20, the goal, which brings up the dialog
        // checked next.
        answer(activity, 1, 20);
        // Confirming returns the intent that the dialog's positive button started.
        Intent userLevel = confirm(activity, "Bravo, tu as gagné les points de ton objectif du jour !");

        // Opening that intent shows the points earned, and its progress text must read the new
        // total of 20.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, userLevel).setup().get();
        TestBackend.await(() -> {
            TextView points = main.findViewById(R.id.user_level_progress_textview);
            return points != null && "20 points".contentEquals(points.getText());
        });
    }

    @Test
    public void aRightAnswerThatPassesALevelShowsTheLevelUp() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        TestContent.answerFractionQuestionsRight(context);
        QuizActivity activity = Robolectric.buildActivity(QuizActivity.class,
                QuizActivity.getQuizStartingIntent(context, "chap-perimetre")).setup().get();

        // 30 points, then 40, then 50: the "Apprenti" level. The three answers are sent without
        // waiting for each other, and their totals may come back in any order, so the wait is for
        // the stand-in to hold them.
        String email = DatasourceFactory.getUserSessionManager(context).getLoggedUser().email();
        // Counts this email's progressions whose body has a "state" key. A count of three means
        // the server holds all three fraction answers before this quiz adds more.
        TestBackend.await(() -> TestBackend.server().progressions(email).stream().filter(p -> p.contains("\"key\":\"state\"")).count() == 3);
        next(activity);
        // 40 now and 50 next, which crosses into the next level and shows the level-up dialog.
        answer(activity, 1, 40);
        next(activity);
        answer(activity, 1, 50);
        Intent trophies = confirm(activity, "Bravo, tu passes au niveau Apprenti !");
        // The level-up dialog leads back to MainActivity.
        assertEquals(MainActivity.class.getName(), trophies.getComponent().getClassName());
    }

    @Test
    public void bothExamsPlayedFromTrainingShowTheirTopAndFlopOnTheExamPageThatShowsNoResultsBefore() {
        Context context = RuntimeEnvironment.getApplication();
        MainScreens.loginProfiledMember(context);
        TestContent.syncStaticContent(context);
        // Page 1 of the progression tab shows its no-results text while no exam has been played.
        awaitNoResults(context, 1, R.string.resultsScreen_exam_noResults_description_text);

        // The training's exam tab starts its discipline's quiz as an exam, which is validated at the end.
        QuizActivity maths = start(context, "cat-examen-maths", TrainingType.EXAM);
        next(maths);
        answer(maths, 1, 10);
        next(maths, R.id.img_next);
        // Both maths answers are right, which brings the total to 20.
        answer(maths, 0, 20);
        // An exam ends only through validation, and its dialog is confirmed like the others.
        validateExam(maths);
        QuizActivity french = start(context, "cat-examen-francais", TrainingType.EXAM);
        next(french);
        // The French answer leaves the total at 20, so it counts as wrong. This makes maths the
        // top and French the flop checked below.
        answer(french, 0, 20);
        validateExam(french);

        // Opened in a new main screen, so its pages load the results that the exams above saved.
        ViewPager pages = progressionPages(context);
        assertEquals(Arrays.asList("Cours et quiz", "Examens", "Tests"), Arrays.asList(pages.getAdapter().getPageTitle(0).toString(),
                pages.getAdapter().getPageTitle(1).toString(), pages.getAdapter().getPageTitle(2).toString()));
        View exams = page(pages, 1);
        // Both cards show only once both exams have results.
        TestBackend.await(() -> exams.findViewById(R.id.card_top).isShown() && exams.findViewById(R.id.card_flop).isShown());
        assertEquals("Examen de maths", ((TextView) exams.findViewById(R.id.card_top).findViewById(R.id.txt_discipline_name)).getText().toString());
        assertEquals("Examen de français", ((TextView) exams.findViewById(R.id.card_flop).findViewById(R.id.txt_discipline_name)).getText().toString());
    }

    @Test
    public void testsPlayedInThreeDisciplinesFillTheTestPageChartsThatShowNoResultsBefore() {
        Context context = RuntimeEnvironment.getApplication();
        MainScreens.loginProfiledMember(context);
        TestContent.syncStaticContent(context);
        // Page 2 is the Tests page, and it shows its no-results text while no test has been
        // played.
        awaitNoResults(context, 2, R.string.resultsScreen_testing_noResults_description_text);

        // Each of the three tests takes one right answer. The expected total grows 10, 20, 30,
        // because points += 10 is evaluated before each call.
        int points = 0;
        for (String discipline : new String[]{"cat-test-maths", "cat-test-francais", "cat-test-anglais"}) {
            QuizActivity test = start(context, discipline, TrainingType.TESTING);
            next(test);
            answer(test, 1, points += 10);
        }

        View tests = page(progressionPages(context), 2);
        RecyclerView charts = tests.findViewById(R.id.recycler_view_charts);
        // One chart item gathers the three disciplines tested.
        TestBackend.await(() -> charts.isShown() && charts.getAdapter().getItemCount() == 1);
        // The recycler is laid out so that its first holder is bound; without that,
        // findViewHolderForAdapterPosition can return null.
        MainScreens.layout(charts);
        RadarChart chart = charts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.results_radar_chart);
        // One radar entry for each discipline tested gives three.
        assertEquals(3, chart.getData().getDataSets().get(0).getEntryCount());
    }

    @Test
    public void testsPlayedWhileTheTestPageStaysOpenFillItsChartsAndHideItsNoResultsViewWhenItResumes() {
        Context context = RuntimeEnvironment.getApplication();
        MainScreens.loginProfiledMember(context);
        TestContent.syncStaticContent(context);
        // The controller is kept so the main screen can be paused, stopped and later resumed
        // around the tests.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, MainActivity.getHomeStartingIntent(context)).setup();
        View tests = page(progressionPages(main.get()), 2);
        View noResults = tests.findViewById(R.id.list_errorview);
        // The page starts with its no-results text, before any test is played.
        TestBackend.await(() -> texts(tests).contains(context.getString(R.string.resultsScreen_testing_noResults_description_text)));

        // Pausing and stopping the main screen sends it to the background while the quiz
        // activities run.
        main.pause().stop();
        int points = 0;
        for (String discipline : new String[]{"cat-test-maths", "cat-test-francais", "cat-test-anglais"}) {
            QuizActivity test = start(context, discipline, TrainingType.TESTING);
            next(test);
            answer(test, 1, points += 10);
        }
        // Restarting and resuming are what refresh the still-open page with the new results.
        main.restart().resume();

        RecyclerView charts = tests.findViewById(R.id.recycler_view_charts);
        TestBackend.await(() -> charts.isShown() && charts.getAdapter().getItemCount() == 1);
        // A second of looper time lets any animation on the no-results view run out, after which
        // the view must be fully transparent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, noResults.getAlpha(), 0f);
    }

    @Test
    public void aTestPlayedToItsEndIsFinishedFromItsOwnAnswersAlone() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        TestContent.answerFractionQuestionsRight(context);
        IContentDatasource content = DatasourceFactory.contentDatasource(context);
        // The fraction answers belong to another category, so the maths test starts with nothing
        // completed.
        assertEquals(0, content.getCategoryQuizProgression(content.getCategory("cat-test-maths")).numberOfContentCompleted());

        QuizActivity test = start(context, "cat-test-maths", TrainingType.TESTING);
        next(test);
        // No points are awaited here, because only the stored progression is checked.
        answer(test, 1);
        next(test);
        answer(test, 1);

        CategoryContentProgression progression = content.getCategoryQuizProgression(content.getCategory("cat-test-maths"));
        // Two answered questions give 2 completed, and the status must be FINISHED from this
        // test's own answers alone.
        assertEquals(2, progression.numberOfContentCompleted());
        assertEquals(UiProgressionStatus.FINISHED, ProgressionUtils.getUiProgressionStatus(progression));
    }

    /**
     * Starts the quiz of a training category, looked up by id, in the given training mode, and
     * returns the activity once it is set up.
     */
    private static QuizActivity start(Context context, String discipline, TrainingType trainingType) {
        IContentDatasource content = DatasourceFactory.contentDatasource(context);
        return Robolectric.buildActivity(QuizActivity.class, QuizActivity.getQuizStartingIntent(context,
                content.getCategory(discipline), trainingType)).setup().get();
    }

    /**
     * Taps the validate button of the page in view, then confirms the validation dialog by its
     * text.
     */
    private static void validateExam(QuizActivity exam) {
        pageFragment(exam).requireView().findViewById(R.id.quiz_validate_current_question_textview).performClick();
        confirm(exam, exam.getString(R.string.quizScreen_validateExam_dialog_text));
    }

    /** The progression tab's pages, in a main screen opened anew. */
    private static ViewPager progressionPages(Context context) {
        return progressionPages(MainScreens.openSynchronized(context));
    }

    /**
     * The bottom bar gets its items only after it is populated. Child 2 is the tab expected to
     * open ProgressionFragment.
     */
    private static ViewPager progressionPages(MainActivity main) {
        TestBackend.await(() -> ((BottomBar) main.findViewById(R.id.mainscreen_bottombar)).getChildCount() > 0);
        ((BottomBar) main.findViewById(R.id.mainscreen_bottombar)).getChildAt(2).performClick();
        TestBackend.await(() -> MainScreens.content(main) instanceof ProgressionFragment
                && MainScreens.content(main).getView().findViewById(R.id.home_main_content_viewpager) != null);
        ViewPager pages = MainScreens.content(main).getView().findViewById(R.id.home_main_content_viewpager);
        TestBackend.await(() -> pages.getAdapter() != null);
        // The tab must hold exactly three pages, and any other count fails here.
        assertEquals(3, pages.getAdapter().getCount());
        return pages;
    }

    /**
     * Selecting the page makes the pager create it. instantiateItem then returns that page's
     * fragment, and requireView throws if the fragment's view does not exist yet.
     */
    private static View page(ViewPager pages, int page) {
        pages.setCurrentItem(page);
        return ((androidx.fragment.app.Fragment) pages.getAdapter().instantiateItem(pages, page)).requireView();
    }

    /** Opens the progression tab's page and waits for its "no results" view, which reads that text. */
    private static void awaitNoResults(Context context, int page, int text) {
        View before = page(progressionPages(context), page);
        // The no-results view must be shown and its text must appear among the page's texts.
        TestBackend.await(() -> before.findViewById(R.id.list_errorview).isShown() && texts(before).contains(context.getString(text)));
    }

    /**
     * Joins the text of every TextView under the view, depth first, each followed by '|', so
     * contains() can look for a string anywhere in the page.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        // The loop condition also ends at once for a view that is not a ViewGroup, so leaves end
        // the recursion.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Taps the choice in the shown question's page and waits for the member's new total (unchanged by a wrong answer). */
    private static void answer(QuizActivity activity, int choice, int points) {
        answer(activity, choice);
        // The total is read from the logged user, which is updated asynchronously after the
        // backend answers.
        TestBackend.await(() -> DatasourceFactory.getUserSessionManager(activity).getLoggedUser().points() == points);
    }

    /** Taps the choice in the shown question's page (the answer is stored on the device at once). */
    private static void answer(QuizActivity activity, int choice) {
        // Waits for the choices of the page now in view, since the pager replaces them as it moves
        // on.
        TestBackend.await(() -> html(shownChoices(activity)).contains("onChoiceClick(2)"));
        WebView choices = shownChoices(activity);
        shadowOf(choices).getWebViewClient().shouldOverrideUrlLoading(choices, "jaldevan://question/choiceClicked?id=" + choice + "&nbSelectedNodes=1");
        // Draining the main looper lets the work that the tap posted run before the caller goes
        // on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the shown page's bottom button: the quiz's wording, or an answered question, shows the next page. */
    private static void next(QuizActivity activity) {
        next(activity, R.id.quiz_validate_current_question_textview);
    }

    /** Taps the given button of the shown page (an exam's question shows the next one with its own button). */
    private static void next(QuizActivity activity, int button) {
        ViewPager pager = activity.findViewById(R.id.quiz_questions_viewpager);
        TestBackend.await(() -> pageFragment(activity) != null);
        // The current index is read before the tap, and the wait ends when the pager has moved
        // exactly one page on.
        int page = pager.getCurrentItem();
        pageFragment(activity).requireView().findViewById(button).performClick();
        TestBackend.await(() -> pager.getCurrentItem() == page + 1);
    }

    private static WebView shownChoices(QuizActivity activity) {
        return pageFragment(activity).requireView().findViewById(R.id.question_choices_mathjaxwebview);
    }

    /**
     * The adapter's current primary item is the page in view. It can be null before the pager
     * first settles, which next() waits out.
     */
    private static androidx.fragment.app.Fragment pageFragment(QuizActivity activity) {
        ViewPager pager = activity.findViewById(R.id.quiz_questions_viewpager);
        return ((QuestionListPagerAdapter) pager.getAdapter()).getCurrentPrimaryItem();
    }

    /** The dialog shown with that message: its first button, which opens the next screen. */
    private static Intent confirm(QuizActivity activity, String message) {
        // Waits for a dialog that is actually showing, then checks its message against the
        // expected text before pressing its positive button.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Returns the intent the button started, as recorded by the activity's shadow, or null if
        // none was started.
        return shadowOf(activity).getNextStartedActivity();
    }
}
