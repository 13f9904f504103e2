/*
 * Shows one correction post as a clickable row in a RecyclerView list and forwards taps to the
 * list presenter. newInstance inflates the row, update binds an item to the holder each time the
 * adapter reuses it, and onClick hands the correction post of the last bound item to the
 * presenter.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Post;

class TrainingAnnalsCorrectionListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.item_training_annals_correction_title_textview)
    TextView titleTextView;

    private final TrainingAnnalsCorrectionListMvp.IPresenter presenter;
    private TrainingAnnalsCorrectionListItem currentItem;

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; the parent is
     * passed only so the row's layout params come from it.
     */
    static TrainingAnnalsCorrectionListViewHolder newInstance(Context context,
                                                      ViewGroup parent,
                                                      TrainingAnnalsCorrectionListMvp.IPresenter presenter,
                                                      boolean isLeftHandSymbolItalic) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_training_annals_correction, parent, false);
        return new TrainingAnnalsCorrectionListViewHolder(view, presenter, isLeftHandSymbolItalic);
    }

    private TrainingAnnalsCorrectionListViewHolder(View itemView,
                                                   TrainingAnnalsCorrectionListMvp.IPresenter presenter,
                                                   boolean isLeftHandSymbolItalic) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.presenter = presenter;
        // The whole row is the click target, not just the title text.
        itemView.setOnClickListener(this);
    }

    void update(TrainingAnnalsCorrectionListItem item) {
        // Kept so that a later tap reports the post shown now, since a reused holder is rebound to
        // different items.
        this.currentItem = item;
        itemView.getContext();

        Post correction = item.correction();
        titleTextView.setText(correction.title());
    }

    @Override
    public void onClick(View v) {
        // A tap that comes before the first update has no item and is ignored.
        if (currentItem != null) {
            presenter.onCorrectionItemClicked(currentItem.correction());
        }
    }
}
