package com.jaldevan.balthazar.android.ui.main.catalogApps;

import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.main.IMainFragmentView;

import java.util.List;

/**
 * Contract between the applications catalog screen and its presenter.
 */
interface ApplicationCatalogMvp {

    interface IView extends IMainFragmentView {

        void setApplicationList(List<ApplicationCatalogItem> applicationCatalogItemList);

        void launchPlayStoreIntent(String applicationId);

        void launchApplicationIntent(String applicationId);

        /**
         * True when the application with this store id is installed and can be opened.
         */
        boolean isApplicationIntentAvailable(String applicationId);
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {

        /**
         * Opens the application when installed, its store page otherwise.
         */
        void onApplicationClicked(ApplicationCatalogItem item);
    }
}
