/*
 * Draws one sponsor card in the grid: a tags line, a logo taken from the first media entry, and a
 * larger bottom image taken from the second. A click forwards the current item and its position to
 * the presenter. Each image is either loaded from an already downloaded file or fetched through
 * SponsorUtils. Download callbacks check currentItem, so a recycled card ignores results for the
 * sponsor it showed earlier. The bottom image is sized to the view's measured width and gets
 * rounded bottom corners.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list;

import android.content.Context;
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
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.utils.SponsorUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class SponsorGridViewHolder extends BaseListViewHolder<Object> {

    private final SponsorGridMvp.IPresenter presenter;
    private final boolean isTablet;

    @BindColor(R.color.greyish_brown)
    int colorTextUnselected;

    @BindColor(R.color.greyish)
    int colorTextChapterUnselected;

    @BindColor(R.color.colorWhite)
    int colorSelected;

    @BindView(com.jaldevan.cahiersdevacances.R.id.item_partners_list_logo_imageview)
    ImageView logoImageView;
    @BindView(R.id.item_partners_list_image1_imageview)
    ImageView imgBig;
    @BindView(R.id.item_partners_list_tags_textview)
    TextView txtTags;

    /**
     * Latest bound item. Download callbacks compare against it by reference, and the click
     * listener reads it at click time.
     */
    private SponsorWithMedias currentItem;

    private SponsorGridViewHolder(View itemView, SponsorGridMvp.IPresenter presenter, boolean isTablet) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.presenter = presenter;
        this.isTablet = isTablet;
    }

    public static SponsorGridViewHolder newInstance(Context context, ViewGroup parent, SponsorGridMvp.IPresenter presenter, boolean isTablet) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.item_sponsor_grid, parent, false);
        return new SponsorGridViewHolder(layout, presenter, isTablet);
    }

    @Override
    public void update(int position, Object item) {
        // Delegates with a selected position of -1, which matches no adapter row.
        update(position, item, -1);
    }

    public void update(int position, Object item, int pos) {
        if (item instanceof SponsorWithMedias) {
            update(position, (SponsorWithMedias) item, pos);
        }
    }

    private void update(final int position, SponsorWithMedias item, int pos) {
        currentItem = item;
        Sponsor sponsor = currentItem.sponsor();

        String strTags = "";
        if (sponsor != null && sponsor.tags() != null) {
            // Whitespace inside each tag is removed and tags are joined with two spaces. For
            // example, "Art Deco" and "Music" become "ArtDeco  Music  ", including a trailing
            // separator.
            for (String tag:sponsor.tags()) {
                strTags = strTags + tag.replaceAll("\\s+","") + "  ";
            }
        }
        txtTags.setText(strTags);

        // The lambda reads currentItem when clicked, so it reports the item bound at that moment
        // together with the position captured at this bind.
        itemView.setOnClickListener(view -> presenter.onPartnerClicked(currentItem, position));

        // The bottom image is handled first and may start its own download, independently of the
        // logo.
        loadBottomImage(item);

        // Stops a pending logo load from a previous bind from landing in this recycled view.
        Picasso.get().cancelRequest(logoImageView);
        // The logo is the first media entry. A null or empty media list clears the logo.
        if (currentItem.medias() != null && !currentItem.medias().isEmpty()) {
            final MediaWithFile logo = currentItem.medias().get(0);
            if (logo != null && logo.mediaFile() != null && logo.mediaFile().exists()) {
                setLogoImage(logo.mediaFile());
            } else if (logo != null && logo.media() != null && !TextUtils.isEmpty(logo.media().urlCompressed())) {
                logoImageView.setImageDrawable(null);
                SponsorUtils.forceMediaDownloading(itemView.getContext(), logo.media(), new NetworkCallback<File>() {
                    @Override
                    public void onSuccess(File file) {
                        if (currentItem != item) {
                            return;
                        }
                        setLogoImage(logo.mediaFile());
                    }

                    @Override
                    public void onError(Error error) {
                        if (currentItem != item) {
                            return;
                        }
                        logoImageView.setImageDrawable(null);
                    }
                });
            } else {
                logoImageView.setImageDrawable(null);
            }
        } else {
            logoImageView.setImageDrawable(null);
        }
    }

    private void setLogoImage(File file) {
        // The logo is loaded without resize or transformation, unlike the bottom image.
        Picasso.get().load(file).into(logoImageView);
    }

    private void loadBottomImage(SponsorWithMedias item) {
        // Uses a corner radius from a dimension resource with zero margin, rounding only the
        // bottom two corners.
        final RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(itemView.getResources().getDimensionPixelSize(R.dimen.sponsor_image_radius), 0, RoundedCornersTransformation.CornerType.BOTTOM);

        // The second media entry, at index 1, is the bottom image. A list with fewer than two
        // entries hides it.
        if (item.medias().size() >= 2) {
            MediaWithFile imgItem = item.medias().get(1);
            if (imgItem != null && imgItem.mediaFile() != null && imgItem.mediaFile().exists()) {
                // Image content is already downloaded
                setBottomImageWithMediaFile(imgItem.mediaFile(), roundedCornersTransformation);
            } else if (imgItem != null && imgItem.media() != null && !TextUtils.isEmpty(imgItem.media().urlCompressed())) {
                // We have to download image file
                SponsorUtils.forceMediaDownloading(itemView.getContext(), imgItem.media(), new NetworkCallback<File>() {
                    @Override
                    public void onSuccess(File file) {
                        if (currentItem != item) {
                            return;
                        }
                        setBottomImageWithMediaFile(file, roundedCornersTransformation);
                    }

                    @Override
                    public void onError(Error error) {
                        if (currentItem != item) {
                            return;
                        }
                        setBottomNoImage(roundedCornersTransformation);
                    }
                });
            } else {
                // No image for this sponsor
                setBottomNoImage(roundedCornersTransformation);
            }
        } else {
            // No image for this sponsor
            setBottomNoImage(roundedCornersTransformation);
        }
    }

    /**
     * Hides the bottom image with GONE, so the card collapses to the logo and tags.
     */
    private void setBottomNoImage(RoundedCornersTransformation roundedCornersTransformation) {
        // imgBig becomes null once unbind has released the bindings, so the view is only touched
        // while it is still bound.
        if (imgBig != null) {
            imgBig.setVisibility(View.GONE);
        }
    }

    private void setBottomImageWithMediaFile(File file, RoundedCornersTransformation roundedCornersTransformation) {
        if (imgBig == null) {
            return;
        }
        // Made visible before posting so the view takes part in layout and can receive a width.
        imgBig.setVisibility(View.VISIBLE);
        // Posting defers the load until after layout. resize(width, 0) derives the height from the
        // aspect ratio, so a 1200x800 image in a 600px-wide view loads at 600x400.
        imgBig.post(() -> {
            // If the view still has zero width after the post, no load happens.
            if (imgBig != null && imgBig.getWidth() > 0) {
                imgBig.setVisibility(View.VISIBLE);
                Picasso.get().load(file)
                        .resize(imgBig.getWidth(), 0)
                        .transform(roundedCornersTransformation)
                        .into(imgBig);
            }
        });
    }
}
