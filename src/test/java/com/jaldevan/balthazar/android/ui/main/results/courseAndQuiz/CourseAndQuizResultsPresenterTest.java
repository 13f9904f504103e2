/*
 * Exercises the course and quiz results presenter after recording answers directly in the content
 * datasource. Each test starts from a member logged in and synced in setUp and records answers
 * through answer(). It then builds a presenter with showResults() and reads what the view received
 * from the recorder. The tests cover per-discipline counts and the details click, the empty view
 * when nothing is answered, and the top and flop cards for two finished chapters.
 */
package com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.ViewRecorder;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/**
 * The results tab: per-discipline results, their details, and the best and worst finished
 * chapters.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseAndQuizResultsPresenterTest {

    private Context context;
    private IContentDatasource content;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        content = DatasourceFactory.contentDatasource(context);
    }

    /**
     * Looks up the question and chapter by id and stores the status, always passing a one-element
     * list holding 0 as the last argument.
     */
    private void answer(String chapterId, String questionId, QuestionProgressionStatus status) {
        content.setNewQuestionState(content.getQuestion(questionId), content.getCategory(chapterId), status, Collections.singletonList(0));
    }

    private ViewRecorder showResults() {
        // A new presenter is built on each call with false as its third argument. It is attached
        // before loadData so the recorder catches every view call, and the load is awaited until
        // the progress bar is hidden.
        ViewRecorder recorder = new ViewRecorder();
        CourseAndQuizResultsPresenter presenter = new CourseAndQuizResultsPresenter(content, DatasourceFactory.analyticsManager(context), false);
        presenter.attachView(recorder.view(CourseAndQuizResultsMvp.IView.class));
        presenter.loadData();
        TestBackend.await(() -> recorder.called("hideProgressBar"));
        return recorder;
    }

    @SuppressWarnings("unchecked")
    private static CategoryWithIconContentProgression discipline(ViewRecorder recorder, String id) {
        for (CategoryWithIconContentProgression progression : (List<CategoryWithIconContentProgression>) recorder.last("setCourseAndQuizProgressList")[0]) {
            if (id.equals(progression.category().category().id())) {
                return progression;
            }
        }
        return null;
    }

    @Test
    public void resultsTabShowsEachDisciplineAndOpensItsDetails() {
        answer("chap-fractions", "q-fractions-1", QuestionProgressionStatus.CORRECT);
        answer("chap-fractions", "q-fractions-2", QuestionProgressionStatus.INCORRECT);

        ViewRecorder recorder = showResults();

        // Both answers are in the fractions chapter and count toward the maths discipline, giving
        // 2 completed with 1 correct; the French discipline stays at 0.
        CategoryWithIconContentProgression maths = discipline(recorder, "cat-maths");
        assertEquals(2, maths.numberOfContentCompleted());
        assertEquals(1, maths.numberOfContentCorrect());
        assertEquals(0, discipline(recorder, "cat-francais").numberOfContentCompleted());

        // A second presenter is attached to a view from the same recorder, so its click is
        // recorded alongside the earlier load.
        CourseAndQuizResultsPresenter presenter = new CourseAndQuizResultsPresenter(content, DatasourceFactory.analyticsManager(context), false);
        presenter.attachView(recorder.view(CourseAndQuizResultsMvp.IView.class));
        presenter.onItemClicked(maths, 0);
        assertSame(maths, recorder.last("openResultsForDisciplineDetailsScreen")[0]);
    }

    @Test
    public void nothingAnsweredShowsTheEmptyView() {
        ViewRecorder recorder = showResults();

        // With no answers, no progress list is ever set, so discipline() would find nothing here.
        assertEquals(true, recorder.called("displayNoContentErrorView"));
        assertFalse(recorder.called("setCourseAndQuizProgressList"));
    }

    @Test
    public void twoFinishedChaptersGiveTopAndFlopCards() {
        for (String id : new String[]{"q-fractions-1", "q-fractions-2", "q-fractions-3"}) {
            answer("chap-fractions", id, QuestionProgressionStatus.CORRECT);
        }
        for (String id : new String[]{"q-perimetre-1", "q-perimetre-2", "q-perimetre-3"}) {
            answer("chap-perimetre", id, QuestionProgressionStatus.INCORRECT);
        }

        ViewRecorder recorder = showResults();

        // Argument 1 of each card call holds the chapter: the all-correct fractions chapter must
        // be the top card and the all-incorrect chap-perimetre the flop card.
        assertEquals("chap-fractions", ((CategoryWithIconContentProgression) recorder.last("displayCardTop")[1]).category().category().id());
        assertEquals("chap-perimetre", ((CategoryWithIconContentProgression) recorder.last("displayCardFlop")[1]).category().category().id());
    }
}
