/*
 * Base RecyclerView adapter backed by a list that callers replace or shrink through its methods.
 * getItemAt does the bounds checks. The removal methods use it to validate indices before mutating
 * the list and sending fine-grained change notifications. Binding hands each view holder its
 * position and item.
 */
package com.jaldevan.balthazar.android.ui.core.adapters;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<VH extends BaseListViewHolder<ITEM>, ITEM>  extends RecyclerView.Adapter<VH>{

    /**
     * Protected, so subclasses may reassign it. getItemCount and getItemAt still tolerate null.
     */
    protected List<ITEM> itemList = new ArrayList<>();

    @Override
    public int getItemCount() {
        if (itemList != null){
            return itemList.size();
        }else{
            return 0;
        }
    }

    public boolean isEmpty(){
        return getItemCount() == 0;
    }

    public void setItemList(List<ITEM> itemList) {
        if(itemList == null){
            this.itemList = new ArrayList<>();
        }else {
            // The caller's list is stored by reference, not copied. Removals therefore change the
            // caller's list, and outside changes appear here without any notification.
            this.itemList = itemList;
        }

        notifyDataSetChanged();
    }

    @Nullable
    public ITEM getItemAt(int index){
        // Returns null for negative or too-large indices, and for a null list, instead of
        // throwing.
        if(itemList != null && index >= 0 && index < itemList.size()){
            return itemList.get(index);
        }
        return null;
    }


    public void removeItemAt(int position) {
        if(getItemAt(position) != null){
            itemList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeRangeAt(int position, int itemCount){
        // Checks that both the first and last indices exist. For example, with 5 items, position 2
        // and count 3 check indices 2 and 4, then clear subList(2, 5).
        if(getItemAt(position) != null && getItemAt(position + itemCount - 1) != null){
            // Clearing the subList view removes those elements from the backing list in one
            // operation.
            itemList.subList(position, position + itemCount).clear();
            notifyItemRangeRemoved(position,itemCount);
        }
    }

    @Override
    public void onBindViewHolder(VH vh, int position) {
        // The item may be null if the position is out of range, so update must accept null.
        vh.update(position, getItemAt(position));
    }
}
