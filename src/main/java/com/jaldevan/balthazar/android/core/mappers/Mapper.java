package com.jaldevan.balthazar.android.core.mappers;

/**
 * Maps one model into another; implementations return null for a null or unusable input.
 */
public interface Mapper<F, T> {

    T map(F model);
}
