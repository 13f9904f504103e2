/*
 * Feeds annals list items into a grid. Each row view is built by the view holder factory, which
 * gets the shared presenter so that button taps go back to it. The column count comes from
 * TabletUtils, depending on whether the device is a tablet.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsList;

import android.content.Context;
import android.view.ViewGroup;

import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;
import com.jaldevan.balthazar.android.utils.TabletUtils;

class TrainingAnnalsListAdapter extends BaseListAdapter<TrainingAnnalsListViewHolder, TrainingAnnalsListItem> {

    private final TrainingAnnalsListMvp.IPresenter presenter;
    private final boolean isTabletDevice;

    TrainingAnnalsListAdapter(TrainingAnnalsListMvp.IPresenter presenter, boolean isTabletDevice) {
        this.presenter = presenter;
        this.isTabletDevice = isTabletDevice;
    }

    @Override
    public TrainingAnnalsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return TrainingAnnalsListViewHolder.newInstance(context, parent, presenter);
    }

    public int getSpanCount() {
        return TabletUtils.getDefaultListSpanCount(isTabletDevice);
    }

    /**
     * Every position takes exactly one column, so each grid row holds as many items as
     * getSpanCount returns.
     */
    public int getSpanSize(int position) {
        return 1;
    }

}
