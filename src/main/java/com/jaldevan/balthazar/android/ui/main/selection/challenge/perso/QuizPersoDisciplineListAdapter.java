/*
 * Turns a list of CategoryWithIcon into rows. The adapter inflates one holder per row and gives
 * each holder the same presenter. On bind, the holder shows the icon and title and sets a click
 * that passes the plain Category to presenter.onClickItem. Item storage and getItemAt come from
 * BaseListAdapter.
 */
package com.jaldevan.balthazar.android.ui.main.selection.challenge.perso;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.cahiersdevacances.R;
import com.squareup.picasso.Picasso;

class QuizPersoDisciplineListAdapter  extends BaseListAdapter<QuizPersoDisciplineListAdapter.DisciplineListViewHolder,CategoryWithIcon> {

    /**
     * Shared by every holder, and it receives the row clicks.
     */
    private final QuizPersoDisciplineListMvp.IPresenter presenter;

    QuizPersoDisciplineListAdapter(QuizPersoDisciplineListMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public DisciplineListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return DisciplineListViewHolder.newInstance(parent.getContext(), parent, presenter);
    }

    @Override
    public void onBindViewHolder(DisciplineListViewHolder holder, int position) {
        // The position is passed along with the item, but update here uses only the item.
        holder.update(position, getItemAt(position));
    }

    static class DisciplineListViewHolder extends BaseListViewHolder<CategoryWithIcon> {

        @BindView(R.id.icon_discipline)
        ImageView iconImageView;
        @BindView(R.id.txt_title)
        TextView titleTextView;
        private final QuizPersoDisciplineListMvp.IPresenter presenter;
        /**
         * Side length in pixels, read once per holder from a dimension resource and used for both
         * width and height in resize.
         */
        private int iconSize;

        private DisciplineListViewHolder(View itemView, QuizPersoDisciplineListMvp.IPresenter presenter) {
            super(itemView);
            this.presenter = presenter;

            ButterKnife.bind(this, itemView);

            iconSize = itemView.getResources().getDimensionPixelOffset(R.dimen.discipline_icon_size_small);
        }

        static DisciplineListViewHolder newInstance(Context context, ViewGroup parent, QuizPersoDisciplineListMvp.IPresenter presenter) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_quiz_perso_discipline, parent, false);
            return new DisciplineListViewHolder(view, presenter);
        }

        @Override
        public void update(final int position, final CategoryWithIcon category) {
            // The icon is loaded only when a local media file exists. The request still uses the
            // media URL. For example, an icon whose file is not on disk goes to the else branch
            // and shows no image.
            if(category.icon() != null && category.icon().mediaFile() != null && category.icon().mediaFile().exists()){
                Picasso.get()
                        .load(category.icon().media().url())
                        .centerInside().resize(iconSize, iconSize).into(iconImageView);
                iconImageView.setVisibility(View.VISIBLE);
            }else{
                // Holders are recycled, so any pending load from the previous item is cancelled
                // and its image cleared. Otherwise a late load could draw another category's icon
                // in this row.
                Picasso.get().cancelRequest(iconImageView);
                iconImageView.setImageDrawable(null);
            }
            titleTextView.setText(category.category().title());

            // A fresh listener is set on each bind, so the click captures this row's current
            // category rather than one from an earlier binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.onClickItem(category.category());
                }
            });
        }
    }
}
