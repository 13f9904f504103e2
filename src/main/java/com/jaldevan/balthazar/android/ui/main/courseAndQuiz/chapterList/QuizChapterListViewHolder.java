/*
 * Shows one quiz chapter row: its title, a click that forwards the chapter to the presenter, and a
 * progress state built from the completed, total and correct counts. update stores the item and
 * then calls updateStatus, which chooses between not started, in progress and finished. For a
 * finished quiz, the percentage of correct answers becomes a mention, and the mention's level sets
 * the star icon. On phones the title is also centered vertically, or not, depending on whether the
 * status line shows.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.BaseApplication;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.TabletUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;

class QuizChapterListViewHolder extends BaseListViewHolder<CourseChapterListItem> {

    private final CourseChapterListMvp.IPresenter presenter;
    @BindView(R.id.item_course_chapter_label_textview) TextView txtTitle;
    @BindView(R.id.item_course_chapter_progression_textview) TextView txtStatus;
    @BindView(R.id.item_quiz_chapter_icon) ImageView imgIcon;
    @BindDimen(R.dimen.spacing_card_horizontal_half) int paddingBottomTitle;

    ImageView btnFavorite;

    /**
     * Computed once in newInstance; on tablets the title's vertical centering is never changed.
     */
    private final boolean isTablet;
    /**
     * Read by the row click listener, so the click reports the item last bound to this holder.
     */
    private CourseChapterListItem currentItem;

    public QuizChapterListViewHolder(View itemView, CourseChapterListMvp.IPresenter presenter, boolean isTablet) {
        super(itemView);
        this.presenter = presenter;
        this.isTablet = isTablet;
        ButterKnife.bind(this, itemView);
    }

    static QuizChapterListViewHolder newInstance(Context context, ViewGroup parent, CourseChapterListMvp.IPresenter presenter){
        View view = LayoutInflater.from(context).inflate(R.layout.item_quiz_chapter, parent, false);
        // The context must be an Activity for this cast.
        return new QuizChapterListViewHolder(view, presenter, TabletUtils.isTablet((Activity) context));
    }

    @Override
    public void update(int position, CourseChapterListItem item) {

        currentItem = item;

        if(currentItem != null) {

            txtTitle.setText(item.category().title());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.onChapterClicked(currentItem);
                }
            });

            // Screenshot mode: fill in sample progress values depending on the row
            if(BaseApplication.isScreenshotMode(itemView.getContext())) {

                // These values are written into the item itself, not only its display. With 50
                // questions, row 0 gets 50 completed, (int)(50 * .86) = 43 correct and favorite;
                // row 1 gets 17 correct and 50 completed; row 2 gets 49 completed and favorite;
                // later rows are reset to 0 completed.
                if(position==0) {
                    item.setNumberOfContentCompleted(item.numberOfContentTotal());
                    item.setNumberOfContentCorrect((int) (item.numberOfContentTotal() * .86f));
                    item.setFavorite(true);
                }else if(position==1){
                    item.setNumberOfContentCorrect((int) (item.numberOfContentTotal() * .35f));
                    item.setNumberOfContentCompleted(item.numberOfContentTotal());
                }else if(position==2){
                    item.setNumberOfContentCompleted(item.numberOfContentTotal()-1);
                    item.setFavorite(true);
                }else{
                    item.setNumberOfContentCompleted(0);
                }


            }

            updateStatus(currentItem);

        }

    }


    private void updateStatus(CourseChapterListItem item) {

        if (item == null) {
            return;
        }

        // Not started: the status is hidden, the title is centered with bottom padding, and the
        // empty-stars icon is shown.
        if (item.numberOfContentCompleted() == 0) {
            txtStatus.setVisibility(View.GONE);
            if (!isTablet) {
                UIUtils.setCenterVerticalInRelativeLayout(txtTitle, true);
            }
            txtTitle.setPadding(0, 0, 0, paddingBottomTitle);
            imgIcon.setImageResource(R.drawable.ic_quiz_stars_0);
        } else if (item.numberOfContentCompleted() < item.numberOfContentTotal()) {
            if (!isTablet) {
                UIUtils.setCenterVerticalInRelativeLayout(txtTitle, false);
            }
            txtTitle.setPadding(0, 0, 0, 0);
            txtStatus.setVisibility(View.VISIBLE);
            txtStatus.setText(R.string.common_progression_in_progress_label);
            imgIcon.setImageResource(0);
        } else {
            if (!isTablet) {
                UIUtils.setCenterVerticalInRelativeLayout(txtTitle, false);
            }
            txtTitle.setPadding(0, 0, 0, 0);
            txtStatus.setVisibility(View.GONE);
            // 43 correct out of 50 gives 0.86 * 100 = 86 after rounding. Any mention other than
            // the three listed falls to zero stars.
            Quiz.QUIZ_MENTION mention = FlavorUtils.getMention(Math.round((float) item.getNumberOfContentCorrect() / item.numberOfContentTotal() * 100));
            switch (mention) {
                case PERFECT:
                    imgIcon.setImageResource(R.drawable.ic_quiz_stars_3);
                    break;
                case VERY_WELL:
                    imgIcon.setImageResource(R.drawable.ic_quiz_stars_2);
                    break;
                case REPEAT_A_YEAR:
                    imgIcon.setImageResource(R.drawable.ic_quiz_stars_1);
                    break;
                default:
                    imgIcon.setImageResource(R.drawable.ic_quiz_stars_0);
                    break;
            }
        }

    }

}
