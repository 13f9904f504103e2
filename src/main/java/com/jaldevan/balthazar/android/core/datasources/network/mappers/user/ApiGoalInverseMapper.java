/*
 * Builds an ApiGoal network entity from a domain UserGoal by copying title, points and key; a null
 * goal maps to null instead of an empty entity.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.user;

import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiGoal;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;

public class ApiGoalInverseMapper implements Mapper<UserGoal, ApiGoal> {

    @Override
    public ApiGoal map(UserGoal item) {

        if(item == null) {
            return null;
        }

        ApiGoal apiGoal = new ApiGoal();
        apiGoal.title = item.title();
        apiGoal.points = item.points();
        apiGoal.key = item.key();
        return apiGoal;
    }
}
