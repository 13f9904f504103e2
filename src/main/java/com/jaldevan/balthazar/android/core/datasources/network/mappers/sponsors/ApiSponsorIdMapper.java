/*
 * Turns an ApiSponsorId into a SponsorId, passing its id and name straight to SponsorId.create;
 * null input maps to null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.sponsors;

import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiSponsorId;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorId;

/**
 * Convert {@link ApiSponsorId} into {@link SponsorId} objects using a
 * standard Mapper.
 */

public class ApiSponsorIdMapper implements Mapper<ApiSponsorId, SponsorId> {

    public ApiSponsorIdMapper() {
        super();
    }

    @Override
    public SponsorId map(ApiSponsorId apiSponsorId) {
        return apiSponsorId == null ? null : SponsorId.create(apiSponsorId.id,apiSponsorId.name);
    }
}
