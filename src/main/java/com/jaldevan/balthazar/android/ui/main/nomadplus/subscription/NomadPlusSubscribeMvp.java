package com.jaldevan.balthazar.android.ui.main.nomadplus.subscription;

import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.core.mvp.ILockedContentView;
import com.jaldevan.balthazar.android.ui.main.IMainFragmentView;

/**
 * Contract between the subscription offer screen and its presenter. The view opens the terms page
 * and tells the user when no paid subscription is found.
 */
interface NomadPlusSubscribeMvp {

    interface IView extends IMainFragmentView, ISponsorFormRedirectView, ILockedContentView {
    }

    interface IPresenter extends com.jaldevan.balthazar.android.ui.core.mvp.Mvp.IPresenter<IView> {

        void onRestoreSubscriptionButtonClicked();

        void onCGUButtonClicked();
    }
}
