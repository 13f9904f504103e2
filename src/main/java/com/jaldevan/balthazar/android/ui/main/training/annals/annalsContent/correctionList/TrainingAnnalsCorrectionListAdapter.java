/*
 * Feeds the correction RecyclerView from one mixed list that may hold a grade header item and
 * correction items. getItemViewType tells the two apart by item class, onCreateViewHolder builds
 * the matching holder, and onBindViewHolder passes each item to that holder's update. Every
 * correction holder receives the presenter and exam flag given at construction. setItemList swaps
 * in the whole list and redraws it.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

class TrainingAnnalsCorrectionListAdapter extends RecyclerView.Adapter {

    /**
     * Any item that is not a header gets this type, so an item of any other kind is given a
     * correction holder.
     */
    private static final int ITEM_VIEW_TYPE = 0;
    private static final int ITEM_HEADER_VIEW_TYPE = 1;

    private final TrainingAnnalsCorrectionListMvp.IPresenter presenter;
    private final boolean isExam;

    private List<ITrainingAnnalsCorrectionListItem> itemList;

    TrainingAnnalsCorrectionListAdapter(final TrainingAnnalsCorrectionListMvp.IPresenter presenter, final boolean isExam) {
        this.itemList = new ArrayList<>();
        this.presenter = presenter;
        this.isExam = isExam;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        if (ITEM_HEADER_VIEW_TYPE == viewType) {
            return TrainingAnnalsCorrectionListHeaderViewHolder.newInstance(parent.getContext(), parent);
        }
        return TrainingAnnalsCorrectionListViewHolder.newInstance(parent.getContext(), parent, presenter, isExam);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final ITrainingAnnalsCorrectionListItem item = itemList.get(position);
        // An item is bound only when the holder and item types agree; a mismatched pair is left
        // unbound instead of being cast.
        if (holder instanceof TrainingAnnalsCorrectionListViewHolder && item instanceof TrainingAnnalsCorrectionListItem) {
            ((TrainingAnnalsCorrectionListViewHolder) holder).update((TrainingAnnalsCorrectionListItem) item);
        } else if (holder instanceof TrainingAnnalsCorrectionListHeaderViewHolder && item instanceof TrainingAnnalsCorrectionListHeaderItem) {
            ((TrainingAnnalsCorrectionListHeaderViewHolder) holder).update((TrainingAnnalsCorrectionListHeaderItem) item);
        }
    }

    @Override
    public int getItemViewType(final int position) {
        final ITrainingAnnalsCorrectionListItem item = itemList.get(position);
        if (item instanceof TrainingAnnalsCorrectionListHeaderItem) {
            return ITEM_HEADER_VIEW_TYPE;
        }
        return ITEM_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Keeps the caller's list reference as it is and refreshes every row with
     * notifyDataSetChanged, because no per-row change information is passed in.
     */
    void setItemList(final List<ITrainingAnnalsCorrectionListItem> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }
}
