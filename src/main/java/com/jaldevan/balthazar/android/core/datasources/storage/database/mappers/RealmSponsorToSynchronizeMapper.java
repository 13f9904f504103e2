package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmSponsorToSynchronize;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorToSynchronize;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a stored sponsor choice into a SponsorToSynchronize holding a plain copy of its ids.
 * Returns null for null input.
 */
public class RealmSponsorToSynchronizeMapper implements Mapper<RealmSponsorToSynchronize, SponsorToSynchronize> {

    @Override
    public SponsorToSynchronize map(RealmSponsorToSynchronize input) {
        SponsorToSynchronize sponsorToSynchronize = null;
        if (input != null) {
            List<String> ids = input.getIds() != null ? new ArrayList<>(input.getIds()) : null;
            sponsorToSynchronize = SponsorToSynchronize.create(ids);
        }
        return sponsorToSynchronize;
    }
}
