/*
 * Binds CourseChapterListSectionedFragment's view fields to views in its inflated layout and wires
 * the quiz button's click to onButtonQuizOfTheDay. The constructor fills the fields once. unbind
 * clears those fields and the click listener; the fragment calls it from onDestroyView, and a
 * second call throws.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class CourseChapterListSectionedFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a cleared binding is detected.
   */
  private CourseChapterListSectionedFragment target;

  /**
   * Holds the quiz button so unbind can still detach its click listener after the fragment's own
   * field is cleared.
   */
  private View view7f090087;

  @UiThread
  public CourseChapterListSectionedFragment_ViewBinding(
      final CourseChapterListSectionedFragment target, View source) {
    this.target = target;

    View view;
    // findRequired lookups throw when the id is missing from the layout, naming the field in the
    // message.
    target.chapterListRecyclerView =
        Utils.findRequiredViewAsType(
            source, R.id.course_chapter_list_recyclerview, "field 'chapterListRecyclerView'", RecyclerView.class);
    // The progress bar id comes from a different R class than the other views.
    target.progressBar = Utils.findRequiredView(source, com.jaldevan.cahiersdevacances.R.id.list_progressbar, "field 'progressBar'");
    view = Utils.findRequiredView(source, R.id.btn_quiz, "field 'btnQuizOfTheDay' and method 'onButtonQuizOfTheDay'");
    target.btnQuizOfTheDay = Utils.castView(view, R.id.btn_quiz, "field 'btnQuizOfTheDay'", TextView.class);
    view7f090087 = view;
    // DebouncingOnClickListener drops further clicks until the first one is handled, so a rapid
    // double tap calls onButtonQuizOfTheDay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonQuizOfTheDay();
      }
    });
    target.headerCourse = Utils.findRequiredView(source, R.id.header, "field 'headerCourse'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseChapterListSectionedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chapterListRecyclerView = null;
    target.progressBar = null;
    target.btnQuizOfTheDay = null;
    target.headerCourse = null;

    // Removing the listener drops the button's reference to the fragment.
    view7f090087.setOnClickListener(null);
    view7f090087 = null;
  }
}
