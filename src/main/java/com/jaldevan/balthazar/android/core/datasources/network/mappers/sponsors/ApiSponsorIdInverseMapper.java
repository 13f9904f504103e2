package com.jaldevan.balthazar.android.core.datasources.network.mappers.sponsors;

import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiSponsorId;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorId;

/**
 * Convert {@link SponsorId} back into {@link ApiSponsorId} objects; a null input yields null, as
 * in ApiSponsorIdMapper.
 */
public class ApiSponsorIdInverseMapper implements Mapper<SponsorId, ApiSponsorId> {

    @Override
    public ApiSponsorId map(SponsorId sponsorId) {
        if (sponsorId == null) {
            return null;
        }
        ApiSponsorId apiSponsorId = new ApiSponsorId();
        apiSponsorId.id = sponsorId.id();
        apiSponsorId.name = sponsorId.name();
        return apiSponsorId;
    }
}
