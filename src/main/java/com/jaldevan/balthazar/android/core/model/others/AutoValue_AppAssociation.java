/*
 * Implements the AppAssociation value type: it stores the three strings given, prints them, and
 * compares and hashes them field by field, so two associations with the same appId, type and value
 * behave as one, e.g. as map keys or in lists searched with equals.
 */
package com.jaldevan.balthazar.android.core.model.others;

import androidx.annotation.Nullable;

/**
 * Immutable association of an application id with a profile criterion (type and value); every field may be null.
 */
final class AutoValue_AppAssociation extends AppAssociation {

    private final String appId;
    private final String type;
    private final String value;

    AutoValue_AppAssociation(
            @Nullable String appId,
            @Nullable String type,
            @Nullable String value) {
        this.appId = appId;
        this.type = type;
        this.value = value;
    }

    @Nullable
    @Override
    public String appId() {
        return appId;
    }

    @Nullable
    @Override
    public String type() {
        return type;
    }

    @Nullable
    @Override
    public String value() {
        return value;
    }

    @Override
    public String toString() {
        return "AppAssociation{"
                + "appId=" + appId + ", "
                + "type=" + type + ", "
                + "value=" + value
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any AppAssociation qualifies, not only this class, and the other side is read through
        // its accessors; each field matches when both are null or both equal, so ("a", null, "x")
        // equals ("a", null, "x") but not ("a", "", "x").
        if (o instanceof AppAssociation) {
            AppAssociation that = (AppAssociation) o;
            return ((this.appId == null) ? (that.appId() == null) : this.appId.equals(that.appId()))
                    && ((this.type == null) ? (that.type() == null) : this.type.equals(that.type()))
                    && ((this.value == null) ? (that.value() == null) : this.value.equals(that.value()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 1000003 and then xors in one field's hash, with null as 0, so
        // field order matters: swapping the appId and type strings normally changes h. Int
        // overflow simply wraps.
        int h = 1;
        h *= 1000003;
        h ^= (appId == null) ? 0 : appId.hashCode();
        h *= 1000003;
        h ^= (type == null) ? 0 : type.hashCode();
        h *= 1000003;
        h ^= (value == null) ? 0 : value.hashCode();
        return h;
    }

}
