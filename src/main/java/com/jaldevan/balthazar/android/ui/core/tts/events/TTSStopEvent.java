/*
 * Immutable event that carries only a string id, fixed at construction.
 */
package com.jaldevan.balthazar.android.ui.core.tts.events;

public class TTSStopEvent {

    public final String id;

    public TTSStopEvent(String id) {
        this.id = id;
    }

}
