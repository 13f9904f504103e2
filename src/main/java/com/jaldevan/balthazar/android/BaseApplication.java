/*
 * Application subclass that prepares the process at startup and then reacts to app-wide events.
 * onCreate sets up Joda time, a Picasso singleton, the WebView user agent, a default font through
 * ViewPump and Calligraphy, the locale from a string resource, AppsFlyer, Batch and Realm, in that
 * order. It then records the first launch, registers itself for foreground and background changes
 * and with EventBus, and passes app and WebView details to the network manager. The EventBus
 * handlers update daily goal and level data and the profiling counters. The foreground and
 * background callbacks drive local notifications, open counters, stats and music.
 */
package com.jaldevan.balthazar.android;

import android.app.Application;
import android.content.Context;
import android.os.Parcelable;
import android.util.Pair;
import android.webkit.WebSettings;

import androidx.multidex.MultiDex;

import com.appsflyer.AppsFlyerLib;
import com.batch.android.Batch;
import com.batch.android.Config;
import com.jaldevan.balthazar.android.core.analytics.AnalyticsManager;
import com.jaldevan.balthazar.android.core.analytics.CrashlyticsTracker;
import com.jaldevan.balthazar.android.core.counter.CounterManager;
import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.events.DailyGoalCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.DailyGoalIncreasedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.SubmitProfilingFormCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.storage.database.DatabaseMigration;
import com.jaldevan.balthazar.android.core.localNotifications.LocalNotificationsService;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.utils.MediaPlayerManager;
import com.jaldevan.balthazar.android.utils.UIUtils;
import com.squareup.picasso.Picasso;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import net.danlew.android.joda.JodaTimeAndroid;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * onCreate registers this class as its own foreground listener, so onBecameForeground and
 * onBecameBackground run on this instance.
 */
public class BaseApplication extends Application implements ForegroundLifecycleCallback.Listener {

    public static final String APPLICATION_HAS_LAUNCHED_ONCE_KEY = "com.jaldevan.balthazar.android.core.application.HasLaunchedOnce";
    /**
     * Set only by initApplicationLocale, and only when the locale resource has both a language and
     * a country part; otherwise it stays null.
     */
    private static Locale applicationLocale;

    /**
     * Not initialised here, so it is null until setTempParcelableMap is called; the map is stored
     * and returned as given.
     */
    private Map<Parcelable, ArrayList<Parcelable>> tempParcelableMap;


    public Map<Parcelable, ArrayList<Parcelable>> getTempParcelableMap() {
        return tempParcelableMap;
    }

    public void setTempParcelableMap(Map<Parcelable, ArrayList<Parcelable>> tempParcelableMap) {
        this.tempParcelableMap = tempParcelableMap;
    }

    /**
     * Falls back to the device default when no locale was parsed or onCreate has not run yet; the
     * default is read at each call, so that result can change between calls.
     */
    public static Locale getApplicationLocale() {
        if(applicationLocale == null) {
            return Locale.getDefault();
        }
        return applicationLocale;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so classes in secondary dex files can
        // be loaded during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        JodaTimeAndroid.init(this); //Initialize Joda Time lib

        // Picasso.setSingletonInstance throws if a singleton already exists; catching here keeps
        // the rest of onCreate running.
        try {
            Picasso picasso = new Picasso.Builder(this).build();
            Picasso.setSingletonInstance(picasso);
        } catch (Exception e) {
            Timber.e(e, "Could not init Picasso Instance");
        }

        try {
            // The returned string is discarded; the call only loads the WebView default user agent
            // early, and any exception is logged so startup continues.
            WebSettings.getDefaultUserAgent(this);
        } catch (Exception e) {
            Timber.e(e, "Could not init WebSettings");
        }

        //Initialize calligraphy with the application default font
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.fontAvenirRoman))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        // The parsed locale is later read statically through getApplicationLocale.
        initApplicationLocale();

        initAppsFlyer();

        initBatch();

        initRealmInstance();

        //Store that the application has launched once
        SharedPreferencesUtils.getSharedPreferences(this).edit().putBoolean(APPLICATION_HAS_LAUNCHED_ONCE_KEY, true).apply();

        //Register to lifecycle callback
        ForegroundLifecycleCallback.get(this).addListener(this);

        //Register to EventBus
        EventBus.getDefault().register(this);

        // Any failure while reading WebView info or setting the user agent is logged and
        // swallowed, since this is the last startup step.
        try {
            Pair<String, String> webViewInfo = UIUtils.getWebviewInfo(this);
            //Fill user agent for the network manager
            DatasourceFactory.getNetworkManager(this).setApplicationIdAndVersion(BuildConfig.APPLICATION_ID, BuildConfig.VERSION_NAME, webViewInfo.first, webViewInfo.second);
        } catch (Exception e) {
            Timber.e(e, "Could not init User-Agent");
        }
    }

    /**
     * Splits the resource on underscores; for example "en_GB" gives language "en" and country
     * "GB". A value such as "en" with no country, or an empty value, leaves applicationLocale
     * null. Tokens after the second are ignored.
     */
    private void initApplicationLocale() {
        String localeIdentifier = getString(R.string.locale_identifier);
        StringTokenizer st = new StringTokenizer(localeIdentifier, "_");
        String language = null, country = null;
        if(st.hasMoreTokens()) {
            language = st.nextToken();
        }
        if(st.hasMoreTokens()) {
            country = st.nextToken();
        }
        if(language != null && country != null) {
            applicationLocale = new Locale(language, country);
        }
    }

    private void initRealmInstance() {
        // Init Realm Instance
        Realm.init(this);

        // Create Realm Configuration
        RealmConfiguration.Builder realmConfigBuilder = new RealmConfiguration.Builder()
                .name("balthazar.realm")
                .schemaVersion(4L);

        // Realm calls the DatabaseMigration, which is given the user session manager, when the
        // schema version on disk is older than 4.
        realmConfigBuilder.migration(new DatabaseMigration(DatasourceFactory.getUserSessionManager(this)));
        RealmConfiguration realmConfiguration = realmConfigBuilder.build();
        Realm.setDefaultConfiguration(realmConfiguration);

        // Open the database once so that a failing migration is detected here
        try {
            // Opening and closing once forces any migration to run now rather than on first use
            // elsewhere.
            Realm realmOpenSchema = Realm.getInstance(realmConfiguration);
            realmOpenSchema.close();
        } catch (Exception ex) {
            // If the open fails, the database files are deleted and an empty database is created
            // on the next open, so all locally stored data is lost.
            Timber.e("Error migrating database");
            //Delete database, will be recreated on the fly
            Realm.deleteRealm(realmConfiguration);
        }
    }

    private void initAppsFlyer() {
        AppsFlyerLib.getInstance().startTracking(this, getString(R.string.appsflyer_devkey));
    }

    private void initBatch() {
        // With manual display on, Batch does not show received pushes itself.
        Batch.Push.setManualDisplay(true);
        final String apiKey = getString(R.string.batch_apikey);
        Batch.setConfig(new Config(apiKey));
        // Pushes shown through Batch use the channel id "default_channel".
        Batch.Push.getChannelsManager().setChannelIdOverride("default_channel");
    }

    /**
     * Runs on the thread that posts the event, as with EventBus's default mode. The preference
     * flag lets the completion happen once until the flag is reset. For example, with a goal of
     * 50, an event with 52 points records the progression, sets the flag and posts
     * DailyGoalCompletedEvent. A later event with 60 points sees the flag and skips these steps.
     * The level update runs on every event, whether or not the goal was met.
     */
    @Subscribe
    public void onDailyGoalIncreased(DailyGoalIncreasedEvent event) {

        IContentDatasource contentDatasource = DatasourceFactory.contentDatasource(this);
        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(this);

        //Check if user just reached his daily goal
        UserGoal userDailyGoal = contentDatasource.getDailyGoal();
        // A null daily goal skips the goal check but not the level update below.
        if (userDailyGoal != null) {
            int userPoints = event.getTodayPoints();
            //Check if user points just reached his daily goal
            if (userPoints >= userDailyGoal.points()) {
                //Check if user has already reach his daily goal for this particular day
                if (!sharedPreferencesUtils.isDailyGoalReached()) {
                    //Inform that user just reached his daily goal for this day
                    contentDatasource.setNewGoalProgression("dailyGoal", sharedPreferencesUtils.getDailyGoalDay());

                    // The flag is set before DailyGoalCompletedEvent is posted.
                    sharedPreferencesUtils.setDailyGoalReached();

                    EventBus.getDefault().post(new DailyGoalCompletedEvent());
                }
            }
        }
        getRemainingPointsToNextLevel(contentDatasource);

    }

    /**
     * Returns nothing; the result arrives asynchronously through the callback. It uses the logged
     * user's total points, not the event's points for today. Levels are scanned in list order, and
     * the first one needing more points than the user has is used. For example, 120 points with
     * levels at 100, 150 and 200 stores 30 and schedules a level-up notification. When no level
     * needs more points, nothing is stored, so any earlier value stays.
     */
    private void getRemainingPointsToNextLevel(final IContentDatasource contentDatasource) {
        User user = DatasourceFactory.getUserSessionManager(this).getLoggedUser();
        if (user != null) {
            final int userPoints = user.points();
            contentDatasource.getUserLevelList(new ContentCallback<List<UserLevel>>() {
                @Override
                public void onContentRetrieved(List<UserLevel> userLevelList) {
                    // A null list or null entries are skipped without storing anything.
                    if (userLevelList != null) {
                        for (UserLevel userLevel : userLevelList) {
                            if (userLevel != null && userLevel.pointsRequired() > userPoints) {
                                //Save remaining points to next level
                                SharedPreferencesUtils.getSharedPreferences(BaseApplication.this).edit()
                                        .putInt("com.jaldevan.sharedPrefs.userPointsToNextLevel", userLevel.pointsRequired() - userPoints).apply();

                                //Schedule a local notification to the user about level up
                                (new LocalNotificationsService(BaseApplication.this)).scheduleLocalNotificationIncominLevelUp();
                                // Stops at the first matching level, so only one value is stored
                                // and one notification is scheduled.
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Unsuccessful submissions change nothing. Without school contact acceptance a counter is
     * incremented; with acceptance the counters are cleared and pending notifications of that kind
     * are deleted.
     */
    @Subscribe
    public void onSubmitProfilingFormCompleted(SubmitProfilingFormCompletedEvent profilingFormCompletedEvent) {
        if(profilingFormCompletedEvent.isSuccessful()) {
            //Update counters for asking school contact acceptance
            CounterManager counterManager = CounterManager.getInstance(BaseApplication.this);
            if (!profilingFormCompletedEvent.isSchoolContactAccepted()) {
                counterManager.profilingRGPDCounterManager().addProfilingSubmittedWithoutSchoolContactAcceptance();
            } else {
                counterManager.profilingRGPDCounterManager().clearCountersAfterSchoolContactAccepted();

                //Delete local notifications that should trigger 'school contact without acceptance' RGPD message
                new LocalNotificationsService(this).deleteLocalNotificationsWithoutContactAcceptance();
            }
        }
    }


    //ForegroundLifecycleCallback.Listener
    @Override
    public void onBecameForeground() {
        (new LocalNotificationsService(getApplicationContext())).manageLocalNotifications(false);

        // The returned value is compared with 1, so the first-open event is tracked only when the
        // stored count reaches 1.
        int appOpened = SharedPreferencesUtils.getInstance(BaseApplication.this).increaseAppOpened();
        if (appOpened == 1) {
            //Track that the user first opened the application
            AnalyticsUtils.trackFirstOpen(AnalyticsManager.getInstance(getApplicationContext()));
        }

        SharedPreferencesUtils.getInstance(BaseApplication.this).increaseAppOpenedSinceFirstQuizFinished();

        // Paired with onAppForeground and onAppBackground so the stats manager sees each change of
        // state.
        DatasourceFactory.statsManager(BaseApplication.this).onAppForeground();

        CrashlyticsTracker.log("-- App became foreground");
    }

    @Override
    public void onBecameBackground() {
        DatasourceFactory.statsManager(BaseApplication.this).onAppBackground();
        // Background music is paused each time the app leaves the foreground.
        MediaPlayerManager.getInstance(BaseApplication.this).pauseBackgroundMusic();

        CrashlyticsTracker.log("-- App became background");
    }

    /**
     * Returns false for any context.
     */
    public static boolean isScreenshotMode(final Context context) {
        return false;
    }

    /**
     * Returns false for any context.
     */
    public static boolean isCheatMode(final Context context) {
        return false;
    }
}
