/*
 * Binds a chapter row holder's two text views and resolves three colors from the row's context.
 * Unbind can run only once, and it clears just the text views because the colors are plain ints.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class TabletCoursePostListAdapter$PostTitleViewHolder_ViewBinding implements Unbinder {
  private TabletCoursePostListAdapter.PostTitleViewHolder target;

  @UiThread
  public TabletCoursePostListAdapter$PostTitleViewHolder_ViewBinding(
      TabletCoursePostListAdapter.PostTitleViewHolder target, View source) {
    this.target = target;

    // Required lookups fail with the quoted description if the row layout lacks the id.
    target.txtChapter = Utils.findRequiredViewAsType(source, R.id.txt_chapter, "field 'txtChapter'", TextView.class);
    // The title id comes from a different package's R class than the chapter id.
    target.txtTitle = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.txt_title, "field 'txtTitle'", TextView.class);
    Context context = source.getContext();
    target.colorTextUnselected = ContextCompat.getColor(context, R.color.colorGrey);
    target.colorTextChapterUnselected = ContextCompat.getColor(context, R.color.colorOrangeDark);
    target.colorSelected = ContextCompat.getColor(context, R.color.colorWhite);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabletCoursePostListAdapter.PostTitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtChapter = null;
    target.txtTitle = null;
  }
}
