/*
 * Adapter delegate for the in-progress list, whose items are StudyContentCategory headers and
 * InProgressItem entries. getItemViewType picks one of three view types from the item,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder updates it from the item.
 * The presenter goes to the two entry holders and the two category titles go to header holders.
 */
package com.jaldevan.balthazar.android.ui.main.progression.inprogress;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldevan.balthazar.android.core.model.content.StudyContentCategory;
import com.jaldevan.balthazar.android.ui.ads.adsList.BaseAdsListAdapterDelegate;

class InProgressAdapter extends BaseAdsListAdapterDelegate<Object> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_ITEM_HEADER = 1;
    private static final int VIEW_TYPE_ANNALS = 2;

    private final InProgressMvp.IPresenter presenter;
    private final String categoryExamTitle;
    private final String categoryTestingTitle;

    /**
     * Titles arrive as testing then exam and reach the header holder in that same order.
     */
    InProgressAdapter(InProgressMvp.IPresenter presenter, String categoryTestingTitle, String categoryExamTitle) {
        this.presenter = presenter;
        this.categoryTestingTitle = categoryTestingTitle;
        this.categoryExamTitle = categoryExamTitle;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_ITEM_HEADER:
                return InProgressItemHeaderViewHolder.newInstance(parent.getContext(), parent, categoryTestingTitle, categoryExamTitle);
            case VIEW_TYPE_ANNALS:
                return InProgressAnnalsItemViewHolder.newInstance(parent.getContext(), parent, presenter);
            case VIEW_TYPE_ITEM:
            // Unknown view types fall through to the regular entry holder.
            default:
                return InProgressItemViewHolder.newInstance(parent.getContext(), parent, presenter);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        // A header holder paired with a non-category item, or an entry holder with a
        // non-InProgressItem, is left as it was.
        if (holder instanceof InProgressItemHeaderViewHolder && item instanceof StudyContentCategory) {
            ((InProgressItemHeaderViewHolder) holder).update((StudyContentCategory) item);
        } else if (holder instanceof InProgressAnnalsItemViewHolder) {
            ((InProgressAnnalsItemViewHolder) holder).update((InProgressItem) item);
        } else if (holder instanceof InProgressItemViewHolder && item instanceof InProgressItem) {
            ((InProgressItemViewHolder) holder).update((InProgressItem) item);
        }
    }

    @Override
    public int getItemViewType(int position, Object item) {
        if (item instanceof StudyContentCategory) {
            return VIEW_TYPE_ITEM_HEADER;
        } else if (item instanceof InProgressItem) {
            InProgressItem inProgressItem = (InProgressItem) item;
            // Chapter type 5 is the annals chapter type
            if (5 == inProgressItem.menuItemCategory().chapterType()) {
                return VIEW_TYPE_ANNALS;
            }
        }

        // An InProgressItem of any other chapter type, and any other object, gets the regular
        // entry layout.
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getSpanSize(boolean isLinearLayout, int position, Object item) {
        // In linear mode a header spans 3 and everything else 1; outside linear mode every item
        // spans 1.
        return isLinearLayout && item instanceof StudyContentCategory ? 3 : 1;
    }

}
