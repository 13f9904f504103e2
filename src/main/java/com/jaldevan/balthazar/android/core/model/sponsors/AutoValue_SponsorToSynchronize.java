/*
 * Value implementation of SponsorToSynchronize around one nullable list of ids. Its equals and
 * hashCode look at the list contents, so two holders of equal lists are equal.
 */
package com.jaldevan.balthazar.android.core.model.sponsors;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Immutable holder of the sponsor ids waiting to be sent; the list is kept as given.
 */
final class AutoValue_SponsorToSynchronize extends SponsorToSynchronize {

    private final List<String> ids;

    AutoValue_SponsorToSynchronize(
            @Nullable List<String> ids) {
        this.ids = ids;
    }

    @Nullable
    @Override
    public List<String> ids() {
        return ids;
    }

    @Override
    public String toString() {
        return "SponsorToSynchronize{"
                + "ids=" + ids
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SponsorToSynchronize) {
            SponsorToSynchronize that = (SponsorToSynchronize) o;
            // Null-safe comparison: two null lists are equal. Otherwise List.equals compares the
            // elements in order, so ["a","b"] differs from ["b","a"].
            return ((this.ids == null) ? (that.ids() == null) : this.ids.equals(that.ids()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // A null list adds 0, which keeps hashCode consistent with equals treating two nulls as
        // equal.
        h ^= (ids == null) ? 0 : ids.hashCode();
        return h;
    }

}
