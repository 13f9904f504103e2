/*
 * Builds an ApiMemberLevel network entity from a domain UserLevel, returning null for a null
 * level.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.user;

import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiMemberLevel;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;

public class ApiMemberLevelInverseMapper implements Mapper<UserLevel, ApiMemberLevel> {

    @Override
    public ApiMemberLevel map(UserLevel item) {

        if(item == null) {
            return null;
        }

        ApiMemberLevel apiMemberLevel = new ApiMemberLevel();
        // Names differ between the two types: title becomes name and pointsRequired becomes
        // minimumPoints, the reverse of what ApiMemberLevelMapper does.
        apiMemberLevel.name = item.title();
        apiMemberLevel.icon = item.icon();
        apiMemberLevel.minimumPoints = item.pointsRequired();
        apiMemberLevel.id = item.id();

        return apiMemberLevel;
    }
}
