/*
 * Contract between the news list screen and its presenter. The view can set its toolbar, show a
 * list of posts with logos and open a post's detail screen. The presenter adds row-click handling
 * to the category-loading contract it extends.
 */
package com.jaldevan.balthazar.android.ui.main.news.list;

import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.PostWithLogo;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

interface NewsListMvp {

    interface IView extends Mvp.IView {
        void setupToolbar(String title, boolean showUpNavigation);
        void setNewsList(List<PostWithLogo> newsList);
        void launchNewsDetailScreen(Post news);
    }


    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {
        /**
         * Receives the whole PostWithLogo for the tapped row; the presenter unwraps the post
         * before asking the view to navigate.
         */
        void onNewsItemClicked(PostWithLogo newsWithLogo);
    }
}
