/*
 * Checks the testing-tab discipline-list presenter in two modes. In TESTING mode, "cat-tests"
 * yields three disciplines, and clicking the first launches the wording screen with that category
 * and the training type. In EXAM mode, loading "cat-examens" fills the stats card with zeros and
 * reports no days studied. Both tests build the presenter the same way through attach, and read
 * what the view received from a ViewRecorder.
 */
package com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.ViewRecorder;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The testing tab: its disciplines listed, and a test started from one (through its wording first);
 * the stats card above the list.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingTestingDisciplineListPresenterTest {

    /**
     * Builds the presenter from the factory's content, analytics, preferences, login and stats
     * sources. It attaches the recorded view, then sets the training type, which must happen
     * before loadCategory.
     */
    private static TrainingTestingDisciplineListPresenter attach(Context context, ViewRecorder recorder, TrainingType trainingType) {
        TrainingTestingDisciplineListPresenter presenter = new TrainingTestingDisciplineListPresenter(
                DatasourceFactory.contentDatasource(context), DatasourceFactory.analyticsManager(context),
                SharedPreferencesUtils.getInstance(context), DatasourceFactory.loginDatasource(context),
                DatasourceFactory.statsManager(context));
        presenter.attachView(recorder.view(TrainingTestingDisciplineListMvp.IView.class));
        // The type chosen here is passed back by onDisciplineClicked as the second launch
        // argument.
        presenter.setTrainingType(trainingType);
        return presenter;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listsTheDisciplinesAndStartsATest() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        ViewRecorder recorder = new ViewRecorder();
        TrainingTestingDisciplineListPresenter presenter = attach(context, recorder, TrainingType.TESTING);

        presenter.loadCategory("cat-tests");
        // The list arrives asynchronously, so it is read only after setDisciplineList has been
        // recorded.
        TestBackend.await(() -> recorder.called("setDisciplineList"));

        List<TrainingTestingDisciplineListItem> items = (List<TrainingTestingDisciplineListItem>) recorder.last("setDisciplineList")[0];
        assertEquals(3, items.size());
        TrainingTestingDisciplineListItem maths = items.get(0);
        assertEquals("cat-test-maths", maths.category().id());

        // A click does not start the test directly. It goes through the wording screen, which gets
        // the category object itself and the type.
        presenter.onDisciplineClicked(maths);
        Object[] launch = recorder.last("launchTrainingWordingScreen");
        assertEquals(maths.category(), launch[0]);
        assertEquals(TrainingType.TESTING, launch[1]);
    }

    @Test
    public void theStatsCardGetsItsValuesWhereTheDaysStudiedAreNotKept() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        ViewRecorder recorder = new ViewRecorder();
        // EXAM type on the exams category, the case where the stats come without kept days
        // studied.
        attach(context, recorder, TrainingType.EXAM).loadCategory("cat-examens");

        // displayStats is awaited. onDaysStudiedRetrieved is read right after it, so it must have
        // been called by then.
        TestBackend.await(() -> recorder.called("displayStats"));
        // Arrays.asList on the argument array gives the argument list, so this checks that
        // displayStats got exactly two arguments, both the Integer 0.
        assertEquals(Arrays.asList(0, 0), Arrays.asList(recorder.last("displayStats")));
        // The presenter passes onDaysStudiedRetrieved a Pair, and its first element must be null
        // here.
        assertEquals(null, ((androidx.core.util.Pair<?, ?>) recorder.last("onDaysStudiedRetrieved")[0]).first);
    }
}
