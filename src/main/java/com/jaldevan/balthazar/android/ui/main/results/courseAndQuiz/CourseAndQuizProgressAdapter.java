/*
 * Adapter for the course-and-quiz progress list. Every row is built as a
 * CourseAndQuizProgressResultViewHolder and receives the presenter given at construction, so row
 * clicks go to that presenter.
 */
package com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz;

import android.view.ViewGroup;

import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

class CourseAndQuizProgressAdapter extends BaseListAdapter<BaseListViewHolder<CategoryWithIconContentProgression>, CategoryWithIconContentProgression> {

    private final CourseAndQuizResultsMvp.IPresenter presenter;

    CourseAndQuizProgressAdapter(CourseAndQuizResultsMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public CourseAndQuizProgressResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CourseAndQuizProgressResultViewHolder.newInstance(parent.getContext(), parent, this.presenter);
    }
}
