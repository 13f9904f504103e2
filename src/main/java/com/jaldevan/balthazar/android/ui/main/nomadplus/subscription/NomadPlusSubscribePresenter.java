package com.jaldevan.balthazar.android.ui.main.nomadplus.subscription;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

/**
 * Subscription offer. No store billing is built in, so no subscription is ever found: a restore
 * answers that the user has no paid access.
 */
class NomadPlusSubscribePresenter extends BasePresenter<NomadPlusSubscribeMvp.IView> implements NomadPlusSubscribeMvp.IPresenter {

    /**
     * Subscriptions are sold through the store, whose terms apply to them.
     */
    static final String CGU_URL = "https://play.google.com/about/play-terms/";

    private final IAnalyticsManager analyticsManager;
    private final IContentDatasource contentDatasource;

    NomadPlusSubscribePresenter(IAnalyticsManager analyticsManager, IContentDatasource contentDatasource) {
        this.analyticsManager = analyticsManager;
        this.contentDatasource = contentDatasource;
    }

    @Override
    public void onRestoreSubscriptionButtonClicked() {
        if (view != null) {
            // Nothing was bought, so there is nothing to restore: the content stays locked.
            view.displayLockedContentDialog();
        }
    }

    @Override
    public void onCGUButtonClicked() {
        if (view != null) {
            view.launchUrlIntent(CGU_URL);
        }
    }
}
