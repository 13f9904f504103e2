/*
 * Routes an app launch to the right first screen. Before the base onCreate it applies the theme,
 * starts Crashlytics through Fabric, reschedules local notifications, tints the status bar and
 * records analytics if the launch came from a notification. After the base onCreate it registers
 * the install with the backend and forwards deep link data. The user session then picks the
 * destination: logged-in users go to home or to profiling, while logged-out users go to
 * auto-login, the welcome video fragment or the welcome screen. Any intent returned by the
 * timebomb check is started on top of that destination.
 */
package com.jaldevan.balthazar.android.ui.splashscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.localNotifications.LocalNotificationsService;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.login.LoginActivity;
import com.jaldevan.balthazar.android.ui.login.welcome.WelcomeActivity;
import com.jaldevan.balthazar.android.ui.login.welcome.WelcomeVideoActivity;
import com.jaldevan.balthazar.android.ui.login.welcome.WelcomeVideoFragment;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.TimebombUtils;

import io.fabric.sdk.android.Fabric;

import timber.log.Timber;

public class SplashScreenActivity extends BaseMvpActivity {


    /**
     * setTheme only affects views inflated after it, so it must run before super.onCreate and any
     * setContentView.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        //Update Theme
        setTheme(R.style.AppTheme);

        //Init Fabric
        Fabric.with(getApplicationContext(), new Crashlytics());

        // Any exception while managing local notifications is logged and swallowed, so a failure
        // there never blocks startup.
        try {
            // Manage local notification
            LocalNotificationsService localNotificationsService = new LocalNotificationsService(getApplicationContext());
            localNotificationsService.manageLocalNotifications(true);
        } catch (Exception e) {
            Timber.e("Impossible to find local notification");
        }

        //Color status bar for the main app flavor
        if(FlavorUtils.isAppMain() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window.setStatusBarColor exists only from API 21, hence the Lollipop check.
            getWindow().setStatusBarColor(Color.parseColor("#ee9067"));
        }

        //Check Batch comes from push notification
        checkComingFromBatchPushNotification(getIntent());

        super.onCreate(savedInstanceState);

        //Register on Backend
        DatasourceFactory.loginDatasource(this).registerApplication(false);
        AppsFlyerLib.getInstance().sendDeepLinkData(this);

        // A non-null result is an extra screen to start after the normal destination. When it
        // carries EXTRA_CLEAR_TASK the splash is finished here, yet the routing below still runs.
        Intent intent = TimebombUtils.checkTimebomb(this);
        if (intent != null && intent.hasExtra("EXTRA_CLEAR_TASK")){
            // clear backstack
            finish();
        }

        UserSessionManager userSessionManager = DatasourceFactory.getUserSessionManager(getApplicationContext());
        if (userSessionManager.isLoggedIn()){
            if (userSessionManager.isProfilingSubmitted()){
                startActivity(MainActivity.getHomeStartingIntent(getApplicationContext()));
                // Started after the home intent so that it lands on top of home.
                if (intent != null){
                    startActivity(intent);
                }
                finish();
            }
            else{
                startActivity(LoginActivity.getProfilingStartingIntent(getApplicationContext()));
                if (intent != null){
                    startActivity(intent);
                }
                finish();
            }
        } else {

            // Flavor auto-login credentials skip the welcome flow, and the splash is finished
            // straight away.
            if(FlavorUtils.getAutoLoginCredentials() != null){
                startActivity(MainActivity.getHomeStartingIntentForAutoLogin(getApplicationContext()));
                finish();
            }
            else {

                // In the video case the splash stays open and hosts the welcome fragment itself.
                // That is why neither this branch nor WelcomeActivity.start is followed by finish.
                if(WelcomeVideoActivity.isVideoDisplayedForThisApp(this)) {
                    setContentView(R.layout.activity_single_fragment_no_toolbar);
                    if (savedInstanceState == null) {
                        initWelcomeFragment();
                    }
                }
                else {
                    WelcomeActivity.start(this);
                }
            }
            // Runs for every logged-out path, including auto-login.
            if (intent != null){
                startActivity(intent);
            }
        }
    }

    /**
     * commitAllowingStateLoss lets the fragment be added even after state was saved, at the cost
     * of this transaction not being kept in that saved state.
     */
    private void initWelcomeFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, new WelcomeVideoFragment())
                .commitAllowingStateLoss();
    }

    @Override
    protected boolean isConnectedActivity() { return false; }

    /**
     * The push extra is checked first, so if both extras are present only the push open is
     * tracked. A null intent tracks nothing.
     */
    private void checkComingFromBatchPushNotification(Intent intent) {

        if (intent != null && intent.hasExtra("BATCH_NOTIFICATION_TITLE")){
            AnalyticsUtils.trackOpenPushNotification(DatasourceFactory.analyticsManager(getApplicationContext()), intent.getStringExtra("BATCH_NOTIFICATION_TITLE"));
        }
        else if (intent != null && intent.hasExtra("EXTRA_LOCAL_NOTIFICATION_TITLE")){
            AnalyticsUtils.trackOpenLocalNotification(DatasourceFactory.analyticsManager(getApplicationContext()));
        }
    }

    @Override
    protected Mvp.IPresenter createPresenter() {
        // No presenter is created, because all of the splash logic runs in onCreate.
        return null;
    }
}
