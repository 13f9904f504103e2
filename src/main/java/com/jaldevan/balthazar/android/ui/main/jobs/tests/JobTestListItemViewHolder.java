/*
 * Renders one row of the job test list and forwards taps to the presenter. update stores the row's
 * progression, sets the title and picks a status label from the answered and total counts. onClick
 * sends that stored progression to the presenter's onItemClicked, so a click before the first
 * update is ignored.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestProgression;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

public class JobTestListItemViewHolder extends BaseListViewHolder<JobTestProgression> implements View.OnClickListener {

    @BindView(R.id.item_title)
    TextView itemTitle;

    @BindView(R.id.test_progression)
    TextView itemProgression;

    /**
     * Colors are resolved once at bind time and reused on each update.
     */
    @BindColor(R.color.colorGreen)
    int colorGreen;

    @BindColor(R.color.colorRed)
    int colorRed;

    private JobTestProgression model;
    private JobTestListMvp.IPresenter presenter;

    static JobTestListItemViewHolder newInstance(Context context, ViewGroup parent, JobTestListMvp.IPresenter presenter) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_job_test_list, parent, false);

        return new JobTestListItemViewHolder(view, presenter);

    }

    private JobTestListItemViewHolder(View itemView, JobTestListMvp.IPresenter presenter) {
        super(itemView);

        this.presenter = presenter;

        ButterKnife.bind(this, itemView);
        // The holder itself is the click listener; update later turns clicking off for rows that
        // have no content.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (model != null) {
            presenter.onItemClicked(model);
        }
    }

    @Override
    public void update(int position, JobTestProgression model) {
        this.model = model;

        itemTitle.setText(model.job().title());

        // A job with no content cannot be opened and shows no label.
        if (model.numberOfContentTotal() == 0) {
            itemView.setClickable(false);
            itemProgression.setVisibility(View.INVISIBLE);
        }
        else {
            itemView.setClickable(true);
            itemProgression.setVisibility(View.INVISIBLE);

            // With 3 of 3 answered the row shows the finished label in green, with 1 of 3 the
            // in-progress label in red, and with 0 of 3 the label is hidden with GONE so it takes
            // no space.
            if (model.numberOfContentAnswered() == model.numberOfContentTotal()) {
                itemProgression.setVisibility(View.VISIBLE);
                itemProgression.setText(R.string.common_progression_finished_label);
                itemProgression.setTextColor(colorGreen);
            }
            else if (model.numberOfContentAnswered() > 0) {
                itemProgression.setVisibility(View.VISIBLE);
                itemProgression.setText(R.string.common_progression_in_progress_label);
                itemProgression.setTextColor(colorRed);
            }
            else {
                itemProgression.setVisibility(View.GONE);
            }
        }
    }

}
