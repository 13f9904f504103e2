package com.jaldevan.balthazar.android.ui.main.results.abstractContent;

import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

/**
 * Contract shared by the results tabs (course and quiz, testing, annals): a list of result items
 * loaded from one category, its charts, and the top and flop cards.
 */
public interface ContentResultsMvp {

    interface IView<ITEM> extends Mvp.IView {
        void setItemList(List<ITEM> itemList);

        /**
         * The results drawn as radar charts, one chart per group of disciplines.
         */
        void setChartItemsList(List<CategoryWithIconContentProgression> chartItemsList);

        void displayContentList();

        void hideContentList();

        void displayProgressBar();

        void hideProgressBar();
    }

    interface IPresenter<V extends IView> extends GetCategoryMvp.IPresenter<V> {
        /**
         * The best or the weakest result card was tapped.
         */
        void onCardTopFlopClicked(CategoryWithIconContentProgression progression);

        /**
         * A result row was tapped; position is its position in the list when it was bound.
         */
        void onItemClicked(CategoryWithIconContentProgression progression, int position);
    }
}
