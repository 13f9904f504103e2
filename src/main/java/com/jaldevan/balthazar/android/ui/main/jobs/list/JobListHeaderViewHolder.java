/*
 * View holder for section header rows. newInstance inflates the header layout without attaching
 * it, the constructor binds its title view, and update writes the Domain's display name.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

public class JobListHeaderViewHolder extends BaseListViewHolder<Object> {

    @BindView(R.id.item_header_textview)
    TextView titleTextView;

    static JobListHeaderViewHolder newInstance(Context context, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_header_jobs, parent, false);
        return new JobListHeaderViewHolder(itemView);
    }

    private JobListHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void update(int position, Object model) {
        // A non-Domain model leaves the text untouched, so a recycled holder would keep its
        // previous title.
        if (model instanceof Domain) {
            titleTextView.setText(((Domain) model).getDisplayName());
        }
    }

}
