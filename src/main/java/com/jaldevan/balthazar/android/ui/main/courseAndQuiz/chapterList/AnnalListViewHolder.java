/*
 * Shows one annal chapter row. A static factory inflates the row layout and the constructor binds
 * its title view. update fills the title from the item's category, and onClick forwards the bound
 * item to the shared presenter.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

class AnnalListViewHolder extends BaseListViewHolder<CourseChapterListItem> implements View.OnClickListener {

    @BindView(R.id.item_course_chapter_label_textview)
    TextView txtTitle;

    /**
     * Set on every update call, even to null. onClick reads it, so a recycled holder reports
     * whatever row it was last bound to.
     */
    private CourseChapterListItem currentItem;
    private final CourseChapterListMvp.IPresenter presenter;

    public AnnalListViewHolder(View currentView, CourseChapterListMvp.IPresenter presenter) {
        super(currentView);
        this.presenter = presenter;
        ButterKnife.bind(this, currentView);
    }

    static AnnalListViewHolder newInstance(Context context, ViewGroup parent, CourseChapterListMvp.IPresenter presenter) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_annals, parent, false);
        return new AnnalListViewHolder(view, presenter);
    }

    @Override
    public void update(int position, CourseChapterListItem item) {
        currentItem = item;
        // With a null item the title is not touched and no click listener is set.
        if(currentItem != null) {
            txtTitle.setText(item.category().title());
            itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        presenter.onChapterClicked(currentItem);
    }


}
