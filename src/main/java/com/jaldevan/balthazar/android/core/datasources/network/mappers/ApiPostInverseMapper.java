/*
 * Converts a domain Post into the network ApiPost entity. Text fields are copied directly, and the
 * media, linked-item and parent lists go through one shared ListMapper of ApiChildInverseMapper.
 * Optional parts, namely content type, correction info and dimension-test settings, are written
 * only when present. ApiPostMapper reads these same fields back, so the two must stay in step.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPayloadCorrige;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPost;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.Post;

public class ApiPostInverseMapper implements Mapper<Post, ApiPost> {

    @Override
    public ApiPost map(Post entityToMap) {
        if (entityToMap == null) {
            return null;
        }

        ApiPost apiObject = new ApiPost();
        apiObject.id = entityToMap.id();
        apiObject.name = entityToMap.name();
        apiObject.title = entityToMap.title();
        apiObject.content = entityToMap.content();
        apiObject.excerpt = entityToMap.excerpt();
        apiObject.textToSpeech = entityToMap.textToSpeech();

        // One ListMapper is reused for the three child lists, and each call converts its own list.
        ListMapper<ContentChild, ApiChild> contentChildMapper = new ListMapper<>(new ApiChildInverseMapper());
        apiObject.medias = contentChildMapper.map(entityToMap.mediaList());
        apiObject.linksToItem = contentChildMapper.map(entityToMap.linkedItemsList());
        apiObject.categories = contentChildMapper.map(entityToMap.linkedParentsList());

        // Unlike ApiCategoryInverseMapper, a Post may lack a content type. Without this check,
        // apiValue would be called on null.
        if (entityToMap.contentType() != null) {
            apiObject.contentType = entityToMap.contentType().apiValue();
        }

        // When correction info is present, the schema is set to ApiPostMapper's constant and a
        // payload is created holding only maxGrade. ApiPostMapper rebuilds the correction info
        // only when it sees that exact schema together with a payload.
        if (entityToMap.annalsCorrectionInfo() != null) {
            apiObject.payloadSchema = ApiPostMapper.CORRECTION_PAYLOAD_SCHEMA;
            apiObject.payload = new ApiPayloadCorrige();
            apiObject.payload.maxGrade = entityToMap.annalsCorrectionInfo().maxGrade();
        }

        // The list is always copied, even when empty. The dimension-test settings below are copied
        // only when it has at least one entry.
        apiObject.quizzesWithDimensions = entityToMap.quizzesWithDimensions();
        if(apiObject.quizzesWithDimensions != null && !apiObject.quizzesWithDimensions.isEmpty()) {
            mapDimensionTestResultProperties(entityToMap, apiObject);
        }

        return apiObject;
    }

    /**
     * Copies the dimension-test result settings from the Post's public fields. It mirrors
     * ApiPostMapper.mapDimensionTestResultProperties field for field.
     */
    private void mapDimensionTestResultProperties(Post entityToMap, ApiPost apiObject) {
        apiObject.nbBestSpheresDisplay = entityToMap.nbBestSpheresDisplay;
        apiObject.nbWorstSpheresDisplay = entityToMap.nbWorstSpheresDisplay;
        apiObject.testSpheres = entityToMap.testSpheres;
        apiObject.maxAnalysisMessagesDisplay = entityToMap.maxAnalysisMessagesDisplay;
        apiObject.testAnalysisMessages = entityToMap.testAnalysisMessages;
    }
}
