/*
 * Base for every MVP activity. In onCreate it sends users who are not logged in, or not fully
 * profiled, away from screens that require login, and it forces orientation if asked. It also
 * creates a second presenter of its own, next to the subclass presenter T, and records opens from
 * notifications. The lifecycle callbacks are forwarded to the Batch SDK. Shared dialogs are
 * SimpleDialogFragments that carry request codes; their button callbacks return through
 * SimpleDialogFragmentListener and are routed by code to basePresenter. A visible flag follows
 * onResume and onPause. Sharing builds a text plus a deeplink wrapped in a template and opens a
 * system chooser.
 */
package com.jaldevan.balthazar.android.ui.core.baseActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.batch.android.Batch;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.dialogs.BigDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragmentListener;
import com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog.IRatingView;
import com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog.RatingDialogFragment;
import com.jaldevan.balthazar.android.ui.core.mvp.ILockedContentView;
import com.jaldevan.balthazar.android.ui.core.mvp.ISharingView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpActivity;
import com.jaldevan.balthazar.android.ui.login.LoginActivity;
import com.jaldevan.balthazar.android.ui.login.welcome.WelcomeActivity;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.games.PlayGamesActivity;
import com.jaldevan.balthazar.android.ui.main.partners.details.PartnersDetailsSingleActivity;
import com.jaldevan.balthazar.android.ui.sponsorForms.SponsorFormActivity;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.IntentUtils;
import com.jaldevan.balthazar.android.utils.MediaPlayerManager;
import com.jaldevan.balthazar.android.utils.TabletUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.MissingFormatArgumentException;

import timber.log.Timber;

public abstract class BaseMvpActivity<T extends Mvp.IPresenter> extends MvpActivity<T>
        implements ISponsorFormRedirectView, ISharingView, BaseActivityMvp.IView, SimpleDialogFragmentListener,
        IRatingView, ILockedContentView {

    /**
     * Each dialog gets its own code so onPositiveButtonClicked can tell which dialog was answered.
     * These values must stay different from each other.
     */
    private static final int LEVEL_UP_DIALOG_WITHOUT_CONTENT_SYNC_FRAGMENT_REQUEST_CODE = 778;
    private static final int TOKEN_EXPIRED_DIALOG_FRAGMENT_REQUEST_CODE = 779;
    private static final int LOCKED_CONTENT_DIALOG_FRAGMENT_REQUEST_CODE = 780;
    private static final int DAILY_GOAL_DIALOG_FRAGMENT_REQUEST_CODE = 781;

    /**
     * True between onResume and onPause, and exposed through isVisible.
     */
    private boolean visible = false;

    /**
     * Separate from the subclass presenter. It is created in onCreate, then detached and set to
     * null in onDestroy, so it is non-null only between those two calls.
     */
    private BaseActivityMvp.IPresenter basePresenter;

    /**
     * Null whenever no Play Games dialog is open. showPlayGamesDialog checks it so that only one
     * instance exists.
     */
    protected BigDialogFragment playGamesDialog;

    /**
     * True for screens that need a logged-in, profiled user. It decides the login redirect, the
     * rating-dialog check and the Play Games check in onResume.
     */
    protected abstract boolean isConnectedActivity();

    /**
     * Defaults to true. Subclasses return false to let the screen rotate freely.
     */
    protected boolean hasForcedOrientation(){
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Context context = getApplicationContext();

        //redirects the user if he's not logged
        if(isConnectedActivity()){
            UserSessionManager userSessionManager = DatasourceFactory.getUserSessionManager(context);
            // finish() does not end onCreate, so the rest of the method still runs. basePresenter
            // is still created, which onDestroy needs.
            if(!userSessionManager.isLoggedIn()){
                WelcomeActivity.start(BaseMvpActivity.this);
                finish();
                //check if the profiling is finished
            }else if(!userSessionManager.isProfilingSubmitted()){
                // A logged-in user who has not submitted profiling is sent to the profiling flow
                // in LoginActivity.
                startActivity(LoginActivity.getProfilingStartingIntent(context));
                finish();
            }
        }

        //set orientation
        if (hasForcedOrientation()) {
            int orientation = TabletUtils.getRequestedOrientation(this);
            try {
                // Setting the orientation can throw on some configurations. The failure is only
                // logged at debug level and the activity continues.
                this.setRequestedOrientation(orientation);
            } catch (Exception e){
                Timber.d(e, "Impossible to force orientation");
            }
        }

        // Built from the static-content sync, login and Play Games datasources, then attached to
        // this activity as its view.
        basePresenter = new BaseMvpPresenter(DatasourceFactory.staticContentSynchronizationDatasource(context),
                DatasourceFactory.loginDatasource(context),
                DatasourceFactory.playGamesManager(context));
        basePresenter.attachView(this);

        //check if activity is just created by Batch push notification
        checkComingFromBatchPushNotification(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Batch is told about start after super, and about stop and destroy before super, so it
        // sees each phase while the activity is still in it.
        Batch.onStart(this);
    }

    @Override
    protected void onStop() {

        /*
         * Tell Batch that your activity is stopping.
         */
        Batch.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        /*
         * Tell Batch that your activity is destroying.
         */
        Batch.onDestroy(this);
        super.onDestroy();
        // The base presenter is detached only after super.onDestroy has run.
        basePresenter.detachView();
        basePresenter = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {

        /*
         * Tell Batch that your activity has a new intent.
         */
        Batch.onNewIntent(this,intent);

        //check if activity is just created by Batch push notification
        checkComingFromBatchPushNotification(intent);

        super.onNewIntent(intent);
    }

    private void checkComingFromBatchPushNotification(Intent intent) {
        // A Batch notification title takes priority. A local notification open is tracked only
        // when no Batch title extra is present.
        if(intent != null && intent.hasExtra("BATCH_NOTIFICATION_TITLE")){
            AnalyticsUtils.trackOpenPushNotification(DatasourceFactory.analyticsManager(getApplicationContext()), intent.getStringExtra("BATCH_NOTIFICATION_TITLE"));
        }else if(intent != null && intent.hasExtra("EXTRA_LOCAL_NOTIFICATION_TITLE")){
            AnalyticsUtils.trackOpenLocalNotification(DatasourceFactory.analyticsManager(getApplicationContext()));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only calls super; this override gives subclasses a hook for configuration changes.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        //check for rating dialog
        if(isConnectedActivity()) {
            // Checked on every post-resume of a connected activity. displayRatingDialog avoids
            // showing a second dialog if one is already present.
            if (DatasourceFactory.ratingDialogManager(getApplicationContext()).shouldDisplayRatingDialog()) {
                displayRatingDialog();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
        if(isConnectedActivity()) {
            // The presenter's boolean result is ignored here.
            basePresenter.checkPlayGamesReady();
        }else{
            //stop background music if needed
            MediaPlayerManager.getInstance(BaseMvpActivity.this).stopAndReleaseBackgroundMusic();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with ViewPump so that view inflation in this activity goes
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void launchSponsorFormScreen(String sponsorId, SponsorFormSourceType sponsorSourceType, String offerId) {
        // Uses the application context, while the fragment version uses the fragment's context.
        startActivity(SponsorFormActivity.getSponsorFormStartingIntent(getApplicationContext(), sponsorId, sponsorSourceType, offerId));
    }

    @Override
    public void launchSponsorScreen(String sponsorId, SponsorFormSourceType sourceType) {
        PartnersDetailsSingleActivity.start(BaseMvpActivity.this, sponsorId, sourceType);
    }

    @Override
    public void launchSponsorScreen(String sponsorId, SponsorWithMedias sponsor, SponsorFormSourceType sourceType) {
        PartnersDetailsSingleActivity.start(BaseMvpActivity.this, sponsorId, sponsor, sourceType);
    }

    @Override
    public void launchUrlIntent(String url) {
        if (!TextUtils.isEmpty(url)) {
            startActivity(IntentUtils.createUrlIntent(url));
        }
    }

    @Override
    public void hideAdClickedProgress() {
    }

    @Override
    public void displayShareDialog(SharingType sharingType, String deeplinkAdditionalPath, String... infos) {
        //create text to share
        Context context = getApplicationContext();
        // The share text, two line breaks, then the deeplink. If formatting failed, the text part
        // is empty and only the link is shared.
        String sharingText = getTextToShare(context, sharingType, infos) + "\n\n" + getAppsflyerDeeplink(context, sharingType, deeplinkAdditionalPath);
        startActivity(Intent.createChooser(IntentUtils.createShareIntent(sharingText), getString(R.string.sharingScreen_others_button_text)));
    }

    @Override
    public void displayWebShareDialog(SharingType sharingType, String deeplink, String... infos) {
        //create text to share
        String sharingText = getTextToShare(getApplicationContext(), sharingType, infos) + "\n\n" + deeplink;

        startActivity(Intent.createChooser(IntentUtils.createShareIntent(sharingText), getString(R.string.sharingScreen_others_button_text)));
    }

    @NonNull
    private static String getTextToShare(Context context, SharingType sharingType, String[] infos) {
        String sharingText = "";
        try {
            sharingText = UIUtils.getLabelWithSmiley(context, sharingType.getSharingTextResId(), sharingType.getSharingTextNoSmileyResId(), (Object[]) infos);
        } catch (MissingFormatArgumentException e) {
            Timber.d(e, "Impossible to create text to share with type %s and infos : %s", sharingType.toString(), infos != null ? infos : "");
        }
        return sharingText;
    }

    @NonNull
    protected static String getAppsflyerDeeplink(Context context, SharingType sharingType, String deeplinkAdditionalPath) {
        // The APPLICATION type, or an empty extra path, uses the path format without arguments.
        // Otherwise the extra path fills the format. The URL is then scheme + "://" + host + path,
        // and it is inserted, together with the id, into the appsflyer template.
        String additionalPath = (SharingType.APPLICATION.equals(sharingType) || TextUtils.isEmpty(deeplinkAdditionalPath)
                ? context.getString(sharingType.getDeeplinkPathStringFormResId())
                : context.getString(sharingType.getDeeplinkPathStringFormResId(), deeplinkAdditionalPath));
        String deepLinkUrl = context.getString(R.string.app_deeplink_scheme) + "://" + context.getString(R.string.app_deeplink_host) + additionalPath;
        return context.getString(R.string.appsflyer_deeplink_template, context.getString(R.string.appsflyer_deeplink_id), deepLinkUrl);
    }

    @Override
    public void displayLevelUpDialogWithoutContentSync(String levelName) {
        //clear cache before asking user confirmation
        DatasourceFactory.contentDatasource(this).invalidate(DataCallType.CATEGORIES);
        DatasourceFactory.contentDatasource(this).invalidate(DataCallType.POSTS);

        // All simple dialogs share the tag "SimpleDialogFragment", and no existing dialog is
        // looked up before showing.
        SimpleDialogFragment
                .newInstance(
                        getString(R.string.levelupPopup_title_text),
                        getString(R.string.levelupPopup_message_text, levelName),
                        getString(R.string.levelupPopup_ok_button_text),
                        getString(R.string.levelupPopup_cancel_button_text),
                        LEVEL_UP_DIALOG_WITHOUT_CONTENT_SYNC_FRAGMENT_REQUEST_CODE)
                .show(getSupportFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void displayDailyGoalCompletedDialog() {
        SimpleDialogFragment
                .newInstance(
                        getString(R.string.dailyGoalDialog_title_text),
                        getString(R.string.dailyGoalDialog_message_text),
                        getString(R.string.dailyGoalDialog_ok_button_text),
                        getString(R.string.dailyGoalDialog_cancel_button_text),
                        DAILY_GOAL_DIALOG_FRAGMENT_REQUEST_CODE)
                .show(getSupportFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void displayTokenExpiredDialog() {
        SimpleDialogFragment
                .newInstance(
                        getString(R.string.tokenExpiredPopup_title_text),
                        getString(R.string.tokenExpiredPopup_message_text),
                        getString(R.string.common_alert_OkButton_text),
                        false,
                        TOKEN_EXPIRED_DIALOG_FRAGMENT_REQUEST_CODE)
                .show(getSupportFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void onPositiveButtonClicked(DialogInterface dialogInterface, Integer requestCode) {
        // Unknown request codes fall to default and are ignored.
        switch (requestCode){
            case LEVEL_UP_DIALOG_WITHOUT_CONTENT_SYNC_FRAGMENT_REQUEST_CODE:
                basePresenter.onLevelUpDialogWithoutSyncContentConfirmed();
                break;
            case TOKEN_EXPIRED_DIALOG_FRAGMENT_REQUEST_CODE:
                basePresenter.onTokenExpiredDialogConfirmed();
                break;
            case LOCKED_CONTENT_DIALOG_FRAGMENT_REQUEST_CODE:
                basePresenter.onLockedContentDialogPositiveButtonClicked();
                break;
            case DAILY_GOAL_DIALOG_FRAGMENT_REQUEST_CODE:
                basePresenter.onDailyGoalDialogConfirmed();
                break;
            default: break;
        }

    }

    @Override
    public void onNegativeButtonClicked(DialogInterface dialogInterface, Integer requestCode) {
        // Only the locked-content dialog reacts to its negative button; for the other dialogs a
        // negative answer just closes them.
        if(requestCode == LOCKED_CONTENT_DIALOG_FRAGMENT_REQUEST_CODE && basePresenter != null){
            basePresenter.onLockedContentDialogNegativeButtonClicked();
        }
    }

    @Override
    public void launchMainScreenAsNewNavigation() {
        startActivity(MainActivity.getHomeStartingIntentAsNewNavigation(getApplicationContext()));
    }

    @Override
    public void launchUserLevelScreen() {
        startActivity(MainActivity.getHomeStartingIntentAsNewNavigationToUserLevel(getApplicationContext()));
    }

    @Override
    public void launchUserLevelTrophiesScreen() {
        startActivity(MainActivity.getHomeStartingIntentAsNewNavigationToUserTrophies(getApplicationContext()));
    }

    @Override
    public void redirectToWelcomeScreen() {
        // With auto-login credentials, the user goes straight to MainActivity's auto-login entry;
        // without them, to the welcome screen. Both branches finish this activity.
        if(FlavorUtils.getAutoLoginCredentials() != null){
            startActivity(MainActivity.getHomeStartingIntentForAutoLogin(getApplicationContext()));
            finish();
        }else {
            WelcomeActivity.start(BaseMvpActivity.this);
            finish();
        }
    }

    @Override
    public void displayRatingDialog() {
        // The tag lookup stops repeated onPostResume checks from stacking rating dialogs.
        Fragment ratingDialogFragmentFragment = getSupportFragmentManager().findFragmentByTag("RatingDialogFragment");
        if(ratingDialogFragmentFragment == null) {
            RatingDialogFragment.newInstance().show(getSupportFragmentManager(), "RatingDialogFragment");
        }
    }

    @Override
    public void displayLockedContentDialog() {
        SimpleDialogFragment
                .newInstance(
                        getString(R.string.lockedContentPopup_title_text),
                        getString(R.string.lockedContentPopup_message_text),
                        getString(R.string.lockedContentPopup_positiveButton_text),
                        getString(R.string.lockedContentPopup_negativeButton_text),
                        LOCKED_CONTENT_DIALOG_FRAGMENT_REQUEST_CODE)
                .show(getSupportFragmentManager(), "SimpleDialogFragment");
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public void showPlayGamesDialog() {
        // The field is reset to null in both button callbacks, so a new dialog can be shown after
        // the previous one is answered.
        if(playGamesDialog == null) {
            playGamesDialog = BigDialogFragment
                .newInstance(getString(R.string.gameSignInDialog_title),
                        getString(R.string.gameSignInDialog_text),
                        getString(R.string.gameSignInDialog_ok_button),
                        getString(R.string.common_alert_cancelButton_text),
                        R.layout.dialog_play_games);

            playGamesDialog.setListener(new BigDialogFragment.BigDialogFragmentListener() {
                @Override
                public void onPositiveButtonClicked(boolean rememberMyChoice) {
                    // The presenter records the choice before the standalone Play Games screen is
                    // opened.
                    basePresenter.onPlayGamesSignInConfirmed(rememberMyChoice);
                    // redirect to standalone Play Game screen
                    startActivity(PlayGamesActivity.getStartingIntent(BaseMvpActivity.this));
                    if(playGamesDialog != null) {
                        // dismissAllowingStateLoss does not throw if the activity has already
                        // saved its state, which can happen once PlayGamesActivity is starting.
                        playGamesDialog.dismissAllowingStateLoss();
                    }
                    playGamesDialog = null;
                }

                @Override
                public void onNegativeButtonClicked(boolean rememberMyChoice) {
                    basePresenter.onPlayGamesSignInCanceled(rememberMyChoice);
                    if(playGamesDialog != null) {
                        playGamesDialog.dismissAllowingStateLoss();
                    }
                    playGamesDialog = null;
                }
            });

            try {
                // A failure to show is caught and logged, so the activity keeps running.
                playGamesDialog.show(getSupportFragmentManager(),"dialog-playgames");
            }catch (Exception e){
                Timber.e("Could not display Play Games dialog");
                playGamesDialog = null;
            }

        }
    }

    @Override
    public void onPlayGameSignedIn() {

    }

    @Override
    public void onPlayGameNotSignedIn() {

    }
}
