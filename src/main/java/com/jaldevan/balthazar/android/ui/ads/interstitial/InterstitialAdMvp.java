/*
 * Contract between the interstitial screen and its presenter: the presenter loads the ad and tells
 * the view to show it or to finish, and the view reports clicks, the end of the timer and close
 * taps.
 */
package com.jaldevan.balthazar.android.ui.ads.interstitial;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

interface InterstitialAdMvp {

    interface IView extends Mvp.IView, ISponsorFormRedirectView {

        void displayInterstitial(NativeCustomTemplateAd templateAd);

        void finishScreen();
    }

    interface IPresenter extends Mvp.IPresenter<InterstitialAdMvp.IView> {

        void loadInterstitialAd();

        void onAdClicked();

        void onInterstitialDurationCompleted();

        void onAdCloseButtonClicked();
    }
}
