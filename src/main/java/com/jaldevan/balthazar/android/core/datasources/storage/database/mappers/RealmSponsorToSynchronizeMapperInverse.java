package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmSponsorToSynchronize;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorToSynchronize;

/**
 * Builds the storage row of a sponsor choice; null ids give an empty list. The result is new and
 * not yet saved.
 */
public class RealmSponsorToSynchronizeMapperInverse implements Mapper<SponsorToSynchronize, RealmSponsorToSynchronize> {

    @Override
    public RealmSponsorToSynchronize map(SponsorToSynchronize input) {
        RealmSponsorToSynchronize realmSponsorToSynchronize = null;
        if (input != null) {
            realmSponsorToSynchronize = new RealmSponsorToSynchronize();
            if (input.ids() != null) {
                realmSponsorToSynchronize.getIds().addAll(input.ids());
            }
        }
        return realmSponsorToSynchronize;
    }
}
