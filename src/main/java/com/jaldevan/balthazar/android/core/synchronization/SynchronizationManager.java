/*
 * Runs synchronization as an ordered list of steps executed one at a time. Each start method
 * builds the list for its kind of content, or reuses it on a retry, sets the in-progress flag and
 * calls startNextStep. Steps report back through the SynchronizationStepListener methods, and each
 * completion advances currentStep to the next step. After the last step, saveStepsResult calls
 * saveStep on every step on an IO thread and delivers progress on the main thread. The completion
 * of that save phase advances the index past the list, so the following startNextStep ends the run
 * and notifies the callback.
 */
package com.jaldevan.balthazar.android.core.synchronization;

import android.content.Context;

import com.jaldevan.balthazar.android.core.datasources.bundle.BundleModeManager;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.stats.IStatsManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.synchronization.steps.BundleSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.CategorySynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.CoachingStatsSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.CoachingStatsToSynchronizeStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.EventSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.FavoriteSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.FavoriteToSynchronizeStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.FormSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.GoalSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.ISynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.JobSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.MediaSynchronizationBatchStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.MultiSponsorSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.MultiSponsorToSynchronizeStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.PodcastToSynchronizeStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.PostSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.ProgressionSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.ProgressionToSynchronizeStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.QuizSynchronizationOptimizedStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.SponsorFormSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.SponsorSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.UserInfosSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.UserLevelSynchronizationStep;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Serves both as the public manager and as the listener handed to every step as `this`, so all
 * step callbacks land back here.
 */
public class SynchronizationManager implements ISynchronizationManager, SynchronizationStepListener {

    /**
     * Compile-time switch for log(); while it is false, log() writes nothing.
     */
    public static final boolean VERBOSE = false;
    /**
     * These values are stored in stepListType; a retry reuses the existing list only when the
     * stored type equals the kind of run being requested.
     */
    public static String SYNCHRO_TYPE_ALL = "all";
    public static String SYNCHRO_TYPE_EDITO = "edito";
    public static String SYNCHRO_TYPE_BUSINESS = "business";
    public static String SYNCHRO_TYPE_EVENTS = "events";
    /**
     * Index into stepList: -1 before the first step, then the index of the running step, then
     * stepList.size() while results are being saved; one more startNextStep from there ends the
     * run.
     */
    private int currentStep = 0;
    /**
     * Guards every start method: while it is true they return false and leave the current run
     * untouched. It is cleared on both completion and failure.
     */
    private boolean synchronizationInProgress = false;
    /**
     * Receives progress, completion and failure; it is set to null after completion or failure, so
     * each of these end events reaches it at most once.
     */
    private ISynchronizationCallback synchronizationCallback;
    /**
     * Kept after a failure so a retry can resume from it; it is set to null on completion, which
     * also turns any later onSynchronizationStepCompleted into a no-op.
     */
    private List<ISynchronizationStep> stepList;
    private String stepListType;
    private final Context context;
    private final UserSessionManager userSessionManager;
    private final NetworkManager networkManager;
    private final IStaticContentManager contentManager;
    private final IDynamicContentManager dynamicContentManager;
    private final SharedPreferencesUtils sharedPreferencesUtils;
    private final BundleModeManager bundleModeManager;
    private final boolean syncBusinessData;
    private final boolean syncSchoolBasket;
    private IStatsManager statsManager;
    private final boolean syncStats;

    public SynchronizationManager(Context context,
                                  NetworkManager networkManager,
                                  IStaticContentManager contentManager,
                                  IDynamicContentManager dynamicContentManager,
                                  UserSessionManager userSessionManager,
                                  IStatsManager statsManager,
                                  SharedPreferencesUtils sharedPreferencesUtils,
                                  BundleModeManager bundleModeManager,
                                  boolean syncBusinessData,
                                  boolean syncSchoolBasket,
                                  boolean syncStats) {
        this.userSessionManager = userSessionManager;
        // Stores the application context instead of the passed one, so the caller's own context
        // object is not retained.
        this.context = context.getApplicationContext();
        this.networkManager = networkManager;
        this.contentManager = contentManager;
        this.dynamicContentManager = dynamicContentManager;
        this.sharedPreferencesUtils = sharedPreferencesUtils;
        this.bundleModeManager = bundleModeManager;
        this.syncBusinessData = syncBusinessData;
        this.statsManager = statsManager;
        this.syncSchoolBasket = syncSchoolBasket;
        this.syncStats = syncStats;
    }

    @Override
    public boolean isSynchronizationInProgress() {
        return this.synchronizationInProgress;
    }

    @Override
    public boolean startStaticContentSynchronization(ISynchronizationCallback synchronizationCallback, boolean isToRetry, boolean forceUpdateImages) {
        if(this.synchronizationInProgress == true){
            return false;
        }

        this.synchronizationCallback = synchronizationCallback;

        // On a retry, the index is stepped back by one because startNextStep increments it first.
        // For example, a failure during step 3 leaves currentStep at 3; it becomes 2 here and step
        // 3 runs again. A failure while saving leaves it at stepList.size(); it drops to size-1,
        // so the whole save phase is repeated.
        if (isToRetry && this.stepList != null && SYNCHRO_TYPE_ALL.equals(stepListType)) {
            if (currentStep >= 0) currentStep--;
        } else {
            // Any other case builds a fresh list. The bundle step, when active, is always placed
            // first, and saving later follows this same list order.
            stepList = new ArrayList<>();
            stepListType = SYNCHRO_TYPE_ALL;
            if(bundleModeManager.isBundleModeActivated()) {
                stepList.add(new BundleSynchronizationStep(this, bundleModeManager));
            }
            stepList.add(new FormSynchronizationStep(this, networkManager, dynamicContentManager));
            stepList.add(new MediaSynchronizationBatchStep(this, networkManager, contentManager, forceUpdateImages, true));
            // Job tests are offered in every flavor; the jobs are saved before the categories,
            // whose save reads the stored job list.
            stepList.add(new JobSynchronizationStep(this, networkManager, contentManager));
            stepList.add(new CategorySynchronizationStep(this, networkManager, contentManager, this.sharedPreferencesUtils));
            stepList.add(new PostSynchronizationStep(this, networkManager, contentManager));
            stepList.add(new QuizSynchronizationOptimizedStep(this, networkManager, contentManager));
            // Sponsor and event data are fetched only when business data is enabled, and the
            // multi-sponsor step additionally requires syncSchoolBasket.
            if(syncBusinessData) {
                stepList.add(new SponsorSynchronizationStep(this, networkManager, contentManager));
                if(syncSchoolBasket){
                    stepList.add(new MultiSponsorSynchronizationStep(this, networkManager, contentManager));
                }
                stepList.add(new SponsorFormSynchronizationStep(this, networkManager, contentManager));
                stepList.add(new EventSynchronizationStep(this, networkManager, contentManager));
            }
            stepList.add(new GoalSynchronizationStep(this, networkManager, contentManager));
            stepList.add(new UserLevelSynchronizationStep(this, networkManager, contentManager));
            stepList.add(new UserInfosSynchronizationStep(this, networkManager, userSessionManager));
            // Starting from -1 makes the first startNextStep run index 0.
            currentStep = -1;
        }

        Timber.d("New Static Content Synchronization Started at step %d", currentStep);
        // Progress reports are forwarded only while this flag is true, so it has to be set before
        // the first step starts.
        this.synchronizationInProgress = true;

        startNextStep();

        // True only means the run was started; its outcome arrives later through the callback.
        return true;
    }

    @Override
    public boolean startStaticBusinessContentSynchronization(ISynchronizationCallback synchronizationCallback, boolean isToRetry, boolean forceUpdateImages) {
        if (this.synchronizationInProgress) {
            return false;
        }

        this.synchronizationCallback = synchronizationCallback;

        // Follows the same retry rule as the full sync, but only matches a list that was built as
        // a business run.
        if (isToRetry && this.stepList != null && SYNCHRO_TYPE_BUSINESS.equals(stepListType)) {
            if (currentStep >= 0) currentStep--;
        } else {
            stepList = new ArrayList<>();
            stepListType = SYNCHRO_TYPE_BUSINESS;
            if (bundleModeManager.isBundleModeActivated()) {
                stepList.add(new BundleSynchronizationStep(this, bundleModeManager));
            }
            // With business data off and bundle mode off, the list stays empty. The run then goes
            // straight to an empty save phase and completes at 100%.
            if(syncBusinessData) {
                stepList.add(new SponsorSynchronizationStep(this, networkManager, contentManager));
                if(syncSchoolBasket){
                    stepList.add(new MultiSponsorSynchronizationStep(this, networkManager, contentManager));
                }
                stepList.add(new SponsorFormSynchronizationStep(this, networkManager, contentManager));
                stepList.add(new EventSynchronizationStep(this, networkManager, contentManager));
            }
            currentStep = -1;
        }

        Timber.d("New Static Business Content Synchronization Started at step %d", currentStep);
        this.synchronizationInProgress = true;

        startNextStep();

        return true;
    }

    @Override
    public boolean startStaticEditoContentSynchronization(ISynchronizationCallback synchronizationCallback, boolean isToRetry, boolean forceUpdateImages) {
        if (this.synchronizationInProgress) {
            return false;
        }

        this.synchronizationCallback = synchronizationCallback;

        // Follows the same retry rule, and only matches a list that was built as an editorial run.
        if (isToRetry && this.stepList != null && SYNCHRO_TYPE_EDITO.equals(stepListType)) {
            if (currentStep >= 0) currentStep--;
        } else {
            stepList = new ArrayList<>();
            stepListType = SYNCHRO_TYPE_EDITO;
            if (bundleModeManager.isBundleModeActivated()) {
                stepList.add(new BundleSynchronizationStep(this, bundleModeManager));
            }
            // Uses the same media, category, post and quiz order as the full sync, without the
            // form, job and business steps.
            stepList.add(new MediaSynchronizationBatchStep(this, networkManager, contentManager, forceUpdateImages, true));
            stepList.add(new CategorySynchronizationStep(this, networkManager, contentManager, this.sharedPreferencesUtils));
            stepList.add(new PostSynchronizationStep(this, networkManager, contentManager));
            stepList.add(new QuizSynchronizationOptimizedStep(this, networkManager, contentManager));
            currentStep = -1;
        }

        Timber.d("New Static Edito Content Synchronization Started at step %d", currentStep);
        this.synchronizationInProgress = true;

        startNextStep();

        return true;
    }

    @Override
    public boolean startStaticEventsContentSynchronization(ISynchronizationCallback synchronizationCallback, boolean isToRetry, boolean forceUpdateImages) {
        if (this.synchronizationInProgress) {
            return false;
        }

        this.synchronizationCallback = synchronizationCallback;

        // Follows the same retry rule, and only matches a list that was built as an events run.
        if (isToRetry && this.stepList != null && SYNCHRO_TYPE_EVENTS.equals(stepListType)) {
            if (currentStep >= 0) currentStep--;
        } else {
            stepList = new ArrayList<>();
            stepListType = SYNCHRO_TYPE_EVENTS;
            if (bundleModeManager.isBundleModeActivated()) {
                stepList.add(new BundleSynchronizationStep(this, bundleModeManager));
            }
            if(syncBusinessData) {
                stepList.add(new EventSynchronizationStep(this, networkManager, contentManager));
            }
            currentStep = -1;
        }

        Timber.d("New Static Events Synchronization Started at step %d", currentStep);
        this.synchronizationInProgress = true;

        startNextStep();

        return true;
    }

    @Override
    public boolean startDynamicContentSynchronization(ISynchronizationCallback synchronizationCallback) {
        if (this.synchronizationInProgress) {
            return false;
        }

        log("startDynamicContentSynchronization started");

        this.synchronizationCallback = synchronizationCallback;

        // dynamic synchronization always restarts from the first step
        stepList = new ArrayList<>();
        // A null type never matches a retry check, so a static retry that follows a dynamic run
        // rebuilds its list from scratch.
        stepListType = null;

        // The two progression steps are left out entirely while the network manager reports
        // degraded mode.
        if (!networkManager.isDegradedModeEnabled()) {
            stepList.add(new ProgressionToSynchronizeStep(this, networkManager, dynamicContentManager));
            stepList.add(new ProgressionSynchronizationStep(this, networkManager, dynamicContentManager));
        }
        stepList.add(new FavoriteToSynchronizeStep(this, networkManager, dynamicContentManager));
        stepList.add(new FavoriteSynchronizationStep(this, networkManager, dynamicContentManager));
        stepList.add(new PodcastToSynchronizeStep(this, networkManager, dynamicContentManager));
        stepList.add(new MultiSponsorToSynchronizeStep(this, networkManager, dynamicContentManager));
        // Coaching statistics are gathered and sent only when the manager was created with
        // syncStats.
        if(syncStats) {
            stepList.add(new CoachingStatsToSynchronizeStep(this, networkManager, dynamicContentManager, statsManager));
            stepList.add(new CoachingStatsSynchronizationStep(this, networkManager, dynamicContentManager, contentManager));
        }

        currentStep = -1;
        synchronizationInProgress = true;

        startNextStep();

        return true;
    }


    @Override
    public boolean startAllMediasContentSynchronization(ISynchronizationCallback synchronizationCallback) {
        if (this.synchronizationInProgress) {
            return false;
        }

        log("startAllMediasContentSynchronization started");

        this.synchronizationCallback = synchronizationCallback;

        stepList = new ArrayList<>();
        // A media-only run has no type either, so the retry paths of the static methods never
        // reuse it.
        stepListType = null;
        stepList.add(new MediaSynchronizationBatchStep(this, networkManager, contentManager, false, false));
        currentStep = -1;
        synchronizationInProgress = true;

        startNextStep();

        return true;
    }

    /**
     * Has three outcomes: start the next step, start the save phase once the last step is done, or
     * end the run once saving is done. With 3 steps, the index goes 0, 1, 2, then 3 for saving,
     * then the run completes.
     */
    private void startNextStep() {
        if (currentStep < stepList.size() - 1) {
            currentStep++;
            log("startNextStep startStep " + currentStep);
            stepList.get(currentStep).startStep();
            return;
        }
        else if (currentStep == (stepList.size()-1)) {
            // all the separate steps are finished, we now save all the results to the storage layer
            currentStep++;
            log("startNextStep saveStepsResult");
            saveStepsResult();
        } else {
            // Reached only when currentStep is already past the end, which means the save phase
            // has reported completion.
            onSynchronizationCompleted();
        }
    }

    /**
     * Calls saveStep on each step in list order on an IO scheduler, while the observer receives
     * progress, errors and completion on the Android main thread.
     */
    private void saveStepsResult() {

        // we use rxJava here to automatically manage main thread / background thread operations

        final SynchronizationManager self = this;

        // will be called on the main thread
        Observer<Integer> integerObserver = new Observer<Integer>() {

            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(Integer i) {
                // Only a non-null value is turned into a progress report.
                if (i != null) {
                    self.onSynchronizationStepProgressChanged(i);
                }
            }

            @Override
            public void onError(Throwable e) {
                // An exception thrown by any saveStep stops the loop and arrives here, failing the
                // run with currentStep left at stepList.size().
                self.onSynchronizationFailed();
            }

            @Override
            public void onComplete() {
                // The end of the save phase takes the same path as a finished step. With
                // currentStep at size this reports 100%, and the following startNextStep ends the
                // run.
                self.onSynchronizationStepCompleted();
            }
        };

        Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> observableEmitter) throws Exception {
                int i = 0;
                for (ISynchronizationStep step : stepList) {
                    step.saveStep();
                    // Reports the percentage of steps saved so far, using integer division: with 3
                    // steps this emits 33, 66 and 100.
                    observableEmitter.onNext(100 * (++i) / stepList.size());
                }
                observableEmitter.onComplete();
            }
        });

        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integerObserver);
    }

    private void onSynchronizationCompleted() {
        // Clearing the list means a later retry cannot match it and starts over, and any late step
        // callbacks are ignored.
        stepList = null;
        // The flag is cleared before the callback is notified.
        synchronizationInProgress = false;
        log("onSynchronizationCompleted");
        if (synchronizationCallback != null) {
            synchronizationCallback.onSynchronizationCompleted();
            synchronizationCallback = null;
        }
        Timber.d("Synchronization Completed");
    }

    private void onSynchronizationFailed() {
        // stepList, stepListType and currentStep are left as they are so a later retry can resume
        // at the failed step.
        synchronizationInProgress = false;
        log("onSynchronizationFailed");

        if (synchronizationCallback != null) {
            synchronizationCallback.onSynchronizationFailed();
            synchronizationCallback = null;
        }
    }

    @Override
    public void onSynchronizationStepProgressChanged(int progressValue) {
        if (synchronizationInProgress && stepList != null) {
            // The run is divided into stepList.size()+1 equal slots, one per step plus one for
            // saving. With 4 steps each slot is 20, so 50% inside step 2 reports 2*20 + 10 = 50.
            // During saving, currentStep is 4, so an emitted 25 reports 80 + 5 = 85.
            int baseProgress = 100 / (stepList.size()+1);
            int progressPercent = (currentStep * baseProgress) + (Math.round((float)progressValue / 100f * (float)baseProgress));
            if (synchronizationCallback != null) {
                synchronizationCallback.onSynchronizationProgressChanged(progressPercent);
            }
        }
    }

    @Override
    public void onSynchronizationStepCompleted() {
        if (stepList != null) {
            // This is the end of the finished step's slot. With 4 steps, completing step 1 reports
            // 2*100/5 = 40, and completing the save phase (currentStep 4) reports 5*100/5 = 100.
            int progressPercent = (currentStep + 1) * 100 / (stepList.size()+1);
            if (synchronizationCallback != null) {
                synchronizationCallback.onSynchronizationProgressChanged(progressPercent);
            }
            startNextStep();
        }
    }

    @Override
    public void onSynchronizationStepFailed() {
        // A single failing step ends the whole run: no further steps are started, and if the
        // failure comes before the save phase, no saveStep is called.
        onSynchronizationFailed();
    }

    private void log(String message) {
        // Adds a fixed prefix and writes through Timber only when VERBOSE is true.
        if (VERBOSE) Timber.d("SynchronizationManager:" + message);
    }
}
