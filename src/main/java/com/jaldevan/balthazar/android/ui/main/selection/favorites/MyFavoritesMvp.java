package com.jaldevan.balthazar.android.ui.main.selection.favorites;

import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;
import java.util.Map;

/**
 * Contract between the favorites screen and its presenter.
 */
interface MyFavoritesMvp {

    interface IView extends Mvp.IView {

        /**
         * Favorites grouped under their discipline title, in display order.
         */
        void onDataRetrieved(Map<String, List<MyFavoriteItem>> itemList);

        /**
         * Removes the row at position (an adapter position); contentType is the removed
         * favorite's type.
         */
        void onRemoveDataItem(int position, String contentType);

        void launchCourseScreen(String categoryId);

        void launchQuizScreen(String categoryId);

        void displayContentList();

        void displayProgressBar();

        void displayErrorView();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        void loadData();

        void onRemoveItem(int position, Favorite favorite);

        /**
         * Stops any background load that is still running.
         */
        void releaseSubscription();

        void onItemClicked(MyFavoriteItem item);
    }
}
