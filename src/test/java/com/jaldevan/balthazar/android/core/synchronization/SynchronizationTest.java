/*
 * setUp registers and logs in a fresh member for every test, so each test has its own account on
 * the test backend. staticSync and dynamicSync start the app's static and dynamic synchronizations
 * through DatasourceFactory and wait for their end. The static one is awaited through a
 * SynchronizationCompletedEvent caught by SyncResult, the dynamic one by polling
 * isDynamicContentSynchronizationRequired. Local changes made through the content datasource are
 * checked after a dynamic sync. remoteProgressions reads the backend's copy through the network
 * manager, to know when a saved answer has been sent.
 */
package com.jaldevan.balthazar.android.core.synchronization;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.DynamicContentSynchronizationDatasource;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.IDynamicContentSynchronizationDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.IStaticContentSynchronizationDatasource;
import com.jaldevan.balthazar.android.core.datasources.events.SynchronizationCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Synchronization through DatasourceFactory against the backend stand-in: the catalogue is
 * downloaded and stored, and what the member does locally reaches the backend and comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class SynchronizationTest {

    private Context context;
    private IContentDatasource content;

    /** Public so that EventBus can call it. */
    public static class SyncResult {
        /**
         * Holds the latest event posted while registered. It stays null until the first one
         * arrives, which is what staticSync waits on.
         */
        public SynchronizationCompletedEvent event;

        @Subscribe
        public void onSync(SynchronizationCompletedEvent e) {
            event = e;
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestBackend.loginNewMember(context);
        content = DatasourceFactory.contentDatasource(context);
    }

    private void staticSync() {
        IStaticContentSynchronizationDatasource sync = DatasourceFactory.staticContentSynchronizationDatasource(context);
        SyncResult result = new SyncResult();
        // Subscribed before the start, so a synchronization that ends at once still delivers its
        // event here.
        sync.register(result);
        sync.startStaticContentSynchronization(true, false);
        TestBackend.await(() -> result.event != null);
        sync.unregister(result);
        // Checked only after unregistering, so a failed sync does not leave the subscriber on the
        // bus.
        assertTrue("static synchronization failed", result.event.isSuccessful());
    }

    private void dynamicSync() {
        IDynamicContentSynchronizationDatasource sync = DatasourceFactory.dynamicContentSynchronizationDatasource(context);
        // Clearing the stored date makes a dynamic sync due, so the wait below ends only once a
        // run has made it not required again.
        DynamicContentSynchronizationDatasource.clearLastSynchronizationDate(context);
        sync.startDynamicContentSynchronization();
        TestBackend.await(() -> !sync.isDynamicContentSynchronizationRequired());
    }

    private List<Progression> remoteProgressions() {
        AtomicReference<List<Progression>> remote = new AtomicReference<>();
        // Without its stored MD5 the request gets the full list, not a 304.
        DatasourceFactory.getNetworkManager(context).invalidate(DataCallType.PROGRESSION);
        DatasourceFactory.getNetworkManager(context).getProgressionList(new NetworkCallback<List<Progression>>() {
            @Override
            public void onSuccess(List<Progression> response) {
                // A null list and an error both give an empty list, so a caller polling for a
                // non-empty result simply tries again.
                remote.set(response == null ? Collections.emptyList() : response);
            }

            @Override
            public void onError(Error error) {
                remote.set(Collections.emptyList());
            }
        });
        TestBackend.await(() -> remote.get() != null);
        return remote.get();
    }

    @Test
    public void catalogueIsDownloadedAndAnsweredByContentDatasource() {
        // As after an earlier catalogue without jobs: the job category turns the job list on again.
        SharedPreferencesUtils.getInstance(context).setHasJobList(false);
        staticSync();

        assertTrue(SharedPreferencesUtils.getInstance(context).hasJobList());

        Category maths = content.getCategory("cat-maths");
        assertNotNull(maths);
        // The counts follow the test backend's catalogue: cat-maths has two subcategories and
        // q-fractions-1 has three choices.
        assertEquals(2, content.getCategorySubcategories(maths).size());
        assertNotNull(content.getPost("post-cours-fractions"));
        assertNotNull(content.getQuiz("quiz-fractions"));
        Question question = content.getQuestion("q-fractions-1");
        assertNotNull(question);
        assertEquals(3, question.choiceList().size());
    }

    @Test
    public void unchangedCatalogueAnsweredNotModifiedIsKept() {
        staticSync();
        // The stored MD5s are sent again: every list comes back 304 and nothing is stored anew.
        staticSync();

        // Content stored by the first run must still be readable after the second run got 304 for
        // every list.
        assertNotNull(content.getCategory("cat-francais"));
        assertNotNull(content.getQuestion("q-present-2"));
    }

    @Test
    public void savedProgressionReachesTheBackendAndComesBackAfterAFreshSync() {
        staticSync();
        Question question = content.getQuestion("q-fractions-1");
        Category chapter = content.getCategory("chap-fractions");

        // Saved locally with answer index 1. The backend is then polled until a progression shows
        // up there, since the send is not awaited by this call.
        content.setNewQuestionState(question, chapter, QuestionProgressionStatus.CORRECT, Collections.singletonList(1));
        ILoginDatasource login = DatasourceFactory.loginDatasource(context);
        TestBackend.await(() -> !remoteProgressions().isEmpty());
        // Wipes the member's local content, so whatever the dynamic sync then restores can only
        // come from the backend.
        login.deleteLoggedContent();
        dynamicSync();

        AtomicReference<Progression> back = new AtomicReference<>();
        // The assertion follows straight after, so the callback must have run before
        // getQuestionProgression returns; otherwise back stays null and the test fails.
        content.getQuestionProgression(question, chapter, back::set);
        assertTrue(back.get() instanceof QuestionProgression);
        assertEquals(QuestionProgressionStatus.CORRECT, ((QuestionProgression) back.get()).status());
    }

    @Test
    public void favoriteIsKeptLocallyAndSentAtSync() {
        // Created with a null id; after the dynamic sync the favorite must carry an id given by
        // the backend.
        content.addFavorite(Favorite.create(null, "chap-fractions", "chapter"));
        assertEquals(1, content.getFavoriteList().size());

        dynamicSync();

        List<Favorite> favorites = content.getFavoriteList();
        // Still exactly one favorite after the sync: the local entry and the backend's copy are
        // not counted twice.
        assertEquals(1, favorites.size());
        assertEquals("chap-fractions", favorites.get(0).contextId());
        assertNotNull("the backend gave the favorite its id", favorites.get(0).id());
    }

    @Test
    public void podcastIsKeptLocally() {
        staticSync();

        // Added after a static sync and with no dynamic sync, so only local storage can hold it
        // when it is read back.
        content.addPodcast(Podcast.create(null, "chap-fractions", "chapter"));

        // Read through a datasource taken again from the factory, rather than the field held since
        // setUp.
        assertEquals(1, DatasourceFactory.contentDatasource(context).getPodcastWithCategoryList().size());
    }

    @Test
    public void sponsorFormIsSentAndItsProgressionComesBack() {
        content.submitSponsorForm("sponsorform-ecole-sciences", SponsorFormSourceType.SPONSOR,
                "partenaire-ecole-sciences", new HashMap<>());

        // The form is sent in the background: sync again until its progression comes back.
        TestBackend.await(() -> {
            // Each poll runs a full dynamic sync, with its own wait, before checking. The form's
            // progression appears once the background send has reached the backend and a sync has
            // fetched it back.
            dynamicSync();
            return content.getProgressionForSponsorForm("sponsorform-ecole-sciences",
                    SponsorFormSourceType.SPONSOR, "partenaire-ecole-sciences") != null;
        });
    }
}
