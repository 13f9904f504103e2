/*
 * Performs the same field copy as ApiDomainInverseMapper, but into an ApiStudyDomain. The id,
 * name, icon and image of a Domain go unchanged into a new entity, and a null Domain gives null.
 * There is no id check, unlike ApiStudyDomainMapper, which drops domains without an id.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.sponsors;

import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiStudyDomain;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;

/**
 * Convert {@link Domain} back into {@link ApiStudyDomain} objects.
 */
public class ApiStudyDomainInverseMapper implements Mapper<Domain, ApiStudyDomain> {

    @Override
    public ApiStudyDomain map(Domain domain) {
        if (domain == null) {
            return null;
        }
        ApiStudyDomain apiStudyDomain = new ApiStudyDomain();
        apiStudyDomain.id = domain.id();
        apiStudyDomain.name = domain.name();
        apiStudyDomain.icon = domain.icon();
        apiStudyDomain.image = domain.image();
        return apiStudyDomain;
    }
}
