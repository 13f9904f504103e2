/*
 * Exercises the results presenter directly against the content datasource, with a recording proxy
 * in place of the screen. Each test writes question states for the fractions chapter through
 * answer. Then showResults builds a fresh presenter, attaches the proxy view, loads the chapter
 * and blocks until setMention is recorded. Assertions read the arguments of the last recorded call
 * of each view method. The last test checks the mention band edges and the score display of the
 * flavor utilities without any screen.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.ViewRecorder;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.localNotifications.LocalNotificationsService;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * The results screen of a chapter quiz: score and mention from the kept progression.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizResultsPresenterTest {

    private Context context;
    private IContentDatasource content;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        content = DatasourceFactory.contentDatasource(context);
    }

    /**
     * Always passes the index list 0 whatever the status, so the scores these tests expect come
     * from the status alone.
     */
    private void answer(String questionId, QuestionProgressionStatus status) {
        content.setNewQuestionState(content.getQuestion(questionId), content.getCategory("chap-fractions"), status, Collections.singletonList(0));
    }

    /**
     * Each call builds its own recorder and presenter, so a second call in one test sees only its
     * own calls and reads progression written after the first.
     */
    private ViewRecorder showResults() {
        ViewRecorder recorder = new ViewRecorder();
        QuizResultsPresenter presenter = new QuizResultsPresenter(content, DatasourceFactory.ratingDialogManager(context),
                DatasourceFactory.analyticsManager(context), new LocalNotificationsService(context),
                DatasourceFactory.statsManager(context), DatasourceFactory.loginDatasource(context), false);
        presenter.attachView(recorder.view(QuizResultsMvp.IQuizResultsView.class));
        presenter.loadCategory("chap-fractions");
        // Loading is asynchronous; the test treats the recorded setMention as the sign that the
        // results are in, and asserting earlier would find no calls.
        TestBackend.await(() -> recorder.called("setMention"));
        return recorder;
    }

    @Test
    public void twoRightOfThreeGiveTheScoreAndMention() {
        answer("q-fractions-1", QuestionProgressionStatus.CORRECT);
        answer("q-fractions-2", QuestionProgressionStatus.CORRECT);
        answer("q-fractions-3", QuestionProgressionStatus.INCORRECT);

        ViewRecorder recorder = showResults();

        // Two correct of three is 200/3, about 66.67 percent; the 0.5 tolerance absorbs float
        // rounding in how the presenter computes it.
        assertEquals(200f / 3, (Float) recorder.last("setCorrectAnswersPercentage")[0], 0.5f);
        // That percentage is expected to map to the 50 to 70 percent mention string.
        assertEquals(R.string.cahier_quizMention_50_70_percent, recorder.last("setMention")[0]);
        assertEquals("Les fractions", recorder.last("setToolbarTitle")[0]);
    }

    @Test
    public void allRightIsPerfectAndNothingAnsweredScoresZero() {
        // With nothing answered the percentage is exactly 0 and the lowest band applies; the
        // second presenter then reads all three correct as exactly 100 and the top band.
        ViewRecorder none = showResults();
        assertEquals(0f, (Float) none.last("setCorrectAnswersPercentage")[0], 0f);
        assertEquals(R.string.cahier_quizMention_0_40_percent, none.last("setMention")[0]);

        answer("q-fractions-1", QuestionProgressionStatus.CORRECT);
        answer("q-fractions-2", QuestionProgressionStatus.CORRECT);
        answer("q-fractions-3", QuestionProgressionStatus.CORRECT);

        ViewRecorder all = showResults();
        assertEquals(100f, (Float) all.last("setCorrectAnswersPercentage")[0], 0f);
        assertEquals(R.string.cahier_quizMention_80_100_percent, all.last("setMention")[0]);
    }

    @Test
    public void mentionBandsChangeAtFortyAndEighty() {
        // The band edges fall here: 40 still gives REPEAT_A_YEAR, 41 and 79 give VERY_WELL, and 80
        // gives PERFECT.
        assertEquals(Quiz.QUIZ_MENTION.REPEAT_A_YEAR, FlavorUtils.getMention(40));
        assertEquals(Quiz.QUIZ_MENTION.VERY_WELL, FlavorUtils.getMention(41));
        assertEquals(Quiz.QUIZ_MENTION.VERY_WELL, FlavorUtils.getMention(79));
        assertEquals(Quiz.QUIZ_MENTION.PERFECT, FlavorUtils.getMention(80));
        // 79.9 shows as 79 percent, so the displayed score is cut down rather than rounded.
        assertEquals("79%", FlavorUtils.getDisplayScore(79.9f));
    }
}
