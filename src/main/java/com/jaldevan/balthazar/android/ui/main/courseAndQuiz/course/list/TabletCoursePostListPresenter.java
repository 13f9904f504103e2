package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.list;

import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.List;

/**
 * Shows the chapters the course screen passed in, and passes a chosen chapter back to the view.
 */
class TabletCoursePostListPresenter extends BasePresenter<TabletCoursePostListMvp.IView> implements TabletCoursePostListMvp.IPresenter {

    TabletCoursePostListPresenter() {
    }

    /**
     * A null or empty list shows nothing, so the view never selects a chapter that is not there.
     */
    @Override
    public void loadCoursePosts(List<Post> postList) {
        if (view != null && postList != null && !postList.isEmpty()) {
            view.displayPostList(postList);
        }
    }

    @Override
    public void onPostClicked(int position, Post post) {
        if (view != null && post != null) {
            view.onPostChapterSelected(position, post);
        }
    }
}
