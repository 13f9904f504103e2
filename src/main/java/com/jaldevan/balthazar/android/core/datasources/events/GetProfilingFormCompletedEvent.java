package com.jaldevan.balthazar.android.core.datasources.events;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.form.Form;

import java.util.List;

/**
 * Completion of the profiling form fetch; a success carries the form and its medias with their
 * local files.
 */
public class GetProfilingFormCompletedEvent extends BaseEvent {

    private Form form;
    private List<MediaWithFile> mediaList;

    public GetProfilingFormCompletedEvent(Form form, List<MediaWithFile> mediaList) {
        super();
        this.form = form;
        this.mediaList = mediaList;
    }

    /**
     * Failure variant; form and mediaList stay null.
     */
    public GetProfilingFormCompletedEvent(Error error) {
        super(error);
    }

    public Form form() {
        return form;
    }

    public List<MediaWithFile> mediaList() {
        return mediaList;
    }
}
