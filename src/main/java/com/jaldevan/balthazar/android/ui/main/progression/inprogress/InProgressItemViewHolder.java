/*
 * Row of the in-progress list for one InProgressItem. update takes the discipline icon and context
 * title from the first study content only, then scans all of the item's contents to label the quiz
 * button, show or hide the course button and lay out both buttons. The item is kept so that button
 * clicks can pass it to the presenter.
 */
package com.jaldevan.balthazar.android.ui.main.progression.inprogress;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.core.model.content.StudyContentCategory;
import com.jaldevan.balthazar.android.core.model.content.StudyContentInProgress;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ChapterCheckProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ChapterCheckProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.utils.BitmapUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;

import java.io.File;

class InProgressItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_home_in_progress_discipline_icon_imageview)
    ImageView disciplineIconImageView;

    @BindView(R.id.item_home_in_progress_content_title_textview)
    TextView contextTitleTextView;

    @BindView(R.id.btn_course)
    TextView btnCourse;

    @BindView(R.id.btn_quiz)
    TextView btnQuiz;


    private final InProgressMvp.IPresenter presenter;
    private final int iconWidth;
    private final int iconHeight;
    /**
     * A 150 dp minimum width, applied to the quiz button only when it is the sole button in the
     * row.
     */
    private int minWithButtonQuiz;
    /**
     * Set by update and handed to the presenter on clicks; it is null until the first update.
     */
    private InProgressItem currentItem;

    private InProgressItemViewHolder(View itemView, InProgressMvp.IPresenter presenter) {
        super(itemView);

        this.presenter = presenter;
        ButterKnife.bind(this, itemView);

        Context context = itemView.getContext();
        iconWidth = context.getResources().getDimensionPixelOffset(R.dimen.discipline_icon_size_small);
        // The icon is square, so one dimension serves for both width and height.
        iconHeight = iconWidth;
        minWithButtonQuiz = UIUtils.dpToPx(context,150);
    }

    static InProgressItemViewHolder newInstance(Context context, ViewGroup rootView, InProgressMvp.IPresenter presenter) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layoutView = inflater.inflate(R.layout.item_progression_in_progress, rootView, false);
        return new InProgressItemViewHolder(layoutView, presenter);
    }

    void update(InProgressItem item) {
        currentItem = item;

        Context context = itemView.getContext();
        String title = "";
        Bitmap iconBitmap = null;

        // With a null item or no contents, the row shows no icon and an empty title, and the
        // buttons keep whatever state they already had.
        if (item != null && !item.studyContent().isEmpty()) {
            StudyContentInProgress studyContent = item.studyContent().get(0);
            StudyContentCategory menuItemCategory = item.menuItemCategory();

            if (studyContent != null) {
                // Discipline icon
                CategoryWithIcon discipline = studyContent.discipline();
                if (discipline != null) {
                    MediaWithFile iconMedia = discipline.icon();
                    if (iconMedia != null) {
                        File iconFile = iconMedia.mediaFile();
                        if (iconFile != null && iconFile.exists()) {
                            // The bitmap is decoded only when the icon file exists on disk;
                            // otherwise the row shows no icon.
                            iconBitmap = BitmapUtils.readBitmapFromFile(iconFile, iconWidth, iconHeight);
                        }
                    }
                }

                // Context title
                Category category = studyContent.progressionContextCategory();
                if (category != null) {
                    title = category.title();
                }

                //Course and Quiz button
                updateCourseAndQuizButtons(item, context, menuItemCategory);

            }
        }

        disciplineIconImageView.setImageBitmap(iconBitmap);
        contextTitleTextView.setText(title);
    }

    private void updateCourseAndQuizButtons(InProgressItem item, Context context, StudyContentCategory menuItemCategory) {

        boolean isACourseContent = false;
        // A recycled row shows no counts of a previous item.
        btnQuiz.setText(R.string.common_quiz);

        // Every content is checked, so the last matching progression sets the label. Example: a
        // CategoryContentProgression of 3 completed out of 10 under chapterType 2 gives a quiz
        // label built from 3 and 10, and with no ChapterCheckProgression the course button is
        // hidden.
        for (StudyContentInProgress studyContent : item.studyContent()) {

            Progression progression = studyContent.progression();
            if (progression instanceof CategoryContentProgression) {
                // Counts are shown only for chapter types 2, 3 and 4; for other types the quiz
                // button keeps the plain label.
                if (menuItemCategory != null && (menuItemCategory.chapterType() == 2 || 3 == menuItemCategory.chapterType() || 4 == menuItemCategory.chapterType())) {

                    CategoryContentProgression progress = (CategoryContentProgression) progression;
                    btnQuiz.setText(context.getString(R.string.common_progression_in_progress_quiz_with_values_label, progress.numberOfContentCompleted(), progress.numberOfContentTotal()));
                }
            } else if (progression instanceof ChapterCheckProgression) {
                ChapterCheckProgression chapterCheckProgression = (ChapterCheckProgression) progression;

                btnCourse.setText(context.getString(R.string.common_course));

                // A CHECKED chapter adds a check icon to the course button, and any other status
                // clears the compound drawables that a recycled row might still carry.
                if (chapterCheckProgression.status() == ChapterCheckProgressionStatus.CHECKED) {
                    UIUtils.setLeftDrawableTextView(btnCourse, context.getString(R.string.common_course), R.drawable.ic_check_white_18dp);
                } else {
                    btnCourse.setText(R.string.common_course);
                    btnCourse.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                isACourseContent = true;
            }
        }

        // Without course content, the quiz button wraps its content, is centred horizontally and
        // is at least minWithButtonQuiz wide. With course content it shares the row by weight, and
        // its minimum width is reset to 0.
        if (!isACourseContent) {
            btnCourse.setVisibility(View.GONE);
            if(itemView instanceof LinearLayout){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                btnQuiz.setMinWidth(minWithButtonQuiz);
                btnQuiz.setLayoutParams(params);
            }
        } else {
            btnCourse.setVisibility(View.VISIBLE);
            if(itemView instanceof LinearLayout){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
                params.gravity = Gravity.START;
                btnQuiz.setLayoutParams(params);
                btnQuiz.setMinWidth(0);
            }
        }
    }

    @OnClick(R.id.btn_quiz)
    public void onQuizClicked() {
        // Passes the item from the last update, which is null if update has not run yet.
        presenter.onQuizButtonClicked(currentItem);
    }

    @OnClick(R.id.btn_course)
    public void onCourseClicked() {
        presenter.onCourseButtonClicked(currentItem);
    }
}
