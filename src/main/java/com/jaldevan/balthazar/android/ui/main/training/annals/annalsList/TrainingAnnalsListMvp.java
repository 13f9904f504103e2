/*
 * Defines the contract between the annals list screen and its presenter. The view receives the
 * item list, toolbar setup, locked-content dialogs and navigation requests. The presenter loads a
 * category by id and handles revision, exam and locked taps from the rows.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsList;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.ILockedContentView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

interface TrainingAnnalsListMvp {

    interface IView extends Mvp.IView, ILockedContentView {
        void setAnnalsList(@Nullable List<TrainingAnnalsListItem> itemList);
        void setupToolbar(@Nullable String title, boolean isCloseButtonVisible);
        /**
         * fromExamButton separates an exam button tap (true) from a revision button tap (false).
         */
        void launchAnnalsScreen(Category categoryClicked, boolean fromExamButton);
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {
        void onRevisionButtonClicked(Category category);
        void onExamButtonClicked(Category category);
        void onCategoryLockedClicked();
    }

}
