/*
 * Shows one collapsible section of a sectioned RecyclerView: a header row for a super-discipline
 * and one row for each child discipline in the list. The expanded flag decides how many content
 * rows the section reports to the shared adapter. Tapping the header flips the flag, rotates the
 * header arrow and asks the adapter to redraw, so the child rows appear or disappear. Each child
 * row holder is given the presenter so that row can pass its events on.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldevan.balthazar.android.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.List;

public class ExpandableSuperDisciplineSection extends StatelessSection {

  private final CourseDisciplineListItem superDiscipline;
  private final List<CourseDisciplineListItem> list;
  private final SectionedRecyclerViewAdapter adapter;
  private CourseDisciplineListMvp.IPresenter presenter;
  /**
   * The section starts open. Only the header click listener changes this flag.
   */
  private boolean expanded = true;

  ExpandableSuperDisciplineSection(CourseDisciplineListItem superDiscipline, List<CourseDisciplineListItem> list, SectionedRecyclerViewAdapter adapter, CourseDisciplineListMvp.IPresenter presenter) {
    super(SectionParameters.builder().itemResourceId(R.layout.item_course_discipline)
        .headerResourceId(R.layout.item_super_discipline)
        .build());

    this.superDiscipline = superDiscipline;
    this.list = list;
    this.adapter = adapter;
    this.presenter = presenter;
  }

  @Override
  public int getContentItemsTotal() {
    // When collapsed, the section reports zero rows, so the adapter keeps the header but drops
    // every child row. For example, a list of 5 gives 5 rows while open and 0 while closed.
    return expanded ? list.size() : 0;
  }

  @Override
  public RecyclerView.ViewHolder getItemViewHolder(View view) {
    return new CourseDisciplineListViewHolder(view, this.presenter);
  }

  @Override
  public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    CourseDisciplineListViewHolder viewHolder = (CourseDisciplineListViewHolder) holder;
    // Position counts from the start of this section, so it indexes the list directly. This call
    // is only reached while the section is expanded.
    viewHolder.update(list.get(position), "");
  }

  @Override
  public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
    return new SuperDisciplineHeaderViewHolder(view);
  }

  @Override
  public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    final SuperDisciplineHeaderViewHolder headerHolder = (SuperDisciplineHeaderViewHolder) holder;
    headerHolder.update(superDiscipline);

    // A new listener is attached on every header bind. It captures this particular holder so it
    // can rotate that holder's arrow.
    headerHolder.rootView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        expanded = !expanded;
        if (expanded) {
          // Collapsing turns the arrow from 0 to 180 degrees and expanding turns it back from 180
          // to 0. The arrow therefore always ends at the angle that matches the flag.
          ObjectAnimator.ofFloat(headerHolder.imgArrow, "rotation", 180, 0).start();
        }
        else {
          ObjectAnimator.ofFloat(headerHolder.imgArrow, "rotation", 0, 180).start();
        }
        // The row count has just changed, so the whole adapter is refreshed. That refresh also
        // rebinds this header.
        adapter.notifyDataSetChanged();
      }
    });
  }
}
