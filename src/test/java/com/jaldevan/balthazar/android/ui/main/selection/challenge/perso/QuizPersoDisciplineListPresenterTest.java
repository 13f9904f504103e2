package com.jaldevan.balthazar.android.ui.main.selection.challenge.perso;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.ViewRecorder;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The personal challenge: the disciplines that hold quizzes offered, and one chosen for a quiz.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizPersoDisciplineListPresenterTest {

    @Test
    @SuppressWarnings("unchecked")
    public void offersTheQuizDisciplinesAndStartsOne() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        ViewRecorder recorder = new ViewRecorder();
        QuizPersoDisciplineListPresenter presenter = new QuizPersoDisciplineListPresenter(
                DatasourceFactory.analyticsManager(context), DatasourceFactory.contentDatasource(context));
        presenter.attachView(recorder.view(QuizPersoDisciplineListMvp.IView.class));

        presenter.loadData();
        TestBackend.await(() -> recorder.called("setDisciplineList"));
        List<CategoryWithIcon> disciplines = (List<CategoryWithIcon>) recorder.last("setDisciplineList")[0];
        assertEquals(2, disciplines.size());
        assertEquals("cat-francais", disciplines.get(1).category().id());

        presenter.onClickItem(disciplines.get(1).category());
        assertEquals(disciplines.get(1).category(), recorder.last("launchQuizPersoScreenForDiscipline")[0]);
    }
}
