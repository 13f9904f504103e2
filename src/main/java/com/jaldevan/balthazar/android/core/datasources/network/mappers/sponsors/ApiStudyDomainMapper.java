package com.jaldevan.balthazar.android.core.datasources.network.mappers.sponsors;

import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiStudyDomain;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;

/**
 * Convert {@link ApiStudyDomain} into {@link Domain} objects; a null input or one without id yields null.
 */
public class ApiStudyDomainMapper implements Mapper<ApiStudyDomain, Domain> {

    @Override
    public Domain map(ApiStudyDomain apiStudyDomain) {
        if (apiStudyDomain == null || apiStudyDomain.id == null) {
            return null;
        }
        return Domain.create(apiStudyDomain.id,
                apiStudyDomain.name == null ? "" : apiStudyDomain.name,
                apiStudyDomain.icon,
                apiStudyDomain.image);
    }
}
