/*
 * Fills CourseChapterListViewHolder's view fields and its checked color from the row layout. The
 * favorite button is looked up as optional and becomes null when the layout lacks it, which is why
 * the holder checks it for null. The checkbox and the label are required, and a missing one
 * throws.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class CourseChapterListViewHolder_ViewBinding implements Unbinder {
  private CourseChapterListViewHolder target;

  @UiThread
  public CourseChapterListViewHolder_ViewBinding(CourseChapterListViewHolder target, View source) {
    this.target = target;

    target.chapterLabelTextView =
        Utils.findRequiredViewAsType(source, R.id.item_course_chapter_label_textview, "field 'chapterLabelTextView'", TextView.class);
    target.btnFavorite =
        Utils.findOptionalViewAsType(source, R.id.item_course_chapter_fav_button, "field 'btnFavorite'", ImageView.class);
    target.checkBoxStatus =
        Utils.findRequiredViewAsType(source, R.id.item_course_chapter_checkbox_status, "field 'checkBoxStatus'", CheckBox.class);
    Context context = source.getContext();
    // Resolved once per binding from the row view's context.
    target.colorTextLabelChecked = ContextCompat.getColor(context, R.color.colorChapterChecked);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseChapterListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view references are cleared; the int color field is left as is. A second call
    // throws, because target is already null.
    target.chapterLabelTextView = null;
    target.btnFavorite = null;
    target.checkBoxStatus = null;
  }
}
