package com.jaldevan.balthazar.android.ui.ads.adsQuiz;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract between the ad page of a quiz and its presenter. A click on the ad goes through the
 * sponsor redirect, so the view also opens sponsor screens and URLs.
 */
interface AdsQuizMvp {

    interface IView extends Mvp.IView, ISponsorFormRedirectView {

        void displayAdsNextButton();

        void onAdsNextButtonClicked();

        void displayAd(NativeCustomTemplateAd adTemplate);

        /**
         * No ad could be loaded: the page lets the user go on.
         */
        void onAdFailedToLoad();

        void displayProgressBar();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        void loadAd(int indexAd);

        void onAdClicked();

        void refreshBottomButton();

        void onValidateButtonClicked();

        /**
         * Called once the ad image is shown, to count the display.
         */
        void onAdImageLoaded();

        /**
         * Shows the given ad, or the progress bar while it is null.
         */
        void refreshAd(NativeCustomTemplateAd templateAd);
    }
}
