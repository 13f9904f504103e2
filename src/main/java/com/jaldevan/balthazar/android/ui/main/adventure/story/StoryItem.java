/*
 * Holds one story page's title, description and drawable resource id.
 */
package com.jaldevan.balthazar.android.ui.main.adventure.story;

public final class StoryItem {
    String title;
    String description;
    int resIconId;
}
