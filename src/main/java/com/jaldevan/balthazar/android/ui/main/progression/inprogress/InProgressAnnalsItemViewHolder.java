/*
 * Binds one annals entry of the in-progress list. The discipline icon and context title come from
 * the first content element, the subtitle from the menu category, and the quiz button text from
 * the content progressions. The click listener reads annalContextCategory and quizId at click
 * time, so it reports whatever the latest update stored. update only overwrites a field or text
 * when the new item supplies it, so otherwise a reused holder keeps earlier values.
 */
package com.jaldevan.balthazar.android.ui.main.progression.inprogress;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.core.model.content.StudyContentCategory;
import com.jaldevan.balthazar.android.core.model.content.StudyContentInProgress;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.content.progression.ContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.utils.BitmapUtils;

import java.io.File;

class InProgressAnnalsItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_home_in_progress_discipline_icon_imageview)
    ImageView disciplineIconImageView;
    @BindView(R.id.item_home_in_progress_content_title_textview)
    TextView contextTitleTextView;
    @BindView(R.id.item_home_in_progress_content_subtitle)
    TextView txtSubtitle;
    @BindView(R.id.btn_quiz)
    TextView btnQuiz;
    private final InProgressMvp.IPresenter presenter;
    /**
     * Square icon size in whole pixels, taken from the small discipline icon dimension and used to
     * decode the bitmap.
     */
    private final int iconWidth, iconHeight;
    private Category annalContextCategory;
    private String quizId;

    private InProgressAnnalsItemViewHolder(View view, InProgressMvp.IPresenter presenter) {
        super(view);
        this.presenter = presenter;
        ButterKnife.bind(this, view);
        iconWidth = view.getContext().getResources().getDimensionPixelOffset(R.dimen.discipline_icon_size_small);
        iconHeight = iconWidth;
    }

    static InProgressAnnalsItemViewHolder newInstance(Context context, ViewGroup parent, InProgressMvp.IPresenter presenter) {
        View viewItem = LayoutInflater.from(context).inflate(R.layout.item_progression_annals_quiz_in_progress, parent, false);
        return new InProgressAnnalsItemViewHolder(viewItem, presenter);
    }

    void update(InProgressItem item) {
        Context context = itemView.getContext();
        // Stays null unless an existing icon file is found, so setImageBitmap(null) at the end
        // clears an icon left from a previous item.
        Bitmap categoryBitmap = null;
        // A null item or an empty content list skips everything except clearing the icon; only
        // element 0 feeds the icon and context title.
        if (item != null && !item.studyContent().isEmpty()) {
            StudyContentInProgress studyContentInProgress = item.studyContent().get(0);
            StudyContentCategory studyContentCategory = item.menuItemCategory();
            if (studyContentInProgress != null) {
                CategoryWithIcon disciplineCategory = studyContentInProgress.discipline();
                if (disciplineCategory != null) {
                    MediaWithFile mediaWithFile = disciplineCategory.icon();
                    if (mediaWithFile != null) {
                        File mediaFile = mediaWithFile.mediaFile();
                        // The file must exist on disk; it is decoded at iconWidth by iconHeight.
                        if (mediaFile != null && mediaFile.exists()) {
                            categoryBitmap = BitmapUtils.readBitmapFromFile(mediaFile, iconWidth, iconHeight);
                        }
                    }
                }
                annalContextCategory = studyContentInProgress.progressionContextCategory();
                if (annalContextCategory != null) {
                    contextTitleTextView.setText(annalContextCategory.title());
                }
                // Called before quizId is assigned below, which is harmless because the listener
                // reads the field only when clicked.
                updateQuizButton(item, context, studyContentCategory);
                if (studyContentCategory.category() != null) {
                    quizId = studyContentCategory.category().id();
                    txtSubtitle.setText(studyContentCategory.category().title());
                }
            }
        }
        disciplineIconImageView.setImageBitmap(categoryBitmap);
    }

    private void updateQuizButton(InProgressItem item, Context context, final StudyContentCategory studyContentCategory) {
        // Each ContentProgression overwrites the label, so the last one in the list wins; with
        // none, the label keeps its earlier text. For example, 3 of 10 completed formats the
        // string with 3 and 10.
        for (StudyContentInProgress studyContentInProgress : item.studyContent()) {
            Progression progression = studyContentInProgress.progression();
            if (progression instanceof ContentProgression) {
                ContentProgression contentProgression = (ContentProgression) progression;
                btnQuiz.setText(context.getString(R.string.common_progression_in_progress_quiz_with_values_label,
                        contentProgression.numberOfContentCompleted(), contentProgression.numberOfContentTotal()));
            }
        }
        // Each bind replaces the previous listener with a new one.
        btnQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAnnalQuizButtonClicked(annalContextCategory, quizId);
            }
        });
    }
}
