/*
 * Builds one collapsible section of the chapter list: a header for a category and, when expanded,
 * one row per chapter item. The row layout, the header layout and the row holder class depend on
 * the ChapterListType, and the header layout also depends on the programme flavor check. Clicking
 * the header flips the expanded flag, redraws the shared adapter and records the new state by
 * category id in the map supplied at construction. Row binding picks a border drawable from the
 * row's position and wires the favorite button, which toggles the item, notifies the presenter and
 * plays a pop animation when the item becomes a favorite.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.AnimatorListener;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.utils.AnimateUtils;
import com.jaldevan.balthazar.android.utils.FlavorUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableCourseChapterListSection extends StatelessSection {

    private final Category parentDiscipline;
    /**
     * Starts from the constructor value and flips on each header click; getContentItemsTotal reads
     * it to show or hide the rows.
     */
    private boolean expanded;
    private final CourseChapterListItem sectionItem;
    private final List<CourseChapterListItem> list;
    private final SectionedRecyclerViewAdapter adapter;
    private CourseChapterListMvp.IPresenter presenter;
    /**
     * Holds the pop animation running for each row holder, so repeated clicks on one holder never
     * stack animations; the entry is removed when the animation ends.
     */
    private final Map<RecyclerView.ViewHolder, AnimatorSet> favoriteAnimationsInProgress = new HashMap<>();
    private final ChapterListType chapterListType;
    /**
     * Receives category id to expanded flag after every header toggle.
     */
    private final Map<String, Boolean> expandedSectionStates;

    /**
     * COURSE and ANNALS share the annals row layout; QUIZ falls through to the quiz chapter
     * layout.
     */
    private static int getLayoutId(ChapterListType chapterListType) {
        return ChapterListType.COURSE == chapterListType || ChapterListType.ANNALS == chapterListType
                ? R.layout.item_annals
                : R.layout.item_quiz_chapter;
    }

    /**
     * Annals lists, and flavors without a programme, get the annals header.
     */
    private static int getHeaderLayoutId(ChapterListType chapterListType) {
        return ChapterListType.ANNALS != chapterListType && FlavorUtils.hasProgramme()
                ? R.layout.item_course_chapter_list_section_header
                : R.layout.item_course_chapter_list_section_annals_header;
    }

    ExpandableCourseChapterListSection(Category parentDiscipline,
                                       ChapterListType chapterListType,
                                       CourseChapterListItem sectionItem,
                                       List<CourseChapterListItem> list,
                                       SectionedRecyclerViewAdapter adapter,
                                       CourseChapterListMvp.IPresenter presenter,
                                       boolean expanded,
                                       Map<String, Boolean> expandedSectionStates) {

        super(SectionParameters.builder()
                .itemResourceId(getLayoutId(chapterListType))
                .headerResourceId(getHeaderLayoutId(chapterListType))
                .build());

        this.parentDiscipline = parentDiscipline;
        this.expanded = expanded;
        this.sectionItem = sectionItem;
        this.list = list;
        this.adapter = adapter;
        this.presenter = presenter;
        this.chapterListType = chapterListType;
        this.expandedSectionStates = expandedSectionStates;

    }

    @Override
    public int getContentItemsTotal() {
        // Reporting zero rows while collapsed is what hides the chapters; the header stays
        // visible.
        return expanded ? list.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(final View view) {
        // The cast needs the item layout's root to be a ViewGroup; for quizzes, newInstance
        // inflates a fresh row and uses this view only as the parent for layout parameters.
        if (ChapterListType.QUIZ == chapterListType) {
            return QuizChapterListViewHolder.newInstance(view.getContext(), (ViewGroup) view, presenter);
        } else if(ChapterListType.ANNALS == chapterListType){
            return AnnalListViewHolder.newInstance(view.getContext(), (ViewGroup) view, presenter);
        } else {
            return CourseChapterListViewHolder.newInstance(view.getContext(), (ViewGroup) view, presenter);
        }
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Position is relative to this section, so it indexes the chapter list directly.
        final CourseChapterListItem item = list.get(position);

        if(holder instanceof BaseListViewHolder){
            ((BaseListViewHolder<CourseChapterListItem>)holder).update(position, item);
        }

        if(holder instanceof CourseChapterListViewHolder){

            final CourseChapterListViewHolder viewHolder = (CourseChapterListViewHolder) holder;
            updateFavoriteButton(viewHolder, viewHolder.btnFavorite, false, item);

        } else if(holder instanceof QuizChapterListViewHolder){

            final QuizChapterListViewHolder viewHolder = (QuizChapterListViewHolder) holder;
            updateFavoriteButton(viewHolder, viewHolder.btnFavorite, false, item);

        }

        // The first matching branch wins. In annals lists or flavors without a programme the first
        // row gets a fully rounded border, even when it is also the only row. Otherwise, with
        // three rows: position 0 gets the left-right-bottom border, position 1 (size - 2) the
        // left-and-right border and position 2 the rounded bottom; a single row gets the rounded
        // left-right-bottom border.
        if (position == 0 && (ChapterListType.ANNALS == chapterListType || !FlavorUtils.hasProgramme())) {
            holder.itemView.setBackgroundResource(R.drawable.border_left_and_right_and_bottom_and_top_pale_grey_radius_8dp);
        } else if (list.size() == 1) {
            holder.itemView.setBackgroundResource(R.drawable.border_left_and_right_and_bottom_pale_grey_radius_8dp);
        } else if (position == list.size() - 1) {
            holder.itemView.setBackgroundResource(R.drawable.border_bottom_radius_pale_grey);
        } else if (position == list.size() - 2) {
            holder.itemView.setBackgroundResource(R.drawable.border_left_and_right_pale_grey);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.border_left_and_right_and_bottom_pale_grey);
        }

    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new CourseChapterListSectionViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder) {

        final CourseChapterListSectionViewHolder headerHolder = (CourseChapterListSectionViewHolder) holder;
        headerHolder.update(sectionItem, parentDiscipline, chapterListType);

        // Only the collapsed state is pushed to the header, without animation; an expanded section
        // keeps the look update() gave it.
        if (!expanded) {
            headerHolder.displayAsExpanded(expanded, false);
        }

        headerHolder.rootView.setOnClickListener(v -> {
            expanded = !expanded;
            headerHolder.displayAsExpanded(expanded, true);
            // A full refresh is needed because the row count reported by getContentItemsTotal
            // changes with the flag.
            adapter.notifyDataSetChanged();
            expandedSectionStates.put(sectionItem.category().id(), expanded);
        });

    }

    /**
     * Holders with no favorite button pass null and are left untouched. The button's click
     * re-enters this method with animate set to the new favorite state, so the pop plays only when
     * an item is turned on.
     */
    private void updateFavoriteButton(final BaseListViewHolder<CourseChapterListItem> holder,
                                      final ImageView btnFavorite,
                                      final boolean animate,
                                      final CourseChapterListItem item) {

        if (btnFavorite == null) {
            return;
        }

        // Skipped while this holder still has an animation running.
        if (animate && !favoriteAnimationsInProgress.containsKey(holder)) {
            AnimatorSet animatorSet = AnimateUtils.createPopAnimation(btnFavorite, new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator, boolean b) {
                    btnFavorite.setImageResource(R.drawable.ic_fave_on);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    favoriteAnimationsInProgress.remove(holder);
                }
            });
            favoriteAnimationsInProgress.put(holder, animatorSet);
            animatorSet.start();
        }

        if (item != null) {

            if (item.isFavorite()) {
                btnFavorite.setImageResource(R.drawable.ic_fave_on);
            } else {
                btnFavorite.setImageResource(R.drawable.ic_fave_off);
            }

            // Replaces the listener from any earlier bind, so a recycled holder acts on the item
            // it now shows.
            btnFavorite.setOnClickListener(v -> {
                item.setFavorite(!item.isFavorite());
                presenter.onFavoriteButtonClicked(item);
                updateFavoriteButton(holder, btnFavorite, item.isFavorite(), item);
            });

        }

    }

}
