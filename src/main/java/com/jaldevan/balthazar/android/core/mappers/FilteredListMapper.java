package com.jaldevan.balthazar.android.core.mappers;

import com.jaldevan.balthazar.android.core.datasources.bundle.BundleContentFilterUtils;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.AbstractApiFilterableContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Maps a list of filterable network entities, keeping only those that match the member's
 * profile values (bundle mode, where the server does not filter for the member).
 */
public class FilteredListMapper<F extends AbstractApiFilterableContent, T> implements Mapper<List<F>, List<T>> {

    private final Mapper<F, T> mapper;
    private final Map<String, List<String>> memberValues;

    public FilteredListMapper(Mapper<F, T> mapper, Map<String, List<String>> memberValues) {
        this.mapper = mapper;
        this.memberValues = memberValues;
    }

    @Override
    public List<T> map(List<F> list) {
        if (list == null) {
            return null;
        }
        List<T> result = new ArrayList<>();
        for (F item : list) {
            if (BundleContentFilterUtils.shouldKeepContent(item, memberValues)) {
                T mapped = mapper.map(item);
                if (mapped != null) {
                    result.add(mapped);
                }
            }
        }
        return result;
    }
}
