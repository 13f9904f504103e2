/*
 * Binds a sponsor with its medias into a list row: a title, an excerpt that falls back to the
 * joined tags, a logo, and colors that mark the selected row on tablets. The adapter calls the
 * three-argument update with the selected position; the two-argument form passes -1, so nothing is
 * highlighted. Each bind stores the sponsor in currentItem, which both the click listener and the
 * asynchronous logo callbacks read, so a recycled row does not show or report an older sponsor. A
 * logo is taken from disk when it is there and is downloaded first otherwise; either way Picasso
 * draws it into a square of logoSize pixels.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.utils.SponsorUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * List row for a sponsor with medias: the first media is its logo, next to its title and
 * excerpt (its tags when it has no excerpt). A click is reported to the presenter with the row
 * position.
 */
public class SponsorListViewHolder extends BaseListViewHolder<Object> {

    private final SponsorGridMvp.IPresenter presenter;
    private final boolean isTablet;
    /**
     * Pixel size of the square the logo is resized into, read once from the dimension resources.
     */
    private final int logoSize;

    private final ImageView logoImageView;
    private final TextView titleTextView;
    private final TextView excerptTextView;

    /**
     * Last sponsor bound to this row; the click listener and the download callbacks read it after
     * binding.
     */
    private SponsorWithMedias currentItem;

    private SponsorListViewHolder(View itemView, SponsorGridMvp.IPresenter presenter, boolean isTablet) {
        super(itemView);
        this.presenter = presenter;
        this.isTablet = isTablet;
        this.logoSize = itemView.getResources().getDimensionPixelOffset(R.dimen.partner_list_logo_size);
        logoImageView = itemView.findViewById(R.id.item_partners_list_logo_imageview);
        titleTextView = itemView.findViewById(R.id.item_partners_list_title_textview);
        excerptTextView = itemView.findViewById(R.id.item_partners_list_excerpt_textview);
    }

    public static SponsorListViewHolder newInstance(Context context, ViewGroup parent, SponsorGridMvp.IPresenter presenter, boolean isTablet) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_partners_list, parent, false);
        return new SponsorListViewHolder(layout, presenter, isTablet);
    }

    @Override
    public void update(int position, Object item) {
        // -1 is never a valid adapter position, so no row is treated as selected.
        update(position, item, -1);
    }

    /**
     * Items that are not a SponsorWithMedias are ignored, so the row keeps whatever it showed
     * before.
     */
    public void update(int position, Object item, int selectedPosition) {
        if (item instanceof SponsorWithMedias) {
            update(position, (SponsorWithMedias) item, selectedPosition);
        }
    }

    private void update(final int position, SponsorWithMedias item, int selectedPosition) {
        currentItem = item;
        Sponsor sponsor = item.sponsor();

        // With no sponsor, both texts are set to empty rather than left over from a previous bind.
        String title = "";
        String excerpt = "";
        if (sponsor != null) {
            title = sponsor.title();
            excerpt = sponsor.excerpt();
            if (TextUtils.isEmpty(excerpt) && sponsor.tags() != null) {
                // For example, tags A and B give the excerpt "A, B".
                excerpt = android.text.TextUtils.join(", ", sponsor.tags());
            }
        }
        titleTextView.setText(title);
        excerptTextView.setText(excerpt);

        // The listener reads currentItem, so it reports the sponsor bound last to this row.
        itemView.setOnClickListener(v -> presenter.onPartnerClicked(currentItem, position));

        loadLogo(item);

        Context context = itemView.getContext();
        // The highlight needs both a tablet and a bound position equal to the selected one. The
        // else branch restores the default colors and card, which a recycled row that was once
        // selected needs.
        if (isTablet && position == selectedPosition) {
            titleTextView.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            excerptTextView.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            UIUtils.setViewBackground(context, itemView, R.drawable.card_gradient_orange_radius);
        } else {
            titleTextView.setTextColor(ContextCompat.getColor(context, R.color.greyish_brown));
            excerptTextView.setTextColor(ContextCompat.getColor(context, R.color.greyish));
            UIUtils.setViewBackground(context, itemView, R.drawable.card_background_with_shadow_radius);
        }
    }

    /**
     * A logo already on disk is shown at once; otherwise it is downloaded when it has a
     * compressed url. The old image is cleared first, so a recycled row shows no other logo.
     */
    private void loadLogo(SponsorWithMedias item) {
        // Cancelling first keeps a pending load for the previous sponsor from landing in this view
        // after the new one.
        Picasso.get().cancelRequest(logoImageView);
        logoImageView.setImageDrawable(null);
        if (item.medias() == null || item.medias().isEmpty()) {
            return;
        }
        // Only the first media is used as the logo.
        final MediaWithFile logo = item.medias().get(0);
        if (logo != null && logo.mediaFile() != null && logo.mediaFile().exists()) {
            setLogoImage(logo.mediaFile());
        } else if (logo != null && logo.media() != null && !TextUtils.isEmpty(logo.media().urlCompressed())) {
            // Kept so that, when the download ends, it can be compared by identity with the
            // sponsor bound at that time.
            final SponsorWithMedias requested = item;
            SponsorUtils.forceMediaDownloading(itemView.getContext(), logo.media(), new NetworkCallback<File>() {
                @Override
                public void onSuccess(File file) {
                    // Dropped when the row was rebound to another sponsor meanwhile.
                    if (requested == currentItem && file != null) {
                        setLogoImage(file);
                    }
                }

                @Override
                public void onError(Error error) {
                    // A failure clears the image only if the row still shows the sponsor that
                    // asked for it.
                    if (requested == currentItem) {
                        logoImageView.setImageDrawable(null);
                    }
                }
            });
        }
    }

    private void setLogoImage(File file) {
        // The file is scaled to fit inside the logoSize square, keeping its aspect ratio.
        Picasso.get().load(file)
                .resize(logoSize, logoSize)
                .centerInside()
                .into(logoImageView);
    }
}
