/*
 * Gives every MVP fragment default implementations of the sponsor-redirect, sharing and
 * locked-content view callbacks, so a presenter can call them on any fragment. Sponsor and URL
 * navigation start activities from the fragment's own context. Share and locked-content dialogs
 * are handed to the hosting activity only when it is a BaseMvpActivity; in any other host, or with
 * no host, they do nothing. toggleProgressDialog shows or dismisses a single loading dialog, which
 * it finds in the fragment manager by the tag "ProgressDialogFragment".
 */
package com.jaldevan.balthazar.android.ui.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.dialogs.ProgressDialogFragment;
import com.jaldevan.balthazar.android.ui.core.mvp.ILockedContentView;
import com.jaldevan.balthazar.android.ui.core.mvp.ISharingView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpFragment;
import com.jaldevan.balthazar.android.ui.main.partners.details.PartnersDetailsSingleActivity;
import com.jaldevan.balthazar.android.ui.sponsorForms.SponsorFormActivity;
import com.jaldevan.balthazar.android.utils.IntentUtils;

import timber.log.Timber;

/**
 * T is the presenter type handed to MvpFragment. The view interfaces implemented here are filled
 * in with defaults, so subclasses only override what they need.
 */
public abstract class BaseMvpFragment<T extends Mvp.IPresenter> extends MvpFragment<T> implements ISponsorFormRedirectView, ISharingView, ILockedContentView {

    @Override
    public void launchSponsorFormScreen(String sponsorId, SponsorFormSourceType sponsorSourceType, String offerId) {
        // The sponsor id, source type and offer id are passed unchanged to SponsorFormActivity's
        // intent builder, using the fragment's context.
        startActivity(SponsorFormActivity.getSponsorFormStartingIntent(getContext(), sponsorId, sponsorSourceType, offerId));
    }

    @Override
    public void launchUrlIntent(String url) {
        // A null or empty url, as judged by TextUtils.isEmpty, is ignored so that no intent is
        // built for it.
        if (!TextUtils.isEmpty(url)) {
            try {
                // startActivity throws when no installed app can handle the intent, for example
                // ActivityNotFoundException. Any such exception is caught and only logged, so a
                // bad link cannot crash the fragment.
                startActivity(IntentUtils.createUrlIntent(url));
            } catch (Exception e) {
                Timber.e("Could not open url from webview " + url);
            }
        }
    }

    /**
     * Left empty because this base class never shows an ad-click progress, so there is nothing to
     * hide. Subclasses that show one override it.
     */
    @Override
    public void hideAdClickedProgress() {
    }


    @Override
    public void launchSponsorScreen(String sponsorId, SponsorFormSourceType sourceType) {
        PartnersDetailsSingleActivity.start(getContext(), sponsorId, sourceType);
    }

    @Override
    public void launchSponsorScreen(String sponsorId, SponsorWithMedias sponsorWithMedias, SponsorFormSourceType sourceType) {
        // getContext() returns null once the fragment is detached. The call is skipped then,
        // because there is no context to start the activity from.
        if(getContext() != null) {
            PartnersDetailsSingleActivity.start(getContext(), sponsorId, sponsorWithMedias, sourceType);
        }
    }

    @Override
    public void displayShareDialog(SharingType sharingType, String deeplinkAdditionalPath, String... infos) {
        FragmentActivity fragmentActivity = getActivity();
        // instanceof is false for a null activity, so a detached fragment, or one hosted outside
        // BaseMvpActivity, silently drops the share request.
        if (fragmentActivity instanceof BaseMvpActivity) {
            ((BaseMvpActivity) fragmentActivity).displayShareDialog(sharingType, deeplinkAdditionalPath, infos);
        }
    }

    @Override
    public void displayLockedContentDialog() {
        FragmentActivity fragmentActivity = getActivity();
        // Same forwarding rule as displayShareDialog: the dialog is shown only when the host is a
        // BaseMvpActivity.
        if (fragmentActivity instanceof BaseMvpActivity) {
            ((BaseMvpActivity) fragmentActivity).displayLockedContentDialog();
        }
    }


    /**
     * Passing true shows the loading dialog only if none is present. Passing false dismisses it if
     * present. Repeated calls with the same value therefore have no further effect.
     */
    public void toggleProgressDialog(boolean visible) {
        // getFragmentManager() is null when the fragment is not attached. In that case the call
        // does nothing either way.
        if (getFragmentManager() != null) {
            if (visible) {
                Fragment dialog = getFragmentManager().findFragmentByTag("ProgressDialogFragment");
                // The existing-tag check keeps repeated show requests from stacking several
                // loading dialogs.
                if (dialog == null) {
                    try {
                        // show() can throw, for example IllegalStateException after the host has
                        // saved its state. The failure is logged and the dialog is simply not
                        // shown.
                        ProgressDialogFragment.newInstance(getString(R.string.common_loading_text)).show(getFragmentManager(), "ProgressDialogFragment");
                    } catch (Exception e) {
                        Timber.e("Could not display progress dialog");
                    }
                }
            } else {
                Fragment dialog = getFragmentManager().findFragmentByTag("ProgressDialogFragment");
                // instanceof also covers a null lookup, and a different fragment that happens to
                // use the same tag.
                if (dialog instanceof ProgressDialogFragment) {
                    ((ProgressDialogFragment) dialog).dismiss();
                }
            }
        }
    }
}
