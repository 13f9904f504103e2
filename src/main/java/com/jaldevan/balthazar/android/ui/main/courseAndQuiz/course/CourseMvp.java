/*
 * Declares the contract between CourseActivity and its presenter. The view side holds the methods
 * the presenter calls to show the chapter list, the empty state, the share button and the report
 * email. The presenter side holds the methods the activity calls on menu, toolbar and page events,
 * and category loading is inherited from GetCategoryMvp.IPresenter.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog.IRatingView;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.ISharingView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

interface CourseMvp {

    interface IView extends Mvp.IView, ISharingView, IRatingView, ISponsorFormRedirectView {
        void setToolbarTitle(String title);
        void displayCourseList(Category parentCategory, List<Post> coursePostList);
        void hideContentView();
        void displayEmptyView();
        void hideEmptyView();
        void displayShareButton();
        void hideShareButton();
        void finishScreen();
        void refreshOptionMenu();
        void openEmailToReportContent(String categoryId, String postId, String postTitle, String emailContent);
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {
        void onShareButtonClicked();
        void onFavoriteButtonClicked();
		boolean canBePodcasted();
        void onReportContentClicked();
        boolean isFavorite();
        void onCloseToolbarButtonClicked();
        /**
         * The activity calls this from onPageSelected with the post now shown in the pager.
         */
        void setCurrentPostSelected(Post coursePost);
    }
}
