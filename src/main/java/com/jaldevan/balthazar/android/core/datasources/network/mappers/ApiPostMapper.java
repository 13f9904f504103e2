/*
 * Builds a domain Post from the network ApiPost entity. The three child lists are converted with
 * one shared ListMapper of ApiChildMapper. Correction info is rebuilt only for the correction
 * payload schema. The main fields go to Post.create, and the dimension-test settings are then set
 * on the created Post when it has dimension quizzes. ApiPostInverseMapper does the reverse.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPost;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.AnnalsCorrectionInfo;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.Post;

import java.util.List;

public class ApiPostMapper implements Mapper<ApiPost, Post> {

    /**
     * This constant is package-visible because ApiPostInverseMapper writes it as payloadSchema,
     * and map below compares against it.
     */
    static final String CORRECTION_PAYLOAD_SCHEMA = "corrige";

    @Override
    public Post map(ApiPost entityToMap) {
        if (entityToMap == null) {
            return null;
        }

        // One ListMapper is reused for medias, linked items and categories. linksToItem becomes
        // the Post's attached contents.
        ListMapper<ApiChild, ContentChild> listMapper = new ListMapper<>(new ApiChildMapper());
        List<ContentChild> medias = listMapper.map(entityToMap.medias);
        List<ContentChild> attachedContents = listMapper.map(entityToMap.linksToItem);
        List<ContentChild> categories = listMapper.map(entityToMap.categories);

        AnnalsCorrectionInfo annalsCorrectionInfo = null;
        // The constant is the receiver of equals, so a null payloadSchema simply fails the match.
        // For example, schema "corrige" with a null payload still yields no correction info.
        if (CORRECTION_PAYLOAD_SCHEMA.equals(entityToMap.payloadSchema) && entityToMap.payload != null) {
            annalsCorrectionInfo = AnnalsCorrectionInfo.create(entityToMap.payload.maxGrade);
        }

        Post post = Post.create(entityToMap.id,
                entityToMap.name,
                entityToMap.title,
                entityToMap.content,
                entityToMap.excerpt,
                ContentType.fromApiValue(entityToMap.contentType),
                annalsCorrectionInfo,
                medias,
                attachedContents,
                categories,
                entityToMap.textToSpeech,
                entityToMap.quizzesWithDimensions);

        // These settings are not create parameters, so they are set on the finished Post. This
        // happens only when at least one dimension quiz exists, so an empty list leaves them at
        // the Post's defaults.
        if(entityToMap.quizzesWithDimensions != null && !entityToMap.quizzesWithDimensions.isEmpty()) {
            mapDimensionTestResultProperties(post, entityToMap);
        }

        return post;
    }

    /**
     * Copies the dimension-test result settings into the Post's public fields, mirroring
     * ApiPostInverseMapper field for field.
     */
    private void mapDimensionTestResultProperties(Post post, ApiPost entityToMap) {
        post.nbBestSpheresDisplay = entityToMap.nbBestSpheresDisplay;
        post.nbWorstSpheresDisplay = entityToMap.nbWorstSpheresDisplay;
        post.testSpheres = entityToMap.testSpheres;
        post.maxAnalysisMessagesDisplay = entityToMap.maxAnalysisMessagesDisplay;
        post.testAnalysisMessages = entityToMap.testAnalysisMessages;
    }
}
