package com.jaldevan.balthazar.android;

import android.content.Context;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.IStaticContentSynchronizationDatasource;
import com.jaldevan.balthazar.android.core.datasources.events.SynchronizationCompletedEvent;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.model.error.Error;

import org.greenrobot.eventbus.Subscribe;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The backend stand-in's catalogue brought into the app's storage: a full static synchronization,
 * the business content this flavor does not synchronize, and answers recorded as the quiz does.
 */
public final class TestContent {

    private TestContent() {
    }

    /** Runs a full static synchronization (app pointed at the stand-in) and waits for its end. */
    public static void syncStaticContent(Context context) {
        TestBackend.pointAppAt(context);
        IStaticContentSynchronizationDatasource sync = DatasourceFactory.staticContentSynchronizationDatasource(context);
        SyncEvents events = new SyncEvents();
        sync.register(events);
        try {
            sync.startStaticContentSynchronization(true, false);
            TestBackend.await(() -> events.completed != null);
            if (!events.completed.isSuccessful()) {
                // A synchronization left running by an earlier test of the same JVM may end, and fail,
                // meanwhile: start again, as the error screen's retry does (a running one goes on).
                events.completed = null;
                sync.startStaticContentSynchronization(true, false);
                TestBackend.await(() -> events.completed != null);
            }
            assertTrue("synchronization failed", events.completed.isSuccessful());
        } finally {
            sync.unregister(events);
        }
    }

    /** Records the three fraction questions as answered right, as the quiz screen does. */
    public static void answerFractionQuestionsRight(Context context) {
        IContentDatasource content = DatasourceFactory.contentDatasource(context);
        for (String question : new String[]{"q-fractions-1", "q-fractions-2", "q-fractions-3"}) {
            content.setNewQuestionState(content.getQuestion(question), content.getCategory("chap-fractions"),
                    QuestionProgressionStatus.CORRECT, Collections.singletonList(0));
        }
    }

    /**
     * Fetches the business content (sponsors, school-basket sponsors, sponsor forms, events)
     * through the app's network manager and stores it through its static content manager, as a
     * flavor with business data would during its synchronization: this flavor's sync skips it
     * (FlavorUtils.hasBusinessData() is false).
     */
    public static void storeBusinessContent(Context context) {
        TestBackend.pointAppAt(context);
        NetworkManager network = DatasourceFactory.getNetworkManager(context);
        IStaticContentManager storage = DatasourceFactory.getStaticContentManager(context);
        storage.storeSponsorList(fetch(network::getSponsorList));
        storage.storeMultiSponsorList(fetch(network::getMultiSponsorList));
        storage.storeSponsorFormList(fetch(network::getSponsorFormList));
        storage.storeEventList(fetch(network::getEventList));
    }

    private static <T> T fetch(Consumer<NetworkCallback<T>> call) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Error> failure = new AtomicReference<>();
        call.accept(new NetworkCallback<T>() {
            @Override
            public void onSuccess(T data) {
                result.set(data);
            }

            @Override
            public void onError(Error error) {
                failure.set(error);
            }
        });
        TestBackend.await(() -> result.get() != null || failure.get() != null);
        assertNotNull("fetch failed", result.get());
        return result.get();
    }

    /** Keeps the synchronization result posted on the bus. */
    public static final class SyncEvents {
        public SynchronizationCompletedEvent completed;

        @Subscribe
        public void onCompleted(SynchronizationCompletedEvent event) {
            if (!event.onlyForceSyncMedias() || !event.isSuccessful()) {
                completed = event;
            }
        }
    }
}
