/*
 * Marker event with no fields, so only its type carries meaning.
 */
package com.jaldevan.balthazar.android.ui.core.tts.events;

public class TTSReadyEvent {

}
