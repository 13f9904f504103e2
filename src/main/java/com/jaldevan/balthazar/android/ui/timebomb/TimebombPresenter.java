package com.jaldevan.balthazar.android.ui.timebomb;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.others.AppConfigurations;
import com.jaldevan.balthazar.android.core.model.others.Timebomb;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

/**
 * Shows the timebomb of the app configuration. Until its end date (for ever without one) it is a
 * warning the member may pass with the continue button; once the end date is over, only the
 * update button remains. The update button is offered whenever the timebomb has a link.
 */
class TimebombPresenter extends BasePresenter<TimebombMvp.IView> implements TimebombMvp.IPresenter {

    private final IContentDatasource contentDatasource;

    @Nullable
    private Timebomb timebomb;

    TimebombPresenter(IContentDatasource contentDatasource) {
        this.contentDatasource = contentDatasource;
    }

    @Override
    public void loadData() {
        AppConfigurations appConfigurations = contentDatasource.getAppConfigurations();
        timebomb = appConfigurations != null ? appConfigurations.timebomb() : null;

        if (view == null) {
            return;
        }
        // Without a timebomb (removed since the check) there is nothing to block.
        if (timebomb == null) {
            view.closeScreen();
            return;
        }

        boolean canContinue = timebomb.endDate() == null || System.currentTimeMillis() < timebomb.endDate().getTime();
        boolean canUpdate = !TextUtils.isEmpty(timebomb.url());
        view.setupView(timebomb.cloudinaryIcon(), timebomb.title(), timebomb.description(), canContinue, canUpdate);
    }

    @Override
    public void onContinueButtonClicked() {
        if (view != null) {
            view.closeScreen();
        }
    }

    @Override
    public void onUpdateButtonClicked() {
        if (view != null && timebomb != null && !TextUtils.isEmpty(timebomb.url())) {
            view.launchPlayStoreForUpdate(timebomb.url());
        }
    }
}
