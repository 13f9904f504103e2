package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Map;

/**
 * Common view over all progression kinds. content, context and idsMap may be null depending on the
 * kind.
 */
public interface Progression {

    /**
     * @return the model for this ContentChildProgression - identifying model elements via the idsMap - or null
     */
    @Nullable
    ContentChild content();

    /**
     * @return the type of this ContentChildProgression or null
     */
    ContentType contentType();


    /**
     * @return the description of the {@link Category} hierarchy holding the ContentChildProgression
     */
    @Nullable
    ContentChild context();

    /**
     * @return a map containing the references to the item in the context hierarchy and to the item itself, or null
     */
    @Nullable
    Map<String, String> idsMap();
}
