/*
 * Lists either goals or level trophies in a RecyclerView, with the choice fixed at construction.
 * Every position reports the same item type, which selects the holder class, and onBindViewHolder
 * casts items to UserLevel or UserGoal depending on that holder. setItemList replaces the data and
 * sends range notifications, and setUserPoints stores the points that trophy rows receive when
 * bound.
 */
package com.jaldevan.balthazar.android.ui.profile.userLevel;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldevan.balthazar.android.core.model.user.UserGoal;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;

import java.util.ArrayList;
import java.util.List;

class UserLevelAdapter<T> extends RecyclerView.Adapter {

    /**
     * Returned by getItemViewType for every position; any value other than ITEM_TROPHY_TYPE
     * creates a goal holder.
     */
    static final int ITEM_GOAL_TYPE = 0;
    static final int ITEM_TROPHY_TYPE = 1;

    public final static int COLUMN_COUNT = 2;

    /**
     * Replaced with a fresh copy on each setItemList, so later changes to the caller's list do not
     * reach the adapter.
     */
    private List<T> itemList = new ArrayList<>();
    private int itemType;
    private int userPoints;

    UserLevelAdapter(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != ITEM_TROPHY_TYPE) {
            return UserGoalItemViewHolder.newInstance(parent.getContext(), parent);
        } else {
            return UserLevelTrophyItemViewHolder.newInstance(parent.getContext(), parent);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserLevelTrophyItemViewHolder) {
            UserLevelTrophyItemViewHolder trophyHolder = (UserLevelTrophyItemViewHolder) holder;
            T t = itemList.get(position);
            // T must be UserLevel for a trophy adapter and UserGoal for a goal adapter, otherwise
            // these casts throw ClassCastException.
            trophyHolder.update(position, (UserLevel) t, userPoints);
        } else if (holder instanceof UserGoalItemViewHolder) {
            UserGoalItemViewHolder goalHolder = (UserGoalItemViewHolder) holder;
            T t = itemList.get(position);
            goalHolder.update(position, (UserGoal) t);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return itemType;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Notifies the overlap as changed and the rest as inserted or removed. Example: going from 5
     * to 3 items marks positions 0-2 changed and removes 2 items from position 3; going from 2 to
     * 5 marks 0-1 changed and inserts 3 at position 2. With equal counts the removed branch runs
     * with a count of 0.
     */
    void setItemList(List<T> list) {
        int oldCount = itemList.size();
        itemList = new ArrayList<>();
        itemList.addAll(list);
        int newCount = itemList.size();

        int positionStart = 0;
        int changedItemCount = Math.min(oldCount, newCount);
        notifyItemRangeChanged(positionStart, changedItemCount);

        positionStart += changedItemCount;
        int removedOrInsertedItemCount = Math.max(oldCount, newCount) - changedItemCount;
        if (newCount > oldCount) {
            notifyItemRangeInserted(positionStart, removedOrInsertedItemCount);
        } else {
            notifyItemRangeRemoved(positionStart, removedOrInsertedItemCount);
        }

    }

    /**
     * Does not notify, so rows show the new points only when they are next bound, for example
     * after setItemList.
     */
    void setUserPoints(int userPoints) {
        this.userPoints = userPoints;
    }
}
