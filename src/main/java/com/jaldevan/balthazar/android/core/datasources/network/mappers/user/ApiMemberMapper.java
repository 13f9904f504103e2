/*
 * Builds the domain UserInfos from an ApiMember, passing its level through unchanged; a null
 * member gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.user;

import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiMember;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.UserInfos;

public class ApiMemberMapper implements Mapper<ApiMember, UserInfos> {

    @Override
    public UserInfos map(ApiMember item) {

        if (item == null) {
            return null;
        }

        // Null points default to 0 so unboxing into the int cannot throw.
        int points = item.points != null ? item.points : 0;
        return UserInfos.create(item.level, points);
    }
}
