package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuestion;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

/**
 * Turns a question nested in a quiz into a question reference; null for a null question or one
 * without id.
 */
public class ApiQuestionToChildMapper implements Mapper<ApiQuestion, ContentChild> {

    @Override
    public ContentChild map(ApiQuestion entityToMap) {
        if (entityToMap == null || TextUtils.isEmpty(entityToMap.id)) {
            return null;
        }
        return ContentChild.create(entityToMap.id, ContentChildType.QUESTION);
    }
}
