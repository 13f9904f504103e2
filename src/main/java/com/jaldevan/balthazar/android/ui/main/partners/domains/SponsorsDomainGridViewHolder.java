/*
 * Grid cell for one domain: it shows the domain name without its master suffix, a favourite mark
 * for user-wished domains and the domain image, and sends taps to the presenter. The
 * three-argument update runs the basic binding, then the favourite mark, then the image. A
 * downloaded image file is shown directly; one with a compressed URL but no file is downloaded
 * first. Because holders are recycled, the media bound last is kept so a download that finishes
 * late does not overwrite a newer item's image.
 */
package com.jaldevan.balthazar.android.ui.main.partners.domains;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.sponsors.DomainWithMedias;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.utils.SponsorUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

class SponsorsDomainGridViewHolder extends BaseListViewHolder<DomainWithMedias> {

    @BindView(R.id.image)
    ImageView imageView;

    @BindView(com.jaldevan.cahiersdevacances.R.id.txt_title)
    TextView titleTextView;

    @BindView(R.id.icon_favorite)
    ImageView imgFavorite;

    private final SponsorDomainsMvp.IPresenter presenter;

    /**
     * Media of the item bound last; download callbacks compare against it to ignore results for an
     * item this holder no longer shows.
     */
    private MediaWithFile boundImageMedia;



    /// FACTORIES //////////////////////////


    static SponsorsDomainGridViewHolder newInstance(Context context, ViewGroup parent,
                                                    SponsorDomainsMvp.IPresenter presenter) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sponsor_domain_grid, parent, false);

        return new SponsorsDomainGridViewHolder(view, presenter);
    }


    /// CONSTRUCTORS ///////////////////////


    private SponsorsDomainGridViewHolder(View view,
                                         SponsorDomainsMvp.IPresenter presenter) {
        super(view);

        ButterKnife.bind(this, view);

        this.presenter = presenter;
    }


    /// PUBLIC METHODS /////////////////////


    @Override
    public void update(int position, DomainWithMedias item) {
        // A null item leaves the previous title and click listener in place.
        if(item == null) {
            return;
        }

        titleTextView.setText(Domain.removeMasterSuffix(item.domain().name()));
        // The listener captures this item and position at bind time and replaces any earlier one.
        this.itemView.setOnClickListener(v -> presenter.onDomainClicked(item, position));
    }

    public void update(int position, DomainWithMedias item, boolean isUserWishedDomain) {
        update(position, item);

        // INVISIBLE keeps the icon's space, so titles line up whether or not a domain is wished.
        if(isUserWishedDomain) {
            imgFavorite.setVisibility(View.VISIBLE);
        }
        else {
            imgFavorite.setVisibility(View.INVISIBLE);
        }

        // The placeholder goes in first, so a recycled holder never shows the previous item's
        // image while it waits.
        imageView.setImageResource(R.drawable.study_domain_default);
        final MediaWithFile imageMedia = item.imageMedia();
        boundImageMedia = imageMedia;
        // An existing local file is used directly; a compressed URL without a file starts a
        // download; otherwise the placeholder stays.
        if(imageMedia != null && imageMedia.mediaFile() != null && imageMedia.mediaFile().exists()) {
            setDomainImage(imageMedia.mediaFile());
        }
        else if(imageMedia != null && imageMedia.media() != null && !TextUtils.isEmpty(imageMedia.media().urlCompressed())) {
            // Image not yet downloaded => fetch it now
            SponsorUtils.forceMediaDownloading(itemView.getContext(), imageMedia.media(), new NetworkCallback<File>() {
                @Override
                public void onSuccess(File data) {
                    // The holder was rebound while downloading, so this image belongs to another
                    // item.
                    if(boundImageMedia != imageMedia) {
                        return;
                    }
                    setDomainImage(imageMedia.mediaFile());
                }

                @Override
                public void onError(com.jaldevan.balthazar.android.core.model.error.Error error) {
                    if(boundImageMedia == imageMedia) {
                        // Clears the placeholder only when the failure is for the item still
                        // shown.
                        imageView.setImageDrawable(null);
                    }
                }
            });
        }
    }


    /// OTHER METHODS /////////////////////

    private void setDomainImage(File imageFile) {
        if(imageView == null) {
            return;
        }

        // Posting delays loading until the view is laid out, so getWidth gives the real width;
        // height 0 lets Picasso keep the aspect ratio.
        imageView.post(() -> {
            if(imageView != null) {
                Picasso.get().load(imageFile).resize(imageView.getWidth(), 0).into(imageView);
            }
        });
    }

}
