package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuestionChoice;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.QuestionChoice;

/**
 * Builds a question choice from the network entity; returns null for null input.
 */
public class ApiQuestionChoiceMapper implements Mapper<ApiQuestionChoice, QuestionChoice> {

    @Override
    public QuestionChoice map(ApiQuestionChoice entityToMap) {
        if (entityToMap == null) {
            return null;
        }
        // The text is required by the domain choice, so a missing one becomes empty.
        String content = entityToMap.content == null ? "" : entityToMap.content;
        return QuestionChoice.create(content, entityToMap.weight, entityToMap.explanation, entityToMap.dimensionId);
    }
}
