/*
 * Pairs a contacted sponsor with the list of channels through which it was reached. Both values
 * are required to be non-null and are returned by the getters exactly as given.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list.contacted;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;

import java.util.List;

/**
 * A contacted sponsor with the distinct channels used to reach it, in the order first seen.
 */
public class SponsorContactedItem {

    private final SponsorWithMedias sponsorWithMedias;
    /**
     * Stored by reference, with no copy, so later changes the creator makes to the list show
     * through getLeadsTypes.
     */
    private final List<SponsorFormSourceType> leadsTypes;

    public SponsorContactedItem(@NonNull SponsorWithMedias sponsorWithMedias, @NonNull List<SponsorFormSourceType> leadsTypes) {
        this.sponsorWithMedias = sponsorWithMedias;
        this.leadsTypes = leadsTypes;
    }

    @NonNull
    public SponsorWithMedias getSponsorWithMedias() {
        return sponsorWithMedias;
    }

    @NonNull
    public List<SponsorFormSourceType> getLeadsTypes() {
        return leadsTypes;
    }
}
