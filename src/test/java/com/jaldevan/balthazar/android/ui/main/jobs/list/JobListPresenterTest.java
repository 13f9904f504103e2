/*
 * Loads the jobs list through its presenter into a recording view and checks both arguments of
 * onDataRetrieved: a mixed item list and the domain list. The job is found among the items by type
 * and id, then clicked, and the recorded detail launch must hold that same instance. Login and
 * sync come first, then the business content is stored, before the presenter reads anything.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list;

import android.content.Context;

import com.jaldevan.balthazar.android.RecordingView;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestContent;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The jobs list: the synced jobs listed with their domains, a job opening its details.
 */
@RunWith(RobolectricTestRunner.class)
public class JobListPresenterTest {

    @Test
    @SuppressWarnings("unchecked")
    public void jobsAreListedByDomainAndOpenTheirDetails() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        TestContent.storeBusinessContent(context);
        JobListPresenter presenter = new JobListPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.loginDatasource(context));
        RecordingView<JobListMvp.IView> recorder = RecordingView.of(JobListMvp.IView.class);
        presenter.attachView(recorder.view);

        presenter.loadData();
        TestBackend.await(() -> recorder.called("onDataRetrieved"));

        // The first argument mixes jobs with other kinds of item, hence the Object type and the
        // instanceof scan below.
        List<Object> items = (List<Object>) recorder.last("onDataRetrieved").arg(0);
        List<Domain> domains = (List<Domain>) recorder.last("onDataRetrieved").arg(1);
        assertEquals(2, domains.size());
        // Compared as a set of ids, so the order of the domains does not matter.
        assertEquals(new HashSet<>(Arrays.asList("domaine-sciences", "domaine-technologie")),
                domains.stream().map(Domain::id).collect(Collectors.toSet()));
        Job astronome = null;
        // Scans every item; if an id repeated, the last match would be kept.
        for (Object item : items) {
            if (item instanceof Job && "job-astronome".equals(((Job) item).id())) {
                astronome = (Job) item;
            }
        }
        assertNotNull(astronome);
        assertEquals("job-astronome", astronome.id());
        // The progress bar is expected to have been shown during the load.
        assertTrue(recorder.called("displayProgressBar"));

        presenter.onItemClicked(astronome, 1);
        // assertSame checks identity: the presenter must pass on the clicked object itself, not an
        // equal copy.
        assertSame(astronome, recorder.last("startJobDetailScreen").arg(0));
    }
}
