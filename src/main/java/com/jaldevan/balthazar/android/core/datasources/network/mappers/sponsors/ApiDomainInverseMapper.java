/*
 * Copies the id, name, icon and image of a Domain unchanged into a new ApiDomain, and null gives
 * null. ApiJobInverseMapper uses it through ListMapper for a job's domains. Unlike
 * ApiDomainMapper, it does no id check and no name defaulting.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.sponsors;

import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiDomain;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;

/**
 * Convert {@link Domain} back into {@link ApiDomain} objects.
 */
public class ApiDomainInverseMapper implements Mapper<Domain, ApiDomain> {

    @Override
    public ApiDomain map(Domain domain) {
        if (domain == null) {
            return null;
        }
        ApiDomain apiDomain = new ApiDomain();
        apiDomain.id = domain.id();
        apiDomain.name = domain.name();
        apiDomain.icon = domain.icon();
        apiDomain.image = domain.image();
        return apiDomain;
    }
}
