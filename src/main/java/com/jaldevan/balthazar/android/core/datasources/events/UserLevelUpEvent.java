package com.jaldevan.balthazar.android.core.datasources.events;

/**
 * The logged user reached a new level; carries that level's title.
 */
public class UserLevelUpEvent {
    private final String levelTitle;

    public UserLevelUpEvent(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    public String getLevelTitle() {
        return levelTitle;
    }
}
