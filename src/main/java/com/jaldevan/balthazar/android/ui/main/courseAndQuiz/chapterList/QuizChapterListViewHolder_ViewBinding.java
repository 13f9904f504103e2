/*
 * Attaches QuizChapterListViewHolder's title, status and icon views by id from the row view and
 * reads its title padding in pixels. unbind later drops those view references from the holder.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class QuizChapterListViewHolder_ViewBinding implements Unbinder {

    private QuizChapterListViewHolder target;

    @UiThread
    public QuizChapterListViewHolder_ViewBinding(QuizChapterListViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view has another type; the quoted field
        // name goes into that error.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.item_course_chapter_label_textview, "field 'txtTitle'", TextView.class);
        target.txtStatus = Utils.findRequiredViewAsType(source, R.id.item_course_chapter_progression_textview, "field 'txtStatus'", TextView.class);
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.item_quiz_chapter_icon, "field 'imgIcon'", ImageView.class);
        target.paddingBottomTitle = source.getContext().getResources().getDimensionPixelSize(R.dimen.spacing_card_horizontal_half);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuizChapterListViewHolder target = this.target;
        // A second unbind fails here because target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // paddingBottomTitle is a primitive and keeps its value.
        target.txtTitle = null;
        target.txtStatus = null;
        target.imgIcon = null;
    }
}
