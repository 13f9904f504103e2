package com.jaldevan.balthazar.android.core.mappers;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps each element of a list with the given mapper; elements that map to null are left out.
 */
public class ListMapper<F, T> implements Mapper<List<F>, List<T>> {

    private final Mapper<F, T> mapper;

    public ListMapper(Mapper<F, T> mapper) {
        this.mapper = mapper;
    }

    @Override
    public List<T> map(List<F> list) {
        if (list == null) {
            return null;
        }
        List<T> result = new ArrayList<>(list.size());
        for (F item : list) {
            T mapped = mapper.map(item);
            if (mapped != null) {
                result.add(mapped);
            }
        }
        return result;
    }
}
