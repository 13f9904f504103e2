/*
 * Connects the chapter list fragment's RecyclerView and progress bar fields to views in its layout
 * and clears them on unbind. Each instance serves one fragment and can be unbound once.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class CourseChapterListFragment_ViewBinding implements Unbinder {
  private CourseChapterListFragment target;

  @UiThread
  public CourseChapterListFragment_ViewBinding(CourseChapterListFragment target, View source) {
    this.target = target;

    target.chapterListRecyclerView = Utils.findRequiredViewAsType(source, R.id.course_chapter_list_recyclerview, "field 'chapterListRecyclerView'", RecyclerView.class);
    // The progress bar id comes from a different R class than the recycler view id.
    target.progressBar = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.list_progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseChapterListFragment target = this.target;
    // A second unbind throws, which is why the fragment drops its unbinder after using it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chapterListRecyclerView = null;
    target.progressBar = null;
  }
}
