package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmPodcastToSynchronize;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.podcast.PodcastToSynchonize;

/**
 * Turns a queued podcast change into a PodcastToSynchonize, its contentId becoming the id. Returns
 * null for null input and for a row without contextId or contentType.
 */
public class RealmPodcastToSynchronizeMapper implements Mapper<RealmPodcastToSynchronize, PodcastToSynchonize> {

    @Override
    public PodcastToSynchonize map(RealmPodcastToSynchronize input) {
        PodcastToSynchonize podcastToSynchonize = null;
        if (input != null && input.getContextId() != null && input.getContentType() != null) {
            podcastToSynchonize = PodcastToSynchonize.create(input.getContentId(), input.getContentType(), input.getContextId());
        }
        return podcastToSynchonize;
    }
}
