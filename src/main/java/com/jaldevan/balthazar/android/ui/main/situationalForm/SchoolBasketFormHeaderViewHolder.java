/*
 * Shows a section header in the grid. A String item is shown after Domain.removeMasterSuffix is
 * applied to it; any other item type is ignored and leaves the previous text in place.
 */
package com.jaldevan.balthazar.android.ui.main.situationalForm;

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

public class SchoolBasketFormHeaderViewHolder extends BaseListViewHolder<Object> {

    @BindView(R.id.item_header_textview)
    TextView titleTextView;

    private SchoolBasketFormHeaderViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    static SchoolBasketFormHeaderViewHolder newInstance(Context context, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        return new SchoolBasketFormHeaderViewHolder(layoutInflater.inflate(R.layout.item_partners_header, parent, false));
    }

    @Override
    public void update(int position, Object item) {
        if (item instanceof String) {
            titleTextView.setText(Domain.removeMasterSuffix((String) item));
        }
    }
}
