/*
 * Passes a fetched sponsor form to its caller through a weak reference, so a pending background
 * fetch does not keep the caller reachable.
 */
package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormWithLogo;

import java.lang.ref.WeakReference;

/**
 * Workaround to prevent memory leaks when fetching Sponsor form from background
 */
public class SponsorFormCallback implements ContentCallback<SponsorFormWithLogo> {

    /**
     * The caller is held weakly, so once nothing else references it the caller can be collected
     * while the fetch is still running.
     */
    private final WeakReference<SponsorFormCallbackCaller> callerWeak;

    public SponsorFormCallback(SponsorFormCallbackCaller callerCtx) {
        callerWeak = new WeakReference<>(callerCtx);
    }

    @Override
    public void onContentRetrieved(SponsorFormWithLogo sponsorForm) {
        SponsorFormCallbackCaller caller = callerWeak.get();
        // If the caller has already been collected, the retrieved form is dropped without any
        // callback.
        if (caller != null) {
            caller.onGetSponsorFormCompleted(sponsorForm);
        }
    }
}
