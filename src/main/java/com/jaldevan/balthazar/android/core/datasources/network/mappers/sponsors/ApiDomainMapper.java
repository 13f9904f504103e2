package com.jaldevan.balthazar.android.core.datasources.network.mappers.sponsors;

import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiDomain;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;

/**
 * Convert {@link ApiDomain} into {@link Domain} objects; a null input or one without id yields null.
 */
public class ApiDomainMapper implements Mapper<ApiDomain, Domain> {

    @Override
    public Domain map(ApiDomain apiDomain) {
        if (apiDomain == null || apiDomain.id == null) {
            return null;
        }
        return Domain.create(apiDomain.id,
                apiDomain.name == null ? "" : apiDomain.name,
                apiDomain.icon,
                apiDomain.image);
    }
}
