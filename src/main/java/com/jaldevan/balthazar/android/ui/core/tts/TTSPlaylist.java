/*
 * An immutable list of tracks made with its Builder: addTrack collects tracks, and build copies
 * them into an unmodifiable list, so the builder can keep adding without changing playlists
 * already built. TextToSpeechHelper reads the tracks in order as one playback under the id.
 */
package com.jaldevan.balthazar.android.ui.core.tts;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tracks read one after the other, reported as one playback under the playlist id.
 */
public class TTSPlaylist {

    @Nullable
    private final String id;
    private final List<TTSTrack> tracks;

    private TTSPlaylist(Builder builder) {
        this.id = builder.id;
        this.tracks = Collections.unmodifiableList(new ArrayList<>(builder.tracks));
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Nullable
    public String getId() {
        return id;
    }

    public List<TTSTrack> getTracks() {
        return tracks;
    }

    public static final class Builder {
        private String id;
        private final List<TTSTrack> tracks = new ArrayList<>();

        private Builder() {
        }

        /**
         * Optional; without it getId returns null.
         */
        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder addTrack(TTSTrack track) {
            // Null tracks are dropped, so getTracks never holds null.
            if (track != null) {
                tracks.add(track);
            }
            return this;
        }

        public TTSPlaylist build() {
            return new TTSPlaylist(this);
        }
    }
}
