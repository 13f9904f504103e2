/*
 * Splits a domain Progression into an unmanaged RealmProgression header and a separate list of
 * RealmProgressionValue entries, returned together as a Pair. The values are not added to the
 * header's own values list, so the caller must store or link them. userId is not set here. The
 * strings written, such as the "goal" model and the api values, are the ones
 * RealmProgressionMapper tests when it reads the record back.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.core.datasources.model.SimpleProgressionValue;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmProgression;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmProgressionValue;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.progression.GoalProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.utils.ProgressionMapperUtils;

import java.util.ArrayList;
import java.util.List;

public class RealmProgressionMapperInverse implements Mapper<Progression, Pair<RealmProgression, List<RealmProgressionValue>>> {

    @Override
    public Pair<RealmProgression, List<RealmProgressionValue>> map(Progression input) {
        Pair<RealmProgression, List<RealmProgressionValue>> progressionPair = null;
        if (input != null) {
            final RealmProgression realmProgression = new RealmProgression();
            // A goal uses its key as contentId and the "goal" model, which routes it back to
            // mapGoalProgression when read.
            if (input instanceof GoalProgression) {
                realmProgression.setContentId(((GoalProgression) input).key());
                realmProgression.setContentModel("goal");
            } else {
                // content() is used without a null check, so each non-goal progression must have
                // content.
                final ContentChild contentChild = input.content();
                realmProgression.setContentId(contentChild.id());
                // A null child type leaves contentModel null.
                if (contentChild.type() != null) {
                    realmProgression.setContentModel(contentChild.type().apiValue());
                }
            }
            final ContentType contentType = input.contentType();
            String apiContentType = null;
            if (contentType != null) {
                apiContentType = contentType.apiValue();
            }
            // The content type is written only when it has an api value; otherwise the field stays
            // null, and the chapter-check test in RealmProgressionMapper then fails because
            // equalsIgnoreCase(null) is false.
            if(apiContentType != null) {
                realmProgression.setContentType(apiContentType);
            }
            final ContentChild context = input.context();
            // With no context, contextId stays null, which the forward mapper treats as no
            // context.
            if (context != null) {
                realmProgression.setContextId(context.id());
                if (context.type() != null) {
                    realmProgression.setContextModel(context.type().apiValue());
                }
            }
            final List<RealmProgressionValue> realmProgressionValues = new ArrayList<>();
            final List<SimpleProgressionValue> progressionValues = ProgressionMapperUtils.createSimpleProgressionValueList(input);
            // If the helper returns null, the pair still gets an empty list, never null.
            if (progressionValues != null) {
                // Each helper value becomes a new RealmProgressionValue with its id, key and value
                // copied, kept in the same order.
                for (int i = 0, size = progressionValues.size(); i < size; i++) {
                    SimpleProgressionValue progressionValue = progressionValues.get(i);
                    RealmProgressionValue realmProgressionValue = new RealmProgressionValue();
                    realmProgressionValue.setId(progressionValue.getId());
                    realmProgressionValue.setKey(progressionValue.getKey());
                    realmProgressionValue.setValue(progressionValue.getValue());
                    realmProgressionValues.add(realmProgressionValue);
                }
            }
            // first is the header record and second is its value list.
            progressionPair = new Pair<>(realmProgression, realmProgressionValues);
        }
        return progressionPair;
    }
}
