/*
 * Runs QuestionPresenter on the three-question fractions quiz for a newly created member with
 * synchronized static content. open() builds a fresh presenter and recording view, configures
 * them, loads one question and waits for displayQuestion. storedStatus reads a question's saved
 * progression back through the content datasource's callback. The datasource and the member
 * outlive each open() call, so an answer given through one presenter is visible to the next.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestContent;
import com.jaldevan.balthazar.android.ViewRecorder;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.model.user.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Answering a question of the chapter quiz: the correction shown and the progression kept.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionPresenterTest {

    private Context context;
    private IContentDatasource content;
    private ViewRecorder recorder;
    private QuestionPresenter presenter;
    private User member;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The member is kept so that the progressions sent for its email can be looked up on the
        // server.
        member = TestBackend.loginNewMember(context);
        TestContent.syncStaticContent(context);
        content = DatasourceFactory.contentDatasource(context);
    }

    /** Loads a question of quiz-fractions in a fresh presenter, as QuestionFragment does. */
    private void open(String questionId) {
        recorder = new ViewRecorder();
        presenter = new QuestionPresenter(content, DatasourceFactory.analyticsManager(context), DatasourceFactory.adsManager(context), false);
        presenter.attachView(recorder.view(QuestionMvp.IView.class));
        presenter.loadCategory("chap-fractions");
        presenter.setQuizId("quiz-fractions");
        presenter.setQuestionId(questionId);
        // Index 0 of 3 puts the question first in the quiz, so after an answer the test expects
        // Next to be offered.
        presenter.setQuestionIndex(0);
        presenter.setTotalNumberOfQuestion(3);
        // loadQuestion must come after all the setters. It works asynchronously, hence the wait.
        presenter.loadQuestion();
        TestBackend.await(() -> recorder.called("displayQuestion"));
    }

    private QuestionProgressionStatus storedStatus(String questionId) {
        // The callback may run on another thread, and the AtomicReference makes the value it sets
        // visible to the polling thread.
        AtomicReference<Object> stored = new AtomicReference<>();
        content.getQuestionProgression(content.getQuestion(questionId), content.getCategory("chap-fractions"), stored::set);
        TestBackend.await(() -> stored.get() != null);
        return ((QuestionProgression) stored.get()).status();
    }

    @Test
    public void rightThenWrongAnswerShowsTheCorrectionAndKeepsTheProgression() {
        open("q-fractions-1");
        // The third argument of displayQuestion is the question's progression status, and a fresh
        // member has not answered yet.
        assertEquals(QuestionProgressionStatus.UNANSWERED, recorder.last("displayQuestion")[2]);

        presenter.onChoiceClicked(1, 1);

        assertEquals(true, recorder.last("displayAnswer")[0]);
        // highlightRightAnswer receives the right choices and then the selected ones; here both
        // are [1].
        assertEquals(Arrays.asList(Arrays.asList(1), Arrays.asList(1)), Arrays.asList(recorder.last("highlightRightAnswer")));
        assertEquals(QuestionProgressionStatus.CORRECT, storedStatus("q-fractions-1"));
        // the progression is sent to the backend
        TestBackend.await(() -> TestBackend.server().progressions(member.email()).toString().contains("q-fractions-1"));
        // not the last question: Next is offered
        assertEquals(true, recorder.called("displayNextButton"));

        open("q-fractions-2");
        // Choice 0 is wrong for q-fractions-2, whose right choice is 1 according to the highlight
        // checked below.
        presenter.onChoiceClicked(0, 1);

        assertEquals(false, recorder.last("displayAnswer")[0]);
        assertEquals(Arrays.asList(Arrays.asList(1), Arrays.asList(0)), Arrays.asList(recorder.last("highlightRightAnswer")));
        assertEquals(QuestionProgressionStatus.INCORRECT, storedStatus("q-fractions-2"));
    }

    @Test
    public void reopenedAnsweredQuestionShowsItsRecordedAnswer() {
        open("q-fractions-3");
        // A wrong answer is stored, then the question is reopened in a new presenter, which must
        // show that recorded answer.
        presenter.onChoiceClicked(0, 1);

        open("q-fractions-3");

        Object[] shown = recorder.last("displayQuestion");
        // Arguments 2 to 4 of displayQuestion carry the stored status, the recorded selection [0],
        // and a flag that the reopened question passes as true.
        assertEquals(storedStatus("q-fractions-3"), shown[2]);
        assertEquals(Collections.singletonList(0), shown[3]);
        assertEquals(true, shown[4]);
    }

    @Test
    public void selectionIsComparedInOrderAndOutOfRangeClicksAreIgnored() {
        open("q-fractions-1");

        // Index 7 is past the question's choices, so no answer is displayed, and last() returns
        // null for a method this recorder never saw.
        presenter.onChoiceClicked(7, 1);
        assertNull(recorder.last("displayAnswer"));

        // the right choice plus a wrong one is not right, whatever the order of the selection
        presenter.onChoiceSelected(new ArrayList<>(Arrays.asList(2, 1)));
        assertFalse((Boolean) recorder.last("displayAnswer")[0]);
        // The selection [2, 1] comes back as [1, 2], so the comparison does not depend on the
        // order of the clicks.
        assertEquals(Arrays.asList(1, 2), recorder.last("highlightRightAnswer")[1]);

        open("q-fractions-2");
        // A selection of [1] alone matches the right choice of q-fractions-2.
        presenter.onChoiceSelected(new ArrayList<>(Collections.singletonList(1)));
        assertEquals(true, recorder.last("displayAnswer")[0]);
    }
}
