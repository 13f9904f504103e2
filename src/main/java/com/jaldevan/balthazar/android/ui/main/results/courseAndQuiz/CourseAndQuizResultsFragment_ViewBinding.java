/*
 * Fills the course-and-quiz results fragment's fields with its progress list, top and flop group
 * and cards, charts list and content container, after the base binding has filled the shared
 * fields. Each lookup fails at once when the layout lacks the id or holds a view of another type.
 * unbind clears these fields and then lets the base clear its own; a second call throws.
 */
package com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.main.results.abstractContent.ContentResultsFragment_ViewBinding;

/**
 * Binds the per-discipline progress list, the top and flop cards and the charts of
 * CourseAndQuizResultsFragment, on top of the list, error and progress views of its base class.
 */
public class CourseAndQuizResultsFragment_ViewBinding extends ContentResultsFragment_ViewBinding {
  private CourseAndQuizResultsFragment target;

  @UiThread
  public CourseAndQuizResultsFragment_ViewBinding(CourseAndQuizResultsFragment target, View source) {
    // The base binding runs first and keeps its own reference to the target.
    super(target, source);

    this.target = target;

    target.recyclerViewProgresses = Utils.findRequiredViewAsType(source, R.id.progress_list_recyclerview, "field 'recyclerViewProgresses'", RecyclerView.class);
    target.containerTopFlop = Utils.findRequiredViewAsType(source, R.id.group_topflop, "field 'containerTopFlop'", ViewGroup.class);
    target.cardFlop = Utils.findRequiredViewAsType(source, R.id.card_flop, "field 'cardFlop'", ViewGroup.class);
    target.cardTop = Utils.findRequiredViewAsType(source, R.id.card_top, "field 'cardTop'", ViewGroup.class);
    target.recyclerViewCharts = Utils.findRequiredViewAsType(source, R.id.recycler_view_charts, "field 'recyclerViewCharts'", RecyclerView.class);
    // Bound as a plain View, so no type check is made for it.
    target.contentContainer = Utils.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
  }

  @Override
  public void unbind() {
    CourseAndQuizResultsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first makes a repeated unbind hit the check above.
    this.target = null;

    target.recyclerViewProgresses = null;
    target.containerTopFlop = null;
    target.cardFlop = null;
    target.cardTop = null;
    target.recyclerViewCharts = null;
    target.contentContainer = null;

    // Runs last, so the base's own check and clearing happen after this class's fields are
    // released.
    super.unbind();
  }
}
