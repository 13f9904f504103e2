/*
 * Copies coefficient and duration from the domain AnnalsInfo onto a new payload object, the
 * reverse of ApiPayloadCategorieMatiereMapper, which reads the same two fields back through
 * AnnalsInfo.create.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPayloadCategorieMatiere;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.AnnalsInfo;

/**
 * Converts the annals info of a discipline back into its payload.
 */
public class ApiPayloadCategorieMatiereInverseMapper implements Mapper<AnnalsInfo, ApiPayloadCategorieMatiere> {

    @Override
    public ApiPayloadCategorieMatiere map(AnnalsInfo entityToMap) {
        if (entityToMap == null) {
            return null;
        }
        // Each call builds a new payload, so no result object is shared between callers.
        ApiPayloadCategorieMatiere apiObject = new ApiPayloadCategorieMatiere();
        apiObject.coefficient = entityToMap.coefficient();
        apiObject.duration = entityToMap.duration();
        return apiObject;
    }
}
