/*
 * A RecyclerView adapter for the discipline list, which mixes four kinds of card: discipline,
 * missing-content, sharing and auto-promo ad. getItemViewType derives each card's kind from its
 * item's flags, and onCreateViewHolder inflates the matching layout. Selection is held as two
 * category ids; on each change, only the rows matching the old or the new id are redrawn. The ad
 * is stored separately from the list and shown through a placeholder item inserted near the top.
 * getSpanSize makes promo and missing-content cards span two columns.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.ui.ads.adsList.AdsListViewHolder;
import com.jaldevan.balthazar.android.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CourseDisciplineListAdapter extends RecyclerView.Adapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_MISSING_CONTENT = 1;
    private static final int TYPE_SHARING = 2;
    private static final int TYPE_AUTO_PROMO = 3;

    /**
     * The index where the promo placeholder goes; a shorter list gets it at the end.
     */
    private static final int AUTO_PROMO_POSITION = 6;

    /**
     * Replaced wholesale by setItemList, not copied, so setAutoPromoAd inserts into the caller's
     * list. A list that rejects additions makes that insert fail, which is caught and logged.
     */
    private List<CourseDisciplineListItem> itemList = new ArrayList<>();
    /**
     * Kept until clearAutoPromoAd destroys it; bound into the promo card on each bind.
     */
    private NativeCustomTemplateAd autoPromoAd = null;
    private final CourseDisciplineListMvp.IPresenter presenter;
    /**
     * Compared with category ids ignoring case; null until the first selection.
     */
    private String selectedDisciplineId;
    private String previousSelectedDisciplineId;

    CourseDisciplineListAdapter(CourseDisciplineListMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TYPE_MISSING_CONTENT == viewType) {
            return new CourseDisciplineListAdapter.MissingContentViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_course_discipline_missing_content,
                                    parent, false), presenter);
        } else if (TYPE_SHARING == viewType) {
            return new CourseDisciplineListAdapter.SharingItemViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_share_card,
                                    parent, false), presenter);
        } else if (TYPE_AUTO_PROMO == viewType) {
            return AdsListViewHolder.newInstance(parent.getContext(), parent, presenter,
                    AdsType.AUTO_PROMO, false);
        }
        // Any other type, including TYPE_ITEM, falls through to the standard discipline card.
        return new CourseDisciplineListViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_course_discipline,
                                parent, false), presenter);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Missing-content and sharing holders get nothing bound here; their views are fully set up
        // in their constructors.
        CourseDisciplineListItem disciplineListItem = itemList.get(position);

        if (holder instanceof CourseDisciplineListViewHolder) {
            ((CourseDisciplineListViewHolder) holder).update(disciplineListItem, selectedDisciplineId);
        } else if (holder instanceof AdsListViewHolder) {
            // The promo holder is updated only while an ad is held; after clearAutoPromoAd its
            // card is left as last bound.
            if (autoPromoAd != null) {
                ((AdsListViewHolder) holder).update(autoPromoAd);
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        CourseDisciplineListItem itemListItem = itemList.get(position);

        // The checks run in priority order, so an item flagged both missing-content and sharing
        // shows as missing-content.
        if (itemListItem.isMissingContent()) {
            return TYPE_MISSING_CONTENT;
        }else if(itemListItem.isSharingCard()) {
            return TYPE_SHARING;
        } else if(itemListItem.isAutoPromoCard()) {
            return TYPE_AUTO_PROMO;
        }
        return TYPE_ITEM;

    }

    String getSelectedDisciplineId() {
        return selectedDisciplineId;
    }

    /**
     * The item must have a category. Example: moving from id A to id B notifies the rows whose id
     * is A or B, so both the old and the new selection redraw.
     */
    void setCurrentSelection(CourseDisciplineListItem disciplineListItem) {
        previousSelectedDisciplineId = selectedDisciplineId;
        selectedDisciplineId = disciplineListItem.category().id();
        for (int i = 0; i < itemList.size(); i++) {
            CourseDisciplineListItem item = itemList.get(i);

            if (shouldNotifyItemChanged(item)) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Placeholder cards such as the promo item have no category, so they are never redrawn for a
     * selection change.
     */
    private boolean shouldNotifyItemChanged(CourseDisciplineListItem item) {
        // Should not notify change if category or category id is null
        if (item == null || item.category() == null || item.category().id() == null) {
            return false;
        }

        // Before the first selection both ids are null; equalsIgnoreCase(null) returns false, so
        // only the new id matches.
        return item.category().id().equalsIgnoreCase(previousSelectedDisciplineId)
                || item.category().id().equalsIgnoreCase(selectedDisciplineId);
    }

    void setItemList(List<CourseDisciplineListItem> itemList) {
        this.itemList = itemList;
        // Redraws everything, since the new list may differ anywhere.
        notifyDataSetChanged();
    }

    int getSpanSize(int position) {
        // Example: with the promo card at index 6, getSpanSize(6) returns 2 and a discipline at
        // index 5 returns 1.
        if (TYPE_AUTO_PROMO == getItemViewType(position) ||
                TYPE_MISSING_CONTENT == getItemViewType(position)) {
            return 2;
        }
        return 1;
    }

    void setAutoPromoAd(NativeCustomTemplateAd autoPromoAd) {
        // Destroys any ad already held before the new one is stored.
        clearAutoPromoAd();
        this.autoPromoAd = autoPromoAd;


        // A placeholder with no category and no content, marked as the promo card so
        // getItemViewType returns TYPE_AUTO_PROMO.
        CourseDisciplineListItem autoPromoCard = CourseDisciplineListItem.create(
                null, false, false, false, null);
        autoPromoCard.setAutoPromoCard(true);
        try {
            // Example: with 4 items, min(6, 4) puts the card at index 4, the end; with 10 items it
            // goes at 6.
            int insertPosition = Math.min(AUTO_PROMO_POSITION, itemList.size());
            itemList.add(insertPosition, autoPromoCard);
            notifyItemInserted(insertPosition);
        } catch (Exception e) {
            Timber.e("Could not insert Auto Promo card");
        }
    }

    void clearAutoPromoAd() {
        if (autoPromoAd != null) {
            // Destroying releases the ad's resources; the field is nulled so a second call does
            // nothing.
            autoPromoAd.destroy();
            autoPromoAd = null;
        }
    }

    static class MissingContentViewHolder extends RecyclerView.ViewHolder {

        private final CourseDisciplineListMvp.IPresenter presenter;

        private MissingContentViewHolder(View itemView, CourseDisciplineListMvp.IPresenter presenter) {
            super(itemView);
            this.presenter = presenter;
            ButterKnife.bind(this, itemView);

            if (itemView.getBackground() != null) {
                // Sets the background to 120 of 255 alpha, about 47% opacity.
                itemView.getBackground().setAlpha(120);
            }
        }

        @OnClick(R.id.btn_update)
        public void onItemClicked() {
            // The retry button hands control to the presenter.
            presenter.onErrorButtonClicked();
        }
    }

    static class SharingItemViewHolder extends RecyclerView.ViewHolder {

        private final CourseDisciplineListMvp.IPresenter presenter;
        @BindView(R.id.txt_description)
        TextView txtDescription;

        private SharingItemViewHolder(View itemView, CourseDisciplineListMvp.IPresenter presenter) {
            super(itemView);
            this.presenter = presenter;
            ButterKnife.bind(this, itemView);
            // The text is set once here and never changes on rebind; the two string ids are
            // versions of the label with and without a smiley.
            txtDescription.setText(UIUtils.getLabelWithSmiley(itemView.getContext(), R.string.courseAndQuizDisciplineListScreen_sharingCard_text, R.string.courseAndQuizDisciplineListScreen_sharingCard_text_no_smiley));
            
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { 
                    // The app label is read from the clicked view's context at click time and
                    // passed to the presenter for the share.
                    PackageManager packageManager = v.getContext().getPackageManager();
                    ApplicationInfo applicationInfo = v.getContext().getApplicationInfo();
                    CharSequence appName = packageManager.getApplicationLabel(applicationInfo);
                    presenter.onShareButtonClicked(appName);
                }
            });
                    
        }
    }
}
