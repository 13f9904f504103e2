/*
 * Runs CoachingGoalPresenter against a newly created backend member, with a recording view in
 * place of the screen. loadData fetches the objectives asynchronously and hands them to
 * setCoachingObjectivesOptions. saveSelection takes an index into that list, so the list must be
 * loaded first. The saved result is then read back from the user session manager.
 */
package com.jaldevan.balthazar.android.ui.main.coaching.goal;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.ViewRecorder;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.stats.CoachingObjective;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A new daily goal: the backend's objectives offered, one chosen, saved on the member's profile
 * and read back from it.
 */
@RunWith(RobolectricTestRunner.class)
public class CoachingGoalPresenterTest {

    @Test
    @SuppressWarnings("unchecked")
    public void chosenGoalIsSavedOnTheProfile() {
        Context context = RuntimeEnvironment.getApplication();
        TestBackend.loginNewMember(context);
        ViewRecorder recorder = new ViewRecorder();
        CoachingGoalPresenter presenter = new CoachingGoalPresenter(DatasourceFactory.statsManager(context),
                DatasourceFactory.analyticsManager(context), DatasourceFactory.loginDatasource(context),
                DatasourceFactory.getUserSessionManager(context), DatasourceFactory.getNetworkManager(context),
                DatasourceFactory.getStaticContentManager(context));
        presenter.attachView(recorder.view(CoachingGoalMvp.IView.class));

        presenter.loadData();
        // The options arrive asynchronously, and their order fixes which index saveSelection picks
        // below.
        TestBackend.await(() -> recorder.called("setCoachingObjectivesOptions"));
        List<CoachingObjective> objectives = (List<CoachingObjective>) recorder.last("setCoachingObjectivesOptions")[0];
        assertEquals("Régulier", objectives.get(1).getLabel());

        // Index 1 is the objective labelled "Régulier" above, so the saved id and its 20 minutes a
        // day must belong to that entry.
        presenter.saveSelection(1);
        // Waiting for either closeSheet or displayError keeps a failed save from stalling the
        // test, and the failure then shows up as a wrong saved objective below.
        TestBackend.await(() -> recorder.called("closeSheet") || recorder.called("displayError"));
        CoachingObjective saved = DatasourceFactory.getUserSessionManager(context).getUserCoachingObjective();
        assertEquals("objective-regulier", saved.getId());
        assertEquals(20, saved.getMinutesPerDay());
    }
}
