package com.jaldevan.balthazar.android.core.model.sponsors;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

/**
 * A field of study sponsors are filed under. Domains meant for master-level members carry a
 * "master" suffix at the end of their name, e.g. "Commerce (Master)" or "Commerce - Master"; it is
 * stripped for display.
 */
public abstract class Domain implements Parcelable {

    /**
     * A trailing word "master", in any case, with the spaces, dash or brackets around it.
     */
    private static final Pattern MASTER_SUFFIX_PATTERN = Pattern.compile("\\s*[-\u2013:(\\[]?\\s*\\bmaster\\b\\s*[)\\]]?\\s*$", Pattern.CASE_INSENSITIVE);

    public static Domain create(String id, String name) {
        return create(id, name, null, null);
    }

    /**
     * Throws NullPointerException if id or name is null.
     */
    public static Domain create(String id, String name, @Nullable String icon, @Nullable String image) {
        return new AutoValue_Domain(id, name, icon, image);
    }

    public abstract String id();

    public abstract String name();

    @Nullable
    public abstract String icon();

    /**
     * Id of the image media of this domain.
     */
    @Nullable
    public abstract String image();

    /**
     * True when the name ends with the master suffix.
     */
    public boolean isForMaster() {
        return MASTER_SUFFIX_PATTERN.matcher(name()).find();
    }

    /**
     * The name without its master suffix.
     */
    public String getDisplayName() {
        return removeMasterSuffix(name());
    }

    /**
     * Removes a trailing master suffix, e.g. "Commerce (Master)" gives "Commerce". A name with no
     * suffix, or null, is returned as it is; a name that is only the suffix is kept whole.
     */
    public static String removeMasterSuffix(@Nullable String name) {
        if (name == null) {
            return null;
        }
        String stripped = MASTER_SUFFIX_PATTERN.matcher(name).replaceFirst("");
        return stripped.isEmpty() ? name : stripped;
    }
}
