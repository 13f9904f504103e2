/*
 * Draws one discipline row, with its icon, title and progress text, and reports taps to the
 * presenter. The constructor reads the icon size, binds the views and tints the icon. update
 * stores the item and fills the row, and onClick sends the stored item's category to
 * onDisciplineClicked.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.disciplineList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.squareup.picasso.Picasso;

class TrainingAnnalsDisciplineListViewHolder extends BaseListViewHolder<TrainingAnnalsDisciplineListItem>
        implements View.OnClickListener{

    private final TrainingAnnalsDisciplineListMvp.IPresenter presenter;
    private int iconSize;

    @BindView(R.id.item_training_discipline_icon_imageview)
    ImageView iconImageView;

    @BindView(R.id.item_training_discipline_title_textview)
    TextView titleTextView;

    @BindView(R.id.item_training_discipline_progression_textview)
    TextView progressionTextView;

    private TrainingAnnalsDisciplineListItem currentItem;

    private TrainingAnnalsDisciplineListViewHolder(View itemView,
                                                   TrainingAnnalsDisciplineListMvp.IPresenter presenter) {
        super(itemView);
        this.presenter = presenter;
        // Pixel size used to resize every loaded icon to a square of this side.
        iconSize = itemView.getResources().getDimensionPixelOffset(R.dimen.discipline_icon_size);
        itemView.setOnClickListener(this);
        // Binding must come before the tint below, which needs iconImageView to be set.
        ButterKnife.bind(this, itemView);
        iconImageView.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.colorGreen));
    }

    static TrainingAnnalsDisciplineListViewHolder newInstance(Context context, ViewGroup parent,
                                                              TrainingAnnalsDisciplineListMvp.IPresenter presenter) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_training_discipline, parent, false);
        return new TrainingAnnalsDisciplineListViewHolder(itemView, presenter);
    }


    @Override
    public void update(int position, TrainingAnnalsDisciplineListItem item) {
        // Kept so that a tap reports the item last bound to this holder, since holders are reused
        // for other positions.
        currentItem = item;

        //Update icon
        if (item.categoryIcon() == null || !item.categoryIcon().exists()) {
            // INVISIBLE rather than GONE keeps the row's layout the same with or without an icon.
            iconImageView.setVisibility(View.INVISIBLE);
        } else {
            // The file is scaled to fit within an iconSize by iconSize square without cropping.
            Picasso.get().load(item.categoryIcon())
                    .centerInside()
                    .resize(iconSize, iconSize)
                    .into(iconImageView);

            iconImageView.setVisibility(View.VISIBLE);
        }

        //Update title text
        titleTextView.setText(item.category().title());

        //Update progression
        String progressionText = itemView.getContext().getString(
                R.string.training_annals_disciplineListScreen_progression_text,
                item.numberOfAnnalsCompleted(),
                item.totalNumberOfAnnals()
        );
        // The progress string is formatted from the completed count and then the total, for
        // example 3 and 10.
        progressionTextView.setText(progressionText);
    }

    @Override
    public void onClick(View v) {
        // currentItem is null until the first update, so a tap before then is ignored.
        if(currentItem != null){
            presenter.onDisciplineClicked(currentItem.category());
        }
    }

}
