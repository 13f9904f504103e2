/*
 * Maps a network application entity to the domain ApplicationDescription, passing id, title and
 * store id straight through and handing the icon to a fresh ApiMediaMapper; the class holds no
 * fields, so calls share no state.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.ApiApplicationDescription;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;

/**
 * Builds a catalog application from the network entity; returns null for null input.
 */
public class ApiApplicationDescriptionMapper implements Mapper<ApiApplicationDescription, ApplicationDescription> {

    @Override
    public ApplicationDescription map(ApiApplicationDescription entityToMap) {
        // Checked before any field is read, since reading id or title on null would throw.
        if (entityToMap == null) {
            return null;
        }
        return ApplicationDescription.create(entityToMap.id,
                entityToMap.title,
                entityToMap.playStoreAppId,
                new ApiMediaMapper().map(entityToMap.icon));
    }
}
