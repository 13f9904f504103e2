/*
 * Copies id, contextId and contentType one to one into a fresh ApiPodcast, with no field checks,
 * so null fields pass through. The opposite direction, ApiPodcastListMapper, drops entries that
 * lack a context id or a content type.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.podcast;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPodcast;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.podcast.PodcastToSynchonize;

/**
 * Builds the body that sends a podcast waiting for synchronization; returns null for null input.
 */
public class ApiPodcastToSynchronizeInverseMapper implements Mapper<PodcastToSynchonize, ApiPodcast> {

    @Override
    public ApiPodcast map(PodcastToSynchonize entityToMap) {
        if (entityToMap == null) {
            return null;
        }
        // A new entity is built on every call.
        ApiPodcast apiPodcast = new ApiPodcast();
        apiPodcast.id = entityToMap.id();
        apiPodcast.contextId = entityToMap.contextId();
        apiPodcast.contentType = entityToMap.contentType();
        return apiPodcast;
    }
}
