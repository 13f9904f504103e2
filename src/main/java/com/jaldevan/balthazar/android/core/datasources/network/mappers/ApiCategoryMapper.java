/*
 * Builds a domain Category from the network ApiCategory entity. Missing flags are defaulted and
 * the icon id is wrapped as a media child. The three child lists are converted with one shared
 * ListMapper of ApiChildMapper. The JSON payload is parsed into AnnalsInfo. Everything is passed
 * to Category.create, and then the highlight tag and colour code are set on the created object.
 * ApiCategoryInverseMapper does the reverse.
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
import com.jaldevan.balthazar.android.core.model.content.CategoryHighlighTag;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.util.List;

import timber.log.Timber;

public class ApiCategoryMapper implements Mapper<ApiCategory, Category> {

    @Override
    public Category map(ApiCategory entityToMap) {
        if (entityToMap == null) {
            return null;
        }

        // A missing locked flag counts as unlocked, so a response with no locked field gives
        // false.
        boolean locked = (entityToMap.locked == null) ? false : entityToMap.locked;

        ContentChild icon = null;
        String mediaIconId = entityToMap.mediaIcon;
        // A null or empty icon id means no icon. Otherwise the icon is a MEDIA child that carries
        // only the id.
        if (!TextUtils.isEmpty(mediaIconId)) {
            icon = ContentChild.create(mediaIconId, ContentChildType.MEDIA);
        }

        // The same ListMapper converts medias, children and parent categories. Each call works on
        // its own list.
        ListMapper<ApiChild, ContentChild> listMapper = new ListMapper<>(new ApiChildMapper());
        List<ContentChild> medias = listMapper.map(entityToMap.medias);
        List<ContentChild> children = listMapper.map(entityToMap.children);
        List<ContentChild> categories = listMapper.map(entityToMap.categories);

        // Parse the JSON payload into the annals info
        AnnalsInfo payload = null;
        if (entityToMap.payload != null) {
            // Gson parsing sits outside the try, so a payload that does not match
            // ApiPayloadCategorieMatiere throws out of map. Only the conversion step below is
            // caught and logged, leaving payload null.
            ApiPayloadCategorieMatiere apiPayloadCategorieMatiere = new Gson().fromJson(entityToMap.payload, ApiPayloadCategorieMatiere.class);
            try {
                payload = new ApiPayloadCategorieMatiereMapper().map(apiPayloadCategorieMatiere);
            } catch (Exception e) {
                Timber.w(e, "Error mapping object");
            }
        }

        Category category = Category.create(entityToMap.id,
                entityToMap.title,
                ContentType.fromApiValue(entityToMap.contentType),
                entityToMap.content,
                locked,
                icon,
                payload,
                medias,
                children,
                categories);

        // The highlight tag and colour code are not parameters of Category.create and are set
        // afterwards. The raw highlightTag, possibly null, is handed to fromApiValue to resolve.
        category.setHighlighTag(CategoryHighlighTag.Companion.fromApiValue(entityToMap.highlightTag));
        category.setAssociatedColorCode(entityToMap.bristolColorCode);

        return category;
    }
}
