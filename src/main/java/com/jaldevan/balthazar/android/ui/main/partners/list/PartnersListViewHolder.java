/*
 * Binds one sponsor and its logo into a list row, showing title and excerpt text, a logo image,
 * and either a highlighted or a plain card style. The adapter-facing three-argument update takes
 * the row position and the selected position, and draws only items of type SponsorWithLogo. The
 * logo is loaded by Picasso from a local file, or downloaded first and then loaded. currentItem
 * lets late download callbacks tell whether the row has since been bound to another sponsor. On
 * tablets the selected row gets white text and an orange gradient background.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithLogo;
import com.jaldevan.balthazar.android.core.utils.BitmapUtils;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.utils.SponsorUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

class PartnersListViewHolder extends BaseListViewHolder<Object> {

    private final PartnersListMvp.IPresenter presenter;
    /**
     * Logo edge in pixels, read once from a dimension resource. Both Picasso resizes and the
     * bitmap fallback use it as width and height.
     */
    private final int logoSize;
    private final boolean isTablet;

    @BindColor(R.color.greyish_brown)
    int colorTextUnselected;

    @BindColor(R.color.greyish)
    int colorTextChapterUnselected;

    @BindColor(R.color.colorWhite)
    int colorSelected;

    @BindView(com.jaldevan.cahiersdevacances.R.id.item_partners_list_logo_imageview)
    ImageView logoImageView;

    @BindView(com.jaldevan.cahiersdevacances.R.id.item_partners_list_title_textview)
    TextView titleTextView;

    @BindView(com.jaldevan.cahiersdevacances.R.id.item_partners_list_excerpt_textview)
    TextView excerptTextView;

    /**
     * Item most recently bound to this holder. Download callbacks compare against it by reference,
     * so a result that arrives after the row was rebound is dropped.
     */
    private SponsorWithLogo currentItem;

    private PartnersListViewHolder(View itemView, PartnersListMvp.IPresenter presenter, boolean isTablet) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.presenter = presenter;
        // getDimensionPixelOffset truncates the dimension to an int pixel count.
        this.logoSize = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.partner_list_logo_size);
        this.isTablet = isTablet;
    }

    static PartnersListViewHolder newInstance(Context context, ViewGroup parent, PartnersListMvp.IPresenter presenter, boolean isTablet) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.item_partners_list, parent, false);
        return new PartnersListViewHolder(layout, presenter, isTablet);
    }

    @Override
    public void update(int position, Object item) {
    }

    /**
     * Items of any other type are ignored, and the row keeps whatever it showed before.
     */
    public void update(int position, Object item, int pos) {
        if (item instanceof SponsorWithLogo) {
            update(position, (SponsorWithLogo) item, pos);
        }
    }

    private void update(final int position, SponsorWithLogo item, int pos) {
        // Assigned before any asynchronous work starts, so every callback below compares against
        // the newest binding.
        currentItem = item;
        Sponsor sponsor = item.sponsor();

        // Empty defaults keep a recycled row from showing the previous sponsor's text when sponsor
        // is null.
        String title = "";
        String excerpt = "";

        if (sponsor != null) {
            title = sponsor.title();
            excerpt = sponsor.excerpt();
        }

        titleTextView.setText(title);
        excerptTextView.setText(excerpt);

        MediaWithFile logo = item.logo();
        // Cancelling any pending load on this view stops an earlier item's Picasso request from
        // completing into the reused ImageView.
        Picasso.get().cancelRequest(logoImageView);
        // There are three cases. A file already on disk is loaded directly. Media without a file
        // is downloaded first. With neither, the logo is hidden but keeps its space, because it is
        // set to INVISIBLE rather than GONE.
        if (logo != null && logo.mediaFile() != null && logo.mediaFile().exists()) {
            final File logoFile = logo.mediaFile();
            logoImageView.setVisibility(View.VISIBLE);
            // resize followed by centerInside scales the image to fit inside a logoSize square
            // while keeping its aspect ratio.
            Picasso.get().load(logoFile)
                    .resize(logoSize, logoSize)
                    .centerInside()
                    .into(logoImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            // When Picasso cannot load the file, it is decoded directly at
                            // logoSize bounds and the resulting bitmap is set.
                            loadBitmapFallback(logoFile);
                        }
                    });
        } else if (item.logo() != null && item.logo().media() != null) {
            // Cleared so the previous row's logo is not shown while the download runs.
            logoImageView.setImageDrawable(null);
            logoImageView.setVisibility(View.VISIBLE);
            SponsorUtils.forceMediaDownloading(logoImageView.getContext(), item.logo().media(), new NetworkCallback<File>() {
                @Override
                public void onSuccess(File file) {
                    // If the row now holds a different item, this downloaded file belongs to
                    // someone else and is not shown.
                    if (currentItem != item) {
                        return;
                    }
                    Picasso.get().load(file)
                            .resize(logoSize, logoSize)
                            .centerInside()
                            .into(logoImageView);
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
            logoImageView.setVisibility(View.INVISIBLE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Highlight applies only on tablets when this row's position equals the selected one. For
        // example, with pos 3 only row 3 turns white on orange. Both branches set colors and
        // background, so a recycled row never keeps an old highlight.
        if (isTablet && position == pos) {
            titleTextView.setTextColor(colorSelected);
            excerptTextView.setTextColor(colorSelected);
            UIUtils.setViewBackground(itemView.getContext(), itemView, R.drawable.card_gradient_orange_radius);
        } else {
            titleTextView.setTextColor(colorTextUnselected);
            excerptTextView.setTextColor(colorTextChapterUnselected);
            UIUtils.setViewBackground(itemView.getContext(), itemView, R.drawable.card_background_with_shadow_radius);
        }
    }

    /**
     * Synchronous fallback: BitmapUtils returns a bitmap bounded by logoSize, which is set on the
     * view in place of the Picasso result.
     */
    private void loadBitmapFallback(File logoFile) {
        Bitmap logoBitmap = BitmapUtils.readBitmapFromFile(logoFile, logoSize, logoSize);
        logoImageView.setImageBitmap(logoBitmap);
    }
}
