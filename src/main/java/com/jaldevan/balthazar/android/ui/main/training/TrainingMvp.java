package com.jaldevan.balthazar.android.ui.main.training;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

/**
 * Contract between the training screen (a pager of annals, testing and exam pages) and its
 * presenter.
 */
interface TrainingMvp {

    interface IView extends Mvp.IView {

        void setupToolbar(String title, boolean displayBackButton);

        /**
         * One page per category, in list order.
         */
        void displayTrainingCategories(List<Category> categories);

        /**
         * Shows the exam instructions dialog.
         */
        void displayExamInstructions();
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<TrainingMvp.IView> {

        /**
         * Called with the category of the page shown; null when the position has no category.
         */
        void onPageSelected(Category category);
    }
}
