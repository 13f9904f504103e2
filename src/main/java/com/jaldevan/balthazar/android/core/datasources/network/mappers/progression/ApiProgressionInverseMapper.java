/*
 * Flattens one Progression into the list of ApiProgression records the server stores, one record
 * per SimpleProgressionValue that ProgressionMapperUtils.createSimpleProgressionValueList derives
 * from it. The content, context and content-type strings are resolved once and copied into every
 * record, so all records of one call share the same identifiers and differ only in id, key and
 * value. For example, a progression yielding three values produces three records with the same
 * contentId and three different keys.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.progression;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.model.SimpleProgressionValue;
import com.jaldevan.balthazar.android.core.datasources.network.entities.progression.ApiProgression;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.utils.ProgressionMapperUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class converting a {@link Progression} object into Api objects.
 * This class is used to prepare progression objects before sending them to the server.
 */

public class ApiProgressionInverseMapper implements Mapper<Progression, List<ApiProgression>> {

    public ApiProgressionInverseMapper() {
    }

    @Override
    public List<ApiProgression> map(Progression p) {
        // A null progression gives null rather than an empty list, so callers must handle both
        // results.
        if (p == null) {
            return null;
        }

        final String contentId;
        final String contentModelStr;
        final ContentChild content = p.content();
        // A missing content or context leaves both its id and its model string null in every
        // record, instead of failing.
        if(content != null) {
            contentId = content.id();
            contentModelStr = content.type().apiValue();
        } else {
            contentId = null;
            contentModelStr = null;
        }

        final String contextId;
        final String contextModelStr;
        final ContentChild context = p.context();
        if(context != null) {
            contextId = context.id();
            contextModelStr = context.type().apiValue();
        } else {
            contextId = null;
            contextModelStr = null;
        }

        final ContentType contentType = p.contentType();
        final String contentTypeStr;
        if(contentType != null) {
            contentTypeStr = contentType.apiValue();
        } else {
            contentTypeStr = null;
        }

        List<ApiProgression> apiProgressionList = new ArrayList<>();
        // If the utility returns null, the method still returns the empty list created above, not
        // null.
        List<SimpleProgressionValue> progressionValueList = ProgressionMapperUtils.createSimpleProgressionValueList(p);
        if(progressionValueList != null) {
            int count = progressionValueList.size();
            for(int i=0; i< count; i++) {
                SimpleProgressionValue esProgressionValue = progressionValueList.get(i);
                // A new ApiProgression is built on each pass, so no record shares a mutable
                // instance with another.
                ApiProgression apiProgression = createApiProgression(contentId, contentModelStr, contentTypeStr, contextId, contextModelStr);
                apiProgression.id = esProgressionValue.getId();
                apiProgression.key = esProgressionValue.getKey();
                apiProgression.value = esProgressionValue.getValue();
                apiProgressionList.add(apiProgression);
            }
        }

        return apiProgressionList;
    }

    /**
     * Only fills the shared identifying fields; the caller sets id, key and value for each record.
     */
    @NonNull
    private ApiProgression createApiProgression(String contentId, String contentModelStr, String contentTypeStr, String contextId, String contextModelStr) {
        ApiProgression apiProgression = new ApiProgression();
        apiProgression.contentId = contentId;
        apiProgression.contentModel = contentModelStr;
        apiProgression.contentType = contentTypeStr;
        apiProgression.contextId = contextId;
        apiProgression.contextModel = contextModelStr;
        return apiProgression;
    }
}
