/*
 * Builds a domain Question from the network ApiQuestion entity. It converts choices with
 * ApiQuestionChoiceMapper, converts media and parent lists with a shared ListMapper of
 * ApiChildMapper, and defaults the multiple-response flag. Everything is then passed positionally
 * to Question.create. A null input gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuestion;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.Question;

import java.util.List;

public class ApiQuestionMapper implements Mapper<ApiQuestion, Question> {

    @Override
    public Question map(ApiQuestion entityToMap) {
        if (entityToMap == null) {
            return null;
        }

        // The list is declared without a type argument, so the choice element type is not checked
        // here and is passed to Question.create as is.
        List choices = new ListMapper<>(new ApiQuestionChoiceMapper()).map(entityToMap.choices);

        ListMapper<ApiChild, ContentChild> listMapper = new ListMapper<>(new ApiChildMapper());
        List<ContentChild> medias = listMapper.map(entityToMap.medias);
        List<ContentChild> categories = listMapper.map(entityToMap.categories);

        // A missing flag counts as single-answer, so a null allowMultipleResponses gives false.
        boolean allowMultiResponses = (entityToMap.allowMultipleResponses == null) ? false : entityToMap.allowMultipleResponses;

        // The order must match Question.create. Several of these arguments may share a type and
        // would swap silently if reordered.
        return Question.create(
                entityToMap.id,
                entityToMap.name,
                entityToMap.title,
                entityToMap.content,
                entityToMap.explanation,
                entityToMap.value,
                entityToMap.difficulty,
                choices,
                allowMultiResponses,
                entityToMap.index,
                medias,
                categories
        );
    }
}
