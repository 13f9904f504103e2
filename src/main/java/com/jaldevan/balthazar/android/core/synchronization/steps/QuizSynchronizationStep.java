/*
 * Synchronizes questions and quizzes with two network requests, each tracked by its own changed
 * flag, list, md5 and DataCallType. startStep sets apiCallCount to two and fires both requests;
 * each weakly held callback routes a fresh list, a not-modified answer or an error back to the
 * step. Each fresh or not-modified answer decrements the shared counter and reports progress, and
 * the step completes when both have answered. An error clears both flags and reports failure at
 * once. saveStep, run afterwards, stores each list that changed and records its md5 with the
 * network layer.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.SynchronizationDataNetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuestion;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

import java.lang.ref.WeakReference;
import java.util.List;

@Deprecated
public class QuizSynchronizationStep extends BaseSynchronizationStep {

    private static final String LOG_TAG = "QuizSynchronizationStep";
    /**
     * Two requests are counted: the question list and the quiz list.
     */
    private static final int API_CALL_COUNT = 2;

    private final NetworkManager networkManager;
    private final IStaticContentManager storageManager;
    private int apiCallCount;
    private boolean hasQuestionsChanged;
    private boolean hasQuizzesChanged;
    private List<ApiQuestion> questionList;
    private List<Quiz> quizList;
    private String questionListMd5;
    private String quizListMd5;
    private DataCallType questionListDataCallType;
    private DataCallType quizListDataCallType;

    public QuizSynchronizationStep(SynchronizationStepListener stepListener, NetworkManager networkManager,
                                   IStaticContentManager storageManager) {
        super(stepListener);
        this.networkManager = networkManager;
        this.storageManager = storageManager;
    }

    @Override
    public void startStep() {
        log(LOG_TAG, "startStep");

        // The counter is reset before either request starts, so answers arriving in any order
        // count down from two.
        apiCallCount = API_CALL_COUNT;

        networkManager.getQuestionListSynchro(new QuestionListNetworkCallback(this));
        networkManager.getQuizList(new QuizListNetworkCallback(this));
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

    @Override
    public void saveStep() {
        log(LOG_TAG, "saveStep");


        // Each list is stored independently, so a changed question list is saved even when the
        // quizzes were not modified.
        if (hasQuestionsChanged) {
            log(LOG_TAG, "storeQuestionList " + questionList.size());
            storageManager.storeApiQuestionList(questionList);

            log(LOG_TAG, "storeContentCache");
            // Records the question list md5 and call type; both are null when the list arrived
            // through the short onSuccess.
            networkManager.storeContentCache(questionListMd5, questionListDataCallType);
        }

        log(LOG_TAG, "hasQuizzesChanged");
        // Quiz storage depends only on its own flag, not on whether questions changed.
        if (hasQuizzesChanged) {
            log(LOG_TAG, "storeQuizList " + quizList.size());
            storageManager.storeQuizList(quizList);

            log(LOG_TAG, "storeContentCache" + quizList.size());
            networkManager.storeContentCache(quizListMd5, quizListDataCallType);
        }

        log(LOG_TAG, "saveStep end");
    }

    /**
     * Example: the first answer takes the counter from 2 to 1 and reports (2 - 1) * 100 / 2 = 50.
     * The second takes it to 0, reports 100 and completes the step.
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
     * Clearing both flags means a failed run stores neither list, even one that had already
     * arrived.
     */
    private void onApiCallFailed() {
        hasQuizzesChanged = false;
        hasQuestionsChanged = false;
        dispatchStepFailed();
    }

    // region question list api call

    private static class QuestionListNetworkCallback implements SynchronizationDataNetworkCallback<List<ApiQuestion>> {
        /**
         * Held weakly so a pending request does not keep the step alive; an answer arriving after
         * the step is gone is dropped with no dispatch.
         */
        private final WeakReference<QuizSynchronizationStep> callerWeak;

        private QuestionListNetworkCallback(QuizSynchronizationStep caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        /**
         * Unlike the quiz callback, this short form calls the step directly instead of delegating,
         * but passes the same null md5 and call type.
         */
        @Override
        public void onSuccess(List<ApiQuestion> apiResults) {
            QuizSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onQuestionListRetrieved(apiResults, null, null);
            }
        }

        @Override
        public void onSuccess(List<ApiQuestion> apiResults, String md5, DataCallType dataCallType) {
            QuizSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onQuestionListRetrieved(apiResults, md5, dataCallType);
            }
        }

        @Override
        public void onError(Error error) {
            QuizSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onGetQuestionListError(error);
            }
        }

        @Override
        public void onContentNotModified() {
            QuizSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onQuestionListNotModified();
            }
        }
    }

    /**
     * Marks the questions as changed even for an empty list, so saveStep will store it.
     */
    private void onQuestionListRetrieved(List<ApiQuestion> questionList, String questionListMd5, DataCallType questionListDataCallType) {
        this.questionList = questionList;
        this.questionListMd5 = questionListMd5;
        this.questionListDataCallType = questionListDataCallType;
        hasQuestionsChanged = true;
        onApiCallCompleted();
    }

    private void onGetQuestionListError(Error error) {
        onApiCallFailed();
    }

    /**
     * A not-modified answer still counts toward completion and leaves the stored questions as they
     * are.
     */
    private void onQuestionListNotModified() {
        hasQuestionsChanged = false;
        onApiCallCompleted();
    }

    // endregion

    // region quiz list api call
    private static class QuizListNetworkCallback implements SynchronizationDataNetworkCallback<List<Quiz>> {
        /**
         * Same weak-reference routing as the question callback, applied to the quiz list.
         */
        private final WeakReference<QuizSynchronizationStep> callerWeak;

        private QuizListNetworkCallback(QuizSynchronizationStep caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onSuccess(List<Quiz> apiResults) {
            this.onSuccess(apiResults, null, null);
        }

        @Override
        public void onSuccess(List<Quiz> apiResults, String md5, DataCallType dataCallType) {
            QuizSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onQuizListRetrieved(apiResults, md5, dataCallType);
            }
        }

        @Override
        public void onError(Error error) {
            QuizSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onGetQuizListError(error);
            }
        }

        @Override
        public void onContentNotModified() {
            QuizSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onQuizListNotModified();
            }
        }
    }

    /**
     * The flag is set without any check on the list, so even an empty quiz list replaces the
     * stored one at save time.
     */
    private void onQuizListRetrieved(List<Quiz> quizList, String quizListMd5, DataCallType quizListDataCallType) {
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
     * A not-modified answer advances the counter without flagging anything for storage.
     */
    private void onQuizListNotModified() {
        hasQuizzesChanged = false;
        onApiCallCompleted();
    }


// endregion
}
