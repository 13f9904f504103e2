package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPayloadCategorieMatiere;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.AnnalsInfo;

/**
 * Builds the annals info of a discipline from its payload; returns null for null input.
 */
public class ApiPayloadCategorieMatiereMapper implements Mapper<ApiPayloadCategorieMatiere, AnnalsInfo> {

    @Override
    public AnnalsInfo map(ApiPayloadCategorieMatiere entityToMap) {
        if (entityToMap == null) {
            return null;
        }
        return AnnalsInfo.create(entityToMap.coefficient, entityToMap.duration);
    }
}
