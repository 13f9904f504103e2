/*
 * Draws one sponsor tile: a tag line, a logo from the first media, a large bottom image from the
 * second, and a border that marks selection. Each image comes from its local file if that exists;
 * otherwise it is downloaded through SponsorUtils.forceMediaDownloading when a compressed URL is
 * present, and shown in the callback; otherwise it is cleared or replaced by a placeholder. Taps
 * report the holder's current adapter position and bound sponsor to the presenter.
 */
package com.jaldevan.balthazar.android.ui.main.situationalForm;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.utils.SponsorUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

class SchoolBasketFormListItemViewHolder extends BaseListViewHolder<Object> {

    @BindColor(R.color.greyish_brown)
    int colorTextUnselected;

    @BindColor(R.color.greyish)
    int colorTextSubtitleUnselected;

    @BindColor(R.color.colorWhite)
    int colorTextSelected;

    @BindView(R.id.item_partners_list_image1_imageview)                 ImageView imgBig;
    @BindView(R.id.item_partners_list_tags_textview)                    TextView txtTags;

    @BindView(com.jaldevan.cahiersdevacances.R.id.item_partners_list_logo_imageview)           ImageView logoImageView;

    private final int logoSize;
    /**
     * Replaced on every bind and read when a click happens, so a reused holder reports the sponsor
     * it currently shows.
     */
    private SponsorWithMedias currentItem;
    private final SchoolBasketFormMvp.IPresenter presenter;

    private SchoolBasketFormListItemViewHolder(View itemView, SchoolBasketFormMvp.IPresenter presenter) {
        super(itemView);

        ButterKnife.bind(this, itemView);
        this.presenter = presenter;

        logoSize = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.partner_list_logo_size);

        // A tap before the first bind is ignored, since currentItem is still null then.
        itemView.setOnClickListener(view -> {
            if (currentItem != null) {
                // The position is read at click time because a recycled holder may now sit at
                // another position.
                presenter.onSponsorClicked(getAdapterPosition(), currentItem);
            }
        });
    }

    static SchoolBasketFormListItemViewHolder newInstance(Context context, ViewGroup parent, SchoolBasketFormMvp.IPresenter presenter) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return new SchoolBasketFormListItemViewHolder(layoutInflater.inflate(R.layout.item_sponsor_grid, parent, false), presenter);
    }

    public void update(int position, Object item, boolean isSelected) {
        // Precondition: the item must be a SponsorWithMedias; the adapter calls this only for
        // non-String rows.
        update(position, (SponsorWithMedias) item, isSelected);
    }

    private void update(int position, SponsorWithMedias item, boolean isSelected) {
        currentItem = item;
        Sponsor sponsor = item.sponsor();
        // Replaces the listener set in the constructor; it needs no null check because currentItem
        // was set just above.
        itemView.setOnClickListener(view -> presenter.onSponsorClicked(getAdapterPosition(), currentItem));

        String tagsStr = "";

        if (sponsor != null && sponsor.tags() != null) {
            for (String tag : sponsor.tags()) {
                // Example: tags "Art design" and "Music" give "Artdesign  Music  ", with all
                // whitespace inside a tag removed and two spaces after each tag.
                tagsStr += tag.replaceAll("\\s+", "") + "  ";
            }
        }
        txtTags.setText(tagsStr);

        loadBottomImage(item);
        Picasso.get().cancelRequest(logoImageView);
        if (item.medias() != null && !item.medias().isEmpty()) {
            final MediaWithFile logoFile = item.medias().get(0);
            // A file already on disk is used directly, with no network call.
            if (logoFile != null && logoFile.mediaFile() != null && logoFile.mediaFile().exists()) {
                setLogoImage(logoFile.mediaFile());
            } else if(logoFile != null && logoFile.media() != null && !TextUtils.isEmpty(logoFile.media().urlCompressed())) {
                // With no usable local file but a compressed URL, the logo is downloaded and set
                // when the download callback arrives.
                SponsorUtils.forceMediaDownloading(itemView.getContext(), logoFile.media(), new NetworkCallback<File>() {

                    @Override
                    public void onSuccess(File result) {
                        if (currentItem == item) {
                            setLogoImage(logoFile.mediaFile());
                        }
                    }

                    @Override
                    public void onError(com.jaldevan.balthazar.android.core.model.error.Error error) {
                        // The logo is cleared so that a recycled holder does not keep showing the
                        // previous sponsor's logo.
                        if (currentItem == item) {
                            logoImageView.setImageDrawable(null);
                        }
                    }
                });
            } else {
                logoImageView.setImageDrawable(null);
            }
        }  else {
            logoImageView.setImageDrawable(null);
        }

        // From API 23 the selection border is drawn as a foreground over the content; older
        // versions switch the background between the orange border and a pale grey card border
        // instead.
        if (isSelected) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                UIUtils.setViewForeground(itemView.getContext(), itemView, R.drawable.border_orange_radius_8dp);
            } else {
                UIUtils.setViewBackground(itemView.getContext(), itemView, R.drawable.border_orange_radius_8dp);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                itemView.setForeground(null);
            } else {
                UIUtils.setViewBackground(itemView.getContext(), itemView, R.drawable.border_card_pale_grey_radius_8dp);
            }
        }
    }

    private void setLogoImage(File file) {
        Picasso.get().load(file).into(logoImageView);
    }


    private void loadBottomImage(SponsorWithMedias item) {
        // Rounds only the bottom corners, with a 9dp radius and no margin.
        final RoundedCornersTransformation roundedCornersTransformation =
                new RoundedCornersTransformation(UIUtils.dpToPx(itemView.getContext(), 9), 0, RoundedCornersTransformation.CornerType.BOTTOM);
        // The bottom image is the second media; with fewer than two media the placeholder is
        // shown.
        if (item.medias().size() >= 2) {
            final MediaWithFile mediaFile = item.medias().get(1);
            if (mediaFile != null && mediaFile.mediaFile() != null && mediaFile.mediaFile().exists()) {
                setBottomImageWithMediaFile(mediaFile.mediaFile(), roundedCornersTransformation);
            } else if(mediaFile != null && mediaFile.media() != null && !TextUtils.isEmpty(mediaFile.media().urlCompressed())) {
                SponsorUtils.forceMediaDownloading(itemView.getContext(), mediaFile.media(), new NetworkCallback<File>() {
                    @Override
                    public void onSuccess(File downloadedFile) {
                        if (currentItem == item) {
                            setBottomImageWithMediaFile(downloadedFile, roundedCornersTransformation);
                        }
                    }

                    @Override
                    public void onError(com.jaldevan.balthazar.android.core.model.error.Error error) {
                        if (currentItem == item) {
                            setBottomNoImage(roundedCornersTransformation);
                        }
                    }
                });
            } else {
                setBottomNoImage(roundedCornersTransformation);
            }
        } else {
            setBottomNoImage(roundedCornersTransformation);
        }
    }

    private void setBottomNoImage(RoundedCornersTransformation roundedCornersTransformation) {
        // Skips loading if the image view is absent.
        if (imgBig != null) {
            Picasso.get().load(R.drawable.placeholder).transform(roundedCornersTransformation).into(imgBig);
        }
    }

    private void setBottomImageWithMediaFile(File mediaFile, RoundedCornersTransformation roundedCornersTransformation) {
        if (imgBig == null) {
            return;
        }
        // Posting waits until the view has been laid out, so its width is known; if the width is
        // still 0, nothing is loaded. resize with a height of 0 scales to the view's width and
        // keeps the aspect ratio.
        imgBig.post(() -> {
            if (imgBig != null && imgBig.getWidth() > 0) {
                Picasso.get().load(mediaFile)
                        .resize(imgBig.getWidth(), 0)
                        .transform(roundedCornersTransformation)
                        .into(imgBig);
            }
        });
    }

    @Override
    public void update(int position, Object item) {}
}
