/*
 * Converts a domain Quiz into the network ApiQuiz entity. Scalar fields are copied directly. The
 * questions are sent only as a list of ids, taken from their ApiChild form. Media and parent lists
 * go through ApiChildInverseMapper. Dimensions are copied field by field when there are any.
 * ApiQuizMapper does the reverse and reads questionIds first.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuiz;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.dimensionTest.ApiDimension;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.quiz.Dimension;

import java.util.ArrayList;
import java.util.List;

public class ApiQuizInverseMapper implements Mapper<Quiz, ApiQuiz> {

    @Override
    public ApiQuiz map(Quiz entityToMap) {
        if (entityToMap == null) {
            return null;
        }

        ApiQuiz apiQuiz = new ApiQuiz();
        apiQuiz.id = entityToMap.id();
        apiQuiz.name = entityToMap.name();
        apiQuiz.title = entityToMap.title();
        apiQuiz.content = entityToMap.content();
        apiQuiz.challengeWebLink = entityToMap.challengeWebLink();
        // A missing content type is sent as an empty string rather than null.
        apiQuiz.contentType = entityToMap.contentType() != null ? entityToMap.contentType().apiValue() : "";

        // The questions are converted to ApiChild only to read their ids. The nested questions
        // field of ApiQuiz is never filled here.
        List<ApiChild> questions = new ListMapper<>(new ApiChildInverseMapper()).map(entityToMap.questionList());

        ListMapper<ContentChild, ApiChild> listMapper = new ListMapper<>(new ApiChildInverseMapper());
        apiQuiz.medias = listMapper.map(entityToMap.mediaList());
        apiQuiz.categories = listMapper.map(entityToMap.linkedParentsList());

        // The id list is always assigned, even when empty. With questions q1 and q2, questionIds
        // becomes [q1, q2] in the same order.
        int size = questions.size();
        List<String> questionIds = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            questionIds.add(questions.get(i).id);
        }
        apiQuiz.questionIds = questionIds;

        // Dimensions are written only when there is at least one. An empty or null list leaves
        // apiQuiz.dimensions at its default.
        if (entityToMap.dimensionsList() != null && !entityToMap.dimensionsList().isEmpty()) {
            apiQuiz.dimensions = new ArrayList<>();
            for (Dimension source : entityToMap.dimensionsList()) {
                ApiDimension target = new ApiDimension();
                target.id = source.getId();
                target.name = source.getName();
                target.min = source.getMin();
                target.max = source.getMax();
                apiQuiz.dimensions.add(target);
            }
        }

        return apiQuiz;
    }
}
