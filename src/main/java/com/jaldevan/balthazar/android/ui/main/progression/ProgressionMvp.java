/*
 * Declares the contract between the progression fragment and its presenter: the view receives the
 * toolbar title and the loaded categories, and the presenter loads a category by id and is told
 * which page type is shown.
 */
package com.jaldevan.balthazar.android.ui.main.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

interface ProgressionMvp {

    interface IView extends Mvp.IView {

        void setupToolbar(String title, boolean backArrowEnabled);

        void onCategoryLoaded(Category category, Category trainingCategory, @Nullable Category testingCategory, @Nullable Category examCategory);

    }

    interface IPresenter extends GetCategoryMvp.IPresenter<ProgressionMvp.IView> {

        /**
         * pageType is one of the adapter's type constants; the presenter ignores any other value.
         */
        void onPageSelected(int pageType);
    }

}
