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

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The testing tab: its disciplines listed, and a test started from one (through its wording first).
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingTestingDisciplineListPresenterTest {

    @Test
    @SuppressWarnings("unchecked")
    public void listsTheDisciplinesAndStartsATest() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        ViewRecorder recorder = new ViewRecorder();
        TrainingTestingDisciplineListPresenter presenter = new TrainingTestingDisciplineListPresenter(
                DatasourceFactory.contentDatasource(context), DatasourceFactory.analyticsManager(context),
                SharedPreferencesUtils.getInstance(context), DatasourceFactory.loginDatasource(context),
                DatasourceFactory.statsManager(context));
        presenter.attachView(recorder.view(TrainingTestingDisciplineListMvp.IView.class));
        presenter.setTrainingType(TrainingType.TESTING);

        presenter.loadCategory("cat-tests");
        TestBackend.await(() -> recorder.called("setDisciplineList"));

        List<TrainingTestingDisciplineListItem> items = (List<TrainingTestingDisciplineListItem>) recorder.last("setDisciplineList")[0];
        assertEquals(2, items.size());
        TrainingTestingDisciplineListItem maths = items.get(0);
        assertEquals("cat-maths", maths.category().id());

        presenter.onDisciplineClicked(maths);
        Object[] launch = recorder.last("launchTrainingWordingScreen");
        assertEquals(maths.category(), launch[0]);
        assertEquals(TrainingType.TESTING, launch[1]);
    }
}
