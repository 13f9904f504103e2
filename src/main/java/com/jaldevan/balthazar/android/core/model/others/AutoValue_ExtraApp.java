/*
 * Stores an extra application's id, name and API key as given and gives them value semantics:
 * toString lists all three fields, and equals and hashCode compare them one field at a time.
 */
package com.jaldevan.balthazar.android.core.model.others;

import androidx.annotation.Nullable;

/**
 * Immutable extra application entry; every field may be null, as the configuration sent it.
 */
final class AutoValue_ExtraApp extends ExtraApp {

    private final String id;
    private final String name;
    private final String apiKey;

    AutoValue_ExtraApp(
            @Nullable String id,
            @Nullable String name,
            @Nullable String apiKey) {
        this.id = id;
        this.name = name;
        this.apiKey = apiKey;
    }

    @Nullable
    @Override
    public String id() {
        return id;
    }

    @Nullable
    @Override
    public String name() {
        return name;
    }

    @Nullable
    @Override
    public String apiKey() {
        return apiKey;
    }

    @Override
    public String toString() {
        return "ExtraApp{"
                + "id=" + id + ", "
                + "name=" + name + ", "
                + "apiKey=" + apiKey
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any ExtraApp is accepted and read through its accessors; a null field matches only null,
        // so an entry with a null name never equals one whose name is empty.
        if (o instanceof ExtraApp) {
            ExtraApp that = (ExtraApp) o;
            return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
                    && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
                    && ((this.apiKey == null) ? (that.apiKey() == null) : this.apiKey.equals(that.apiKey()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starting from 1, each field is folded in by multiplying by 1000003 and xoring its hash
        // (0 for null), in id, name, apiKey order; equal entries therefore always give equal
        // hashes, as equals requires.
        int h = 1;
        h *= 1000003;
        h ^= (id == null) ? 0 : id.hashCode();
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= (apiKey == null) ? 0 : apiKey.hashCode();
        return h;
    }

}
