package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.errors.ApiError;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.error.Error;

/**
 * Builds the domain error from the error body of a failed request; returns null for null input.
 */
public class ApiErrorMapper implements Mapper<ApiError, Error> {

    @Override
    public Error map(ApiError entityToMap) {
        if (entityToMap == null) {
            return null;
        }
        return Error.create(entityToMap.error, entityToMap.summary);
    }
}
