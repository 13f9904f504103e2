/*
 * Feeds the chapter list's RecyclerView. It picks a row holder by list type and, for course lists,
 * can put a header row before the items, shifting positions by one so the header stays out of the
 * item list. Binding fills each row, then for course and quiz rows wires the favorite button. A
 * click on that button flips the item's flag, tells the presenter and rebinds the button. Running
 * favorite pop animations are tracked per holder in a map, so one holder never runs two at once.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.AnimatorListener;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.utils.AnimateUtils;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

class CourseChapterListAdapter extends BaseListAdapter<BaseListViewHolder<CourseChapterListItem>, CourseChapterListItem> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private boolean showHeader;
    private final Map<RecyclerView.ViewHolder, AnimatorSet> favoriteAnimationsInProgress = new HashMap<>();
    private final CourseChapterListMvp.IPresenter presenter;
    private final ChapterListType chapterListType;

    CourseChapterListAdapter(CourseChapterListMvp.IPresenter presenter, ChapterListType chapterListType ) {
        this.presenter = presenter;
        this.chapterListType = chapterListType;
        // Only course lists start with a header; the fragment may later change this through
        // setShowHeader.
        this.showHeader = ChapterListType.COURSE == chapterListType;
    }

    @Override
    public BaseListViewHolder<CourseChapterListItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseListViewHolder viewHolder;
        // Annal, quiz and course rows all share TYPE_ITEM, so the holder class depends on the list
        // type fixed in the constructor, not on the view type.
        if (viewType == TYPE_ITEM) {
            if(ChapterListType.QUIZ == chapterListType) {
                viewHolder = QuizChapterListViewHolder.newInstance(parent.getContext(), parent, presenter);
            } else if(ChapterListType.ANNALS == chapterListType) {
                viewHolder = AnnalListViewHolder.newInstance(parent.getContext(), parent, presenter);
            } else {
                viewHolder = CourseChapterListViewHolder.newInstance(parent.getContext(), parent, presenter);
            }
        } else {
            viewHolder = new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_chapter_header, parent, false));
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Nullable
    @Override
    public CourseChapterListItem getItemAt(int position) {
        CourseChapterListItem item = null;
        // With a header, position 0 yields null and later positions shift down by one: with three
        // items, positions 1 to 3 read indexes 0 to 2. A position equal to the list size passes
        // this check only when showHeader is set.
        if (itemList != null && position >= 0 && (position < itemList.size() || showHeader) && (!showHeader || position != 0)) {
            int index = position;
            if (showHeader && position >= 1) {
                index = position-1;
            }
            item = itemList.get(index);
        }
        return item;
    }

    @Override
    public int getItemCount() {
        int baseItemCount = super.getItemCount();
        // An empty list gets no header row, so the count stays 0 rather than 1.
        return baseItemCount > 0 && showHeader ? baseItemCount+1 : baseItemCount;
    }

    private boolean isPositionHeader(int position) {
        // The header view type is used only for course lists, even when showHeader is set for
        // another type.
        return (ChapterListType.COURSE == chapterListType) && showHeader && position == 0 ;
    }

    public void setShowHeader(boolean showHeader) {
        // Only a shown-to-hidden change notifies RecyclerView, removing row 0. The flag is updated
        // after that notification, and any exception from it is logged and ignored.
        if(this.showHeader && !showHeader) {
            try {
                notifyItemRemoved(0);
            } catch (Exception e) {
                Timber.e("Error removing list header ");
            }
        }
        this.showHeader = showHeader;
    }

    @Override
    public void onBindViewHolder(BaseListViewHolder<CourseChapterListItem> holder, int position) {
        CourseChapterListItem item = getItemAt(position);
        // Binding passes animate false here, so scrolling a row back into view only sets the icon.
        holder.update(position, item);

        if (holder instanceof CourseChapterListViewHolder) {
            final CourseChapterListViewHolder courseChapterListViewHolder = (CourseChapterListViewHolder) holder;
            updateFavoriteButton(holder, courseChapterListViewHolder.btnFavorite, false, item);
        } else if (holder instanceof QuizChapterListViewHolder) {
            final QuizChapterListViewHolder quizChapterListViewHolder = (QuizChapterListViewHolder) holder;
            updateFavoriteButton(holder, quizChapterListViewHolder.btnFavorite, false, item);
        }
    }

    private void updateFavoriteButton(final BaseListViewHolder<CourseChapterListItem> holder,
                                      final ImageView btnFavorite,
                                      boolean animate,
                                      final CourseChapterListItem item) {

        // A row layout without a favorite button is left untouched.
        if(btnFavorite == null) {
            return;
        }

        // Starts at most one pop animation per holder. The map entry is removed when the animation
        // ends.
        if(animate && !favoriteAnimationsInProgress.containsKey(holder)) {
            AnimatorSet animatorSet = AnimateUtils.createPopAnimation(btnFavorite, new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                    btnFavorite.setImageResource(R.drawable.ic_fave_on);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    favoriteAnimationsInProgress.remove(holder);
                }
            });
            favoriteAnimationsInProgress.put(holder, animatorSet);
            animatorSet.start();
        }

        // The icon is set from the item's current flag right away, even while a pop animation is
        // just starting.
        if (item != null) {
            if (item.isFavorite()) {
                btnFavorite.setImageResource(R.drawable.ic_fave_on);
            } else {
                btnFavorite.setImageResource(R.drawable.ic_fave_off);
            }

            btnFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped before the presenter is told. The rebind passes the new
                    // value as animate, so only turning a favorite on plays the pop; turning it
                    // off just swaps the icon.
                    item.setFavorite(!item.isFavorite());
                    presenter.onFavoriteButtonClicked(item);
                    updateFavoriteButton(holder, btnFavorite, item.isFavorite(), item);
                }
            });
        }
    }

    static class HeaderViewHolder extends BaseListViewHolder<CourseChapterListItem> {

        HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void update(int position, CourseChapterListItem item) {
            // Nothing to do
        }

    }

}
