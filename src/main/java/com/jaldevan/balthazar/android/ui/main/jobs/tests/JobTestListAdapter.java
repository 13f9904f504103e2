/*
 * Supplies the job test list with row holders and gives each one the presenter, so a tapped row
 * reports its progression back; setItemList and isEmpty come from the base class.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests;

import android.view.ViewGroup;

import com.jaldevan.balthazar.android.core.model.content.progression.JobTestProgression;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;

public class JobTestListAdapter extends BaseListAdapter<JobTestListItemViewHolder, JobTestProgression> {

    private final JobTestListMvp.IPresenter presenter;

    JobTestListAdapter(JobTestListMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public JobTestListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder.
        return JobTestListItemViewHolder.newInstance(parent.getContext(), parent, presenter);
    }
}
