/*
 * Contract for a screen that reacts to a tapped ad: opening sponsor or form screens, an external
 * URL, or hiding the progress shown on tap.
 */
package com.jaldevan.balthazar.android.ui.ads;

import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;

public interface ISponsorFormRedirectView {
    @Deprecated
    void launchSponsorFormScreen(String callerId, SponsorFormSourceType formSourceType, String sponsorId);
    @Deprecated
    void launchSponsorScreen(String callerId, SponsorFormSourceType source);
    /**
     * Takes the sponsor object itself, unlike the deprecated overload.
     */
    void launchSponsorScreen(String callerId, SponsorWithMedias sponsor, SponsorFormSourceType source);
    void launchUrlIntent(String externalUrl);
    void hideAdClickedProgress();
}
