/*
 * Supplies the discipline rows to an ads-aware list adapter. It has a single row type, builds each
 * row holder with the presenter so that row taps reach it, and passes each bound item on to that
 * holder's update method.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.disciplineList;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldevan.balthazar.android.ui.ads.adsList.BaseAdsListAdapterDelegate;

class TrainingAnnalsDisciplineListAdapter
        extends BaseAdsListAdapterDelegate<TrainingAnnalsDisciplineListItem>{

    private final TrainingAnnalsDisciplineListMvp.IPresenter presenter;

    public TrainingAnnalsDisciplineListAdapter(TrainingAnnalsDisciplineListMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemViewType(int position, TrainingAnnalsDisciplineListItem item) {
        // Every discipline row uses the same layout, so all rows share view type 0.
        return 0;
    }

    @Override
    public TrainingAnnalsDisciplineListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TrainingAnnalsDisciplineListViewHolder.newInstance(parent.getContext(), parent, presenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, TrainingAnnalsDisciplineListItem item) {
        // Only discipline holders are updated; any other holder type handed in is left untouched.
        if(holder instanceof TrainingAnnalsDisciplineListViewHolder){
            ((TrainingAnnalsDisciplineListViewHolder) holder).update(position, item);
        }
    }

}
