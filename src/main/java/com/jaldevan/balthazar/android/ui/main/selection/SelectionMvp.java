/*
 * Contract between the selection screen and its presenter. The presenter loads categories and
 * calls setupTabs, and the view reports each selected page type back for analytics.
 */
package com.jaldevan.balthazar.android.ui.main.selection;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

interface SelectionMvp {

    interface IView extends Mvp.IView {
        /**
         * The boolean tells the view whether to use the full-width attach icon layout for the
         * toolbar.
         */
        void setupToolbar(String title, boolean useFullWidthAttachIcon);

        /**
         * Any of the three categories may be null, and the adapter chooses which results screen to
         * show from that.
         */
        void setupTabs(Category trainingCategory, Category testingCategory, Category examCategory);
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {
        /**
         * Receives one of the SelectionPagerAdapter type constants, not a pager position.
         */
        void onPageSelected(int itemType);
    }

}
