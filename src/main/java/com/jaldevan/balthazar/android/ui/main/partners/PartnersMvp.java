package com.jaldevan.balthazar.android.ui.main.partners;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract between the partners tab screen and its presenter.
 */
interface PartnersMvp {

    interface IView extends Mvp.IView {

        /**
         * The partners category comes with the events and jobs folders found below it; either
         * folder may be null when the category has none.
         */
        void onCategoryLoaded(Category partnersCategory, Category eventsFolder, Category jobsFolder);
    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        /**
         * Looks up the folders of the partners category, then hands them to the view.
         */
        void loadData(Category category);

        /**
         * pageItemType is one of the PartnersPagerAdapter page type constants.
         */
        void onPageSelected(int pageItemType);
    }
}
