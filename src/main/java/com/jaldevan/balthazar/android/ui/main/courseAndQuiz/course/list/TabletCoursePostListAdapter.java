/*
 * Shows a course's posts as a vertical list of chapter rows in which at most one row is
 * highlighted. The adapter keeps the selected position. Binding passes it to each holder, which
 * labels the row with its one-based chapter number, colors it as selected or not, and sends clicks
 * to the presenter with the row's position and post. Changing the selection rebinds only the old
 * and new rows.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.utils.UIUtils;

class TabletCoursePostListAdapter extends BaseListAdapter<BaseListViewHolder<Post>, Post> {

    private final TabletCoursePostListMvp.IPresenter presenter;
    /**
     * -1 means nothing is selected; the fragment checks for it to select the first chapter
     * automatically.
     */
    private int selectedPosition = -1;

    TabletCoursePostListAdapter(final TabletCoursePostListMvp.IPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public BaseListViewHolder<Post> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_post_list, parent, false), presenter);
    }

    @Override
    public void onBindViewHolder(BaseListViewHolder<Post> holder, int position) {
        final Post post = getItemAt(position);
        // Only PostTitleViewHolder is ever created, so this check always passes here.
        if(holder instanceof PostTitleViewHolder){
            ((PostTitleViewHolder) holder).update(position, post, selectedPosition);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Both the old and the new row are notified so both redraw, e.g. moving from 2 to 5 rebinds
     * rows 2 and 5 only.
     */
    public void setSelectedPosition(int selectedPosition) {
        int lastSelectedIndex = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(lastSelectedIndex);
        notifyItemChanged(this.selectedPosition);
    }

    static class PostTitleViewHolder extends BaseListViewHolder<Post>{
        @BindView(R.id.txt_chapter)
        TextView txtChapter;
        @BindView(com.jaldevan.cahiersdevacances.R.id.txt_title)
        TextView txtTitle;
        @BindColor(R.color.colorWhite)
        int colorSelected;
        @BindColor(R.color.colorGrey)
        int colorTextUnselected;
        @BindColor(R.color.colorOrangeDark)
        int colorTextChapterUnselected;

        private final TabletCoursePostListMvp.IPresenter presenter;

        PostTitleViewHolder(View itemView, final TabletCoursePostListMvp.IPresenter presenter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.presenter = presenter;
        }

        @Override
        public void update(int position, Post post) {
            if(post != null){
                txtTitle.setText(post.title());
                // The lambda captures the position and post at bind time, so rebinding replaces
                // the listener with current values.
                itemView.setOnClickListener(v -> presenter.onPostClicked(position, post));
            }
            // Set even when the post is null; position 0 shows chapter 1.
            txtChapter.setText(itemView.getContext().getString(R.string.courseAndQuiz_courseScreen_chapter_tab_text, position+1));
        }

        public void update(int position, Post post, int selectedPosition){
            // The text and click listener are set first, then colors and background are set for
            // every row, so a recycled row never keeps a stale highlight.
            update(position, post);

            // The selected row gets white text on an orange background; other rows get orange
            // chapter text and grey titles on a bordered white card.
            if(position == selectedPosition){
                //Selected
                txtChapter.setTextColor(colorSelected);
                txtTitle.setTextColor(colorSelected);
                UIUtils.setViewBackground(itemView.getContext(), itemView, R.drawable.orange_radius_8dp);
            } else {
                //Unselected
                txtChapter.setTextColor(colorTextChapterUnselected);
                txtTitle.setTextColor(colorTextUnselected);
                UIUtils.setViewBackground(itemView.getContext(), itemView, R.drawable.border_card_white_and_pale_grey_radius_8dp);
            }
        }
    }
}
