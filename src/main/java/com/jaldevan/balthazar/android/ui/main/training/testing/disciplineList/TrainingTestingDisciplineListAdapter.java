/*
 * Fills a RecyclerView with discipline cards plus full-width instructions and auto-promo cards,
 * picking the row kind from each item's flags. getItemViewType reads the flags of the item at a
 * position, and onCreateViewHolder turns that code into one of three holders. onBindViewHolder
 * then dispatches on the holder's class, not on the code. setItemList replaces the whole list, and
 * getSpanSize lets a grid layout widen the two special card kinds.
 */
package com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.ui.ads.adsList.AdsListViewHolder;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

import java.util.ArrayList;
import java.util.List;

class TrainingTestingDisciplineListAdapter extends RecyclerView.Adapter {

    /**
     * Codes returned by getItemViewType; onCreateViewHolder treats any code other than the promo
     * and instructions codes as a discipline card.
     */
    private static final int
            TYPE_ITEM = 0,
            TYPE_AUTO_PROMO = 2,
            TYPE_INSTRUCTIONS = 3;

    private final TrainingTestingDisciplineListMvp.IPresenter presenter;

    private List<TrainingTestingDisciplineListItem> itemList = new ArrayList<>();

    /**
     * Ad drawn into promo cards; clearAutoPromoAd destroys it and drops the reference.
     */
    private NativeCustomTemplateAd autoPromoAd = null;

    TrainingTestingDisciplineListAdapter(TrainingTestingDisciplineListMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (TYPE_AUTO_PROMO == viewType) {

            return AdsListViewHolder.newInstance(  parent.getContext(),
                    parent,
                    presenter,
                    AdsType.AUTO_PROMO,
                    false);
        } else if (TYPE_INSTRUCTIONS == viewType) {
            return InstructionsViewHolder.newInstance(parent.getContext(), parent);
        } else {
            return TrainingTestingDisciplineListViewHolder.newInstance(parent.getContext(), parent, presenter);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The discipline holder gets the position and its item; the instructions holder ignores
        // its arguments, so 0 and null are passed.
        if (holder instanceof TrainingTestingDisciplineListViewHolder) {

            ((TrainingTestingDisciplineListViewHolder) holder).update(position, this.itemList.get(position));

        } else if (holder instanceof AdsListViewHolder) {

            // With no ad held, a promo holder is left as it was created.
            if (autoPromoAd != null) {
                ((AdsListViewHolder) holder).update(autoPromoAd);
            }
        } else if (holder instanceof InstructionsViewHolder) {

            ((InstructionsViewHolder) holder).update(0, null);
        }
    }

    void clearAutoPromoAd() {

        if (autoPromoAd != null) {
            // Destroyed before the reference is dropped; a second call does nothing because of the
            // null check.
            autoPromoAd.destroy();
            autoPromoAd = null;
        }
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The auto-promo flag is checked first, so an item with both flags set is drawn as a promo
        // card.
        final TrainingTestingDisciplineListItem item = itemList.get(position);

        if (item.isAutoPromoCard()) {
            return TYPE_AUTO_PROMO;
        }

        else if (item.isInstructionsCard()) {
            return TYPE_INSTRUCTIONS;
        }
        return TYPE_ITEM;
    }

    void setItemList(List<TrainingTestingDisciplineListItem> itemList) {
        // The caller's list is kept by reference, not copied.
        this.itemList = itemList;
        // Full refresh, since old and new lists are not compared.
        notifyDataSetChanged();
    }


    int getSpanSize(int position) {
        if (TYPE_AUTO_PROMO == getItemViewType(position) || TYPE_INSTRUCTIONS == getItemViewType(position)) {
            // Any value above 1 is read by the fragment's span lookup as the full row width, so 2
            // means wide rather than an exact column count.
            return 2; //spans count
        } else {
            return 1;
        }
    }

    /**
     * Footer card that shows one fixed string resource, whatever position or item it is given.
     */
    static public class InstructionsViewHolder extends BaseListViewHolder<Object> {

        @BindView(R.id.item_header_textview)
        TextView titleTextView;

        static InstructionsViewHolder newInstance(Context context, ViewGroup parent) {
            // Inflated against parent for its layout params but not attached, because RecyclerView
            // attaches holder views itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_instructions_footer, parent, false);
            return new InstructionsViewHolder(itemView);
        }

        private InstructionsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void update(int adapterPosition, Object item) {
            titleTextView.setText(titleTextView.getContext().getString(R.string.puissanceAlpha_examScreen_instructions_global_text));
        }
    }

}
