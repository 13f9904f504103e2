/*
 * Builds a domain UserGoal from an ApiGoal entity, returning null for a null input.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.user;

import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiGoal;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;

public class ApiGoalMapper implements Mapper<ApiGoal, UserGoal> {

    @Override
    public UserGoal map(ApiGoal item) {

        if (item == null) {
            return null;
        }

        // Missing points become 0, because unboxing a null Integer into the int passed to create
        // would throw.
        int points = item.points != null ? item.points : 0;
        return UserGoal.create(item.key, item.title, points);
    }
}
