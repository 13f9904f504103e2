package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;

/**
 * Builds a content reference from the network entity; returns null for null input.
 */
public class ApiChildMapper implements Mapper<ApiChild, ContentChild> {

    @Override
    public ContentChild map(ApiChild entityToMap) {
        if (entityToMap == null) {
            return null;
        }
        // An unknown type gives a reference with a null type.
        return ContentChild.create(entityToMap.id, ContentChildType.fromApiValue(entityToMap.type));
    }
}
