/*
 * Converts a domain Category into the network ApiCategory entity. Scalar fields are copied
 * directly, and the icon is reduced to its id. The annals info is turned into an
 * ApiPayloadCategorieMatiere and embedded as a Gson JSON tree. The media, child and parent lists
 * are converted through one shared ListMapper of ApiChildInverseMapper. The highlight tag and
 * colour code are carried over last. ApiCategoryMapper does the reverse.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.google.gson.Gson;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiCategory;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPayloadCategorieMatiere;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.AnnalsInfo;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;

import timber.log.Timber;

public class ApiCategoryInverseMapper implements Mapper<Category, ApiCategory> {

    @Override
    public ApiCategory map(Category entityToMap) {
        if (entityToMap == null) {
            return null;
        }

        ApiCategory apiObject = new ApiCategory();
        apiObject.id = entityToMap.id();
        apiObject.title = entityToMap.title();
        // contentType() is dereferenced without a check, so a Category passed here must have a
        // content type.
        apiObject.contentType = entityToMap.contentType().apiValue();
        apiObject.content = entityToMap.content();
        apiObject.locked = entityToMap.locked();

        // Only the icon's id is sent. ApiCategoryMapper rebuilds it as a MEDIA child from that id
        // alone.
        ContentChild mediaIcon = entityToMap.icon();
        if (mediaIcon != null) {
            apiObject.mediaIcon = mediaIcon.id();
        }

        // Serialize the annals info as the JSON payload
        try {
            // Any exception while mapping or serialising the payload is only logged as a warning.
            // payload then stays unset and the rest of the category is still mapped.
            AnnalsInfo payloadObj = entityToMap.annalsInfo();
            if (payloadObj != null) {
                ApiPayloadCategorieMatiere apiPayloadCategorieMatiere = new ApiPayloadCategorieMatiereInverseMapper().map(payloadObj);
                if (apiPayloadCategorieMatiere != null) {
                    apiObject.payload = new Gson().toJsonTree(apiPayloadCategorieMatiere);
                }
            }
        } catch (Exception e) {
            Timber.w(e, "Error mapping object");
        }

        // One ListMapper instance is reused for all three lists. It holds no per-list state
        // visible here, and each call converts its own list.
        ListMapper<ContentChild, ApiChild> contentChildMapper = new ListMapper<>(new ApiChildInverseMapper());
        apiObject.medias = contentChildMapper.map(entityToMap.mediaList());
        apiObject.children = contentChildMapper.map(entityToMap.childList());
        apiObject.categories = contentChildMapper.map(entityToMap.linkedParentsList());

        // The highlight tag is optional. Without this check, getApiValue would be called on null.
        if (entityToMap.getHighlighTag() != null) {
            apiObject.highlightTag = entityToMap.getHighlighTag().getApiValue();
        }

        // The colour code is copied as is, including null.
        apiObject.bristolColorCode = entityToMap.getAssociatedColorCode();

        return apiObject;
    }
}
