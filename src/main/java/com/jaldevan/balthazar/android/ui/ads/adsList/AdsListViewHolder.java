/*
 * Shows one native ad in a RecyclerView row. newInstance inflates item_list_ad, update binds an ad
 * and loads its image through Picasso, and a tap hands the ad type and bound ad to the presenter.
 * CloudinaryManager builds the image URL from the ad's cloudinary id and the image view's measured
 * width, so loading waits for layout while that width is still zero. Binding null, or an ad
 * without a cloudinary id, clears the image and cancels any pending Picasso request.
 */
package com.jaldevan.balthazar.android.ui.ads.adsList;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.ads.AdsUtils;
import com.jaldevan.balthazar.android.core.cloudinary.CloudinaryCropType;
import com.jaldevan.balthazar.android.core.cloudinary.CloudinaryFormat;
import com.jaldevan.balthazar.android.core.cloudinary.CloudinaryManager;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.squareup.picasso.Picasso;

public class AdsListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Corner radius for the rounded phone URL; the tablet URL takes none.
     */
    private static final int AD_IMAGE_RADIUS = 22;

    @BindView(R.id.item_list_ad_imageview) ImageView adImageView;
    @BindView(com.jaldevan.cahiersdevacances.R.id.progress) View progress;

    private final IAdsListPresenter presenter;
    private NativeCustomTemplateAd currentItem;
    private final AdsType adsType;
    private final boolean isTablet;

    public static AdsListViewHolder newInstance(Context context,
                                                ViewGroup parent,
                                                IAdsListPresenter presenter,
                                                AdsType adsType,
                                                boolean isTablet) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_ad, parent, false);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            view.setBackground(null);
        }

        return new AdsListViewHolder(view, presenter, adsType, isTablet);
    }

    private AdsListViewHolder(View itemView,
                              IAdsListPresenter presenter,
                              AdsType adsType,
                              boolean isTablet) {
        super(itemView);
        this.presenter = presenter;
        this.adsType = adsType;
        this.isTablet = isTablet;
        ButterKnife.bind(this, itemView);
    }

    public void update(NativeCustomTemplateAd item) {
        this.currentItem = item;
        // The progress shown by onClick is hidden again whenever the holder is rebound.
        progress.setVisibility(View.GONE);
        if (item != null) {
            itemView.setOnClickListener(this);

            Context context = itemView.getContext();
            //get the cloudinary id of the ad image
            CharSequence cloudinaryId = AdsUtils.getCloudinaryId(item);
            if (!TextUtils.isEmpty(cloudinaryId)) {

                // Zero width means the view is not measured yet, and the width is part of the
                // image URL, so loading waits for the next pre-draw.
                if(adImageView.getWidth() == 0) {
                    //wait until the image view is laid out so that its width is known
                    adImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            if(adImageView != null) {
                                // The listener removes itself so it runs only once.
                                adImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                                // The holder may have been rebound to another ad before this
                                // pre-draw; comparing with currentItem keeps a stale image out of
                                // the recycled row.
                                if (currentItem == item) {
                                    loadAdImage(cloudinaryId);
                                }
                            }
                            // Returning false cancels the current drawing pass.
                            return false;
                        }
                    });

                } else {
                    loadAdImage(cloudinaryId);
                }


            } else {
                // Cancelling first stops an earlier load for this recycled view from landing after
                // the image is cleared.
                Picasso.get().cancelRequest(adImageView);
                adImageView.setImageResource(0);
            }
        } else {
            itemView.setOnClickListener(null);
            Picasso.get().cancelRequest(adImageView);
            adImageView.setImageResource(0);
        }
    }

    private void loadAdImage(CharSequence cloudinaryId) {
        Context context = itemView.getContext();
        // Tablets get the tablet list URL, phones a rounded one using AD_IMAGE_RADIUS; both use
        // PNG, SCALE crop and the view's current width.
        String imgUrl = isTablet ?
                CloudinaryManager.getInstance(context).getTabletListUrl(cloudinaryId.toString(), CloudinaryFormat.PNG, adImageView.getWidth(), CloudinaryCropType.SCALE)
                : CloudinaryManager.getInstance(context).getRoundedListUrl(cloudinaryId.toString(), CloudinaryFormat.PNG, adImageView.getWidth(), CloudinaryCropType.SCALE, AD_IMAGE_RADIUS);
        //load picture
        Picasso.get()
                .load(imgUrl)
                .into(adImageView);
    }

    @Override
    public void onClick(View v) {
        // The progress stays visible until the next update call hides it.
        progress.setVisibility(View.VISIBLE);
        presenter.onAdClicked(adsType, currentItem);
    }
}
