/*
 * Loads and tracks one quiz ad for its view. loadAd asks the ads manager for a native quiz ad
 * through a weakly held callback, which passes the result into refreshAd or reports a failure to
 * the view. refreshAd stores the ad and has the view show either the ad or a progress bar. The
 * stored ad is then used for click redirects, display analytics and the impression, and button
 * events are sent back to the view.
 */
package com.jaldevan.balthazar.android.ui.ads.adsQuiz;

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

/**
 * AdsQuizMvp.IPresenter implementation.
 */

class AdsQuizPresenter extends BasePresenter<AdsQuizMvp.IView> implements AdsQuizMvp.IPresenter {

    private final AdsManager adsManager;
    private final IAnalyticsManager analyticsManager;
    private final IContentDatasource contentDatasource;
    /**
     * Ad last given to refreshAd, null until one arrives; onAdClicked and onAdImageLoaded read it.
     */
    private NativeCustomTemplateAd templateAd;

    AdsQuizPresenter(AdsManager adsManager,
                     IAnalyticsManager analyticsManager,
                     IContentDatasource contentDatasource) {
        this.adsManager = adsManager;
        this.analyticsManager = analyticsManager;
        this.contentDatasource = contentDatasource;
    }

    @Override
    public void loadAd(final int indexAd) {
        // The callback holds this presenter weakly, so a slow ad request does not keep it alive.
        adsManager.loadNativeQuizAd(false, new QuizAdLoaderCallback(this, indexAd));
    }

    @Override
    public void onAdClicked() {
        // The sponsor redirect receives both data sources, the current ad, the view and the quiz
        // ad type's analytics value.
        SponsorUtils.onSponsorRedirect(analyticsManager, contentDatasource, templateAd, view, AdsType.QUIZ.analyticsValue());
    }

    @Override
    public void refreshBottomButton() {
        if(view != null) {
            view.displayAdsNextButton();
        }
    }

    @Override
    public void onValidateButtonClicked() {
        view.onAdsNextButtonClicked();
    }

    @Override
    public void onAdImageLoaded() {
        // Called only after the image has loaded, so the display event and the impression follow
        // what was actually shown.
        AnalyticsUtils.trackAdDisplayedEvent(analyticsManager, contentDatasource, AdsType.QUIZ.analyticsValue(),
                SponsorUtils.getSponsorInfoId(templateAd));

        templateAd.recordImpression();
    }

    @Override
    public void refreshAd(NativeCustomTemplateAd templateAd) {
        this.templateAd = templateAd;
        if(this.view != null) {
            // A null ad makes the view show the progress bar instead of an ad.
            if(this.templateAd == null) {
                    this.view.displayProgressBar();
            }
            else {
                this.view.displayAd(this.templateAd);
            }
        }
    }

    private void onAdFailedToLoad() {
        // Reported only while a view is attached; otherwise the failure is lost.
        if(view != null) {
            view.onAdFailedToLoad();
        }
    }

    /**
     * WeakReference callback.
     */
    private static class QuizAdLoaderCallback implements AdLoaderCallback {

        private final WeakReference<AdsQuizPresenter> presenterWeak;
        private int indexAd;

        private QuizAdLoaderCallback(AdsQuizPresenter adsQuizPresenter,
                                     final int indexAd) {
            this.presenterWeak = new WeakReference<>(adsQuizPresenter);
            this.indexAd = indexAd;
        }

        @Override
        public void onCustomTemplateAdLoaded(NativeCustomTemplateAd templateAd) {
            AdsQuizPresenter adsQuizPresenter = presenterWeak.get();
            // The result is dropped when the presenter has already been collected.
            if(adsQuizPresenter != null) {
                adsQuizPresenter.refreshAd(templateAd);
            }
        }

        @Override
        public void onAdFailedToLoad() {
            AdsQuizPresenter adsQuizPresenter = presenterWeak.get();
            if(adsQuizPresenter != null) {
                adsQuizPresenter.onAdFailedToLoad();
            }
        }
    }
}
