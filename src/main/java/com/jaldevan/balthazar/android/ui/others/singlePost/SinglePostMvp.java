package com.jaldevan.balthazar.android.ui.others.singlePost;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract of the screen that shows one post (terms, notices, help pages) full screen.
 */
interface SinglePostMvp {

    interface IView extends Mvp.IView {
        void setToolbarTitle(String title);

        void setPostContent(String content);

        void hideContent();

        void displayProgressBar();

        void hideProgressBar();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void loadPost(String postId);
    }
}
