/*
 * Runs the main screen. At startup it either starts a first content synchronization behind a
 * blocking dialog, or counts a home display, picks at most one popup or interstitial ad, may start
 * a background synchronization and requests the menu categories. On resume it starts a background
 * static or dynamic synchronization, and it receives synchronization and login results through
 * @Subscribe methods delivered on the main thread. Tabs are built asynchronously: the category
 * callback reshapes the list and requests one icon per tab, and the bar goes to the view only
 * after every icon callback has counted down. The isAnotherPageDisplayed flag is shared by all
 * these paths so that only one overlay is shown at a time.
 */
package com.jaldevan.balthazar.android.ui.main;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdLoaderCallback;
import com.jaldevan.balthazar.android.core.ads.AdsManager;
import com.jaldevan.balthazar.android.core.analytics.CrashlyticsTracker;
import com.jaldevan.balthazar.android.core.counter.CounterManager;
import com.jaldevan.balthazar.android.core.counter.SchoolInstitutDialogManager;
import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.IDynamicContentSynchronizationDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.IStaticContentSynchronizationDatasource;
import com.jaldevan.balthazar.android.core.datasources.events.LoginCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.SynchronizationCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.SynchronizationProgressChangedEvent;
import com.jaldevan.balthazar.android.core.datasources.stats.IStatsManager;
import com.jaldevan.balthazar.android.core.games.IPlayGamesManager;
import com.jaldevan.balthazar.android.core.localNotifications.LocalNotificationsService;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.others.AppConfigurations;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithLogo;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.utils.BitmapUtils;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.contentCallback.IconCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.IconCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.MenuCategoriesCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.MenuCategoriesCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.ui.core.views.bottombar.BottomBarTab;
import com.jaldevan.balthazar.android.ui.main.synchronizationError.SynchronizationErrorMainFragment;
import com.jaldevan.balthazar.android.ui.settings.UserSettingsManager;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.NavigationUtils;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Also acts as the caller for the icon and menu-category callbacks, so results of
 * contentDatasource requests come back into onGetCategoryIconCompleted and
 * onGetCategoriesInMenuCompleted on this instance.
 */
class MainPresenter extends BasePresenter<MainMvp.IView> implements MainMvp.IPresenter, IconCallbackCaller, MenuCategoriesCallbackCaller {

    /**
     * The number of milliseconds to wait before starting synchronization after the user
     * has switch back to the application.
     */
    public final static int DELAY_MILLIS_SYNCHRO = 8000; // 8 seconds
    /**
     * Applied only to the category list as received; the later steps that remove and insert tabs
     * can change the final count.
     */
    private static final int MAX_NUMBER_OF_TABS = 5;

    private final IStaticContentSynchronizationDatasource staticContentSynchronizationDatasource;
    private final IDynamicContentSynchronizationDatasource dynamicContentSynchronizationDatasource;
    private final ILoginDatasource loginDatasource;
    private final IContentDatasource contentDatasource;
    private final AdsManager adsManager;
    private final CounterManager counterManager;
    private final boolean isTablet;
    private final SharedPreferencesUtils sharedPreferencesUtils;
    private final LocalNotificationsService localNotificationService;
    private final IPlayGamesManager playGamesManager;
    private final UserSettingsManager userSettingsManager;
    private final IStatsManager statsManager;
    private final SchoolInstitutDialogManager schoolInstitutDialogManager;

    // Synchronization
    private SynchronizationCompletedEvent unhandledSynchronizationCompletedEvent;
    /**
     * True while a synchronization started with the progress dialog is running; progress and
     * completion events reach the view only while it is set.
     */
    private boolean foregroundSyncInProgress = false;
    /**
     * Time in ms of the last registerApplication call made on resume; 0 means none yet, so the
     * first qualifying resume always takes the delayed path.
     */
    private long lastAppConfigurationCallInSession = 0;
    /**
     * Cleared only by a successful completion event during a foreground run; after a failure it
     * stays set, so retrySynchronization reruns the same partial synchronization.
     */
    private String forcedSynchroTypeInProgress; // In case of a forced synchro, force mode is enable while its not null (memorize the forced module)

    // Tab menu
    private BottomBarTab[] bottomBarTabs;
    /**
     * Tab categories in display order; index i matches slot i of bottomBarTabs and the tab index
     * passed to onTabSelected. Null until the first menu callback arrives, and it keeps the
     * caller's list and changes it in place.
     */
    private List<Category> menuCategories;
    /**
     * Icon requests still pending: set to the tab count, decremented by each icon callback, and
     * the tab bar is pushed when it reaches zero.
     */
    private int getCategoriesIconInProgress;
    private int iconWidth;
    private int iconHeight;

    // Special category for Coaching tab
    private Category categoryCoaching;
    private String categoryCoachingTitle;
    private int categoryCoachingIconResource;

    // Special category for Partners tab
    private Category categoryPartners;
    /**
     * Title and drawable resource for the locally built partners tab, supplied by setupScreen;
     * that tab uses this resource instead of a downloaded icon.
     */
    private String categoryPartnersTitle;
    private int categoryPartnersIconResource;

    /**
     * Set by autoLog and cleared only by a successful login; while true, setupScreen stops after
     * storing its arguments and onActivityResumed starts no synchronization.
     */
    private boolean isAutoLogging;
    /**
     * Set when a popup, dialog or interstitial takes the screen; reset to false on return from
     * background and after each foreground synchronization completes.
     */
    private boolean isAnotherPageDisplayed; // Used to only display one form at a time

    /**
     * Registers with the static synchronization datasource at once, so events can reach this
     * presenter before attachView; detachView unregisters, and onLoginCompleted registers again.
     */
    public MainPresenter(IStaticContentSynchronizationDatasource staticContentSynchronizationDatasource,
                         IDynamicContentSynchronizationDatasource dynamicContentSynchronizationDatasource,
                         ILoginDatasource loginDatasource,
                         IContentDatasource contentDatasource,
                         AdsManager adsManager,
                         CounterManager counterManager,
                         boolean isTablet,
                         SharedPreferencesUtils sharedPreferencesUtils,
                         LocalNotificationsService localNotificationService,
                         SchoolInstitutDialogManager schoolInstitutDialogManager,
                         IPlayGamesManager playGamesManager,
                         UserSettingsManager userSettingsManager,
                         IStatsManager statsManager) {
        this.staticContentSynchronizationDatasource = staticContentSynchronizationDatasource;
        this.dynamicContentSynchronizationDatasource = dynamicContentSynchronizationDatasource;
        this.loginDatasource = loginDatasource;
        this.contentDatasource = contentDatasource;
        this.adsManager = adsManager;
        this.counterManager = counterManager;
        this.isTablet = isTablet;
        this.sharedPreferencesUtils = sharedPreferencesUtils;
        this.localNotificationService = localNotificationService;
        this.playGamesManager = playGamesManager;
        this.userSettingsManager = userSettingsManager;
        this.statsManager = statsManager;
        this.schoolInstitutDialogManager = schoolInstitutDialogManager;

        this.staticContentSynchronizationDatasource.register(this);
    }

    @Override
    public void attachView(MainMvp.IView v) {
        super.attachView(v);
    }

    @Override
    public void detachView() {
        super.detachView();
        // attachView does not register again, so only the constructor and onLoginCompleted put
        // this presenter back on the datasource.
        this.staticContentSynchronizationDatasource.unregister(this);
    }

    /**
     * Stores the view metrics and tab labels, then picks the startup path: the first launch runs a
     * blocking foreground synchronization; later launches count a home display, choose at most one
     * popup, may start a background synchronization and request the menu to build the tabs.
     */
    @Override
    public void setupScreen(int iconWidth, int iconHeight, boolean canDisplayInterstitial, String categoryPartnersTitle, int categoryPartnersIconResource, String categoryCoachingTitle, int categoryCoachingIconResource) {
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        this.categoryPartnersTitle = categoryPartnersTitle;
        this.categoryPartnersIconResource = categoryPartnersIconResource;
        this.categoryCoachingTitle = categoryCoachingTitle;
        this.categoryCoachingIconResource = categoryCoachingIconResource;

        CrashlyticsTracker.log("MainPresenter : setupScreen");

        if (!isAutoLogging) {
            saveCurrentUserEmail();

            // The first synchronization blocks the screen with a dialog; here the menu is not
            // requested, and handleForegroundSynchronizationCompletedEvent requests it once the
            // run succeeds.
            if (staticContentSynchronizationDatasource.isFirstStaticContentSynchronizationRequired()) {
                this.contentDatasource.invalidateStudyContentInProgressCache();//Clear unfinished quiz resources
                startForegroundStaticSynchronization(true);
                CrashlyticsTracker.log("MainPresenter : startForegroundStaticSynchronization");
            } else {
                counterManager.addHomeOpened();

                // During a forced partial synchronization the popups and the background
                // synchronization are skipped, but the menu categories are still requested below.
                if (forcedSynchroTypeInProgress == null) {
                    AppConfigurations appConfigurations = this.contentDatasource.getAppConfigurations();

                    final List<SponsorWithLogo> sponsorList = this.contentDatasource.getSponsortList();
                    // Matches only on the display just before the configured threshold: with
                    // numberOfHomeDisplayBeforeGDPR at 3, it matches when getHomeDisplayedCount
                    // returns 2 and the dialog flag is unset. A threshold of 0 or a null
                    // configuration skips it. The branch only marks another page as displayed,
                    // which keeps out the institute dialog, rating dialog and interstitial on this
                    // launch.
                    if (!sponsorList.isEmpty()
                            && !SponsorUtils.isSchoolContactAccepted(loginDatasource)
                            && appConfigurations != null
                            && appConfigurations.numberOfHomeDisplayBeforeGDPR() > 0
                            && sharedPreferencesUtils.getHomeDisplayedCount() == appConfigurations.numberOfHomeDisplayBeforeGDPR() - 1
                            && !sharedPreferencesUtils.getRGPDDialogDisplayed()) {
                        isAnotherPageDisplayed = true;
                    } else if (!shouldDisplaySituationalForm()) {

                        // Reached only when no situational form is due. The lambda shows the
                        // dialog if the view is still attached; a true result marks another page
                        // as displayed and skips the rating dialog and the ad.
                        if (schoolInstitutDialogManager.checkDisplay(form -> {
                            if (view != null) {
                                view.displaySchoolInstitutDialog(form);
                            }
                            return null;
                        })) {
                            isAnotherPageDisplayed = true;
                        } else {
                            // The rating dialog comes before the ad. The interstitial is only
                            // requested when the caller allows it and the build enables ads, and
                            // onInterstitialAdLoaded shows it later only if no other page took the
                            // screen meanwhile.
                            if (counterManager.ratingManager().shouldDisplayRatingDialog()) {
                                isAnotherPageDisplayed = true;
                                view.displayRatingDialog();
                            } else if (canDisplayInterstitial && FlavorUtils.isAdsEnabled()) {
                                // ADS MODE
                                this.adsManager.loadInterstitialAd(isTablet, new InterstitialAdLoaderCallback(this));
                            }
                        }
                    }
                    // Reset here because this path never starts a foreground synchronization.
                    foregroundSyncInProgress = false;

                    // Background refresh without the dialog: foregroundSyncInProgress is false, so
                    // its completion skips the foreground branch of onSynchronizationCompleted.
                    if (this.staticContentSynchronizationDatasource.isStaticContentSynchronizationRequired() && userSettingsManager.isAutoSyncEnabled()) {
                        this.staticContentSynchronizationDatasource.startStaticContentSynchronization(false, false);
                        Timber.d("Started synchronization in background");
                        CrashlyticsTracker.log("MainPresenter : started background static synchronization");
                    }
                }

                // The callback lands in onGetCategoriesInMenuCompleted, which builds the tab bar.
                this.contentDatasource.getMenuCategories(new MenuCategoriesCallback(this));
            }
        }
    }

    /**
     * Keeps the logged user's email in preferences; skipped when nobody is logged in or the email
     * is null.
     */
    private void saveCurrentUserEmail() {
        User currentUser = loginDatasource.getLoggedUser();
        if (currentUser != null && currentUser.email() != null) {
            sharedPreferencesUtils.setLastUserEmailUsed(currentUser.email());
        }
    }

    /**
     * Delivers a foreground completion that arrived while the view was not visible, then clears it
     * so it is handled once.
     */
    @Override
    public void onActivityStart() {
        if (unhandledSynchronizationCompletedEvent != null) {
            handleForegroundSynchronizationCompletedEvent(unhandledSynchronizationCompletedEvent);
            unhandledSynchronizationCompletedEvent = null;
        }
    }

    /**
     * Static synchronization has priority: the dynamic branch runs only when static is not
     * required or auto-sync is off. Both branches are skipped during auto-login.
     */
    @Override
    public void onActivityResumed() {
        // Stats tracking waits until the first static synchronization is done;
        // onSynchronizationCompleted starts it after that run.
        if (!this.staticContentSynchronizationDatasource.isFirstStaticContentSynchronizationRequired()) {
            this.statsManager.startTracking();
        }
        if (this.userSettingsManager.isAutoSyncEnabled() && this.staticContentSynchronizationDatasource.isStaticContentSynchronizationRequired() && !isAutoLogging) {
            // If at least 60 minutes passed since the last registerApplication call, it registers
            // again and delays the synchronization by DELAY_MILLIS_SYNCHRO; otherwise it starts at
            // once. Example: last call at t, resume at t+61 min gives a register and a
            // synchronization 8 s later; a resume at t+10 min synchronizes immediately.
            if (System.currentTimeMillis() - lastAppConfigurationCallInSession >= TimeUnit.MINUTES.toMillis(60)) {
                loginDatasource.registerApplication(false);
                lastAppConfigurationCallInSession = System.currentTimeMillis();
                // A Handler built without arguments uses the current thread's looper, so the
                // runnable later runs on this thread; the try/catch only logs a failed start.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            staticContentSynchronizationDatasource.startStaticContentSynchronization(false, false);
                            Timber.d("Started synchronization in background after activity is resumed");
                            CrashlyticsTracker.log("MainPresenter : started background static synchronization after activity is resumed");
                        } catch (Exception e) {
                            Timber.w("Could not start synchronization in background");
                        }
                    }
                }, DELAY_MILLIS_SYNCHRO);
            } else {
                this.staticContentSynchronizationDatasource.startStaticContentSynchronization(false, false);
            }
        } else if (FlavorUtils.isDynamicSynchroEnabled() && dynamicContentSynchronizationDatasource.isDynamicContentSynchronizationRequired() && !isAutoLogging) {
            // Same pattern as the static branch with a 30 minute window; both branches share
            // lastAppConfigurationCallInSession, so a register made by either one resets the
            // other's window.
            if (System.currentTimeMillis() - lastAppConfigurationCallInSession >= TimeUnit.MINUTES.toMillis(30)) {
                loginDatasource.registerApplication(false);
                lastAppConfigurationCallInSession = System.currentTimeMillis();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dynamicContentSynchronizationDatasource.startDynamicContentSynchronization();
                            Timber.d("Started dynamic content synchronization in background after activity resumed");
                            CrashlyticsTracker.log("MainPresenter : started background dynamic synchronization after activity is resumed");
                        } catch (Exception e) {
                            Timber.w("Could not dynamic synchronization in background");
                        }
                    }
                }, DELAY_MILLIS_SYNCHRO);
            } else {
                dynamicContentSynchronizationDatasource.startDynamicContentSynchronization();
            }
        }
    }

    @Override
    public void onActivityResumedFromBackground() {
        // The && keeps shouldDisplaySituationalForm from being asked when another page was
        // displayed while in the background; clearing the flag afterwards lets the next return
        // show the form.
        if (!isAnotherPageDisplayed && shouldDisplaySituationalForm()) {
            this.view.displaySituationalForm();
        }
        isAnotherPageDisplayed = false;
    }

    @Override
    public void shouldDisplayPlayGameDisplayDialog() {
        // Shows the sign-in prompt when the manager asks for it, otherwise tries a silent sign-in
        // without UI.
        if (playGamesManager.shouldDisplaySignInDialog()) {
            this.view.showPlayGamesDialog();
        } else {
            playGamesManager.signInSilently();
        }
    }

    /**
     * Returns false for a null or empty multi-sponsor list without asking the counter; otherwise
     * the counter's answer decides.
     */
    private boolean shouldDisplaySituationalForm() {
        List<SponsorWithMedias> multiSponsorList = this.contentDatasource.getMultiSponsorList();
        if (multiSponsorList != null && !multiSponsorList.isEmpty()) {
            return this.counterManager.schoolBasketFormManager().shouldConsumeCounter();
        }
        return false;
    }

    /**
     * Retries whatever failed: auto-login (which synchronizes on success), a pending forced
     * partial synchronization, or the first static synchronization, resumed rather than restarted.
     * In any other state it does nothing.
     */
    @Override
    public void retrySynchronization() {
        if (isAutoLogging) {
            autoLog(); // Restart login and in case of success, synchronization
        } else {
            if (forcedSynchroTypeInProgress != null) {
                doForceSynchro();
            } else {
                if (this.staticContentSynchronizationDatasource.isFirstStaticContentSynchronizationRequired()) {
                    resumeForegroundStaticSynchronization();
                }
            }
        }
    }

    @Override
    public void onTabSelected(int index) {
        // Needs menuCategories set and index within it; the view's tab indexes come from
        // bottomBarTabs, which is built from this same list.
        final Category category = menuCategories.get(index);
        NavigationUtils.getMainFragmentForCategory(category, this.view, isTablet);
    }

    @Override
    public void onTabReSelected(int index) {
        // no op
    }

    /**
     * A category that is one of the tabs is opened by asking the view to select that tab; any
     * other category is opened directly as a fragment, always with the tablet flag false.
     */
    @Override
    public void selectMainBottomTab(Category categoryToOpen) {
        // Matches with equals, so an equal Category that is a different instance still selects the
        // tab.
        final int indexMatchingFragment = menuCategories.indexOf(categoryToOpen);
        if (indexMatchingFragment >= 0) {
            this.view.selectBottomTab(indexMatchingFragment);
        } else {
            NavigationUtils.getMainFragmentForCategory(categoryToOpen, this.view, false);
        }
    }

    /**
     * Opens the first tab whose content type matches; a null type, no menu yet or no match does
     * nothing.
     */
    @Override
    public void selectMainBottomTab(ContentType contentType) {
        if (contentType != null && menuCategories != null) {
            final int size = menuCategories.size();
            for (int i = 0; i < size; i++) {
                Category category = menuCategories.get(i);
                if (contentType.equals(category.contentType())) {
                    selectMainBottomTab(category);
                    return;
                }
            }
        }
    }

    /**
     * Unlike the single-argument form, this selects the tab and also opens the category with the
     * given period type, and only for categories already in the tab list; there is no fallback for
     * others.
     */
    @Override
    public void selectMainBottomTab(ContentType contentType, int periodTypeSelected) {
        if (contentType != null && menuCategories != null) {
            final int size = menuCategories.size();
            for (int i = 0; i < size; i++) {
                Category category = menuCategories.get(i);
                if (contentType.equals(category.contentType())) {
                    final int indexMatchingFragment = i;
                    this.view.selectBottomTab(indexMatchingFragment);
                    NavigationUtils.getMainFragmentForCategory(category, periodTypeSelected, this.view);
                    return;
                }
            }
        }
    }

    @Override
    public void selectSecondContentBottomTab() {
        // Index 1 is the second tab, which is the coaching tab when createFakeTabCoaching ran;
        // needs at least two tabs.
        if (menuCategories != null && menuCategories.size() > 1) {
            Category secondCategoryToOpen = menuCategories.get(1);
            selectMainBottomTab(secondCategoryToOpen);
        }
    }

    @Override
    public void selectFirstContentBottomTab() {
        if (menuCategories != null && !menuCategories.isEmpty()) {
            Category firstCategoryToOpen = menuCategories.get(0);
            selectMainBottomTab(firstCategoryToOpen);
        }
    }

    @Override
    public void onLogoutButtonClicked() {
        this.loginDatasource.logout();
        this.view.redirectToWelcomeScreen();
    }

    @Override
    public void onInterstitialAdLoaded(NativeCustomTemplateAd adLoaded) {
        // A late ad is dropped if the view is gone or another popup took the screen; showing it
        // claims the screen for the other overlays.
        if (this.view != null && !isAnotherPageDisplayed) {
            isAnotherPageDisplayed = true;
            this.view.displayInterstitial(adLoaded);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSynchronizationProgressChanged(SynchronizationProgressChangedEvent event) {
        // Progress reaches the dialog only for foreground runs; background runs and unsuccessful
        // progress events update nothing.
        if (foregroundSyncInProgress && event.isSuccessful()) {
            this.view.setSynchronizationDialogProgress(event.progressPercentage());
        }
    }

    /**
     * Runs for every completion, foreground or background: the unfinished-quiz cache is always
     * cleared and stats tracking always started, while the dialog result, forced state,
     * notifications and the situational form follow only a foreground run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSynchronizationCompleted(SynchronizationCompletedEvent event) {
        this.contentDatasource.invalidateStudyContentInProgressCache();// Clear unfinished quiz resources

        if (foregroundSyncInProgress) {
            // Synchronization launched in foreground, we need to propagate the result to the main fragment
            foregroundSyncInProgress = false;
            // A failed forced run keeps its type so the failure branch reports a forced error and
            // retrySynchronization can rerun it.
            if (forcedSynchroTypeInProgress != null && event.isSuccessful()) {
                forcedSynchroTypeInProgress = null;
            }

            // If the view is hidden the event is kept for onActivityStart; a newer kept event
            // replaces an older one.
            if (this.view != null && this.view.isVisible()) {
                handleForegroundSynchronizationCompletedEvent(event);
            } else {
                unhandledSynchronizationCompletedEvent = event;
            }

            // Starts a media synchronization after a run that covered only forced medias;
            // foregroundSyncInProgress is already false here, so a completion it reports takes the
            // background path.
            if (event.onlyForceSyncMedias()) {
                staticContentSynchronizationDatasource.startAllMediasContentSynchronization();
            }

            this.localNotificationService.manageLocalNotifications(false);

            // The form is only shown when a view is attached.
            if (this.view != null && !isAnotherPageDisplayed && shouldDisplaySituationalForm()) {
                this.view.displaySituationalForm();
            }
            // Cleared after each foreground completion so the next return from background can show
            // the form again.
            isAnotherPageDisplayed = false;
        }
        this.statsManager.startTracking();
    }

    private void startForegroundStaticSynchronization(boolean resumeSynchronizationIfPossible) {
        // Fresh start; the resume flag is passed through to the datasource unchanged.
        startOrResumeForegroundStaticSynchronization(false, resumeSynchronizationIfPossible);
    }

    private void resumeForegroundStaticSynchronization() {
        // Used by retry: resumeSchoolSynchronization true and no general resume request.
        startOrResumeForegroundStaticSynchronization(true, false);
    }

    /**
     * Order matters: the dialog is shown and foregroundSyncInProgress set before the datasource
     * starts, so progress and completion events from the start are routed to the dialog. The
     * dynamic synchronization runs alongside when the flavor enables it and has no dialog state of
     * its own.
     */
    private void startOrResumeForegroundStaticSynchronization(boolean resumeSchoolSynchronization, boolean resumeSynchronizationIfPossible) {
        this.view.displaySynchronizationDialog();
        foregroundSyncInProgress = true;
        this.staticContentSynchronizationDatasource.startStaticContentSynchronization(resumeSchoolSynchronization, resumeSynchronizationIfPossible);
        if (FlavorUtils.isDynamicSynchroEnabled()) {
            dynamicContentSynchronizationDatasource.startDynamicContentSynchronization();
        }
    }

    /**
     * Needs an attached view; it is reached from onSynchronizationCompleted when the view is
     * visible and from onActivityStart for a kept event.
     */
    private void handleForegroundSynchronizationCompletedEvent(final SynchronizationCompletedEvent event) {
        this.view.hideSynchronizationDialog();

        // On success the menu is reloaded to rebuild the tabs. Then at most one follows: the intro
        // video when the flavor defines one, shown once and recorded in preferences, or else the
        // signup and profiling form when that flavor requires signup.
        if (event.isSuccessful()) {
            this.contentDatasource.getMenuCategories(new MenuCategoriesCallback(this));
            this.view.setSynchronizationFinishedSuccess();

            // Sync success
            if (!TextUtils.isEmpty(FlavorUtils.getIntroVideoFilename())) {
                if (!sharedPreferencesUtils.isVideoIntroDisplayed()) {
                    this.view.displayInterstitialVideo(FlavorUtils.getIntroVideoFilename());
                    sharedPreferencesUtils.setVideoIntroDisplayed(true);
                }
            } else if (FlavorUtils.isAppConcoursAvenir()
                    && FlavorUtils.checkMustSignupBeforeContinuingQuiz(0, null, sharedPreferencesUtils)) {
                this.view.showSignupAndProfilingForm();
            }
        } else {
            // Sync failed
            if (forcedSynchroTypeInProgress != null) {
                // Forced failures are reported with the event's error; other failures replace the
                // menu content with the error fragment.
                view.displayForcedSynchroError(event.error());
            } else {
                this.view.replaceMenuContentFragment(SynchronizationErrorMainFragment.newInstance());
            }
        }
    }

    /**
     * Reshapes the list in this order: trim to MAX_NUMBER_OF_TABS, drop the training tab when
     * needed, swap HOME and RESULTS for the coaching tab, add or remove the partners tab, then
     * size bottomBarTabs and request one icon per tab. Example: eight categories trimmed to five;
     * with HOME among them, HOME is removed and coaching inserted at index 1; with sponsors,
     * partners goes before the last tab, giving six slots and six icon requests.
     */
    @Override
    public void onGetCategoriesInMenuCompleted(List<Category> menuCategories) {
        this.menuCategories = menuCategories;
        // Limit MAX_NUMBER_OF_TABS
        if (this.menuCategories != null && !menuCategories.isEmpty()) {
            if (this.menuCategories.size() > MAX_NUMBER_OF_TABS) {
                // Removes from the end so the lower indexes stay valid; for example, size 7
                // removes indexes 6 and 5, leaving 0 to 4.
                for (int i = this.menuCategories.size() - 1; i >= MAX_NUMBER_OF_TABS; i--) {
                    this.menuCategories.remove(i);
                }
            }

            // Runs before the local tabs are inserted, so only categories from the datasource are
            // checked.
            retroCompatibilityRemoveTrainingTab();

            if (FlavorUtils.isStatsEnabled() && FlavorUtils.isAppMain()) {
                createFakeTabCoaching();
            }
            // The partners tab follows the sponsor list: it is built when sponsors exist,
            // otherwise any PARTNERS category from the datasource is removed.
            final List<SponsorWithLogo> sponsorWithLogos = contentDatasource.getSponsortList();
            if (sponsorWithLogos != null && !sponsorWithLogos.isEmpty()) {
                createFakeTabPartners();
            } else {
                removeTab(ContentType.PARTNERS);
            }
            final int numberOfTabs = this.menuCategories.size();
            bottomBarTabs = new BottomBarTab[numberOfTabs];
            // The counter must equal the final tab count so that setupTabbar runs after the last
            // icon callback.
            getCategoriesIconInProgress = numberOfTabs;

            for (int i = 0; i < numberOfTabs; i++) {
                final Category category = this.menuCategories.get(i);
                // Every tab, partners included, gets a request so that the countdown reaches zero;
                // the partners image itself comes from a resource.
                this.contentDatasource.getCategoryIcon(category, new IconCallback(this, category));
            }
        } else {
            // A null or empty list sends the user to profiling instead of building tabs, and only
            // when a view is attached.
            if (this.view != null) {
                // No categories at all found for this app, redirect to profiling screens instead
                Timber.w("No categories at all found for this app, redirect to profiling screens instead ?");
                this.view.launchProfilingScreenOnEmptyAppContent();
            }
        }
    }

    /**
     * Removes only the first category with that content type; later duplicates stay.
     */
    private void removeTab(ContentType contentType) {
        final Iterator<Category> it = menuCategories.iterator();
        while (it.hasNext()) {
            final Category category = it.next();
            if (contentType.equals(category.contentType())) {
                it.remove();
                break;
            }
        }
    }

    /**
     * Drops a TRAINING tab when the first TRAINING category has no subcategories or has an ANNALS
     * one. it.remove() inside the callback removes the element the iterator last returned, so the
     * callback has to run before the loop advances.
     */
    private void retroCompatibilityRemoveTrainingTab() {
        final Iterator<Category> it = menuCategories.iterator();
        while (it.hasNext()) {
            final Category category = it.next();
            if (ContentType.TRAINING.equals(category.contentType())) {
                this.contentDatasource.getFirstCategoryForContentType(ContentType.TRAINING, new ContentCallback<Category>() {
                    @Override
                    public void onContentRetrieved(Category entity) {
                        if (entity != null) {
                            final List<Category> subcategories = contentDatasource.getCategorySubcategories(entity);
                            // Stays false when no subcategory is ANNALS; the tab is then kept.
                            boolean isAnnals = false;
                            if (subcategories != null && !subcategories.isEmpty()) {
                                for (Category subCategory : subcategories) {
                                    if (ContentType.ANNALS == subCategory.contentType()) {
                                        isAnnals = true;
                                        break;
                                    }
                                }
                                if (isAnnals) {
                                    // training contains annals, remove the tabs
                                    it.remove();
                                }
                            } else {
                                // remove the tabs because it does not even have subcategories
                                it.remove();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Replaces any PARTNERS category from the datasource with a local one inserted just before the
     * last tab, only when more than two tabs remain after the removal. Four tabs give index 3, so
     * partners is second to last of five; with two tabs no partners tab is added.
     */
    private void createFakeTabPartners() {
        removeTab(ContentType.PARTNERS);
        if (menuCategories.size() > 2) {
            // Uses the PARTNERS API value as its id, the configured title and no icon; its tab
            // image comes from categoryPartnersIconResource in onGetCategoryIconCompleted.
            categoryPartners = Category.create(ContentType.PARTNERS.apiValue(), categoryPartnersTitle,
                    ContentType.PARTNERS, "", false, null, null, Collections.emptyList(),
                    Collections.emptyList(), Collections.emptyList());
            menuCategories.add(menuCategories.size() - 1, categoryPartners);
        }
    }

    /**
     * Reuses the HOME category's icon (null when there is none), removes RESULTS and HOME, and
     * inserts a local HOME-typed coaching category at index 1. [A, HOME, B, RESULTS] becomes [A,
     * coaching, B]. Index 1 needs at least one category left after the removals.
     */
    private void createFakeTabCoaching() {
        final Iterator<Category> it = menuCategories.iterator();
        ContentChild contentIcon = null;
        while (it.hasNext()) {
            final Category category = it.next();
            if (ContentType.HOME == category.contentType()) {
                contentIcon = category.icon();
                break;
            }
        }
        // Remove HOME category so the statistic category takes the second position
        removeTab(ContentType.RESULTS);
        removeTab(ContentType.HOME);
        categoryCoaching = Category.create(ContentType.HOME.apiValue(), categoryCoachingTitle,
                ContentType.HOME, "", false, contentIcon, null, Collections.emptyList(),
                Collections.emptyList(), Collections.emptyList());
        menuCategories.add(1, categoryCoaching);
    }

    @Override
    public void onGetCategoryIconCompleted(Category category, File filepath) {
        // Decremented before any check, so callbacks for PARTNERS or for categories no longer in
        // the list still count toward zero.
        getCategoriesIconInProgress--;

        final int indexInList = menuCategories.indexOf(category);

        // Writes the bitmap tab at the category's list position; PARTNERS is skipped because its
        // slot is filled from a resource below, and the length check keeps the write inside the
        // array.
        if (indexInList >= 0 && indexInList < bottomBarTabs.length && ContentType.PARTNERS != category.contentType()) {
            // Decoded at the icon size passed to setupScreen.
            final Bitmap bitmapIcon = BitmapUtils.readBitmapFromFile(filepath, iconWidth, iconHeight);
            bottomBarTabs[indexInList] = new BottomBarTab(bitmapIcon, category.title());
        }

        // Only the last callback pushes the bar; slots whose callback was skipped above stay null
        // in the array handed to the view.
        if (getCategoriesIconInProgress == 0) {
            if (this.categoryPartners != null && menuCategories.indexOf(categoryPartners) >= 0) {
                // This runs after all icon callbacks, so the partners slot is filled last and
                // overrides nothing. It is skipped when categoryPartners is no longer in
                // menuCategories, for example when createFakeTabPartners skipped the insert
                // because there were two tabs or fewer.
                bottomBarTabs[menuCategories.indexOf(categoryPartners)] = new BottomBarTab(categoryPartnersIconResource, categoryPartners.title());
            }
            // all icon images are retrieved
            setupTabbar();
        }
    }

    private void setupTabbar() {
        // Sets items to the bottom bar
        this.view.setTabItems(bottomBarTabs);
    }

    @Override
    public void autoLog() {
        // Does nothing when the flavor has no credentials. Otherwise it sets isAutoLogging before
        // showing the dialog, so that setupScreen and resume skip their popups and
        // synchronization, registers for the login event and logs in; onLoginCompleted continues
        // from there.
        if (FlavorUtils.getAutoLoginCredentials() != null) {
            // Display sync popup immediately so no other popup will be display before this one
            isAutoLogging = true;
            this.view.displaySynchronizationDialog();

            // Login
            this.loginDatasource.register(this);
            this.loginDatasource.loginWithEmailWithoutProfiling(FlavorUtils.getAutoLoginCredentials().first, FlavorUtils.getAutoLoginCredentials().second);
        }
    }

    @Override
    public void forceForegroundSynchronization(final String forcedSynchroTypeInProgress, final String forcedContentId) {
        // If the requested content already exists, no synchronization runs and the view handles
        // its pending deep link; otherwise the forced type is recorded and a partial
        // synchronization runs for it.
        if (this.contentDatasource.getContent(forcedContentId) != null) {
            // Don't proceed to a synchro, the content is already available
            this.view.processPendingDeeplink();
        } else {
            this.forcedSynchroTypeInProgress = forcedSynchroTypeInProgress;
            doForceSynchro();
        }
    }

    private void doForceSynchro() {
        // A null forced type makes this a no-op. The dialog needs an attached view, but
        // foregroundSyncInProgress is set either way, so the completion is later handled or kept
        // for onActivityStart.
        if (forcedSynchroTypeInProgress != null) {
            foregroundSyncInProgress = true;
            Timber.i("Force synchro of type :%s", forcedSynchroTypeInProgress);
            if (this.view != null) {
                this.view.displaySynchronizationDialog();
            }
            staticContentSynchronizationDatasource.startStaticPartialContentSynchronization(forcedSynchroTypeInProgress, true, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginCompleted(LoginCompletedEvent event) {
        // Unregisters first so that each autoLog handles one login event. Success clears
        // isAutoLogging, registers again for synchronization events and starts the first
        // foreground run with the dialog already up. Failure hides the dialog and shows the error
        // fragment; isAutoLogging stays true, so retrySynchronization calls autoLog again.
        this.loginDatasource.unregister(this);
        if (event.isSuccessful()) {
            // Start synchronization
            isAutoLogging = false;
            this.staticContentSynchronizationDatasource.register(this);
            startForegroundStaticSynchronization(true);
            this.view.onAutoLogged();
        } else {
            // error happened during login
            this.view.hideSynchronizationDialog();
            this.view.replaceMenuContentFragment(SynchronizationErrorMainFragment.newInstance());
        }
    }

    /**
     * Holds the presenter weakly so a pending ad request does not keep it alive; if it has been
     * collected, the loaded ad is dropped.
     */
    private static class InterstitialAdLoaderCallback implements AdLoaderCallback {

        private final WeakReference<MainMvp.IPresenter> presenterWeak;

        public InterstitialAdLoaderCallback(MainMvp.IPresenter presenter) {
            this.presenterWeak = new WeakReference<>(presenter);
        }

        @Override
        public void onCustomTemplateAdLoaded(NativeCustomTemplateAd adLoaded) {
            final MainMvp.IPresenter presenter = this.presenterWeak.get();
            if (presenter != null) {
                presenter.onInterstitialAdLoaded(adLoaded);
            }
        }

        @Override
        public void onAdFailedToLoad() {
            final MainMvp.IPresenter presenter = this.presenterWeak.get();
        }
    }
}
