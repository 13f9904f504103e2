package com.jaldevan.balthazar.android.core.datasources;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldevan.balthazar.android.core.datasources.events.StatsUpdatedEvent;
import com.jaldevan.balthazar.android.core.model.others.AppConfigurations;
import com.jaldevan.balthazar.android.core.synchronization.ISynchronizationCallback;
import com.jaldevan.balthazar.android.core.synchronization.ISynchronizationManager;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Sends the queued progressions, favorites, sponsors and stats of the member and reads them back
 * from the server, through the dynamic steps of the synchronization manager. The time of the last
 * successful run is kept in shared preferences.
 *
 * Unlike the static synchronization it posts no synchronization events, so that a screen waiting
 * for the static content is not told it is done; once a run succeeds it posts a StatsUpdatedEvent
 * so that screens showing progressions and stats read them again.
 */
public class DynamicContentSynchronizationDatasource extends BaseDatasource
        implements IDynamicContentSynchronizationDatasource, ISynchronizationCallback {

    private static final String LAST_SYNCHRONIZATION_DATE_PREF_KEY = "com.jaldevan.balthazar.android.core.datasources.DynamicContentSynchronizationDatasource.lastSynchronizationDate";
    /**
     * Used when app configurations give no positive progression frequency.
     */
    private static final long DEFAULT_MINUTES_BETWEEN_SYNCHRONIZATIONS = 30;

    private static volatile DynamicContentSynchronizationDatasource instance;

    private final Context context;
    private final ISynchronizationManager synchronizationManager;
    private final IContentDatasource contentDataSource;

    private DynamicContentSynchronizationDatasource(Context context, ISynchronizationManager synchronizationManager,
                                                    IContentDatasource contentDataSource) {
        this.context = context.getApplicationContext();
        this.synchronizationManager = synchronizationManager;
        this.contentDataSource = contentDataSource;
    }

    /**
     * Only the first call builds the instance; the arguments of later calls are ignored, so a run
     * in progress is always seen by the same manager.
     */
    public static DynamicContentSynchronizationDatasource getInstance(Context context, ISynchronizationManager synchronizationManager,
                                                                      IContentDatasource contentDataSource) {
        if (instance == null) {
            synchronized (DynamicContentSynchronizationDatasource.class) {
                if (instance == null) {
                    instance = new DynamicContentSynchronizationDatasource(context, synchronizationManager, contentDataSource);
                }
            }
        }
        return instance;
    }

    @Override
    protected EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /**
     * Removing the key makes the next check report a synchronization as required.
     */
    public static void clearLastSynchronizationDate(Context context) {
        SharedPreferences.Editor sharedPrefsEditor = SharedPreferencesUtils.getSharedPreferences(context).edit();
        sharedPrefsEditor.remove(LAST_SYNCHRONIZATION_DATE_PREF_KEY);
        sharedPrefsEditor.apply();
    }

    @Override
    public boolean isDynamicContentSynchronizationRequired() {
        // With no recorded date the value is -1, so a synchronization is always required.
        return (System.currentTimeMillis() - getLastSynchronizationDateAsLong()) >= getIntervalInMillis();
    }

    private long getIntervalInMillis() {
        long intervalInMillis = DEFAULT_MINUTES_BETWEEN_SYNCHRONIZATIONS * 60 * 1000;

        AppConfigurations appConfigurations = contentDataSource.getAppConfigurations();
        // Zero or negative frequencies are ignored and the default stays in force.
        if (appConfigurations != null && appConfigurations.progressionSynchroFrequencyInMin() > 0) {
            intervalInMillis = (long) (appConfigurations.progressionSynchroFrequencyInMin() * 60 * 1000);
        }

        return intervalInMillis;
    }

    @Override
    public void startDynamicContentSynchronization() {
        if (!synchronizationManager.isSynchronizationInProgress()) {
            synchronizationManager.startDynamicContentSynchronization(this);
        }
    }

    @Override
    public void onSynchronizationProgressChanged(int progressPercent) {
        Timber.d("Dynamic content synchronization at %d%%", progressPercent);
    }

    @Override
    public void onSynchronizationCompleted() {
        // The date is saved only on success, so a failed run is tried again at the next check.
        SharedPreferences.Editor sharedPrefsEditor = SharedPreferencesUtils.getSharedPreferences(this.context).edit();
        sharedPrefsEditor.putLong(LAST_SYNCHRONIZATION_DATE_PREF_KEY, System.currentTimeMillis());
        sharedPrefsEditor.apply();
        // Progressions read back from the server may change the contents shown as in progress.
        contentDataSource.invalidateStudyContentInProgressCache();
        postEvent(new StatsUpdatedEvent());
    }

    @Override
    public void onSynchronizationFailed() {
        Timber.w("Dynamic content synchronization failed");
    }

    private long getLastSynchronizationDateAsLong() {
        return SharedPreferencesUtils.getSharedPreferences(this.context).getLong(LAST_SYNCHRONIZATION_DATE_PREF_KEY, -1);
    }
}
