/*
 * Decides when static content must be synced again and starts syncs through the synchronization
 * manager, acting as that manager's callback. The time of the last completed sync is kept in
 * shared preferences under one key; a missing value reads as -1, meaning no sync has ever
 * finished. Each start method does nothing while a sync is in progress; otherwise it hands itself
 * to the manager, and all but the media-only one first store the media-only flag. Progress,
 * completion and failure reported by the manager are posted as events on the default EventBus, and
 * completion also records the current time and clears the flag.
 */
package com.jaldevan.balthazar.android.core.datasources;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldevan.balthazar.android.core.datasources.events.SynchronizationCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.SynchronizationProgressChangedEvent;
import com.jaldevan.balthazar.android.core.model.others.AppConfigurations;
import com.jaldevan.balthazar.android.core.synchronization.ISynchronizationCallback;
import com.jaldevan.balthazar.android.core.synchronization.ISynchronizationManager;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationManager;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;

public class StaticContentSynchronizationDatasource extends BaseDatasource
        implements IStaticContentSynchronizationDatasource, ISynchronizationCallback {

    /**
     * Holds the wall-clock time in milliseconds of the last completed sync; the key is absent
     * until the first completion.
     */
    private static final String LAST_SYNCHRONIZATION_DATE_PREF_KEY = "com.jaldevan.balthazar.android.core.datasources.SynchronizationDatasource.lastSynchronizationDate";
    private static final long DEFAULT_DAYS_BETWEEN_SYNCHRONIZATIONS = 1;

    private final Context context;
    private final ISynchronizationManager synchronizationManager;
    private final IContentDatasource contentDataSource;

    /**
     * Set by the start methods and read only when the manager calls back, so it links a start to
     * its completion event. It is reset to false after completion.
     */
    private boolean onlyForceSyncMedias = false;


    public StaticContentSynchronizationDatasource(Context context, ISynchronizationManager synchronizationManager,
                                                  IContentDatasource contentDataSource) {
        // Holding the application context avoids keeping a caller's activity alive through this
        // field.
        this.context = context.getApplicationContext();
        this.synchronizationManager = synchronizationManager;
        this.contentDataSource = contentDataSource;
    }

    @Override
    protected EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /**
     * Static so the stored date can be cleared without an instance. Once the key is removed, reads
     * fall back to -1 and a first sync is required again.
     */
    public static void clearLastSynchronizationDate(Context context) {
        SharedPreferences.Editor sharedPrefsEditor = SharedPreferencesUtils.getSharedPreferences(context).edit();
        sharedPrefsEditor.remove(LAST_SYNCHRONIZATION_DATE_PREF_KEY);
        sharedPrefsEditor.apply();
    }

    @Override
    public boolean isFirstStaticContentSynchronizationRequired() {
        long lastSynchronizationDateAsLong = getLastSynchronizationDateAsLong();
        return lastSynchronizationDateAsLong < 0;
    }

    @Override
    public boolean isStaticContentSynchronizationRequired() {
        long lastSynchronizationDateAsLong = getLastSynchronizationDateAsLong();
        // With the default one-day interval of 86,400,000 ms: last sync at T and now at T +
        // 90,000,000 gives 90,000,000 >= 86,400,000, so the result is true. When no sync has ever
        // completed, now minus -1 is far above any interval, so the result is also true.
        return (System.currentTimeMillis() - lastSynchronizationDateAsLong) >= getIntevalInMillis();
    }

    private long getIntevalInMillis() {
        // 1 × 24 × 60 × 60 × 1000 = 86,400,000 ms. This value is used when no configuration is
        // loaded or its frequency is not positive.
        long intervalInMillis = DEFAULT_DAYS_BETWEEN_SYNCHRONIZATIONS * 24 * 60 * 60 * 1000;

        AppConfigurations appConfigurations = contentDataSource.getAppConfigurations();
        if (appConfigurations != null && appConfigurations.contentSynchroFrequencyInDays() > 0) {
            // A configured frequency of 3 days gives 3 × 86,400,000 = 259,200,000 ms.
            intervalInMillis = (long) (appConfigurations.contentSynchroFrequencyInDays() * (24 * 60 * 60 * 1000));
        }

        return intervalInMillis;
    }

    @Override
    public void startStaticPartialContentSynchronization(String synchroType, boolean forceSync, boolean onlyForceSyncMedias) {
        // Calling equalsIgnoreCase on the constant keeps a null synchroType from throwing. A null
        // or unmatched type falls through to the full sync.
        if (SynchronizationManager.SYNCHRO_TYPE_EDITO.equalsIgnoreCase(synchroType)) {
            startStaticEditoContentSynchronization(forceSync, onlyForceSyncMedias);
        } else if (SynchronizationManager.SYNCHRO_TYPE_EVENTS.equalsIgnoreCase(synchroType)) {
            startStaticEventsContentSynchronization(forceSync, onlyForceSyncMedias);
        } else if (SynchronizationManager.SYNCHRO_TYPE_BUSINESS.equalsIgnoreCase(synchroType)) {
            startStaticBusinessContentSynchronization(forceSync, onlyForceSyncMedias);
        } else {
            startStaticContentSynchronization(forceSync, onlyForceSyncMedias);
        }
    }

    @Override
    public void startStaticContentSynchronization(boolean forceSync, boolean onlyForceSyncMedias) {
        // A start request made while any sync runs is dropped, and the flag keeps its current
        // value.
        if (!synchronizationManager.isSynchronizationInProgress()) {
            this.onlyForceSyncMedias = onlyForceSyncMedias;
            synchronizationManager.startStaticContentSynchronization(this, forceSync, this.onlyForceSyncMedias);
        }
    }

    @Override
    public void startStaticEditoContentSynchronization(boolean forceSync, boolean onlyForceSyncMedias) {
        if (!synchronizationManager.isSynchronizationInProgress()) {
            this.onlyForceSyncMedias = onlyForceSyncMedias;
            synchronizationManager.startStaticEditoContentSynchronization(this, forceSync, this.onlyForceSyncMedias);
        }
    }

    @Override
    public void startStaticBusinessContentSynchronization(boolean forceSync, boolean onlyForceSyncMedias) {
        if (!synchronizationManager.isSynchronizationInProgress()) {
            this.onlyForceSyncMedias = onlyForceSyncMedias;
            synchronizationManager.startStaticBusinessContentSynchronization(this, forceSync, this.onlyForceSyncMedias);
        }
    }

    @Override
    public void startStaticEventsContentSynchronization(boolean forceSync, boolean onlyForceSyncMedias) {
        if (!synchronizationManager.isSynchronizationInProgress()) {
            this.onlyForceSyncMedias = onlyForceSyncMedias;
            synchronizationManager.startStaticEventsContentSynchronization(this, forceSync, this.onlyForceSyncMedias);
        }
    }

    @Override
    public void startAllMediasContentSynchronization() {
        if (!synchronizationManager.isSynchronizationInProgress()) {
            // Leaves onlyForceSyncMedias untouched, so its completion event carries whatever value
            // the field holds at that time.
            synchronizationManager.startAllMediasContentSynchronization(this);
        }
    }

    @Override
    public void invalidateFirstSynchronization() {
        clearLastSynchronizationDate(this.context);
    }

    @Override
    public void onSynchronizationProgressChanged(int totalSizeInKb) {
        postEvent(new SynchronizationProgressChangedEvent(totalSizeInKb));
    }

    @Override
    public void onSynchronizationCompleted() {
        SharedPreferences.Editor sharedPrefsEditor = SharedPreferencesUtils.getSharedPreferences(this.context).edit();
        // Stamping the time only on success is what makes isStaticContentSynchronizationRequired
        // return false until the interval passes again.
        sharedPrefsEditor.putLong(LAST_SYNCHRONIZATION_DATE_PREF_KEY, System.currentTimeMillis());
        sharedPrefsEditor.apply();
        SynchronizationCompletedEvent event = new SynchronizationCompletedEvent(onlyForceSyncMedias);
        postEvent(event);
        // Cleared after the event is built, so the event gets this run's value. The next run
        // starts from false unless its start method sets the flag.
        onlyForceSyncMedias = false;
    }

    @Override
    public void onSynchronizationFailed() {
        // Passes null where completion passes the flag, and leaves the stored date unchanged.
        SynchronizationCompletedEvent event = new SynchronizationCompletedEvent(null);
        postEvent(event);
    }

    private long getLastSynchronizationDateAsLong() {
        return SharedPreferencesUtils.getSharedPreferences(this.context).getLong(LAST_SYNCHRONIZATION_DATE_PREF_KEY, -1);
    }

}
