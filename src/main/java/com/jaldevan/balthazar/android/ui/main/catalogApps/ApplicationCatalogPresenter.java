/*
 * Drives the applications catalog screen. Once the base presenter has the category, it sets the
 * toolbar title and asks the content datasource for the category's applications. The result comes
 * back through a callback that holds the presenter weakly. It is turned into catalog items whose
 * installed flag the view answers per store id, and the items are handed to the view. A click then
 * opens either the installed application or its store page, using the same store id.
 */
package com.jaldevan.balthazar.android.ui.main.catalogApps;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the catalog category and its applications, marks each one installed or not, and opens the
 * one clicked.
 */
class ApplicationCatalogPresenter extends GetCategoryPresenter<ApplicationCatalogMvp.IView> implements ApplicationCatalogMvp.IPresenter {

    private final IAnalyticsManager analyticsManager;

    ApplicationCatalogPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager) {
        super(contentDatasource);
        this.analyticsManager = analyticsManager;
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        if (category == null || view == null) {
            return;
        }
        view.setupToolbar(category.title(), false);
        // The reply arrives later through the callback, so the view is checked again there rather
        // than trusted from here.
        contentDatasource.getCategoryApplicationDescriptionChildren(category, new ApplicationListCallback(this));
    }

    private void onApplicationsRetrieved(List<ApplicationDescription> applications) {
        if (view == null) {
            return;
        }
        // A null application list still hands the view an empty list. Each item asks the view once
        // whether its app is installed, so the flag is fixed when the list is built.
        List<ApplicationCatalogItem> items = new ArrayList<>();
        if (applications != null) {
            for (ApplicationDescription application : applications) {
                items.add(ApplicationCatalogItem.create(application,
                        view.isApplicationIntentAvailable(application.playStoreAppId())));
            }
        }
        view.setApplicationList(items);
    }

    @Override
    public void onApplicationClicked(ApplicationCatalogItem item) {
        if (item == null || view == null) {
            return;
        }
        String applicationId = item.applicationDescription().playStoreAppId();
        // The flag read here is the one stored when the list was built, so an app installed or
        // removed since then gets the other action until the list is reloaded.
        if (item.isApplicationInstalled()) {
            view.launchApplicationIntent(applicationId);
        } else {
            view.launchPlayStoreIntent(applicationId);
        }
    }

    /**
     * Holds the presenter weakly, so a result arriving after it is gone is dropped.
     */
    private static class ApplicationListCallback implements ContentCallback<List<ApplicationDescription>> {

        private final WeakReference<ApplicationCatalogPresenter> presenterWeak;

        ApplicationListCallback(ApplicationCatalogPresenter presenter) {
            this.presenterWeak = new WeakReference<>(presenter);
        }

        @Override
        public void onContentRetrieved(List<ApplicationDescription> applications) {
            ApplicationCatalogPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                presenter.onApplicationsRetrieved(applications);
            }
        }
    }
}
