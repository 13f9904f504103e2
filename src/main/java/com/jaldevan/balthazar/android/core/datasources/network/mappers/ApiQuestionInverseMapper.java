/*
 * Converts a domain Question into the network ApiQuestion entity. Scalar fields are copied
 * directly. The media and parent lists go through a shared ListMapper of ApiChildInverseMapper,
 * and the choices go through ApiQuestionChoiceInverseMapper. A null input gives null.
 * ApiQuestionMapper does the reverse.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuestion;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.Question;

public class ApiQuestionInverseMapper implements Mapper<Question, ApiQuestion> {

    @Override
    public ApiQuestion map(Question entityToMap) {
        if (entityToMap == null) {
            return null;
        }

        ApiQuestion apiQuestion = new ApiQuestion();
        apiQuestion.id = entityToMap.id();
        apiQuestion.name = entityToMap.name();
        apiQuestion.title = entityToMap.title();
        apiQuestion.content = entityToMap.content();
        apiQuestion.explanation = entityToMap.explanation();
        apiQuestion.value = entityToMap.value();
        apiQuestion.difficulty = entityToMap.difficulty();
        // The domain's multichoice flag and position in the quiz map to allowMultipleResponses and
        // index. ApiQuestionMapper reads both back.
        apiQuestion.allowMultipleResponses = entityToMap.isMultichoice();
        apiQuestion.index = entityToMap.indexInQuiz();

        // One ListMapper serves both child lists. Choices need their own element mapper, so they
        // get a separate ListMapper.
        ListMapper<ContentChild, ApiChild> listMapper = new ListMapper<>(new ApiChildInverseMapper());
        apiQuestion.medias = listMapper.map(entityToMap.mediaList());
        apiQuestion.categories = listMapper.map(entityToMap.linkedParentsList());
        apiQuestion.choices = new ListMapper<>(new ApiQuestionChoiceInverseMapper()).map(entityToMap.choiceList());

        return apiQuestion;
    }
}
