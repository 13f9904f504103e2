/*
 * Keeps one speech engine for the app in a lazily created singleton bound to the application
 * context. initialize must have made the engine ready before speak reads anything. speak first
 * stops the current reading, then enqueue cuts every track text to the engine's input limit and
 * queues each piece as an utterance whose id joins the playback id, a position marker and a
 * counter. ProgressListener reads those ids back: it posts a start for the first piece, counts
 * down pendingUtterances for each finished piece and posts an end for the last one. stop clears
 * both collections and posts a stop for each queued id.
 */
package com.jaldevan.balthazar.android.ui.core.tts;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaldevan.balthazar.android.ui.core.tts.events.TTSPlaybackEvent;
import com.jaldevan.balthazar.android.ui.core.tts.events.TTSReadyEvent;
import com.jaldevan.balthazar.android.ui.core.tts.events.TTSStopEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

/**
 * Reads tracks and playlists aloud with the system text-to-speech engine, one at a time for the
 * whole app. What happens is posted on the EventBus: TTSReadyEvent once the engine is ready,
 * TTSPlaybackEvent when a track or playlist starts, ends or fails (with its id), and TTSStopEvent
 * when one is stopped before its end.
 */
public class TextToSpeechHelper {

    /**
     * Request code of the engine data check; onActivityResult claims it.
     */
    public static final int REQUEST_CODE_CHECK_TTS_DATA = 4242;

    /**
     * Joins the playback id, marker and counter in utterance ids; playbackIdOf splits on its last
     * two occurrences.
     */
    private static final String UTTERANCE_SEPARATOR = "#";

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile TextToSpeechHelper instance;

    /**
     * The application context, so the singleton keeps no activity or fragment alive.
     */
    private final Context appContext;
    /**
     * Null before initialize and after the engine could not be created.
     */
    private TextToSpeech textToSpeech;
    /**
     * Set in the init callback once a language is usable; isReady also needs the engine.
     */
    private boolean ready;
    /**
     * True from creating the engine until its init callback, so a second initialize does not start
     * another engine meanwhile.
     */
    private boolean starting;
    /**
     * Never reset, so the data check is launched at most once for the life of this instance.
     */
    private boolean dataCheckLaunched;

    /**
     * Playback ids in queue order, with the number of utterances still to be said for each.
     */
    private final Map<String, Integer> pendingUtterances = Collections.synchronizedMap(new HashMap<String, Integer>());
    /**
     * Guarded together with pendingUtterances by locking this list; an id leaves it when its last
     * piece is done, when it fails, or on stop.
     */
    private final List<String> queuedIds = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Grows with every queued piece, so each utterance id is distinct even when the same playback
     * id is queued twice.
     */
    private int utteranceCounter;

    /**
     * Only the first call creates the instance; the contexts passed to later calls are ignored.
     */
    public static TextToSpeechHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (TextToSpeechHelper.class) {
                if (instance == null) {
                    instance = new TextToSpeechHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private TextToSpeechHelper(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Starts the engine if it is not started yet. Ready is announced by a TTSReadyEvent.
     */
    public void initialize(@Nullable Fragment fragment) {
        // An engine exists: a ready one is announced again for late subscribers, a pending start
        // is left alone, and only an engine whose start failed is shut down and replaced.
        if (textToSpeech != null) {
            if (ready) {
                EventBus.getDefault().post(new TTSReadyEvent());
            }
            if (ready || starting) {
                return;
            }
            textToSpeech.shutdown();
        }
        try {
            starting = true;
            textToSpeech = new TextToSpeech(appContext, status -> {
                starting = false;
                if (status == TextToSpeech.SUCCESS) {
                    // French is tried first; any result other than LANG_MISSING_DATA or
                    // LANG_NOT_SUPPORTED counts as usable.
                    int result = textToSpeech.setLanguage(Locale.FRENCH);
                    ready = result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED;
                    if (!ready) {
                        // Falls back to the engine's default voice.
                        ready = textToSpeech.setLanguage(Locale.getDefault()) >= TextToSpeech.LANG_AVAILABLE;
                    }
                    if (ready) {
                        // The listener is set only on a ready engine, so a failed start reports no
                        // progress.
                        textToSpeech.setOnUtteranceProgressListener(new ProgressListener());
                        EventBus.getDefault().post(new TTSReadyEvent());
                    }
                } else {
                    Timber.w("Text to speech engine could not start: %d", status);
                }
                // With no usable voice and a fragment still added, the system data check is
                // offered; its result comes back through onActivityResult under
                // REQUEST_CODE_CHECK_TTS_DATA.
                if (!ready && !dataCheckLaunched && fragment != null && fragment.isAdded()) {
                    dataCheckLaunched = true;
                    try {
                        fragment.startActivityForResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), REQUEST_CODE_CHECK_TTS_DATA);
                    } catch (ActivityNotFoundException e) {
                        Timber.w(e, "Text to speech data check is not available");
                    }
                }
            });
        } catch (Exception e) {
            Timber.e(e, "Text to speech is not available");
            // With no engine left, isReady stays false and the next initialize tries again.
            textToSpeech = null;
        }
    }

    public boolean isReady() {
        return ready && textToSpeech != null;
    }

    public boolean isSpeaking() {
        // Also true after queueing but before the engine starts speaking, since queuedIds is
        // filled first.
        return isReady() && (textToSpeech.isSpeaking() || !queuedIds.isEmpty());
    }

    /**
     * Replaces what is being read with this track.
     */
    public void speak(TTSTrack track) {
        // Stopping first posts a TTSStopEvent for the reading being replaced.
        stop();
        enqueue(track.getId(), Collections.singletonList(track));
    }

    /**
     * Replaces what is being read with this playlist.
     */
    public void speak(TTSPlaylist playlist) {
        speak(Collections.singletonList(playlist));
    }

    /**
     * Replaces what is being read with these playlists, read in order.
     */
    public void speak(List<TTSPlaylist> playlists) {
        stop();
        // Each playlist becomes its own playback, with its own start and end events.
        for (TTSPlaylist playlist : playlists) {
            enqueue(playlist.getId(), playlist.getTracks());
        }
    }

    /**
     * Stops reading; each playback that had not ended gets a TTSStopEvent.
     */
    public void stop() {
        List<String> stopped;
        // Copied and cleared under the lock, so a late onDone finds no count and posts no end for
        // a stopped playback; the stop events are posted after the lock is released.
        synchronized (queuedIds) {
            stopped = new ArrayList<>(queuedIds);
            queuedIds.clear();
            pendingUtterances.clear();
        }
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
        for (String id : stopped) {
            EventBus.getDefault().post(new TTSStopEvent(id));
        }
    }

    /**
     * Handles the result of the engine data check; returns false for any other request.
     */
    public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode != REQUEST_CODE_CHECK_TTS_DATA) {
            return false;
        }
        if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
            // A passed check retries the start without a fragment, so no second check is launched.
            initialize(null);
        }
        return true;
    }

    private void enqueue(@Nullable String id, List<TTSTrack> tracks) {
        // Without a ready engine the playback fails at once, and the error event carries the given
        // id, even when it is null.
        if (!isReady()) {
            EventBus.getDefault().post(new TTSPlaybackEvent(id, TTSPlaybackEvent.PLAYBACK_ERROR));
            return;
        }
        // A null id is stored as the empty string, so events from the listener carry the empty
        // string rather than null.
        String playbackId = id != null ? id : "";
        List<String> texts = new ArrayList<>();
        for (TTSTrack track : tracks) {
            for (String text : track.getTexts()) {
                // getMaxSpeechInputLength is the longest input the engine accepts for one
                // utterance.
                texts.addAll(split(text, TextToSpeech.getMaxSpeechInputLength()));
            }
        }
        if (texts.isEmpty()) {
            // Nothing to say: the playback ends at once and is never queued.
            EventBus.getDefault().post(new TTSPlaybackEvent(id, TTSPlaybackEvent.PLAYBACK_ENDED));
            return;
        }
        synchronized (queuedIds) {
            queuedIds.add(playbackId);
            Integer queued = pendingUtterances.get(playbackId);
            // Adds to any count already held under the same id: 3 new pieces while 2 remain makes
            // 5.
            pendingUtterances.put(playbackId, texts.size() + (queued != null ? queued : 0));
        }
        for (int i = 0; i < texts.size(); i++) {
            // Marks each piece's position: a single piece is "only", otherwise the pieces read
            // "first", then "next", with the final one "last". Three pieces give first, next,
            // last.
            String marker = texts.size() == 1 ? "only" : i == 0 ? "first" : i == texts.size() - 1 ? "last" : "next";
            String utteranceId = playbackId + UTTERANCE_SEPARATOR + marker + UTTERANCE_SEPARATOR + (utteranceCounter++);
            // QUEUE_ADD appends after what the engine already holds, so playlists passed together
            // are read in order.
            textToSpeech.speak(texts.get(i), TextToSpeech.QUEUE_ADD, new Bundle(), utteranceId);
        }
    }

    /**
     * Cuts a text into pieces the engine accepts, at spaces where possible.
     */
    @NonNull
    static List<String> split(String text, int maxLength) {
        List<String> parts = new ArrayList<>();
        String rest = text;
        // Example with maxLength 10 and "hello brave new world": the first cut is at the space at
        // 5, giving "hello"; the rest "brave new world" is cut at 9, giving "brave new" and then
        // "world".
        while (rest.length() > maxLength) {
            int cut = rest.lastIndexOf(' ', maxLength);
            // With no space, or one only at the start, the text is cut at maxLength itself.
            if (cut <= 0) {
                cut = maxLength;
            }
            parts.add(rest.substring(0, cut));
            // trim drops the space at the cut, so the next piece does not start with it.
            rest = rest.substring(cut).trim();
        }
        if (!rest.isEmpty()) {
            parts.add(rest);
        }
        return parts;
    }

    private static String playbackIdOf(String utteranceId) {
        // The id is followed by two separated parts, so an id holding the separator still reads back.
        int last = utteranceId.lastIndexOf(UTTERANCE_SEPARATOR);
        // For "a#b#first#7", last is 9 and end is 3, so the id read back is "a#b".
        int end = last > 0 ? utteranceId.lastIndexOf(UTTERANCE_SEPARATOR, last - 1) : -1;
        return end >= 0 ? utteranceId.substring(0, end) : utteranceId;
    }

    private class ProgressListener extends UtteranceProgressListener {

        @Override
        public void onStart(String utteranceId) {
            // Only the first or only piece posts a start, so a playback of many pieces starts
            // once.
            if (utteranceId.contains(UTTERANCE_SEPARATOR + "first" + UTTERANCE_SEPARATOR)
                    || utteranceId.contains(UTTERANCE_SEPARATOR + "only" + UTTERANCE_SEPARATOR)) {
                EventBus.getDefault().post(new TTSPlaybackEvent(playbackIdOf(utteranceId), TTSPlaybackEvent.PLAYBACK_STARTED));
            }
        }

        @Override
        public void onDone(String utteranceId) {
            String playbackId = playbackIdOf(utteranceId);
            boolean ended = false;
            synchronized (queuedIds) {
                // No count means the playback was stopped or failed, so its late pieces are
                // ignored.
                Integer remaining = pendingUtterances.get(playbackId);
                if (remaining != null) {
                    if (remaining <= 1) {
                        pendingUtterances.remove(playbackId);
                    } else {
                        pendingUtterances.put(playbackId, remaining - 1);
                    }
                    // The marker is matched just after the id, so only the last or only piece ends
                    // the playback, whatever text the id holds.
                    if (utteranceId.startsWith(UTTERANCE_SEPARATOR + "last" + UTTERANCE_SEPARATOR, playbackId.length())
                            || utteranceId.startsWith(UTTERANCE_SEPARATOR + "only" + UTTERANCE_SEPARATOR, playbackId.length())) {
                        // List.remove(Object) drops one occurrence, the first one with this id.
                        queuedIds.remove(playbackId);
                        ended = true;
                    }
                }
            }
            if (ended) {
                EventBus.getDefault().post(new TTSPlaybackEvent(playbackId, TTSPlaybackEvent.PLAYBACK_ENDED));
            }
        }

        @Override
        public void onError(String utteranceId) {
            String playbackId = playbackIdOf(utteranceId);
            synchronized (queuedIds) {
                // The whole playback is dropped, so its later pieces find no count in onDone.
                pendingUtterances.remove(playbackId);
                queuedIds.remove(playbackId);
            }
            EventBus.getDefault().post(new TTSPlaybackEvent(playbackId, TTSPlaybackEvent.PLAYBACK_ERROR));
        }
    }
}
