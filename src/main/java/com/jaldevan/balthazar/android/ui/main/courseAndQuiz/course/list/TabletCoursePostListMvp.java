package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.list;

import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

/**
 * Contract of the chapter list shown beside a course on tablets.
 */
interface TabletCoursePostListMvp {

    interface IView extends Mvp.IView {
        void displayPostList(List<Post> postList);

        /**
         * The chapter at this position was chosen; the course pane shows it.
         */
        void onPostChapterSelected(int position, Post post);
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void loadCoursePosts(List<Post> postList);

        void onPostClicked(int position, Post post);
    }
}
