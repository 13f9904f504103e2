/*
 * Binds a section header row of the chapter list: update picks the title text, and
 * displayAsExpanded rotates the arrow and swaps the background. A section whose category differs
 * from the list's discipline shows its own title. The discipline's own section shows a generic
 * course, quiz or annals label when the discipline has the EXTRA highlight tag, and a default
 * section title otherwise.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryHighlighTag;
import com.jaldevan.cahiersdevacances.R;

class CourseChapterListSectionViewHolder extends RecyclerView.ViewHolder {
    final View rootView;
    final ImageView imgArrow;
    final ImageView icon;
    final TextView txtTitle;

    CourseChapterListSectionViewHolder(View view) {
        super(view);
        rootView = view;
        // The three views are looked up through three different R classes; findViewById returns
        // null when the layout lacks an id, which is why both methods test txtTitle.
        txtTitle = view.findViewById(R.id.txt_title);
        imgArrow = view.findViewById(com.jaldevan.balthazar.android.R.id.icon_arrow);
        icon = view.findViewById(butterknife.R.id.icon);
    }

    void update(@NonNull final CourseChapterListItem item, @NonNull final Category parentCategory, @NonNull final ChapterListType chapterListType) {
        if (txtTitle != null) {
            if (item.category() != null &&
                    (item.category().id() == null || !item.category().id().equalsIgnoreCase(parentCategory.id()))) {
                txtTitle.setText(item.category().title());
            } else if (item.category() != null && CategoryHighlighTag.EXTRA == item.category().getHighlighTag()) {
                // title extra, quiz, course,
                final Context context = txtTitle.getContext();
                if (ChapterListType.COURSE == chapterListType) {
                    txtTitle.setText(context.getString(com.jaldevan.balthazar.android.R.string.common_course));
                } else if (ChapterListType.QUIZ == chapterListType) {
                    txtTitle.setText(context.getString(com.jaldevan.balthazar.android.R.string.common_quiz));
                } else if (ChapterListType.ANNALS == chapterListType) {
                    txtTitle.setText(context.getString(com.jaldevan.balthazar.android.R.string.common_annals));
                } else {
                    // A mode other than the three known ones leaves the title empty.
                    txtTitle.setText("");
                }
            } else {
                txtTitle.setText(com.jaldevan.balthazar.android.R.string.courseAndQuiz_courseChapterListScreen_section_default_title_text);
            }
        }
    }

    /**
     * The arrow is animated between 180 and 0 degrees: expanded ends at 0 and collapsed ends at
     * 180, and the background drawable changes with the state. Everything here depends on txtTitle
     * being present, not on imgArrow.
     */
    void displayAsExpanded(boolean isExpanded, boolean isAnimated) {
        if (txtTitle != null) {
            if (isExpanded) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(imgArrow, "rotation", 180, 0);
                anim.start();
                if (!isAnimated) {
                    anim.setDuration(0);
                }
                itemView.setBackgroundResource(com.jaldevan.balthazar.android.R.drawable.border_top_radius_pale_grey);
            } else {
                ObjectAnimator anim = ObjectAnimator.ofFloat(imgArrow, "rotation", 0, 180);
                anim.start();
                if (!isAnimated) {
                    anim.setDuration(0);
                }
                itemView.setBackgroundResource(com.jaldevan.balthazar.android.R.drawable.border_card_pale_grey_radius_8dp);
            }
        }
    }
}
