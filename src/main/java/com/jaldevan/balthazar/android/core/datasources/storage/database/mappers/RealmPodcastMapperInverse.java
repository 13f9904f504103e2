package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmPodcast;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;

/**
 * Builds a storage row from a Podcast, its id stored as contentId; the result is new and not yet
 * saved.
 */
public class RealmPodcastMapperInverse implements Mapper<Podcast, RealmPodcast> {

    @Override
    public RealmPodcast map(Podcast input) {
        RealmPodcast realmPodcast = null;
        if (input != null) {
            realmPodcast = new RealmPodcast();
            realmPodcast.setContentId(input.id());
            realmPodcast.setContextId(input.contextId());
            realmPodcast.setContentType(input.contentType());
        }
        return realmPodcast;
    }
}
