package com.jaldevan.balthazar.android.ui.main.selection.playlist;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;

/**
 * One row of the playlist screen: a podcast the user added, the category it reads and the
 * discipline above that category (null when none is found).
 */
public class MyPlaylistItem {

    private final Podcast podcast;
    private final Category category;
    @Nullable
    private final Category discipline;

    private MyPlaylistItem(Podcast podcast, Category category, @Nullable Category discipline) {
        this.podcast = podcast;
        this.category = category;
        this.discipline = discipline;
    }

    public static MyPlaylistItem create(Podcast podcast, Category category, @Nullable Category discipline) {
        return new MyPlaylistItem(podcast, category, discipline);
    }

    public Podcast podcast() {
        return podcast;
    }

    public Category category() {
        return category;
    }

    @Nullable
    public Category discipline() {
        return discipline;
    }
}
