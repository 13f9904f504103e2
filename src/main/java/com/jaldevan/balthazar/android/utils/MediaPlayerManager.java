package com.jaldevan.balthazar.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import com.jaldevan.balthazar.android.core.analytics.AnalyticsManager;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsAction;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Plays the sounds of the app: the looping background music of the adventure, click sounds and
 * short effects. Everything is silent while the user has turned sound off; that choice is kept in
 * the shared preferences. A sound that cannot be played is skipped silently (logged).
 */
public class MediaPlayerManager {

    private static final String KEY_SOUND_ENABLED = "com.jaldevan.balthazar.android.sharedPrefs.soundEnabled";

    private static final float BACKGROUND_MUSIC_VOLUME = 1.0f;
    /**
     * Volume of the music while a quiz is played over it.
     */
    private static final float BACKGROUND_MUSIC_DECREASED_VOLUME = 0.3f;

    private static volatile MediaPlayerManager instance = null;

    private final Context appContext;
    private final SharedPreferences sharedPreferences;

    private boolean soundEnabled;

    private MediaPlayer backgroundMusicPlayer;
    @RawRes
    private int backgroundMusicResId;

    public static MediaPlayerManager getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (MediaPlayerManager.class) {
                if (instance == null) {
                    instance = new MediaPlayerManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private MediaPlayerManager(@NonNull Context appContext) {
        this.appContext = appContext;
        this.sharedPreferences = SharedPreferencesUtils.getSharedPreferences(appContext);
        this.soundEnabled = sharedPreferences.getBoolean(KEY_SOUND_ENABLED, true);
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    /**
     * Reloads the user choice; with sound off, the background music is stopped.
     */
    public void checkSoundPreferences() {
        soundEnabled = sharedPreferences.getBoolean(KEY_SOUND_ENABLED, true);
        if (!soundEnabled) {
            stopAndReleaseBackgroundMusic();
        }
    }

    /**
     * Switches sound on or off, stopping the music when off, and returns the new state.
     */
    public boolean toggleSound() {
        soundEnabled = !soundEnabled;
        sharedPreferences.edit().putBoolean(KEY_SOUND_ENABLED, soundEnabled).apply();
        if (!soundEnabled) {
            stopAndReleaseBackgroundMusic();
            try {
                AnalyticsManager.getInstance(appContext).sendAction(AnalyticsAction.DISABLE_SOUND, null);
            } catch (Exception e) {
                Timber.e(e, "Could not track sound off");
            }
        }
        return soundEnabled;
    }

    //region Background music

    /**
     * Starts the looping music, or resumes it at full volume when it is already the current one.
     */
    public void startBackgroundMusic(@RawRes int musicResId) {
        if (!soundEnabled) {
            return;
        }
        try {
            if (backgroundMusicPlayer != null && backgroundMusicResId != musicResId) {
                stopAndReleaseBackgroundMusic();
            }
            if (backgroundMusicPlayer == null) {
                backgroundMusicPlayer = MediaPlayer.create(appContext, musicResId);
                if (backgroundMusicPlayer == null) {
                    return;
                }
                backgroundMusicResId = musicResId;
                backgroundMusicPlayer.setLooping(true);
            }
            backgroundMusicPlayer.setVolume(BACKGROUND_MUSIC_VOLUME, BACKGROUND_MUSIC_VOLUME);
            if (!backgroundMusicPlayer.isPlaying()) {
                backgroundMusicPlayer.start();
            }
        } catch (Exception e) {
            Timber.e(e, "Could not start background music");
        }
    }

    /**
     * Lowers the music under the sounds of a quiz; startBackgroundMusic restores it.
     */
    public void decreaseBackgroundMusicVolume() {
        if (backgroundMusicPlayer != null) {
            try {
                backgroundMusicPlayer.setVolume(BACKGROUND_MUSIC_DECREASED_VOLUME, BACKGROUND_MUSIC_DECREASED_VOLUME);
            } catch (Exception e) {
                Timber.e(e, "Could not change background music volume");
            }
        }
    }

    /**
     * Pauses the music (app in background); startBackgroundMusic resumes it.
     */
    public void pauseBackgroundMusic() {
        if (backgroundMusicPlayer != null) {
            try {
                if (backgroundMusicPlayer.isPlaying()) {
                    backgroundMusicPlayer.pause();
                }
            } catch (Exception e) {
                Timber.e(e, "Could not pause background music");
            }
        }
    }

    public void stopAndReleaseBackgroundMusic() {
        if (backgroundMusicPlayer != null) {
            releasePlayer(backgroundMusicPlayer);
            backgroundMusicPlayer = null;
            backgroundMusicResId = 0;
        }
    }

    //endregion

    //region Sounds

    public void playClickSound() {
        playSound(FlavorUtils.getClickSound(), null);
    }

    /**
     * Plays the sound once. The player is added to the list given (if any) so the caller can stop
     * it with stopAndReleaseCurrentPlayingSounds; it releases itself when done.
     */
    public void playSound(@RawRes int soundResId, final List<MediaPlayer> mediaPlayerList) {
        if (!soundEnabled) {
            return;
        }
        try {
            final MediaPlayer mediaPlayer = MediaPlayer.create(appContext, soundResId);
            if (mediaPlayer == null) {
                return;
            }
            if (mediaPlayerList != null) {
                mediaPlayerList.add(mediaPlayer);
            }
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mediaPlayerList != null) {
                        mediaPlayerList.remove(mp);
                    }
                    releasePlayer(mp);
                }
            });
            mediaPlayer.start();
        } catch (Exception e) {
            Timber.e(e, "Could not play sound");
        }
    }

    /**
     * Stops and releases every player of the list, then empties it.
     */
    public void stopAndReleaseCurrentPlayingSounds(List<MediaPlayer> mediaPlayerList) {
        if (mediaPlayerList == null) {
            return;
        }
        for (MediaPlayer mediaPlayer : new ArrayList<>(mediaPlayerList)) {
            releasePlayer(mediaPlayer);
        }
        mediaPlayerList.clear();
    }

    //endregion

    private static void releasePlayer(MediaPlayer mediaPlayer) {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            Timber.e(e, "Could not stop media player");
        }
        try {
            mediaPlayer.release();
        } catch (Exception e) {
            Timber.e(e, "Could not release media player");
        }
    }
}
