package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmPodcast;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;

/**
 * Turns a stored podcast into a Podcast, its contentId becoming the id. Returns null for null
 * input and for a row without contextId or contentType.
 */
public class RealmPodcastMapper implements Mapper<RealmPodcast, Podcast> {

    @Override
    public Podcast map(RealmPodcast input) {
        Podcast podcast = null;
        if (input != null && input.getContextId() != null && input.getContentType() != null) {
            podcast = Podcast.create(input.getContentId(), input.getContextId(), input.getContentType());
        }
        return podcast;
    }
}
