/*
 * Synchronizes the quiz list with one network request and stores it only when the server sent new
 * content. startStep resets apiCallCount and requests the list; the callback holds the step weakly
 * and routes a fresh list, a not-modified answer or an error back to it. A fresh list is kept in
 * fields with its md5 and DataCallType and flagged as changed. saveStep, called later, writes the
 * list to static storage and records the md5 through storeContentCache. Progress and completion
 * are derived from the counter of outstanding calls.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.SynchronizationDataNetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuiz;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class QuizSynchronizationOptimizedStep extends BaseSynchronizationStep {

    private static final String LOG_TAG = "QuizSynchronizationOptimizedStep";
    /**
     * Number of requests startStep issues. It is used both to reset the counter and as the divisor
     * for progress.
     */
    private static final int API_CALL_COUNT = 1;

    private final NetworkManager networkManager;
    private final IStaticContentManager storageManager;
    private int apiCallCount;
    private boolean hasQuizzesChanged;
    private List<ApiQuiz> quizList;
    private String quizListMd5;
    private DataCallType quizListDataCallType;

    public QuizSynchronizationOptimizedStep(SynchronizationStepListener stepListener, NetworkManager networkManager,
                                            IStaticContentManager storageManager) {
        super(stepListener);
        this.networkManager = networkManager;
        this.storageManager = storageManager;
    }

    @Override
    public void startStep() {
        log(LOG_TAG, "startStep");

        // Reset on each start so that a repeated run counts down from the full total again.
        apiCallCount = API_CALL_COUNT;

        networkManager.getQuizListSynchro(new QuizListNetworkCallback(this));
    }

    @Override
    void dispatchStepCompleted() {
        log(LOG_TAG, "dispatchStepCompleted");
        super.dispatchStepCompleted();
    }

    @Override
    void dispatchStepFailed() {
        log(LOG_TAG, "dispatchStepFailed");
        super.dispatchStepFailed();
    }

    /**
     * Relies on hasQuizzesChanged being true only after onQuizListRetrieved has filled quizList,
     * quizListMd5 and quizListDataCallType.
     */
    @Override
    public void saveStep() {
        log(LOG_TAG, "saveStep");

        log(LOG_TAG, "hasQuizzesChanged");
        if (hasQuizzesChanged) {
            log(LOG_TAG, "storeQuizList " + quizList.size());
            storageManager.storeApiQuizList(quizList);

            log(LOG_TAG, "storeContentCache" + quizList.size());
            // Records the md5 and call type with the network layer. When the list was delivered by
            // the one-argument onSuccess, both are null.
            networkManager.storeContentCache(quizListMd5, quizListDataCallType);
        }

        log(LOG_TAG, "saveStep end");
    }

    /**
     * With API_CALL_COUNT at 1, the single answer takes the counter from 1 to 0, reports (1 - 0) *
     * 100 / 1 = 100 and completes the step.
     */
    private void onApiCallCompleted() {
        apiCallCount--;
        // progress is the percentage of api calls already completed
        dispatchProgressChanged((API_CALL_COUNT - apiCallCount) * 100 / API_CALL_COUNT);
        if (apiCallCount == 0) {
            dispatchStepCompleted();
        }
    }

    /**
     * Clearing the flag keeps saveStep from storing anything after a failed run.
     */
    private void onApiCallFailed() {
        hasQuizzesChanged = false;
        dispatchStepFailed();
    }

    // region quiz list api call

    private static class QuizListNetworkCallback implements SynchronizationDataNetworkCallback<List<ApiQuiz>> {
        private final WeakReference<QuizSynchronizationOptimizedStep> callerWeak;

        private QuizListNetworkCallback(QuizSynchronizationOptimizedStep caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onSuccess(List<ApiQuiz> apiResults) {
            // The short form delegates with a null md5 and call type, so the list is still treated
            // as changed.
            this.onSuccess(apiResults, null, null);
        }

        @Override
        public void onSuccess(List<ApiQuiz> apiResults, String md5, DataCallType dataCallType) {
            QuizSynchronizationOptimizedStep caller = callerWeak.get();
            if (caller != null) {
                caller.onQuizListRetrieved(apiResults, md5, dataCallType);
            }
        }

        @Override
        public void onError(Error error) {
            QuizSynchronizationOptimizedStep caller = callerWeak.get();
            if (caller != null) {
                caller.onGetQuizListError(error);
            }
        }

        @Override
        public void onContentNotModified() {
            QuizSynchronizationOptimizedStep caller = callerWeak.get();
            if (caller != null) {
                caller.onQuizListNotModified();
            }
        }
    }

    private void onQuizListRetrieved(List<ApiQuiz> quizList, String quizListMd5, DataCallType quizListDataCallType) {
        this.quizList = quizList;
        this.quizListMd5 = quizListMd5;
        this.quizListDataCallType = quizListDataCallType;
        hasQuizzesChanged = true;
        onApiCallCompleted();
    }

    private void onGetQuizListError(Error error) {
        onApiCallFailed();
    }

    /**
     * A not-modified answer counts as a completed call but leaves storage untouched at save time.
     */
    private void onQuizListNotModified() {
        hasQuizzesChanged = false;
        onApiCallCompleted();
    }


// endregion
}
