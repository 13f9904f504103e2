/*
 * Shows a full-screen interstitial ad image and closes itself when a timer runs out, when the
 * close button is tapped, or when the image fails to load. onCreate sets the layout, binds the
 * views, sizes the image for tablets and then asks the presenter to load the ad. The presenter
 * answers through displayInterstitial, which waits until the image view has a size, builds a
 * Cloudinary URL for that size and loads it with Picasso. The countdown starts only once the image
 * is on screen, and taps on the image are passed to the presenter for the sponsor redirect.
 */
package com.jaldevan.balthazar.android.ui.ads.interstitial;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.ads.AdsUtils;
import com.jaldevan.balthazar.android.core.cloudinary.CloudinaryCropType;
import com.jaldevan.balthazar.android.core.cloudinary.CloudinaryFormat;
import com.jaldevan.balthazar.android.core.cloudinary.CloudinaryManager;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.utils.TabletUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class InterstitialAdActivity extends BaseMvpActivity<InterstitialAdMvp.IPresenter> implements InterstitialAdMvp.IView{

    /**
     * Both fields are set by the binding class when ButterKnife.bind runs in onCreate, and its
     * unbind sets them back to null.
     */
    @BindView(R.id.interstitial_ad_imageview) ImageView adImageView;
    @BindView(com.jaldevan.cahiersdevacances.R.id.progress) View progress;

    private Handler durationHandler;

    /**
     * The intent carries no extras, because the presenter takes the ad from its AdsManager.
     */
    public static Intent getInterstitialAdStartingIntent(Context context){
        return new Intent(context, InterstitialAdActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_interstitial_ad);

        // setStatusBarColor exists only from API 21 (Lollipop), hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorApp));
        }

        // Binding has to follow setContentView so the views exist in the inflated layout, and it
        // has to come before the tablet sizing, which reads adImageView.
        ButterKnife.bind(this);

        // On tablets the image is capped at the viewpager question max width and gets large top
        // and bottom margins; the cast requires the image's parent to be a FrameLayout.
        if(TabletUtils.isTablet(this)){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adImageView.getLayoutParams();
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.viewpager_question_max_width);
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.spacing_large);
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.spacing_large);
            adImageView.setLayoutParams(layoutParams);
        }

        // The load is started last so adImageView is ready when displayInterstitial is called,
        // which can happen at once if AdsManager already holds an ad.
        presenter.loadInterstitialAd();
    }

    @Override
    protected InterstitialAdMvp.IPresenter createPresenter() {
        // The datasources get the application context rather than the activity, while the tablet
        // check uses the activity itself.
        Context context = getApplicationContext();
        return new InterstitialAdPresenter(
                DatasourceFactory.adsManager(context),
                DatasourceFactory.analyticsManager(context),
                DatasourceFactory.contentDatasource(context),
                TabletUtils.isTablet(this)
        );
    }

    @Override
    protected boolean isConnectedActivity() {
        //Tell the Activity that this class is a Connected Activity
        return true;
    }

    @Override
    public void displayInterstitial(NativeCustomTemplateAd templateAd) {
        // The duration is in seconds, since startDurationTimer multiplies it by 1000.
        final int interstitialDuration = AdsUtils.getInterstitialDuration(templateAd);
        final CharSequence cloudinaryId = AdsUtils.getCloudinaryId(templateAd);

        // With no Cloudinary id, no image is shown and no timer starts, so only the close button
        // ends the screen.
        if(!TextUtils.isEmpty(cloudinaryId)) {

            // A width of 0 means layout has not run yet, and the image URL depends on the view's
            // size, so the load waits for the first pre-draw.
            if(adImageView.getWidth() == 0) {
                adImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself so the load runs only once; returning false
                        // cancels this draw pass.
                        if(adImageView != null) {
                            adImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                            displayInterstitialInternal(cloudinaryId, interstitialDuration);
                        }
                        return false;
                    }
                });
            } else {
                displayInterstitialInternal(cloudinaryId, interstitialDuration);
            }
        }
    }

    @Override
    public void finishScreen(){
        finish();
    }

    /**
     * The URL asks Cloudinary for a JPG exactly the size of the view, cropped with FILL; for
     * example, a 1080x1920 view requests a 1080x1920 image.
     */
    private void displayInterstitialInternal(CharSequence cloudinaryId, final int interstitialDuration){
        String imageUrl = CloudinaryManager.getInstance(this).getUrl(
                cloudinaryId.toString(),
                CloudinaryFormat.JPG,
                adImageView.getWidth(),
                adImageView.getHeight(),
                CloudinaryCropType.FILL
        );

        try {
            Picasso.get()
                    .load(imageUrl)
                    .into(adImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            startDurationTimer(interstitialDuration);
                        }

                        @Override
                        public void onError(Exception e) {
                            finishScreen();
                        }
                    });
        }catch (Exception e) {
            Timber.e("Could not load image");
        }

        // The click listener is attached even before the image arrives; the progress view stays
        // visible while the presenter handles the redirect.
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.setVisibility(View.VISIBLE);
                presenter.onAdClicked();
            }
        });
    }

    @OnClick(R.id.interstitial_ad_close_button)
    public void onAdCloseButtonClicked(){
        presenter.onAdCloseButtonClicked();
    }

    /**
     * The Handler uses the thread that creates it, which is the main thread here because Picasso
     * calls back on it; for example, a duration of 5 posts after 5000 ms, and the long
     * multiplication avoids int overflow.
     */
    private void startDurationTimer(final int interstitialDuration){
        if(durationHandler == null) {
            durationHandler = new Handler();
        }
        durationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(presenter != null) {
                    presenter.onInterstitialDurationCompleted();
                }
            }
        }, interstitialDuration * 1000L);
    }

    @Override
    protected void onDestroy() {
        if(durationHandler != null) {
            durationHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void hideAdClickedProgress() {
        if(presenter != null) {
            onAdCloseButtonClicked();
        }
    }
}
