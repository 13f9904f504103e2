/*
 * Builds an ApiApplicationDescription by copying the model's id, title and Play Store app id and
 * converting its icon with ApiMediaInverseMapper.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.ApiApplicationDescription;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;

/**
 * Converts a catalog application back into the network entity.
 */
public class ApiApplicationDescriptionInverseMapper implements Mapper<ApplicationDescription, ApiApplicationDescription> {

    @Override
    public ApiApplicationDescription map(ApplicationDescription entityToMap) {
        // A null model maps to null, so callers get no empty entity.
        if (entityToMap == null) {
            return null;
        }
        ApiApplicationDescription apiObject = new ApiApplicationDescription();
        apiObject.id = entityToMap.id();
        apiObject.title = entityToMap.title();
        apiObject.playStoreAppId = entityToMap.playStoreAppId();
        // A new ApiMediaInverseMapper is made on each call to convert the icon.
        apiObject.icon = new ApiMediaInverseMapper().map(entityToMap.icon());
        return apiObject;
    }
}
