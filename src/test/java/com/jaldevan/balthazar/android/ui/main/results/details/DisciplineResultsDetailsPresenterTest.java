/*
 * Plays the discipline results details flow against synchronized test content. One maths question
 * is first marked correct in the content datasource, then the maths discipline's progression is
 * read and handed to the presenter, which is attached to a recorded view and reloaded. The test
 * checks the chapter list the presenter gives the view, including the correct-answer tally. It
 * then checks that a click on the first chapter asks the view to open that chapter's quiz. The
 * answer must be stored before the results are read and reloaded, or the tally would be 0.
 */
package com.jaldevan.balthazar.android.ui.main.results.details;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.ViewRecorder;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The details of a discipline's results: one line per chapter, which opens its quiz again.
 */
@RunWith(RobolectricTestRunner.class)
public class DisciplineResultsDetailsPresenterTest {

    @Test
    @SuppressWarnings("unchecked")
    public void detailsListTheChaptersAndOpenTheirQuiz() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        IContentDatasource content = DatasourceFactory.contentDatasource(context);
        // A single correct answer, with the choice list [1], is what makes the fractions chapter's
        // correct count equal 1 below.
        content.setNewQuestionState(content.getQuestion("q-fractions-1"), content.getCategory("chap-fractions"),
                QuestionProgressionStatus.CORRECT, Collections.singletonList(1));
        CategoryWithIconContentProgression maths = content.getQuizResultsByDiscipline(false).get("cat-maths");

        ViewRecorder recorder = new ViewRecorder();
        DisciplineResultsDetailsPresenter presenter = new DisciplineResultsDetailsPresenter(content, DatasourceFactory.analyticsManager(context));
        presenter.attachView(recorder.view(DisciplineResultsDetailsMvp.IView.class));
        presenter.setDiscipline(maths);
        presenter.reloadData();
        // The presenter delivers setItemList asynchronously, so the recorder is polled before any
        // of its arguments are read.
        TestBackend.await(() -> recorder.called("setItemList"));

        // The first argument of the last setItemList call; the generic cast is unchecked, which is
        // why the method suppresses that warning.
        List<CategoryWithIconContentProgression> chapters = (List<CategoryWithIconContentProgression>) recorder.last("setItemList")[0];
        assertEquals(2, chapters.size());
        CategoryWithIconContentProgression fractions = chapters.get(0);
        assertEquals("chap-fractions", fractions.category().category().id());
        assertEquals(1, fractions.numberOfContentCorrect());

        // Position 0 matches the chapter's index in the list just read, so the quiz request must
        // name the same chapter.
        presenter.onItemClicked(fractions, 0);
        assertEquals("chap-fractions", ((Category) recorder.last("openQuizPage")[0]).id());
    }
}
