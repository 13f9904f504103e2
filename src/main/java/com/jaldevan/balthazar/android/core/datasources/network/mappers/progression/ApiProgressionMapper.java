package com.jaldevan.balthazar.android.core.datasources.network.mappers.progression;

import com.jaldevan.balthazar.android.core.datasources.network.entities.progression.ApiProgression;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.utils.ProgressionMapperUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.util.List;

/**
 * Utility class to convert a list of progressions into a true {@link Progression} object.
 * An user doesn't have to worry about how progressions objects are stored in the server,
 * they'll receive only a simple Progression object containing all the data they need.
 */

public class ApiProgressionMapper implements Mapper<List<ApiProgression>, Progression> {

    public ApiProgressionMapper() {
        super();
    }

    @Override
    public Progression map(List<ApiProgression> apiProgressions) {
        // Null or empty input gives null; ApiProgressionListMapper drops null results.
        if (apiProgressions == null || apiProgressions.isEmpty()) {
            return null;
        }

        Progression progression = null;

        // First, we read some basic information regarding the content of this progression
        // We consider that every progression in the list refers to the same content
        ApiProgression firstRemoteProgression = apiProgressions.get(0);
        ContentChild content = ContentChild.create(firstRemoteProgression.contentId, ContentChildType.fromApiValue(firstRemoteProgression.contentModel));
        ContentChild context = null;
        // The context is optional; without a context id it stays null.
        if(!TextUtils.isEmpty(firstRemoteProgression.contextId)) {
            context = ContentChild.create(firstRemoteProgression.contextId, ContentChildType.fromApiValue(firstRemoteProgression.contextModel));
        }
        // This may be null if fromApiValue does not recognise the model; in that case the result
        // is null unless the chapter check below matches.
        ContentChildType contentChildType = content.type();

        // Then we select the correct method to convert progressions into a Progression object
        if (ContentType.CHAPTER.apiValue().equalsIgnoreCase(firstRemoteProgression.contentType)
                && ContentChildType.CATEGORY.equals(contentChildType)) {
            // Special case when it's a check list and not a category
            return ProgressionMapperUtils.mapChapterCheckProgression(apiProgressions, firstRemoteProgression.contentType, content, context);
        } else if(contentChildType != null) {
            switch (contentChildType) {
                case CATEGORY:
                    progression = ProgressionMapperUtils.mapCategoryProgression(apiProgressions, content, context);
                    break;
                case POST:
                    // The content type of the first remote progression is used for all of them
                    progression = ProgressionMapperUtils.mapPostProgression(apiProgressions, firstRemoteProgression.contentType, content, context);
                    break;
                case QUESTION:
                    progression = ProgressionMapperUtils.mapQuestionProgression(apiProgressions, content, context);
                    break;
                case SPONSOR_FORM:
                    // SUBCASE: Appointments
                    if(ContentChildType.SPONSOR_APPOINTMENTS.apiValue().equalsIgnoreCase(firstRemoteProgression.contextModel)) {
                        progression = ProgressionMapperUtils.mapSponsorFormAppointmentProgression(apiProgressions, content, context);
                    } else {
                        // Other form types
                        progression = ProgressionMapperUtils.mapSponsorFormProgression(apiProgressions, content, context);
                    }
                    break;
                // Any other child type maps to null.
                default:
                    break;
            }
        }

        return progression;
    }

}
