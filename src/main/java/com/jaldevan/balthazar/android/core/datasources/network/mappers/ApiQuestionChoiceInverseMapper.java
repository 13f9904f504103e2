/*
 * Copies the four fields of a domain QuestionChoice (content, weight, explanation and dimension
 * id) onto a new network entity, the reverse of ApiQuestionChoiceMapper.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuestionChoice;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.QuestionChoice;

/**
 * Converts a question choice back into the network entity.
 */
public class ApiQuestionChoiceInverseMapper implements Mapper<QuestionChoice, ApiQuestionChoice> {

    @Override
    public ApiQuestionChoice map(QuestionChoice entityToMap) {
        if (entityToMap == null) {
            return null;
        }
        ApiQuestionChoice apiObject = new ApiQuestionChoice();
        // Content is copied as is; ApiQuestionChoiceMapper turns a null text into an empty string,
        // so a round trip gives empty rather than null.
        apiObject.content = entityToMap.content();
        apiObject.weight = entityToMap.weight();
        apiObject.explanation = entityToMap.explanation();
        apiObject.dimensionId = entityToMap.dimensionId();
        return apiObject;
    }
}
