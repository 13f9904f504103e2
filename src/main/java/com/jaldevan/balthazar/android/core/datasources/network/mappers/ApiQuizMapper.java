/*
 * Builds a domain Quiz from the network ApiQuiz entity. Questions come either from the flat
 * questionIds list or, failing that, from the nested questions, converted by
 * ApiQuestionToChildMapper. Media and parent lists go through ApiChildMapper. Dimensions are
 * rebuilt one by one. Everything is passed to Quiz.create. A null input gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuiz;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest.ApiDimension;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.quiz.Dimension;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ApiQuizMapper implements Mapper<ApiQuiz, Quiz> {

    @Override
    public Quiz map(ApiQuiz entityToMap) {
        if (entityToMap == null) {
            return null;
        }

        // This starts as an empty list, so a quiz with neither ids nor nested questions gets no
        // questions rather than null, unless a ListMapper result replaces it.
        List<ContentChild> questions = new ArrayList<>();

        // The id list wins whenever it is non-empty, and nested questions are then ignored. Blank
        // ids are skipped, so ["q1", "", "q2"] yields two QUESTION children.
        if(entityToMap.questionIds != null && !entityToMap.questionIds.isEmpty()) {
            // Question ids only
            for (String questionId : entityToMap.questionIds) {
                if(!TextUtils.isEmpty(questionId)) {
                    questions.add(ContentChild.create(questionId, ContentChildType.QUESTION));
                }
            }

        } else if (entityToMap.questions != null) {
            // Full (nested objects) questions
            questions = new ListMapper<>(new ApiQuestionToChildMapper()).map(entityToMap.questions);
        }

        ListMapper<ApiChild, ContentChild> listMapper = new ListMapper<>(new ApiChildMapper());
        List<ContentChild> medias = listMapper.map(entityToMap.medias);
        List<ContentChild> categories = listMapper.map(entityToMap.categories);

        // The result is always a non-null list, left empty when the response has no dimensions.
        final List<Dimension> dimensions = new ArrayList<>();
        if (entityToMap.dimensions != null && !entityToMap.dimensions.isEmpty()) {
            for (ApiDimension source: entityToMap.dimensions) {
                dimensions.add(new Dimension(source.id,
                        source.name,
                        source.min,
                        source.max));
            }
        }

        // Arguments are positional and must match Quiz.create. The content type string is resolved
        // through ContentType.fromApiValue, including when it is empty or null.
        return Quiz.create(entityToMap.id,
                entityToMap.name,
                entityToMap.title,
                entityToMap.content,
                questions,
                medias,
                categories,
                ContentType.fromApiValue(entityToMap.contentType),
                dimensions,
                entityToMap.challengeWebLink);

    }

}
