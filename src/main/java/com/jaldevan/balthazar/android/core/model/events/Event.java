/*
 * Public face of the event value type: the abstract accessors define its fields, and create builds
 * an instance by returning the Parcelable implementation. id and mediaList also fulfil the
 * ContentWithMedia interface, so events can be handled wherever that interface is expected.
 */
package com.jaldevan.balthazar.android.core.model.events;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentWithMedia;

import java.util.Date;
import java.util.List;

public abstract class Event implements ContentWithMedia, Parcelable {

    @Override
    public abstract String id();
    public abstract String title();
    @Nullable public abstract String content();
    public abstract Date dateStart();
    @Nullable public abstract Date dateEnd();
    public abstract boolean entireDays();
    public abstract Address address();
    @Nullable public abstract String linkedFormId();
    @Nullable public abstract String url();
    @Override
    public abstract List<ContentChild> mediaList();

    /**
     * The arguments go straight to the implementation's constructor. It throws
     * NullPointerException if id, title, dateStart, address or mediaList is null, while the
     * parameters marked nullable may be null.
     */
    public static Event create(String id,
                               String title,
                               @Nullable String content,
                               Date dateStart,
                               @Nullable Date dateEnd,
                               boolean entireDays,
                               Address address,
                               @Nullable String linkedFormId,
                               @Nullable String url,
                               List<ContentChild> mediaList) {
        return new AutoValue_Event(id,
                title,
                content,
                dateStart,
                dateEnd,
                entireDays,
                address,
                linkedFormId,
                url,
                mediaList);
    }

}
