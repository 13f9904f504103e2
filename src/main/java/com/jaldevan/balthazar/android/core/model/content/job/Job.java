/*
 * Immutable job-offer value that implements Content, so it is referenced by id like other content.
 * create passes its seven arguments, in order, to AutoValue_Job.
 */
package com.jaldevan.balthazar.android.core.model.content.job;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;

import java.util.List;

/**
 * A job offer, with the skills its test measures, the categories it is linked to (parents) and the
 * domains it belongs to.
 */
@AutoValue
public abstract class Job implements Content {

    @Override
    public abstract String id();

    public abstract String name();

    public abstract String title();

    @Nullable
    public abstract String content();

    public abstract List<Skill> skills();

    @Nullable
    public abstract List<ContentChild> parents();

    @Nullable
    public abstract List<Domain> domains();

    public static Job create(String id,
                             String name,
                             String title,
                             @Nullable String content,
                             List<Skill> skills,
                             @Nullable List<ContentChild> parents,
                             @Nullable List<Domain> domains) {
        return new AutoValue_Job(id, name, title, content, skills, parents, domains);
    }
}
