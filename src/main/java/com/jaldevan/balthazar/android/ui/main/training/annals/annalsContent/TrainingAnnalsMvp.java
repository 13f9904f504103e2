/*
 * Declares the contract between the annals screen and its presenter. The view adds pager, error,
 * toolbar menu and closing operations to the base, sharing and rating views. The presenter extends
 * the category-loading presenter typed on this view and adds page, share and close events.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent;

import com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog.IRatingView;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.ISharingView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

interface TrainingAnnalsMvp {

    interface IView extends Mvp.IView, ISharingView, IRatingView {

        void setToolbarTitle(String title);

        void fillViewPager(List<TrainingAnnalsPagerItem> pages);

        void hideContentView();

        void displayErrorView();

        void hideErrorView();

        void displayToolbarMenu();
        void hideToolbarMenu();

        void finishScreen();
    }

    interface ITrainingAnnalsPresenter extends GetCategoryMvp.IPresenter<IView> {

        /**
         * index is the zero-based pager position the activity sends after loading and on each
         * selection.
         */
        void onPageSelected(int index);

        void onShareButtonClicked();

        void onCloseToolbarButtonClicked();
    }

}
