package com.jaldevan.balthazar.android.core.datasources.network.mappers.podcast;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPodcast;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the member's podcasts from the server list; entries without content id or type are left
 * out, and a null list gives an empty one.
 */
public class ApiPodcastListMapper implements Mapper<List<ApiPodcast>, List<Podcast>> {

    @Override
    public List<Podcast> map(List<ApiPodcast> apiList) {
        List<Podcast> result = new ArrayList<>();
        if (apiList == null) {
            return result;
        }
        for (ApiPodcast apiPodcast : apiList) {
            if (apiPodcast == null || apiPodcast.contextId == null || apiPodcast.contentType == null) {
                continue;
            }
            result.add(Podcast.create(apiPodcast.id, apiPodcast.contextId, apiPodcast.contentType));
        }
        return result;
    }
}
