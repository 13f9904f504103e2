/*
 * Rebuilds domain Progression objects from a flat, possibly mixed list of server records. Records
 * are first grouped by a key made of their content (id plus model) and their content-type string,
 * and each group is handed to ApiProgressionMapper, which reads content and context from the
 * group's first record. Sponsor-form groups are split so that every record becomes its own
 * Progression. A group that throws while mapping is logged and skipped, so one bad group does not
 * drop the rest.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.progression;

import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.core.datasources.network.entities.progression.ApiProgression;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Utility class to convert a list of server API progressions into a list of progressions.
 */

public class ApiProgressionListMapper implements Mapper<List<ApiProgression>, List<Progression>> {

    public ApiProgressionListMapper() {
        super();
    }

    @Override
    public List<Progression> map(List<ApiProgression> apiProgressions) {
        final List<Progression> progressionList = new ArrayList<>();
        // Null or empty input returns an empty list, never null.
        if (apiProgressions != null && apiProgressions.size() > 0) {
            // Group the progressions beforehand by content and content type, as they can be mixed
            Map<Pair<ContentChild, String>, List<ApiProgression>> pairListMap = new HashMap<>();
            int countProgressions = apiProgressions.size();
            for (int i = 0; i < countProgressions; i++) {
                ApiProgression apiProgression = apiProgressions.get(i);
                ContentChild content = ContentChild.create(apiProgression.contentId, ContentChildType.fromApiValue(apiProgression.contentModel));
                Pair<ContentChild, String> groupPair = new Pair<>(content, apiProgression.contentType);
                List<ApiProgression> childList = pairListMap.get(groupPair);
                if (childList == null) {
                    childList = new ArrayList<>();
                    pairListMap.put(groupPair, childList);
                }
                childList.add(apiProgression);
            }

            // We need to map each list separately using the ApiProgressionMapper
            Collection<List<ApiProgression>> pairListCollection = pairListMap.values();
            ApiProgressionMapper progressionMapper = new ApiProgressionMapper();
            for (List<ApiProgression> apiPList : pairListCollection) {
                // The model is checked only on the first record of the group, which is valid
                // because every record in a group shares the same content model.
                if(apiPList != null && !apiPList.isEmpty()
                        && ContentChildType.SPONSOR_FORM.apiValue().equalsIgnoreCase(apiPList.get(0).contentModel)) {
                    // Map individually sponsor forms
                    for (ApiProgression apiProgression : apiPList) {
                        try {
                            // Wrapping one record in a singleton list lets the same list-based
                            // mapper produce one Progression per sponsor-form record.
                            List<ApiProgression> singleProgressionList = Collections.singletonList(apiProgression);
                            Progression progression = progressionMapper.map(singleProgressionList);
                            if (progression != null) {
                                progressionList.add(progression);
                            }
                        } catch (Exception ex) {
                            // A failure here skips only this record; the loop continues with the
                            // next one.
                            Timber.w(ex, "Error mapping object");
                        }
                    }
                } else {
                    try {
                        Progression progression = progressionMapper.map(apiPList);
                        if (progression != null) {
                            progressionList.add(progression);
                        }
                    } catch (Exception ex) {
                        Timber.w(ex, "Error mapping object");
                    }
                }
            }
        }
        return progressionList;
    }
}
