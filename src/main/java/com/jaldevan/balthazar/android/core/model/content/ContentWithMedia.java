package com.jaldevan.balthazar.android.core.model.content;

import java.util.List;

/**
 * Content that references medias. The first media of the list is used as its logo.
 */
public interface ContentWithMedia extends Content {

    List<ContentChild> mediaList();
}
