/*
 * Contract between the news detail screen and its presenter: the presenter loads a post by id and
 * reacts to the more-infos button, while the view exposes only show, hide and fill operations.
 */
package com.jaldevan.balthazar.android.ui.main.news.details;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.core.webview.TemplateDefaultImgMustacheItem;

/**
 * MVP Contract for news details screen
 */
interface NewsDetailMvp {

    interface IView extends Mvp.IView {
        void setToolbarTitle(String title);
        void displayContentView();
        void hideContentView();
        void setContent(TemplateDefaultImgMustacheItem viewState);
        void displayErrorView();
        void hideErrorView();
        void hideMoreInfosButton();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void loadNews(String postId);
        void onMoreInfosButtonClicked();
    }
}
