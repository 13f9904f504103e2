/*
 * Immutable event that pairs a string id with one of the three playback codes declared below.
 */
package com.jaldevan.balthazar.android.ui.core.tts.events;

public class TTSPlaybackEvent {

    public static final int PLAYBACK_STARTED = 1;
    public static final int PLAYBACK_ENDED = 2;
    public static final int PLAYBACK_ERROR = 3;

    public final String id;
    public final int playbackType;

    public TTSPlaybackEvent(String id, int playbackType) {
        this.id = id;
        this.playbackType = playbackType;
    }

}
