package com.jaldevan.balthazar.android.core.datasources.network.mappers.favorite;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiFavorite;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the member's favorites from the server list; entries without content id or type are left
 * out, and a null list gives an empty one.
 */
public class ApiFavoriteListMapper implements Mapper<List<ApiFavorite>, List<Favorite>> {

    @Override
    public List<Favorite> map(List<ApiFavorite> apiList) {
        List<Favorite> result = new ArrayList<>();
        if (apiList == null) {
            return result;
        }
        for (ApiFavorite apiFavorite : apiList) {
            if (apiFavorite == null || apiFavorite.contextId == null || apiFavorite.contentType == null) {
                continue;
            }
            result.add(Favorite.create(apiFavorite.id, apiFavorite.contextId, apiFavorite.contentType));
        }
        return result;
    }
}
