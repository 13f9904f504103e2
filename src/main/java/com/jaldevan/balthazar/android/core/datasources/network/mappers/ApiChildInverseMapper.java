package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;

/**
 * Converts a content reference back into the network entity.
 */
public class ApiChildInverseMapper implements Mapper<ContentChild, ApiChild> {

    @Override
    public ApiChild map(ContentChild entityToMap) {
        if (entityToMap == null) {
            return null;
        }
        ApiChild apiChild = new ApiChild();
        apiChild.id = entityToMap.id();
        // The type stays null when the reference has none.
        if (entityToMap.type() != null) {
            apiChild.type = entityToMap.type().apiValue();
        }
        return apiChild;
    }
}
