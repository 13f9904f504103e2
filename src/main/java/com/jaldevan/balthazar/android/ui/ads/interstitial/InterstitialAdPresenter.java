/*
 * Takes the interstitial ad from AdsManager's cache, or asks AdsManager to load one, and hands it
 * to the view, then tracks a display event and records an impression. The timer end, the close
 * button and a failed load all go through closeScreen, which releases the template before
 * finishing the view. A click goes to SponsorUtils for the redirect and also releases the
 * template.
 */
package com.jaldevan.balthazar.android.ui.ads.interstitial;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdLoaderCallback;
import com.jaldevan.balthazar.android.core.ads.AdsManager;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import java.lang.ref.WeakReference;

class InterstitialAdPresenter extends BasePresenter<InterstitialAdMvp.IView> implements InterstitialAdMvp.IPresenter {

    private final AdsManager adsManager;
    private final IAnalyticsManager analyticsManager;
    private final IContentDatasource contentDatasource;
    private final boolean isTablet;

    /**
     * Assigned from the AdsManager cache or from the load callback; this is the ad that
     * onAdClicked passes to SponsorUtils.
     */
    private NativeCustomTemplateAd interstitialTemplateAd;

    InterstitialAdPresenter(AdsManager adsManager, IAnalyticsManager analyticsManager, IContentDatasource contentDatasource, boolean isTablet){
        this.adsManager = adsManager;
        this.analyticsManager = analyticsManager;
        this.contentDatasource = contentDatasource;
        this.isTablet = isTablet;
    }

    @Override
    public void loadInterstitialAd() {
        interstitialTemplateAd = adsManager.getInterstitialTemplateAd();
        if(interstitialTemplateAd == null) {
            // The callback holds the presenter weakly so a pending load does not keep it
            // reachable; if the presenter has been collected, the result is dropped.
            adsManager.loadInterstitialAd(isTablet, new InterstitialAdLoaderCallback(this));
        }else{
            onInterstitialAdLoaded(interstitialTemplateAd);
        }
    }

    @Override
    public void onAdClicked() {
        SponsorUtils.onSponsorRedirect(
                analyticsManager,
                contentDatasource,
                interstitialTemplateAd,
                view,
                AdsType.INTERSTITIAL.analyticsValue());

        // The template is released after the redirect, as on every close path.
        adsManager.releaseInterstitialTemplate();
    }

    @Override
    public void onInterstitialDurationCompleted(){
        closeScreen();
    }

    @Override
    public void onAdCloseButtonClicked() {
        closeScreen();
    }

    private void onInterstitialAdLoaded(NativeCustomTemplateAd customTemplateAd){
        interstitialTemplateAd = customTemplateAd;
        // A null view means the presenter is detached, so the result is ignored; a null ad
        // finishes the screen instead of showing it.
        if(view != null){
            if(customTemplateAd != null){
                view.displayInterstitial(customTemplateAd);
                AnalyticsUtils.trackAdDisplayedEvent(
                        analyticsManager,
                        contentDatasource,
                        AdsType.INTERSTITIAL.analyticsValue(),
                        SponsorUtils.getSponsorInfoId(customTemplateAd)
                );

                // The impression is recorded only after the view has been asked to display the ad
                // and the display event has been tracked.
                customTemplateAd.recordImpression();
            }else{
                view.finishScreen();
            }
        }
    }

    private void onInterstitialAdFailedToLoad(){
        closeScreen();
    }

    private void closeScreen(){
        // The template is released before finishing, so every exit leaves AdsManager without the
        // used ad.
        adsManager.releaseInterstitialTemplate();
        if(view != null){
            view.finishScreen();
        }
    }

    private static class InterstitialAdLoaderCallback implements AdLoaderCallback {

        private final WeakReference<InterstitialAdPresenter> presenterWeak;

        private InterstitialAdLoaderCallback(InterstitialAdPresenter presenter){
            this.presenterWeak = new WeakReference<>(presenter);
        }

        @Override
        public void onCustomTemplateAdLoaded(NativeCustomTemplateAd nativeCustomTemplateAd) {
            InterstitialAdPresenter presenter = presenterWeak.get();
            if(presenter != null) {
                presenter.onInterstitialAdLoaded(nativeCustomTemplateAd);
            }
        }

        @Override
        public void onAdFailedToLoad() {
            InterstitialAdPresenter presenter = presenterWeak.get();
            if(presenter != null){
                presenter.onInterstitialAdFailedToLoad();
            }
        }
    }
}
