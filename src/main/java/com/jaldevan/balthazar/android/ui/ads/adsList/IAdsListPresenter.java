package com.jaldevan.balthazar.android.ui.ads.adsList;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdsType;

/**
 * What a presenter of a list with ad slots does with the ads of the list: count their displays
 * and open them when clicked.
 */
public interface IAdsListPresenter {

    void onAdClicked(AdsType adsType, NativeCustomTemplateAd ad);

    /**
     * Called once for each ad inserted in the list.
     */
    void trackDisplayAdEvent(AdsType adsType, NativeCustomTemplateAd ad);
}
