/*
 * Receiver of a retrieved sponsor form, held weakly by SponsorFormCallback and called once
 * retrieval completes.
 */
package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormWithLogo;

public interface SponsorFormCallbackCaller {
    void onGetSponsorFormCompleted(SponsorFormWithLogo sponsorForm);
}
