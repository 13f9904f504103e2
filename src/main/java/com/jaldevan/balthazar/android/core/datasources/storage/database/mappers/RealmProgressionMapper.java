/*
 * Turns a stored RealmProgression back into the right kind of domain Progression. It first checks
 * for the "goal" model, then builds content and optional context ContentChild objects from their
 * id and model strings. Next it picks a ProgressionMapperUtils factory from the content child
 * type, the stored content type and, for sponsor forms, the context type. It returns null for null
 * input and for any child type the switch does not list.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmProgression;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.utils.ProgressionMapperUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

public class RealmProgressionMapper implements Mapper<RealmProgression, Progression> {

    @Override
    public Progression map(RealmProgression input) {
        Progression progression = null;
        if (input != null) {
            // Despite its name, this holds the content model (the child type api value); the
            // stored contentType field is read separately below.
            final String contentType = input.getContentModel();
            // "goal" is the marker RealmProgressionMapperInverse writes for a GoalProgression, and
            // goal rows are rebuilt from their values alone.
            if ("goal".equals(contentType)) {
                progression = ProgressionMapperUtils.mapGoalProgression(input.getValues());
            } else {
                ContentChild content = ContentChild.create(
                        input.getContentId(),
                        ContentChildType.fromApiValue(contentType));

                final String contextId = input.getContextId();
                ContentChild context = null;
                // A context is built only for a non-empty contextId, so otherwise null is passed
                // to the factory methods.
                if (!TextUtils.isEmpty(contextId)) {
                    context = ContentChild.create(
                            contextId,
                            ContentChildType.fromApiValue(input.getContextModel()));
                }

                // If this type is null, neither branch below runs and the method returns null.
                final ContentChildType contentChildType = content.type();
                // Tested before the switch so that a category whose content type equals the
                // CHAPTER api value, ignoring case, becomes a chapter-check progression instead of
                // a plain category progression.
                if (ContentType.CHAPTER.apiValue().equalsIgnoreCase(input.getContentType()) && ContentChildType.CATEGORY.equals(contentChildType)) {
                    progression = ProgressionMapperUtils.mapChapterCheckProgression(input.getValues(), input.getContentType(), content, context);
                } else if (contentChildType != null) {
                    // Child types not listed in this switch leave progression null.
                    switch (contentChildType) {
                        case CATEGORY:
                            progression = ProgressionMapperUtils.mapCategoryProgression(input.getValues(), content, context);
                            break;
                        case QUESTION:
                            progression = ProgressionMapperUtils.mapQuestionProgression(input.getValues(), content, context);
                            break;
                        case POST:
                            progression = ProgressionMapperUtils.mapPostProgression(input.getValues(), input.getContentType(), content, context);
                            break;
                        case SPONSOR_FORM:
                            // Reads context.type(), so a sponsor-form row is expected to carry a
                            // context id and a known context model; a SPONSOR_APPOINTMENTS context
                            // selects the appointment variant.
                            if (ContentChildType.SPONSOR_APPOINTMENTS.apiValue().equalsIgnoreCase(context.type().apiValue())) {
                                progression = ProgressionMapperUtils.mapSponsorFormAppointmentProgression(input.getValues(), content, context);
                            } else {
                                progression = ProgressionMapperUtils.mapSponsorFormProgression(input.getValues(), content, context);
                            }
                            break;
                    }
                }
            }
        }
        return progression;
    }
}
