/*
 * Presenter for the partners list. It keeps the category id and the loaded category, and turns
 * user actions into view calls. Category fetching comes from GetCategoryPresenter, which reports
 * back through onCategoryLoaded. Sponsor taps, domain taps, the error button and the more menu are
 * each forwarded straight to a matching view method, so the inherited view must be attached before
 * any of them run.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

class PartnersListPresenter extends GetCategoryPresenter<PartnersListMvp.IView> implements PartnersListMvp.IPresenter {

    @NonNull
    private final ILoginDatasource loginDatasource;
    @NonNull
    private final IAnalyticsManager analyticsManager;
    @NonNull
    private final SharedPreferencesUtils sharedPreferencesUtils;

    private Subscription subscription;
    private Subscription categorySubscription;

    private String categoryId;
    private Category partnersCategory;

    PartnersListPresenter(@NonNull IContentDatasource contentDatasource,
                          @NonNull ILoginDatasource loginDatasource,
                          @NonNull IAnalyticsManager analyticsManager,
                          @NonNull SharedPreferencesUtils sharedPreferencesUtils) {
        super(contentDatasource);
        this.loginDatasource = loginDatasource;
        this.analyticsManager = analyticsManager;
        this.sharedPreferencesUtils = sharedPreferencesUtils;
    }

    /**
     * Only stored here. The fragment calls this in onViewCreated, passing null in domain mode.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    protected void onCategoryLoaded(@NonNull Category category) {
        partnersCategory = category;
    }

    /**
     * position is the row in the vertical list, which launchPartnerDetailsScreen uses to mark the
     * selection and find the row's domain.
     */
    public void onPartnerClicked(SponsorWithMedias sponsorWithMedias, int position) {
        view.launchPartnerDetailsScreen(sponsorWithMedias.sponsor(), position);
    }

    public void onDomainClicked(Domain domain, int position) {
        view.onDomainTagClicked(domain, position);
    }

    /**
     * Only switches the view to its progress state.
     */
    public void loadData() {
        view.displayProgressBar();
    }

    public void loadSponsorsForDomain(Domain domain, List<SponsorWithMedias> listSponsors) {
        // Copied into a List<Object> because the view's setter takes mixed domain and sponsor
        // rows. Here every row is a sponsor. listSponsors must not be null, since its size is read
        // first.
        List<Object> listModels = new ArrayList<>(listSponsors.size());
        listModels.addAll(listSponsors);
        view.setSponsorsListForDomain(listModels, domain);
    }

    @Override
    public void releaseSubscription() {

    }

    @Override
    public void onErrorButtonClicked() {
        // The error button leads to the profile-editing screen opened by the view.
        view.openProfilingScreen();
    }

    @Override
    public void onMenuMoreClicked() {
        // The fragment implements this as a no-op, so the more menu has no effect there.
        view.openMoreDomainsScreen();
    }
}
