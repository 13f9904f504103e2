/*
 * Wires together the app's data-layer objects from a Context: each static method builds or fetches
 * one service and gets that service's dependencies by calling other methods of this class. Most
 * collaborators come from getInstance calls on their own classes. The content datasource is cached
 * in a static field here, while the login, bundle mode, synchronization and account switch objects
 * are created anew on every call. The dependency chains nest: getNetworkManager needs the user
 * session manager, which needs the static content manager, so one login datasource request
 * triggers many lookups.
 */
package com.jaldevan.balthazar.android.core.datasources;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.BaseApplication;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.ads.AdsManager;
import com.jaldevan.balthazar.android.core.analytics.AnalyticsManager;
import com.jaldevan.balthazar.android.core.counter.CounterManager;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.datasources.bundle.BundleModeManager;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.RetrofitManager;
import com.jaldevan.balthazar.android.core.datasources.stats.IStatsManager;
import com.jaldevan.balthazar.android.core.datasources.storage.FileContentManager;
import com.jaldevan.balthazar.android.core.datasources.storage.FileContentStorage;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.datasources.storage.database.RealmManager;
import com.jaldevan.balthazar.android.core.games.DisabledPlayGamesManager;
import com.jaldevan.balthazar.android.core.games.IPlayGamesManager;
import com.jaldevan.balthazar.android.core.ratingDialog.RatingDialogManager;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.stats.CoachingStatsManager;
import com.jaldevan.balthazar.android.core.stats.MockStatsManager;
import com.jaldevan.balthazar.android.core.stats.StatsManager;
import com.jaldevan.balthazar.android.core.synchronization.ISynchronizationManager;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationManager;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.debug.DebugActivity;
import com.jaldevan.balthazar.android.utils.FlavorUtils;

public class DatasourceFactory {

    /**
     * Filled by the first contentDatasource call and kept for the life of the process, so later
     * callers with a different Context still get the object built from the first Context's
     * managers.
     */
    private static ContentDatasource contentDatasource;

    /**
     * Private so the class is only used through its static methods.
     */
    private DatasourceFactory() {
        //Do nothing
    }

    public static ILoginDatasource loginDatasource(Context context) {
        // A new LoginDatasource each call, but the content datasource passed in is the shared
        // cached one, so login code and other callers work on the same content state.
        return new LoginDatasource(context, contentDatasource(context), getNetworkManager(context), getStaticContentManager(context),
                getDynamicContentManager(context), getUserSessionManager(context), analyticsManager(context), statsManager(context), getBundleModeManager(context));
    }

    public static IContentDatasource contentDatasource(Context context) {
        // Lazy creation: the first call builds the instance from managers resolved with that
        // call's Context, and every later call returns the cached object without using its
        // argument.
        if (contentDatasource == null) {
            contentDatasource = new ContentDatasource(getStaticContentManager(context), getDynamicContentManager(context), getNetworkManager(context), getUserSessionManager(context));
        }
        return contentDatasource;
    }

    public static IStaticContentSynchronizationDatasource staticContentSynchronizationDatasource(Context context) {
        // A new object per call, with a new synchronization manager from
        // getSynchronizationManager; only the content datasource is shared.
        return new StaticContentSynchronizationDatasource(context, getSynchronizationManager(context), contentDatasource(context));
    }

    public static IDynamicContentSynchronizationDatasource dynamicContentSynchronizationDatasource(Context context) {
        // Unlike the static variant, this goes through getInstance, so whether the instance is
        // reused is decided by DynamicContentSynchronizationDatasource and not here.
        return DynamicContentSynchronizationDatasource.getInstance(context, getSynchronizationManager(context), contentDatasource(context));
    }

    public static UserSessionManager getUserSessionManager(Context context) {
        // A new FileContentStorage is built on each call and handed to getInstance, together with
        // the analytics, preferences and static content managers.
        return UserSessionManager.getInstance(new FileContentStorage(context), analyticsManager(context), SharedPreferencesUtils.getInstance(context), getStaticContentManager(context));
    }

    public static AdsManager adsManager(Context context) {
        return AdsManager.getInstance(context, getUserSessionManager(context));
    }

    public static IAnalyticsManager analyticsManager(Context context) {
        return AnalyticsManager.getInstance(context);
    }

    public static RatingDialogManager ratingDialogManager(Context context) {
        return RatingDialogManager.getInstance(context);
    }

    public static CounterManager counterManager(@NonNull Context context) {
        return CounterManager.getInstance(context);
    }

    public static NetworkManager getNetworkManager(Context context) {
        // Token rule: a stored key that TextUtils.isEmpty reports as non-empty wins, otherwise the
        // string resource is used; the parent token follows the same rule with its own stored key
        // and the same resource. Example: no adam key stored but a parent key stored gives the
        // resource value as adam token and the stored parent key as parent token.
        final String adamApiKey = SharedPreferencesUtils.getInstance(context).getAdamApiKey();
        final String adamApiToken = TextUtils.isEmpty(adamApiKey) ? context.getString(R.string.adam_api_token) : adamApiKey;

        final String parentAdamApiKey = SharedPreferencesUtils.getInstance(context).getParentAdamApiKey();
        final String parentAdamApiToken = TextUtils.isEmpty(parentAdamApiKey) ? context.getString(R.string.adam_api_token) : parentAdamApiKey;
        // The debug-forced base URL is passed to RetrofitManager as the environment.
        String env = DebugActivity.getForcedBaseUrl(context);
        return RetrofitManager.getInstance(context, getUserSessionManager(context), env, parentAdamApiToken, adamApiToken);
    }

    public static BundleModeManager getBundleModeManager(Context context) {
        // Created anew each call from a network manager, the shared content datasource and the
        // preferences instance.
        return new BundleModeManager(context, getNetworkManager(context), contentDatasource(context), SharedPreferencesUtils.getInstance(context));
    }

    public static IStaticContentManager getStaticContentManager(Context context) {
        return FileContentManager.getInstance(new FileContentStorage(context));
    }

    private static IDynamicContentManager getDynamicContentManager(Context context) {
        // The dynamic content manager is obtained with the current user session manager.
        return RealmManager.getInstance(getUserSessionManager(context));
    }

    private static ISynchronizationManager getSynchronizationManager(Context context) {
        // The last three arguments are flavor flags; the final one is true only when stats are
        // enabled and the flavor is not app-cahier, so app-cahier builds pass false even with
        // stats on.
        return new SynchronizationManager(context, getNetworkManager(context), getStaticContentManager(context), getDynamicContentManager(context), getUserSessionManager(context),
                statsManager(context), SharedPreferencesUtils.getInstance(context), getBundleModeManager(context), FlavorUtils.hasBusinessData(), FlavorUtils.hasSchoolBasket(), FlavorUtils.isStatsEnabled() && !FlavorUtils.isAppCahier());
    }

    public static IStatsManager statsManager(Context context) {
        // The checks run in a fixed order: screenshot mode or disabled stats return the mock
        // first, so the flavor test below is reached only when stats are live. Example: stats
        // enabled, no screenshot mode, not app-cahier ends at CoachingStatsManager.
        if (BaseApplication.isScreenshotMode(context) || !FlavorUtils.isStatsEnabled()) {
            return MockStatsManager.Companion.getInstance(context);
        }

        if (FlavorUtils.isAppCahier()) {
            return StatsManager.getInstance(context, contentDatasource(context), getUserSessionManager(context));
        }
        return CoachingStatsManager.Companion.getInstance(context, contentDatasource(context), getUserSessionManager(context));
    }

    public static IPlayGamesManager playGamesManager(Context context) {
        // Ignores its Context and returns a new disabled manager on each call.
        return new DisabledPlayGamesManager();
    }

    public static AccountSwitchManager accountSwitchManager(Context context) {
        // Calls loginDatasource, so each account switch manager also causes a new LoginDatasource
        // to be built.
        return new AccountSwitchManager(loginDatasource(context), getNetworkManager(context), getUserSessionManager(context), getDynamicContentManager(context), SharedPreferencesUtils.getInstance(context));
    }
}
