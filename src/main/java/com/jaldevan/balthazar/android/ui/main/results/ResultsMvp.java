/*
 * Contract between ResultsFragment and ResultsPresenter. The view receives the subcategory list
 * and toolbar settings, and the presenter adds page selection to the category loading from
 * GetCategoryMvp.
 */
package com.jaldevan.balthazar.android.ui.main.results;

import androidx.viewpager.widget.ViewPager;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

@Deprecated
interface ResultsMvp {

    interface IView extends Mvp.IView {

        void setCategoryItemList(List<Category> itemList);

        void setupToolbar(String title, boolean showSearchButton);

        /**
         * ResultsPresenter passes null for the pager when there is only one subcategory.
         */
        void setupToolbar(String title, boolean showSearchButton, ViewPager resultsViewPager);
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {

        void onPageSelected(int position);
    }
}
