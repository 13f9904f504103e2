/*
 * Feeds a mixed list to the grid, where String entries become headers and every other entry a
 * sponsor tile. Selection is a SparseArray from adapter position to sponsor. Toggling adds or
 * removes an entry and rebinds only that row, and binding reads the array to draw the selected
 * state. Keys are positions, so the selection refers to rows of the list set at that time. The
 * array itself is handed out to callers.
 */
package com.jaldevan.balthazar.android.ui.main.situationalForm;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

import java.util.ArrayList;
import java.util.List;

class SchoolBasketFormListAdapter extends BaseListAdapter<BaseListViewHolder<Object>, Object> {

    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_ITEM_HEADER = 1;

    private final SchoolBasketFormMvp.IPresenter presenter;
    private final SparseArray<SponsorWithMedias> selectedItems;

    SchoolBasketFormListAdapter(SchoolBasketFormMvp.IPresenter presenter) {
        super();
        this.presenter = presenter;
        selectedItems = new SparseArray<>();
    }

    @Override
    public BaseListViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two declared types exist; any other value throws.
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                return SchoolBasketFormListItemViewHolder.newInstance(parent.getContext(), parent, presenter);
            case VIEW_TYPE_ITEM_HEADER:
                return SchoolBasketFormHeaderViewHolder.newInstance(parent.getContext(), parent);
            default:
                throw new IllegalStateException("SchoolBasketFormListAdapter unknown viewType=" + viewType);
        }
    }


    @Override
    public int getItemViewType(int position) {
        Object item = getItemAt(position);
        // The row type depends only on the item's runtime class, so headers and tiles can be mixed
        // freely in the list.
        if (item instanceof String) {
            return VIEW_TYPE_ITEM_HEADER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(BaseListViewHolder<Object> holder, final int position) {
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            // A row counts as selected when the array holds an entry at its position.
            boolean isSelected = selectedItems.get(position) != null;
            ((SchoolBasketFormListItemViewHolder)holder).update(position, getItemAt(position), isSelected);
        } else {
            holder.update(position, getItemAt(position));
        }
    }

    /**
     * Example: the first call for position 3 stores that row's sponsor, the next call removes it;
     * either way only row 3 is redrawn.
     */
    public void toggleSelection(int position) {
        SponsorWithMedias selectedItem = selectedItems.get(position);
        if (selectedItem != null) {
            removeSelectedItem(position);
        } else {
            addSelectedItem(position);
        }
    }

    private void addSelectedItem(int position) {
        // Precondition: the position must be a sponsor row; a header's String would fail this
        // cast.
        selectedItems.put(position, (SponsorWithMedias)getItemAt(position));
        notifyItemChanged(position);
    }

    private void removeSelectedItem(int position) {
        selectedItems.remove(position);
        notifyItemChanged(position);
    }

    public boolean hasSelectedItems() {
        return selectedItems.size() > 0;
    }

    public List<String> getSelectedIds() {
        List<String> selectedId = new ArrayList<>();
        // Walks the entries in ascending position order and skips null values.
        for (int i = 0; i < selectedItems.size(); i++) {
            SponsorWithMedias sponsorWithMedias = selectedItems.valueAt(i);
            if (sponsorWithMedias != null) {
                selectedId.add(sponsorWithMedias.sponsor().id());
            }
        }
        return selectedId;
    }

    public SparseArray<SponsorWithMedias> getSelectedSponsors() {
        // Returns the live array, so later toggles change what the caller already holds.
        return selectedItems;
    }
}
