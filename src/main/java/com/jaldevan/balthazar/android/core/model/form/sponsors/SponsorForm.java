/*
 * Contract for a sponsor form as ContentWithMedia: its id and media list satisfy that interface,
 * and it adds a title, one FormStep and a SponsorId. create returns AutoValue_SponsorForm, which
 * rejects nulls.
 */
package com.jaldevan.balthazar.android.core.model.form.sponsors;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentWithMedia;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorId;

import java.util.List;

public abstract class SponsorForm implements ContentWithMedia {

    @Override
    public abstract String id();

    public abstract String title();

    public abstract FormStep formStep();

    public abstract SponsorId sponsorId();

    @Override
    public abstract List<ContentChild> mediaList();

    /**
     * All five arguments are required; passing null for any of them throws NullPointerException.
     */
    public static SponsorForm create(String id, String title, FormStep formStep, SponsorId sponsorId, List<ContentChild> mediaList) {
        return new AutoValue_SponsorForm(id, title, formStep, sponsorId, mediaList);
    }

}
