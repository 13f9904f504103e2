/*
 * Builds a domain UserLevel from an ApiMemberLevel entity; a null entity yields null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.user;

import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiMemberLevel;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;

public class ApiMemberLevelMapper implements Mapper<ApiMemberLevel, UserLevel> {

    @Override
    public UserLevel map(ApiMemberLevel item) {

        if (item == null) {
            return null;
        }

        // Absent values get defaults before unboxing: minimumPoints falls back to 0 and
        // syncContent to true, so a level without a syncContent flag is treated as syncing.
        int minimumPoints = item.minimumPoints != null ? item.minimumPoints : 0;
        boolean syncContent = item.syncContent != null ? item.syncContent : true;

        return UserLevel.create(item.id , item.name, minimumPoints, syncContent, item.icon);
    }
}
